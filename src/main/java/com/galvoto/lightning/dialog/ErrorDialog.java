/*
 * Shows the dialog_error layout with one confirm text, tv_sure, whose tap is passed to
 * OnExitListener.onSure. The dialog does not dismiss itself on that tap.
 */
package com.galvoto.lightning.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import com.galvoto.lightning.R;

public class ErrorDialog extends Dialog implements View.OnClickListener {

    private TextView tv_title, tv_sure, tv_cancel;
    private OnExitListener listener;

    public ErrorDialog(@NonNull Context context) {
        super(context);
    }

    public ErrorDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_error);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // The listener must be registered through setOnErrorListener first, since it is
                // called without a null check.
                listener.onSure();
                break;
        }
    }

    public void setOnErrorListener(OnExitListener listener) {
        this.listener = listener;
    }

    public interface OnExitListener {
        void onSure();
    }

}
