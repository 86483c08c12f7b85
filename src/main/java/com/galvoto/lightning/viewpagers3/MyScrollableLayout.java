package com.galvoto.lightning.viewpagers3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ScrollableLayout that also refreshes: pulling down further while the header is shown whole
 * and the list is at its top, by at least REFRESH_DISTANCE dp, asks the listener to refresh when
 * the finger is lifted.
 */
public class MyScrollableLayout extends ScrollableLayout {

    private static final int REFRESH_DISTANCE = 80;

    private OnRefreshListener onRefreshListener;
    private float pullStartY = -1;

    public MyScrollableLayout(Context context) {
        super(context);
    }

    public MyScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = isCanPullToRefresh() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullStartY < 0 && isCanPullToRefresh()) {
                    pullStartY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pullStartY >= 0 && onRefreshListener != null
                        && ev.getY() - pullStartY > REFRESH_DISTANCE * getResources().getDisplayMetrics().density) {
                    onRefreshListener.OnItemRefreshListener();
                }
                pullStartY = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnRefreshListener {
        void OnItemRefreshListener();
    }
}
