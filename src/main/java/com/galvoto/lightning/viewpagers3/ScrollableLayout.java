package com.galvoto.lightning.viewpagers3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout of a header over a pager. Dragging up first scrolls the header away (all of it
 * but headHeight) and then the current page's list; dragging down scrolls the list back to its top
 * before the header comes back.
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper helper = new ScrollableHelper();
    private OnScrollListener onScrollListener;
    private int headHeight;
    private int maxY;
    private float lastY;
    private int downScrollY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * The part of the header, from its bottom, that stays in view when scrolled up.
     */
    public void setHeadHeight(int headHeight) {
        this.headHeight = headHeight;
        requestLayout();
    }

    /** The header is shown whole. */
    public boolean isTop() {
        return getScrollY() <= 0;
    }

    /** The header is shown whole and the page's list is at its top. */
    public boolean isCanPullToRefresh() {
        return isTop() && helper.isTop();
    }

    public boolean canPullToRefresh() {
        return isCanPullToRefresh();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View head = getChildAt(0);
        if (head != null) {
            measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = Math.max(0, head.getMeasuredHeight() - headHeight);
        }
        // The pages get the whole height left under the part of the header that stays.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                downScrollY = getScrollY();
                // Keeps the gesture even when no child takes the DOWN, so its MOVEs come here.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - ev.getY();
                lastY = ev.getY();
                if ((dy > 0 && getScrollY() < maxY) || (dy < 0 && getScrollY() > 0 && helper.isTop())) {
                    scrollTo(0, (int) (getScrollY() + dy));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Content that moved under the finger was dragged, not tapped: the child's press is cancelled.
                if (Math.abs(getScrollY() - downScrollY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        int scrollY = Math.max(0, Math.min(maxY, y));
        super.scrollTo(x, scrollY);
        if (onScrollListener != null) {
            onScrollListener.onScroll(scrollY, maxY);
        }
    }

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }
}
