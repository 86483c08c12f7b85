package com.galvoto.lightning.mychange.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.galvoto.lightning.R;

/**
 * Asks the partner applicant to confirm the form before it is submitted. The listener hears 0 for
 * confirm and 1 for cancel; the dialog closes either way.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private OnButtonClickListener listener;

    public ConfirmDialog(Activity activity) {
        super(activity, R.style.ActionSheetDialogStyle);
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onButtonClick(v.getId() == R.id.tv_confirm ? 0 : 1);
        }
    }

    public interface OnButtonClickListener {
        void onButtonClick(int which);
    }
}
