package com.galvoto.lightning.viewpagers3;

import android.view.View;

/**
 * Knows which scrollable view the ScrollableLayout's current page shows, and whether that view
 * is scrolled to its top.
 */
public class ScrollableHelper {

    private ScrollableContainer scrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.scrollableContainer = scrollableContainer;
    }

    public void setScrollTarget(ScrollableContainer scrollTarget) {
        setCurrentScrollableContainer(scrollTarget);
    }

    /**
     * True when the page's scrollable view cannot scroll up any further, or there is none.
     */
    public boolean isTop() {
        View scrollableView = scrollableContainer == null ? null : scrollableContainer.getScrollableView();
        return scrollableView == null || !scrollableView.canScrollVertically(-1);
    }

    public interface ScrollableContainer {
        View getScrollableView();
    }
}
