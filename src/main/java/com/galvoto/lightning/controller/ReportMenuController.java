package com.galvoto.lightning.controller;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard under the video screen's comment input: tells its listener when the
 * keyboard opens or closes, with the keyboard's height in pixels. Any change of the window's
 * visible height of more than 200 px counts as the keyboard opening or closing.
 */
public class ReportMenuController implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface Listener {
        void onClosed(int index);

        void onOpened(int index);
    }

    private View rootView;
    private int visibleHeight;
    private Listener listener;

    public ReportMenuController(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int height = r.height();
        if (visibleHeight == 0) {
            visibleHeight = height;
            return;
        }
        if (visibleHeight - height > 200) {
            if (listener != null) {
                listener.onOpened(visibleHeight - height);
            }
            visibleHeight = height;
        } else if (height - visibleHeight > 200) {
            if (listener != null) {
                listener.onClosed(height - visibleHeight);
            }
            visibleHeight = height;
        }
    }

    /**
     * Stops watching; called when the screen goes away.
     */
    public void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }
}
