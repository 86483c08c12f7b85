/*
 * Two-button confirmation dialog whose title and both button labels are set by initData. Each
 * button forwards to OnExitListener: cancel to onCancel and sure to onSure. Neither tap dismisses
 * the dialog, so the listener must do so.
 */
package com.galvoto.lightning.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import com.galvoto.lightning.R;

public class ExitDialog extends Dialog implements View.OnClickListener {

    private TextView tv_title, tv_sure, tv_cancel;
    private OnExitListener listener;

    public ExitDialog(@NonNull Context context) {
        super(context);
    }

    public ExitDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_exit);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    /**
     * Works only on dialogs built with the themed constructor; the one-argument constructor never
     * looks up the views, so they stay null.
     */
    public void initData(String title, String cancel, String sure) {
        tv_title.setText(title);
        tv_cancel.setText(cancel);
        tv_sure.setText(sure);
    }

    @Override
    public void onClick(View v) {
        // setOnExitListener must be called first, because the listener is called without a null
        // check.
        switch (v.getId()) {
            case R.id.tv_cancel:
                listener.onCancel();
                break;
            case R.id.tv_sure:
                listener.onSure();
                break;
        }
    }

    public void setOnExitListener(OnExitListener listener) {
        this.listener = listener;
    }

    public interface OnExitListener {
        void onCancel();

        void onSure();
    }

}
