/*
 * Shows a prompt whose layout depends on mode and subMode: the pairs mode 1 with subMode 0, mode 4
 * with subMode 0, and mode 4 with subMode 1 each select their own layout. code 0 shows the
 * tv_not_prompt option and code 1 hides it. Tapping that option calls
 * OnCancelPromptListener.onCancel, while the iv_cancel icon only dismisses the dialog.
 */
package com.galvoto.lightning.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.lightning.R;

public class PlayPromptDialog extends Dialog implements View.OnClickListener {

    private TextView tv_not_prompt;
    private ImageView iv_cancel;
    private OnCancelPromptListener listener;
    private int code;

    public PlayPromptDialog(@NonNull Context context) {
        super(context);
    }

    public PlayPromptDialog(@NonNull Context context, @StyleRes int themeResId, int code, int mode, int subMode) {
        super(context, themeResId);
        // Any other mode and subMode pair sets no content view, so findViewById in initView
        // returns null and initView throws NullPointerException.
        if (mode == 1 && subMode == 0) {
            setContentView(R.layout.dialog_play_prompt);
        } else if (mode == 4 && subMode == 0) {
            setContentView(R.layout.dialog_play_prompt_time);
        } else if (mode == 4 && subMode == 1) {
            setContentView(R.layout.dialog_play_prompt_frequency);
        }
        this.code = code;
        initView();
    }

    private void initView() {
        tv_not_prompt = (TextView) findViewById(R.id.tv_not_prompt);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        // Codes other than 0 and 1 leave the visibility as the layout defines it.
        switch (code) {
            case 0:
                tv_not_prompt.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_not_prompt.setVisibility(View.GONE);
                break;
        }
        tv_not_prompt.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
    }

    public void setOnCancelPromptListener(OnCancelPromptListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_not_prompt:
                // onCancel does not dismiss the dialog. The listener must be registered before
                // this tap and must handle closing.
                listener.onCancel();
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }

    public interface OnCancelPromptListener {
        void onCancel();
    }

}
