/*
 * Horizontal strip backed by a ListAdapter: rebuild makes one child per adapter item, with no view
 * reuse, onMeasure gives each child its natural width, and onLayout sets them end to end, shifted
 * left by scrollOffset. Every touch is passed to a GestureDetector: a drag moves scrollOffset
 * directly, and a fling starts the OverScroller, which computeScroll reads on each frame. Each
 * offset change goes through scrollTo, which clamps it to 0..maxOffset() and requests a new
 * layout; that clamp depends on contentWidth, which onLayout sets.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * List that lays its rows out side by side and scrolls sideways. A tap on a row reports it to the
 * item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private final GestureDetector gestureDetector;
    private final OverScroller scroller;
    /**
     * Any change or invalidation of the adapter's data rebuilds all children from scratch.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };
    private ListAdapter adapter;
    /**
     * Pixels of content scrolled past the left edge, kept within 0..maxOffset() by scrollTo.
     */
    private int scrollOffset;
    /**
     * Total width of the children at the last layout; before the first layout it is 0, so
     * maxOffset() is 0 and nothing scrolls.
     */
    private int contentWidth;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling; returning true is needed for the detector to
                // report the scroll, fling and tap that follow.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so a finger moving left raises
                // the offset and the content follows the finger.
                scrollTo((int) (scrollOffset + distanceX));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // velocityX is negated because a leftward swipe (negative velocity) must raise the
                // offset; the fling is bounded to 0..maxOffset() on x and held at 0 on y.
                scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxOffset(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children exist only while an adapter is set, and rebuild adds them in adapter
                // order, so child index i is adapter position i; the hit test uses x only.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter is released so its data changes no longer rebuild this view.
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter starts scrolled back to the left end.
        scrollOffset = 0;
        rebuild();
    }

    private void rebuild() {
        // The InLayout variants don't request a layout per child; one requestLayout follows once
        // all are in.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // convertView is null, so each rebuild creates a fresh view for every item.
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Items without params take their own width and the strip's height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        // Selection is not supported: there is never a selected view, and setSelection does
        // nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED height passes through; any other mode becomes AT_MOST the given size,
            // so a child is never forced to the exact strip height.
            int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
            // Width is UNSPECIFIED so each child takes its natural width, letting the content run
            // wider than the strip.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Width is always the spec size; height is the tallest child, resolved against the spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Example: offset 50, two children 100 wide: they land at -50..50 and 50..150, and
        // contentWidth becomes 150 + 50 = 200.
        int x = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        contentWidth = x + scrollOffset;
    }

    private int maxOffset() {
        // Example: content 200 wide in a strip 150 wide gives 50; content narrower than the strip
        // gives 0.
        return Math.max(0, contentWidth - getWidth());
    }

    private void scrollTo(int offset) {
        // Children are moved by a new layout pass, not by View scrolling, so the offset is applied
        // in onLayout.
        scrollOffset = Math.max(0, Math.min(maxOffset(), offset));
        requestLayout();
    }

    @Override
    public void computeScroll() {
        // While the fling runs, each frame applies its position and posts the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first; the detector still sees every event, and the event counts
        // as handled if either side handled it.
        boolean handled = super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev) || handled;
    }
}
