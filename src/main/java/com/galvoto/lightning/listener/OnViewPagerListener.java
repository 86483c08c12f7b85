package com.galvoto.lightning.listener;

/**
 * Page events of a list that scrolls one full-screen page at a time (the video feed).
 */
public interface OnViewPagerListener {
    /**
     * The first page has been laid out.
     */
    void onInitComplete();

    /**
     * The page at position left the screen; isBottom when it was the next page.
     */
    void onPageRelease(boolean isBottom, int position);

    /**
     * The page at position settled on screen; isBottom when it is the last page.
     */
    void onPageSelected(int position, boolean isBottom);
}
