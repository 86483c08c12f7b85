/*
 * A RecyclerView decoration that adds a fixed bottom offset of space px to each item.
 */
package com.galvoto.lightning.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves space px below every item of a list.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last item gets the offset too, so the list ends with a gap.
        outRect.bottom = space;
    }
}
