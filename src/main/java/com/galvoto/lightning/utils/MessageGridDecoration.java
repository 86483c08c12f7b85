package com.galvoto.lightning.utils;

/**
 * Even gaps between grid cells, as GridSpacingItemDecoration.
 */
public class MessageGridDecoration extends GridSpacingItemDecoration {

    public MessageGridDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
