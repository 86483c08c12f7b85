/*
 * The setters store the message, the button texts, the listener and the activity, and each returns
 * the builder so calls chain. show() then builds an AlertDialog on the stored activity and
 * displays it at once, so with(activity) has to come before show(). Each button first dismisses
 * the dialog and then reports to the listener, if one is set.
 */
package com.galvoto.lightning.mychange.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Builds a two-button message dialog. The listener hears 0 for the negative and 1 for the
 * positive button.
 */
public class DialogBuilder {

    private String message;
    private String negativeText;
    private String positiveText;
    private OnButtonClickListener listener;
    private Activity activity;

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public DialogBuilder setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public DialogBuilder setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public DialogBuilder with(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Each call makes a new dialog from the current field values, so the builder can be changed
     * and shown again.
     */
    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The listener is optional; without one, the buttons only close the dialog.
                if (listener != null) listener.onButtonClick(0);
            }
        });
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) listener.onButtonClick(1);
            }
        });
        // Returns the shown dialog so the caller can dismiss it later.
        return builder.show();
    }

    public interface OnButtonClickListener {
        void onButtonClick(int position);
    }
}
