/*
 * The constructor sets a horizontal LinearLayoutManager and a PagerSnapHelper; when a scroll comes
 * to rest the snap helper's chosen view gives the current adapter position, and currentPosition
 * keeps listeners from hearing the same item twice in a row. scrollToPosition reports its target
 * at once, even if unchanged.
 */
package com.galvoto.lightning.discrete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal list that shows one item at a time and snaps to it. Listeners hear which item became
 * current, after a scroll settles or after scrollToPosition.
 */
public class DiscreteScrollView extends RecyclerView {

    private final List<OnItemChangedListener> onItemChangedListeners = new ArrayList<>();
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * NO_POSITION at first, so the first settled scroll always reports.
     */
    private int currentPosition = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    /**
     * Listeners are called in the order added; one added twice is called twice.
     */
    public void addOnItemChangedListener(OnItemChangedListener<?> onItemChangedListener) {
        onItemChangedListeners.add(onItemChangedListener);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        notifyCurrentItemChanged(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            View snapView = snapHelper.findSnapView(getLayoutManager());
            if (snapView != null) {
                int position = getChildAdapterPosition(snapView);
                // Skips the call when the scroll ends on the item already current.
                if (position != currentPosition) {
                    notifyCurrentItemChanged(position);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyCurrentItemChanged(int position) {
        currentPosition = position;
        // The holder is null when that position has no laid-out view, as right after
        // scrollToPosition before layout, so listeners must allow for null.
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        for (OnItemChangedListener listener : onItemChangedListeners) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }
}
