package com.galvoto.lightning.popupwindow;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Sheet of the action library's add button: the texts the screen passes (create an action,
 * import from the public library); the first and second rows have their own callbacks.
 */
public class ActionMenuPopup extends BottomMenuPopup {

    private ActionMenuListener listener;

    public ActionMenuPopup(Context context, View parent, List<String> items) {
        super(context, parent);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            addItem(items.get(i), new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    if (index == 0) {
                        listener.onFirstItemClick();
                    } else if (index == 1) {
                        listener.onSecondItemClick();
                    }
                }
            });
        }
        show();
    }

    public void setListener(ActionMenuListener listener) {
        this.listener = listener;
    }

    @Override
    void onCancelled() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public interface ActionMenuListener {
        void onFirstItemClick();

        void onSecondItemClick();

        void onCancel();
    }
}
