/*
 * Registers itself as a global-layout listener on the activity's content view when built. On each
 * layout pass it compares the window height with the bottom of the visible frame, and it calls the
 * listener only when the open or closed state changes.
 */
package com.galvoto.lightning.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells its listener when the soft keyboard of an activity opens or closes: the keyboard counts as
 * open while it covers more than a quarter of the window.
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private final View rootView;
    private KeyboardListener listener;
    /**
     * Holds the last reported state. It starts false, so nothing is reported until the keyboard
     * first opens.
     */
    private boolean keyboardShown;

    private KeyboardWatcher(Activity activity) {
        rootView = activity.findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static KeyboardWatcher with(Activity activity) {
        return new KeyboardWatcher(activity);
    }

    public KeyboardWatcher setListener(KeyboardListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        // For a window height of 2000 and a visible bottom of 1200, the gap is 800, which exceeds
        // 500, so the keyboard counts as shown.
        boolean shown = screenHeight - visible.bottom > screenHeight / 4;
        // Layout passes that do not change the state report nothing.
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (listener != null) {
                if (shown) {
                    listener.onKeyboardShown();
                } else {
                    listener.onKeyboardHidden();
                }
            }
        }
    }
}
