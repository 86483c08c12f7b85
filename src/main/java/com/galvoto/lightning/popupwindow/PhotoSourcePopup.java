package com.galvoto.lightning.popupwindow;

import android.content.Context;
import android.view.View;

/**
 * Sheet that asks where a picture comes from. The screen passes the texts (camera, album); the
 * chosen text and its position go to the listener.
 */
public class PhotoSourcePopup extends BottomMenuPopup {

    private PhotoSourceListener listener;

    public PhotoSourcePopup(Context context, View parent) {
        super(context, parent);
    }

    public void setOptions(String... options) {
        for (int i = 0; i < options.length; i++) {
            final String option = options[i];
            final int position = i;
            addItem(option, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onItemSelected(option, position);
                    }
                }
            });
        }
        show();
    }

    public void setListener(PhotoSourceListener listener) {
        this.listener = listener;
    }

    @Override
    void onCancelled() {
    }

    public interface PhotoSourceListener {
        void onItemSelected(String item, int position);
    }
}
