/*
 * Shows a fixed layout at the bottom of the screen at full width; its only behaviour is the close
 * button, which either hands control to the listener or dismisses.
 */
package com.galvoto.lightning.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.galvoto.lightning.R;

/**
 * Bottom sheet that explains the training difficulty levels; its close button answers onClose.
 */
public class ActionSheetDialog3 extends Dialog {

    private ActionSheetListener listener;

    public ActionSheetDialog3(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_action_sheet3);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set the dialog does not dismiss itself; onClose must do it if
                // the sheet should close.
                if (listener != null) {
                    listener.onClose();
                } else {
                    dismiss();
                }
            }
        });
        getWindow().setGravity(Gravity.BOTTOM);
        // MATCH_PARENT width makes the sheet span the screen instead of wrapping its content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    public void setListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    public interface ActionSheetListener {
        void onClose();
    }
}
