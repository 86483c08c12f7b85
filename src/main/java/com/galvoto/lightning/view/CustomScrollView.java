/*
 * Forwards each change of scroll offset that ScrollView reports to one listener. The view passes
 * itself, so one listener can serve several views.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view that reports each change of its scroll position to a listener.
 */
public class CustomScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // ScrollView's own handling runs first; with no listener set, nothing more happens.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface ScrollViewListener {
        /**
         * l and t are the new horizontal and vertical offsets in pixels; oldl and oldt are the
         * ones before.
         */
        void onScrollChanged(CustomScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}
