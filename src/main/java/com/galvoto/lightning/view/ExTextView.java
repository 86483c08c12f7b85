package com.galvoto.lightning.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ExClickTextView for message lists, whose rows set the text together with their position.
 */
public class ExTextView extends ExClickTextView {

    public ExTextView(Context context) {
        super(context);
    }

    public ExTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(CharSequence text, int position) {
        setText(text);
    }
}
