/*
 * Chooses a snap target and the scroll that reaches it. findSnapView picks the child whose start
 * is closest to the start edge, and calculateDistanceToFinalSnap scrolls by that same start-edge
 * distance, so the two overrides agree on the item that settles at the edge. Vertical layout
 * managers and any gravity other than START use PagerSnapHelper's own logic.
 */
package com.galvoto.lightning.gravitysnaphelper;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pager snapping that, for Gravity.START, lines the snapped item up with the list's start edge
 * instead of its centre. Other gravities snap to the centre.
 */
public class GravityPagerSnapHelper extends PagerSnapHelper {

    private final int gravity;

    public GravityPagerSnapHelper(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (gravity != Gravity.START || !layoutManager.canScrollHorizontally()) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        // Example: with 16 px start padding and a child starting at 40, the result is {24, 0}, a
        // 24 px scroll toward the end. A child starting left of the edge gives a negative value.
        return new int[]{helper.getDecoratedStart(targetView) - helper.getStartAfterPadding(), 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (gravity != Gravity.START || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        // The child whose start is nearest the list's start edge.
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        // Only attached children are checked; with none, null is returned and no snap happens.
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs(helper.getDecoratedStart(child) - helper.getStartAfterPadding());
            // The strict comparison keeps the first child on a tie.
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }
}
