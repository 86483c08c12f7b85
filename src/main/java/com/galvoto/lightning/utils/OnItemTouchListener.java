/*
 * Turns RecyclerView touches into item click and long-press callbacks. Each event goes to a
 * GestureDetectorCompat whose listener calls the abstract onItemClick or onItemLongClick that
 * subclasses implement.
 */
package com.galvoto.lightning.utils;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class OnItemTouchListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView mRecyclerView;
    private GestureDetectorCompat mGestureDetectorCompat;

    public OnItemTouchListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mGestureDetectorCompat = new GestureDetectorCompat(mRecyclerView.getContext(), new MyGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetectorCompat.onTouchEvent(e);
        // Returning false never claims the gesture, so RecyclerView keeps scrolling and its
        // children still get the touches while the detector only watches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetectorCompat.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public abstract void onItemClick(MotionEvent e);
    public abstract void onItemLongClick(MotionEvent e);

    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
             // Fires on any long press over the RecyclerView, whether or not an item lies under
             // the finger.
             onItemLongClick(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_UP:
                    // GestureDetector calls onSingleTapUp on the up event, so this case is taken.
                    // A click is reported only when a child lies under the tap; taps on empty
                    // space are dropped.
                    View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(child);
                        onItemClick(e);
                    }

                    break;
            }
            return true;
        }
    }

}
