package com.galvoto.lightning.language;

import android.support.annotation.an;
import android.support.annotation.e;

/**
 * Views that can reload their text when the app language changes.
 */
public interface LanguageChangableView {



    public void reLoadLanguage();

    public void setTextById(@an int resid);

    public void setTextByArrayAndIndex(@e int resId, @an int index);

    public void setTextWithString(String str);



    /**
     * Android resource namespace, used to read android: attributes from layout XML.
     */
    public static final String ANDROIDXML = "http://schemas.android.com/apk/res/android";


}
