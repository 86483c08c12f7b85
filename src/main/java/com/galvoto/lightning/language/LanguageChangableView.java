/*
 * Contract for views that reload their text or set it from a string resource, an array entry or a
 * plain string.
 */
package com.galvoto.lightning.language;

import androidx.annotation.StringRes;
import androidx.annotation.ArrayRes;

public interface LanguageChangableView {



    public void reLoadLanguage();

    public void setTextById(@StringRes int resid);

    public void setTextByArrayAndIndex(@ArrayRes int resId, @StringRes int index);

    public void setTextWithString(String str);



    /**
     * Holds the standard Android XML namespace URI.
     */
    public static final String ANDROIDXML = "http://schemas.android.com/apk/res/android";


}
