/*
 * A dialog whose whole layout is filled in by the constructor from a Builder, which callers set up
 * and then turn into a shown dialog with show(). Each button dismisses the dialog first and then
 * tells the builder's listener. The click handlers read builder.listener at click time, so
 * changing the builder's listener after show() still changes who is told.
 */
package com.galvoto.lightning.mychange.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvoto.lightning.R;

/**
 * Tip with a title, an optional message and one or two buttons. The listener hears 0 for the
 * negative and 1 for the positive button; the dialog closes either way.
 */
public class TipDialog extends Dialog {

    /**
     * Private, so a dialog is only made through Builder.show().
     */
    private TipDialog(Activity activity, final Builder builder) {
        super(activity, R.style.ActionSheetDialogStyle);
        setContentView(R.layout.dialog_tip);
        // With cancelable set to false, the back key no longer closes the dialog, but the buttons
        // still do.
        setCancelable(builder.cancelable);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_message = (TextView) findViewById(R.id.tv_message);
        TextView tv_negative = (TextView) findViewById(R.id.tv_negative);
        TextView tv_positive = (TextView) findViewById(R.id.tv_positive);
        tv_title.setText(builder.title);
        tv_message.setText(builder.message);
        // A null or empty message hides the message line, so the title stands alone.
        tv_message.setVisibility(TextUtils.isEmpty(builder.message) ? View.GONE : View.VISIBLE);
        // A null positive text keeps whatever label the layout gives that button.
        if (builder.positiveText != null) {
            tv_positive.setText(builder.positiveText);
        }
        // Only a count of exactly 1 hides the negative button; the default 2, or any other value,
        // shows both buttons.
        tv_negative.setVisibility(builder.buttonCount == 1 ? View.GONE : View.VISIBLE);
        tv_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the listener, so a listener that opens another dialog does
                // so after this one is already closing.
                dismiss();
                if (builder.listener != null) builder.listener.onButtonClick(0);
            }
        });
        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (builder.listener != null) builder.listener.onButtonClick(1);
            }
        });
    }

    public interface OnButtonClickListener {
        void onButtonClick(int which);
    }

    public static class Builder {
        private String title;
        private String message;
        private String positiveText;
        /**
         * By default the dialog has two buttons and can be cancelled unless set otherwise.
         */
        private int buttonCount = 2;
        private boolean cancelable = true;
        private OnButtonClickListener listener;
        private Activity activity;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setButtonCount(int buttonCount) {
            this.buttonCount = buttonCount;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnButtonClickListener(OnButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Each call builds a new dialog and returns it already shown, so the caller can keep it
         * and dismiss it later.
         */
        public TipDialog show() {
            TipDialog dialog = new TipDialog(activity, this);
            dialog.show();
            return dialog;
        }
    }
}
