/*
 * Converts dp to pixels using the screen density, rounded to the nearest pixel; for example, 10 dp
 * at density 2.75 gives 28.
 */
package com.galvoto.lightning.mychange.fun;

import android.content.Context;

public class DpUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
