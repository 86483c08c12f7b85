package com.galvoto.lightning.utils;

/**
 * Even gaps between grid cells, as GridSpacingItemDecoration.
 */
public class GridSpaceDecoration extends GridSpacingItemDecoration {

    public GridSpaceDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
