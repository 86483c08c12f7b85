/*
 * Base ClickableSpan that draws its text in a fixed color with no underline; its own onClick only
 * logs, so callers override it.
 */
package com.galvoto.lightning.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

public class MyClickableSpan extends ClickableSpan{
        @Override
        public void onClick(View widget) {
            Log.v("","==================hhhha");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#12bcb5"));
            ds.setUnderlineText(false);    //去除超链接的下划线
        }
    }
