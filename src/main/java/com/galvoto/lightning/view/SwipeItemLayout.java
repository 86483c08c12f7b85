package com.galvoto.lightning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a list with a menu behind it: the first child is the row's content, the others are the
 * menu buttons, laid out one after another to the right of it. Swiping the row left shows the menu.
 * The rows are the root views of a RecyclerView's items, and the list's SwipeTouchListener moves
 * them.
 */
public class SwipeItemLayout extends ViewGroup {

    private final Scroller scroller;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                    menu.getLayoutParams().width), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        getChildAt(0).layout(0, 0, width, height);
        int left = width;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            menu.layout(left, 0, left + menu.getMeasuredWidth(), height);
            left += menu.getMeasuredWidth();
        }
    }

    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    private boolean isOpen() {
        return getScrollX() > 0;
    }

    /**
     * Shows as much of the menu as the drag has uncovered, between none and all of it.
     */
    private void dragTo(int x) {
        scroller.abortAnimation();
        scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
    }

    private void open() {
        settleTo(menuWidth());
    }

    private void close() {
        settleTo(0);
    }

    private void settleTo(int x) {
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    /**
     * Touch handling of a list of SwipeItemLayout rows: a sideways drag on a row moves it, and on
     * release the menu opens when more than half of it shows, else closes. One row is open at a
     * time: a touch elsewhere closes it and does nothing more.
     */
    public static class SwipeTouchListener implements RecyclerView.OnItemTouchListener {

        private final int touchSlop;
        private boolean swipeEnabled = true;
        private SwipeItemLayout touchedItem;
        private SwipeItemLayout openItem;
        private float downX;
        private float downY;
        private int startScrollX;
        private boolean dragging;

        public SwipeTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        public void setSwipeEnabled(boolean swipeEnabled) {
            this.swipeEnabled = swipeEnabled;
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (!swipeEnabled) {
                return false;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    View child = rv.findChildViewUnder(downX, downY);
                    touchedItem = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    if (openItem != null && openItem != touchedItem && openItem.isOpen()) {
                        openItem.close();
                        openItem = null;
                        touchedItem = null;
                        return true;
                    }
                    if (touchedItem != null) {
                        startScrollX = touchedItem.getScrollX();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchedItem != null && !dragging) {
                        float distanceX = Math.abs(e.getX() - downX);
                        float distanceY = Math.abs(e.getY() - downY);
                        if (distanceX > touchSlop && distanceX > distanceY) {
                            dragging = true;
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    return dragging;
            }
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (touchedItem == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    touchedItem.dragTo(startScrollX + (int) (downX - e.getX()));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (touchedItem.getScrollX() > touchedItem.menuWidth() / 2) {
                        touchedItem.open();
                        openItem = touchedItem;
                    } else {
                        touchedItem.close();
                    }
                    touchedItem = null;
                    dragging = false;
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * The SwipeTouchListener under the name that other screens use.
     */
    public static class OnSwipeItemTouchListener extends SwipeTouchListener {

        public OnSwipeItemTouchListener(Context context) {
            super(context);
        }
    }
}
