/*
 * Wheel state is initPosition plus a pixel offset, totalScrollY. Drags change the offset in
 * onTouchEvent, and a fling started by scrollBy changes it through the OverScroller, which
 * computeScroll polls. settle rounds the offset to the nearest row and folds it into initPosition.
 * onDraw draws the rows around the middle from those two values.
 */
package com.galvoto.lightning.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel of text items. The middle row is the selected item; dragging or flinging
 * moves the rows and, once they settle on a row, onItemSelectedListener hears its index. By default
 * the items repeat endlessly; setNotLoop stops at the first and last item.
 */
public class LoopView extends View {

    /**
     * Rows the wheel asks for in onMeasure when its height is not fixed.
     */
    private static final int VISIBLE_ITEMS = 7;

    /**
     * Package-private; while it is null, settle posts nothing.
     */
    OnItemSelectedListener onItemSelectedListener;

    private final GestureDetector gestureDetector;
    private final OverScroller scroller;
    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint();

    private List<String> items = new ArrayList<>();
    private boolean isLoop = true;
    private int initPosition;
    /**
     * 36 dp in pixels; at density 2 it is 72.
     */
    private int itemHeight;
    /** Offset in pixels from initPosition; positive moves to later items. */
    private int totalScrollY;
    /**
     * Raw screen Y of the previous touch event, so each move adds only the distance since then.
     */
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paintOuterText.setColor(0xffafafaf);
        paintOuterText.setTextSize(16 * density);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setColor(0xff313131);
        paintCenterText.setTextSize(18 * density);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintIndicator.setColor(0xffc5c5c5);
        itemHeight = (int) (36 * density);
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
        // With long press off, a finger held still does not trigger long-press handling in the
        // detector.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new OverScroller(context);
    }

    public void setNotLoop() {
        isLoop = false;
    }

    public void setListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setItems(List<String> items) {
        // Stored by reference, not copied; initPosition is not checked against the new size.
        this.items = items;
        invalidate();
    }

    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        // Clears any leftover drag or fling offset, so the new position shows in the middle.
        totalScrollY = 0;
        invalidate();
    }

    public void setCurrentPosition(int position) {
        setInitPosition(position);
    }

    public int getSelectedItem() {
        // Rounds the offset to whole rows. For initPosition 3, totalScrollY 100 and itemHeight 72,
        // 100/72 rounds to 1, giving index 4.
        return indexAt(initPosition + Math.round((float) totalScrollY / itemHeight));
    }

    private int indexAt(int position) {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        if (isLoop) {
            // The second modulo turns negative remainders into valid indexes: position -1 with 5
            // items gives (-1 + 5) % 5 = 4.
            return ((position % size) + size) % size;
        }
        // Without looping, positions outside the list clamp to the first or last item.
        return Math.max(0, Math.min(size - 1, position));
    }

    /**
     * Flings the wheel with the given vertical velocity (pixels per second; upward is negative).
     */
    void scrollBy(float velocityY) {
        scroller.forceFinished(true);
        // Halved limits leave a looping wheel practically unbounded while keeping the scroller's
        // arithmetic clear of int overflow.
        int min = Integer.MIN_VALUE / 2;
        int max = Integer.MAX_VALUE / 2;
        if (!isLoop) {
            // The offsets that put the first or the last item in the middle. With initPosition 2,
            // 5 items and itemHeight 72, they are -144 and 144.
            min = -initPosition * itemHeight;
            max = (items.size() - 1 - initPosition) * itemHeight;
        }
        // Velocity is negated because an upward fling is negative but must raise totalScrollY
        // toward later items.
        scroller.fling(0, totalScrollY, 0, (int) -velocityY, 0, 0, min, max);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Returns true while the fling is running; invalidate brings another draw, and with it
        // another call here.
        if (scroller.computeScrollOffset()) {
            totalScrollY = scroller.getCurrY();
            invalidate();
            // Snaps to a row only once the fling has stopped.
            if (scroller.isFinished()) {
                settle();
            }
        }
    }

    private void settle() {
        int position = Math.round((float) totalScrollY / itemHeight);
        int selected = indexAt(initPosition + position);
        // Folds the rounded offset into initPosition and wraps it, so the next scroll starts from
        // zero offset.
        initPosition = selected;
        totalScrollY = 0;
        invalidate();
        if (onItemSelectedListener != null) {
            // Posted, so the listener runs after the current touch or draw pass, not inside it.
            post(new OnItemSelectedRunnable(this));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector reports the event handled, the drag code below is skipped for that
        // event.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getRawY();
                // Stops scrolling parents from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which moves toward later items. The int cast
                // drops fractions of a pixel on each move.
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += (int) dy;
                if (!isLoop) {
                    int min = -initPosition * itemHeight;
                    int max = (items.size() - 1 - initPosition) * itemHeight;
                    totalScrollY = Math.max(min, Math.min(max, totalScrollY));
                }
                invalidate();
                break;
            default:
                // ACTION_UP, ACTION_CANCEL and every other action snap to the nearest row.
                settle();
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is taken as given; height is seven rows unless the spec limits it.
        setMeasuredDimension(width, resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        int centerY = getHeight() / 2;
        // Whole rows scrolled, plus the rest in pixels, between about -itemHeight/2 and
        // itemHeight/2. For an offset of 100 at height 72, that is 1 row, and every row is drawn
        // 28 px higher.
        int rowShift = Math.round((float) totalScrollY / itemHeight);
        int remainder = totalScrollY - rowShift * itemHeight;
        // Rows drawn on each side of the middle, plus one for partly visible rows at the edges. A
        // 504 px view with 72 px rows draws 9 rows.
        int half = getHeight() / itemHeight / 2 + 1;
        float x = getWidth() / 2f;
        for (int i = -half; i <= half; i++) {
            int position = initPosition + rowShift + i;
            if (!isLoop && (position < 0 || position >= items.size())) {
                continue;
            }
            // Only the row in the middle slot uses the larger, darker paint, even during a scroll.
            Paint paint = i == 0 ? paintCenterText : paintOuterText;
            float rowCenter = centerY + i * itemHeight - remainder;
            // ascent is negative, so this shifts the baseline until the text is centred on
            // rowCenter.
            float baseline = rowCenter - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(indexAt(position)), x, baseline, paint);
        }
        // The two lines frame the middle row, the one that counts as selected.
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, paintIndicator);
        canvas.drawLine(0, bottom, getWidth(), bottom, paintIndicator);
    }
}
