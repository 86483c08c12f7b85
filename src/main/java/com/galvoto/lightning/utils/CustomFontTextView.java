package com.galvoto.lightning.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for the big sport figures (distance, time, calories, counts), drawn in the app's
 * number font from assets, as the recording chronometer is.
 */
public class CustomFontTextView extends AppCompatTextView {
    private static final String FONT_PATH = "fonts/DINCondensedC.otf";
    private static Typeface sTypeface;

    public CustomFontTextView(Context context) {
        super(context);
        init(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The font is read once and shared by all these views. Without the font file in assets the
     * view keeps the default typeface.
     */
    private void init(Context context) {
        if (sTypeface == null) {
            try {
                sTypeface = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                return;
            }
        }
        setTypeface(sTypeface);
    }
}
