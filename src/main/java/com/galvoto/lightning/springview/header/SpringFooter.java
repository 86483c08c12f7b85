package com.galvoto.lightning.springview.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull-up footer of a SpringView: a spinner shown under the content while it is pulled up and
 * while more is loading.
 */
public class SpringFooter extends FrameLayout {

    public SpringFooter(Context context) {
        super(context);
        int height = (int) (60 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        ProgressBar progressBar = new ProgressBar(context);
        int size = height / 2;
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
    }
}
