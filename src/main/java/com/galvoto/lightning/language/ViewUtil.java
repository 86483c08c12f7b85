package com.galvoto.lightning.language;

import android.view.View;
import android.view.ViewGroup;

/**
 * Refreshes the text of views after the app language changed.
 */
public class ViewUtil {

    /**
     * Walks the tree under view and asks every LanguageChangableView in it to load its text again
     * from the resources of the current locale.
     */
    public static void updateViewLanguage(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                updateViewLanguage(vg.getChildAt(i));
            }
        } else if (view instanceof LanguageChangableView) {
            LanguageChangableView tv = (LanguageChangableView) view;
            tv.reLoadLanguage();
        }
    }
}
