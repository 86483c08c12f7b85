package com.galvoto.lightning.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galvoto.lightning.R;

/**
 * Notice dialog with a close button; setDismissible also lets Back and an outside tap close it.
 */
public class CancelableDialog extends Dialog {

    public CancelableDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_cancelable);
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }
}
