package com.galvoto.lightning.springview.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull-down header of a SpringView: a spinner shown above the content while it is pulled down and
 * while it refreshes.
 */
public class SpringHeader extends FrameLayout {

    public SpringHeader(Context context) {
        super(context);
        int height = (int) (60 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        ProgressBar progressBar = new ProgressBar(context);
        int size = height / 2;
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
    }
}
