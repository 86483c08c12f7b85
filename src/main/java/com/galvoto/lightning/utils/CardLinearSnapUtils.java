/*
 * Snap helper for a RecyclerView that acts like LinearSnapHelper unless its public mNoNeedToScroll
 * flag is set, which makes snapping move nothing.
 */
package com.galvoto.lightning.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import android.view.View;

public class CardLinearSnapUtils extends LinearSnapHelper {

    public boolean mNoNeedToScroll = false;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {

        // A {0, 0} distance means no x or y scroll, so the target view stays where it is.
        if (mNoNeedToScroll) {
            return new int[]{0, 0};
        } else {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
    }

}
