/*
 * Gives every RecyclerView item fixed pixel offsets of 12 on the left, 10 on top and 5 at the
 * bottom; the right offset is not set here.
 */
package com.galvoto.lightning.viewpagers3;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class AppInfoItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        parent.getChildAdapterPosition(view);
        outRect.left = 12;
        outRect.top = 10;
        outRect.bottom = 5;
    }
}
