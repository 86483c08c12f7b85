/*
 * Gives every cell the same width by splitting spacing px of gap per column boundary: each cell
 * takes a share of the gap by its column, found from its adapter position. With includeEdge the
 * outer edges get a full gap too and every row has spacing below it, the first row also above.
 */
package com.galvoto.lightning.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of spacing px between the cells of a grid with spanCount columns; with includeEdge
 * also at the outer edges.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example with spanCount 3 and spacing 12: with includeEdge the left/right pairs are 12/4,
        // 8/8, 4/12, so every edge and inner gap is 12; without it they are 0/8, 4/4, 8/0, inner
        // gaps still 12.
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Without edges only rows after the first get a top gap, so the grid starts flush with
            // the list.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
