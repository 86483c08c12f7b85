/*
 * onLayout places the header just above the top edge and the footer just below the bottom edge. A
 * pull moves this view's own scroll offset, which slides them in, with negative scrollY for the
 * header and positive for the footer. onInterceptTouchEvent claims a gesture once the finger
 * passes the touch slop toward a side the content cannot scroll further. onTouchEvent maps half
 * the travel to the offset. On release the view either parks at the header or footer height, sets
 * busy and calls the listener, or springs back to 0. While busy no new pull starts until a finish
 * method posts finishRunnable.
 */
package com.galvoto.lightning.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container of one content view. Pulled down while the content is at its top, it
 * shows the header and, released past the header's height, asks the listener to refresh; pulled
 * up while the content is at its end, it shows the footer and asks for more. The header or footer
 * stays shown until one of the finish methods is called.
 */
public class SpringView extends ViewGroup {

    private final int touchSlop;
    private View contentView;
    private View header;
    private View footer;
    /**
     * Optional; when null, the content view itself is tested for being at its top.
     */
    private View scrollUpChild;
    private SpringListener listener;
    private float startY;
    private float lastY;
    private boolean dragging;
    /**
     * True from a triggered refresh or load until finishRunnable runs; blocks new pulls in
     * onInterceptTouchEvent.
     */
    private boolean busy;

    /**
     * Runs on the UI thread through postDelayed; clears busy and hides the header or footer in one
     * step.
     */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            busy = false;
            scrollTo(0, 0);
        }
    };

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first inflated child is the content; header and footer come later through the
        // setters, so they are never picked here.
        contentView = getChildAt(0);
    }

    public void setHeader(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header);
    }

    public void setFooter(View footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        addView(footer);
    }

    public void setListener(SpringListener listener) {
        this.listener = listener;
    }

    /**
     * The view whose scroll position tells whether the content is at its top, when it is not the
     * content view itself.
     */
    public void setScrollUpChild(View scrollUpChild) {
        this.scrollUpChild = scrollUpChild;
    }

    /**
     * Every finish variant below funnels into finishRefreshDelayed, with a delay of 0 where none
     * is given.
     */
    public void onFinish() {
        finishRefreshDelayed(0);
    }

    public void finishRefresh() {
        finishRefreshDelayed(0);
    }

    public void finishRefresh(int delay) {
        finishRefreshDelayed(delay);
    }

    public void finishDelayed(int delay) {
        finishRefreshDelayed(delay);
    }

    public void finishRefreshAndLoad() {
        finishRefreshDelayed(0);
    }

    public void finishRefreshAndLoad(int delay) {
        finishRefreshDelayed(delay);
    }

    public void finishRefreshAndLoadDelayed(int delay) {
        finishRefreshDelayed(delay);
    }

    /**
     * Hides the header or footer after the given delay in ms.
     */
    public void finishRefreshDelayed(int delay) {
        // Dropping a pending run first means only the latest call's delay counts;
        // finishRefresh(1000) followed by finishRefresh() hides at once.
        removeCallbacks(finishRunnable);
        postDelayed(finishRunnable, delay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == contentView) {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            } else {
                LayoutParams params = child.getLayoutParams();
                // Header and footer take the full width and their fixed layout height when it is
                // positive; otherwise they are measured unbounded at their own height.
                int height = params != null && params.height > 0 ? params.height : 0;
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (contentView != null) {
            contentView.layout(0, 0, width, height);
        }
        if (header != null) {
            // Spans -height to 0, outside the visible area until scrollY goes negative.
            header.layout(0, -header.getMeasuredHeight(), width, 0);
        }
        if (footer != null) {
            footer.layout(0, height, width, height + footer.getMeasuredHeight());
        }
    }

    private boolean canScrollUp() {
        View target = scrollUpChild != null ? scrollUpChild : contentView;
        // canScrollVertically(-1) is true while the target can still scroll toward its top, so a
        // pull down is left to it.
        return target != null && target.canScrollVertically(-1);
    }

    private boolean canScrollDown() {
        return contentView != null && contentView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                lastY = startY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point; positive means the finger moved down.
                float dy = ev.getY() - startY;
                if (!busy && ((dy > touchSlop && header != null && !canScrollUp())
                        || (dy < -touchSlop && footer != null && !canScrollDown()))) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
        }
        // Once true, the rest of the gesture goes to onTouchEvent instead of the content.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down keeps the following moves coming to this view when no child
                // took the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Half of the finger's travel, so pulling feels heavier than scrolling.
                    int pull = (int) ((event.getY() - startY) / 2);
                    // A pull toward a side without a header or footer leaves the view still.
                    // Example: with a header, a finger 200 px below its start gives pull 100 and
                    // scrollY -100, showing 100 px of header.
                    if (pull > 0 && header == null || pull < 0 && footer == null) {
                        pull = 0;
                    }
                    scrollTo(0, -pull);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void release() {
        int scrollY = getScrollY();
        // Example: a 150 px header pulled to scrollY -160 parks at -150 and refreshes; pulled to
        // -100 it springs back to 0.
        if (scrollY < 0 && header != null && -scrollY >= header.getHeight()) {
            busy = true;
            scrollTo(0, -header.getHeight());
            if (listener != null) {
                listener.onRefresh();
            }
        } else if (scrollY > 0 && footer != null && scrollY >= footer.getHeight()) {
            busy = true;
            scrollTo(0, footer.getHeight());
            if (listener != null) {
                listener.onLoadMore();
                // Both spellings are called; each defaults to empty, so whichever one a screen
                // implements runs.
                listener.onLoadmore();
            }
        } else {
            scrollTo(0, 0);
        }
    }

    /**
     * Hears the pulls; a screen implements onLoadMore or, in some screens, onLoadmore.
     */
    public interface SpringListener {
        void onRefresh();

        default void onLoadMore() {
        }

        default void onLoadmore() {
        }
    }
}
