package com.galvoto.lightning.utils;

import android.support.annotation.ae;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ah;
import android.view.View;

public class CardLinearSnapUtils extends ah {

    public boolean mNoNeedToScroll = false;

    @Override
    public int[] calculateDistanceToFinalSnap(@ae RecyclerView.h layoutManager,
                                              @ae View targetView) {

        // While mNoNeedToScroll is set, the snap distance is zero on both axes, so the view stays
        // where it is.
        if (mNoNeedToScroll) {
            return new int[]{0, 0};
        } else {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
    }

}
