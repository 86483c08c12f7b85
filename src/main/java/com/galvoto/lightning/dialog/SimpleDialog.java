package com.galvoto.lightning.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.lightning.R;

/**
 * Short result notice with an icon and a close button, shown after a request is sent;
 * setSuccess picks the success or the failure look.
 */
public class SimpleDialog extends Dialog {

    private ImageView iv_result;
    private TextView tv_result;
    private CharSequence failureText;

    public SimpleDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_simple);
        iv_result = (ImageView) findViewById(R.id.iv_result);
        tv_result = (TextView) findViewById(R.id.tv_result);
        failureText = tv_result.getText();
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setSuccess(boolean success) {
        iv_result.setSelected(success);
        // The layout's own text is the failure notice.
        if (success) {
            tv_result.setText(getContext().getResources().getString(R.string.tv_send_success));
        } else {
            tv_result.setText(failureText);
        }
    }
}
