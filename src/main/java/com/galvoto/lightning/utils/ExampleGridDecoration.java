package com.galvoto.lightning.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.bean.StickyExampleBean;

import java.util.List;

/**
 * Gaps of a grid of spanCount columns whose list is split by title rows (StickyExampleBean
 * isTitle): a title gets no gap and starts a new grid, so its items count columns from 0 again.
 * horizontalSpacing goes between columns, verticalSpacing above every row but a section's first;
 * with includeEdge also at the outer edges.
 */
public class ExampleGridDecoration extends RecyclerView.ItemDecoration {
    private List<StickyExampleBean> items;
    private int spanCount;
    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean includeEdge;

    public ExampleGridDecoration(List<StickyExampleBean> items, int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.items = items;
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0 || position >= items.size() || items.get(position).isTitle()) {
            return;
        }
        // index of this item in its section
        int index = 0;
        for (int i = position - 1; i >= 0 && !items.get(i).isTitle(); i--) {
            index++;
        }
        int column = index % spanCount;
        if (includeEdge) {
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            if (index < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            if (index >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
