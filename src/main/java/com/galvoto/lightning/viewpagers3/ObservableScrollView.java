/*
 * Forwards every scroll-position change to one listener, calling its three methods in a fixed
 * order with the same new and old offsets; with no listener set, scrolling behaves as a plain
 * ScrollView.
 */
package com.galvoto.lightning.viewpagers3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view that reports each change of its scroll position to a listener.
 */
public class ObservableScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept; setting another replaces it, and null turns forwarding off.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
            scrollViewListener.onScroll(this, x, y, oldx, oldy);
            // Called on every offset change with the same values as the two calls above, not only
            // when scrolling starts or stops.
            scrollViewListener.onScrollStateChanged(this, x, y, oldx, oldy);
        }
    }

    /** Each screen implements the methods it needs; all hear every scroll change. */
    public interface ScrollViewListener {
        default void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        }

        default void onScroll(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        }

        default void onScrollStateChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        }
    }
}
