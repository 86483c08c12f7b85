/*
 * Draws a horizontally scrolling audio timeline: a tick ruler with time labels, waveform bars from
 * the amplitudes list, a cursor line, and up to two red selection markers with grey shading
 * between them. Index i is drawn at x = i * stepWidth + scrollOffset, and the index under the
 * cursor is (cursorX - scrollOffset) / stepWidth. Every movement changes cursorX or scrollOffset
 * and then calls updateState, which recomputes the index, the left clip point and the bar count
 * right of the cursor. updateState reads amplitudes.size(), so data must be supplied before
 * scrolling or touch. onDraw paints and reports index changes to the OnScrollListener.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.List;
import java.util.Locale;

public class MyAudioRecordView extends View {
    private static final String TAG = "MyAudioRecordView";

    /**
     * Index under the cursor, truncated from (cursorX - scrollOffset) / stepWidth;
     * updateCursorIndex keeps it at 0 or above.
     */
    private int currentIndex;
    /**
     * X at which index 0 is drawn; it falls below cursorX as content scrolls left, and
     * updateCursorIndex pulls it back to cursorX if a drag pushes it further right.
     */
    private float scrollOffset;
    /**
     * Pixels per index, one tenth of dimenUnit, so 13dp spans 10 indices.
     */
    private float stepWidth;
    private float dimenUnit;
    /**
     * Cursor x limit of 130 steps; once it is reached, advances move scrollOffset instead of the
     * cursor.
     */
    private float maxCursorX;
    private Paint linePaint;
    private Paint cursorPaint;
    private Paint textPaint;
    private Paint highlightPaint;
    private float baseOffset;
    /**
     * Cursor x in pixels, starting at dimenUnit and moving right up to maxCursorX.
     */
    private float cursorX;
    private List<Float> amplitudes;
    private int leftMargin;
    private int rightMargin;
    private int topMargin;
    private int tickTopY;
    private int halfTickTopY;
    private int timelineY;
    private int waveCenterY;
    private int bottomY;
    private boolean choosing;
    private boolean indexChanged;
    private int textY;
    private Paint rangePaint;

    /**
     * Exclusive lower bound of the bars drawn left of the cursor, keeping at most 130 of them.
     */
    private int leftClipIndex;
    private int preloadStart;
    /**
     * Bar slots right of the cursor, capped by both the remaining samples and the screen width;
     * only refreshed while samples remain past the cursor.
     */
    private int visibleCount;
    /**
     * Equals scrollOffset - baseOffset, so baseOffset cancels out in the drawing formula i *
     * stepWidth + baseOffset + offsetDistance.
     */
    private float offsetDistance;
    private float screenWidth;

    private boolean enabledFlag;

    float lastTouchX;
    /**
     * Starts true, so touch is ignored until a setter passes false.
     */
    private boolean touchDisabled = true;

    private OnScrollListener scrollListener;
    private int dotRadius;
    /**
     * First index drawn in the highlight colour, or -1 for none.
     */
    private int rangeStart = -1;
    private boolean needsEndCallback;
    /**
     * This field and chooseTwo hold the selected indices, -1 when unset; toggleChoose fills them
     * in order.
     */
    private int chooseOne = -1;
    private int chooseTwo = -1;

    public MyAudioRecordView(Context context) {
        super(context);
        init();
    }

    public MyAudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyAudioRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        screenWidth = getScreenWidth();
        initPaints();
        initDimensions();
    }

    /**
     * Uses the full display width rather than the view's own width to size how many ticks and bars
     * are drawn right of the cursor.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    private void initDimensions() {
        // Every size goes through dpToPx so it scales with density; the band runs from the
        // timeline at 34dp to the bottom line at 164dp, with the waveform centred at 99dp.
        dimenUnit = dpToPx(13);
        baseOffset = dimenUnit;
        scrollOffset = dimenUnit;
        cursorX = dimenUnit;
        tickTopY = dpToPx(17);
        halfTickTopY = dpToPx(30);
        stepWidth = dimenUnit / 10f;
        dotRadius = dpToPx(2.5f);
        timelineY = dpToPx(34);
        waveCenterY = dpToPx(99);
        bottomY = dpToPx(164);
        textY = dpToPx(26);
        // updateLeftClipIndex uses the same 130, so with the cursor exactly at this limit the
        // leftmost bar lands at x = stepWidth.
        maxCursorX = 130 * stepWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for AT_MOST and EXACTLY and the suggested minimum
        // only for UNSPECIFIED, so wrap_content fills the available space.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(Color.rgb(85, 85, 85));
        linePaint.setStrokeWidth(dpToPx(1));

        cursorPaint = new Paint();
        cursorPaint.setStrokeWidth(dpToPx(1.3f));
        cursorPaint.setColor(Color.rgb(18, 188, 188));
        cursorPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setStrokeWidth(dpToPx(1.5f));
        textPaint.setColor(Color.rgb(255, 255, 255));
        textPaint.setTextSize(dpToPx(11));

        highlightPaint = new Paint();
        highlightPaint.setStrokeWidth(dpToPx(1.3f));
        highlightPaint.setColor(Color.rgb(255, 0, 29));
        highlightPaint.setAntiAlias(true);

        rangePaint = new Paint();
        rangePaint.setStrokeWidth(dpToPx(4));
        // Translucent grey wide stroke that shades the selected span behind the bars.
        rangePaint.setColor(Color.parseColor("#33aaaaaa"));
        rangePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paint order matters: guides and ticks first, then bars, then markers, and the cursor
        // last so it stays on top.
        drawGuideLines(canvas);
        drawTicks(canvas);
        drawWaveform(canvas);
        drawChooseMarkers(canvas);
        drawCursor(canvas);
    }

    private void drawGuideLines(Canvas canvas) {

        canvas.drawLine(0, 0, getWidth(), 0, linePaint);
        canvas.drawLine(0, timelineY, getWidth(), timelineY, linePaint);
        canvas.drawLine(0, waveCenterY, getWidth(), waveCenterY, linePaint);
        canvas.drawLine(0, bottomY, getWidth(), bottomY, linePaint);
    }

    private void drawCursor(Canvas canvas) {
        canvas.drawCircle(cursorX, timelineY, dotRadius, cursorPaint);
        canvas.drawCircle(cursorX, bottomY, dotRadius, cursorPaint);
        canvas.drawLine(cursorX, timelineY, cursorX, bottomY, cursorPaint);
    }

    private void drawChooseMarkers(Canvas canvas) {
        if (chooseOne != -1) {
            // Uses the same x formula as the bars, so a marker stays on its index while content
            // scrolls.
            float chooseOneX = chooseOne * stepWidth + scrollOffset;
            canvas.drawCircle(chooseOneX, timelineY, dotRadius, highlightPaint);
            canvas.drawCircle(chooseOneX, bottomY, dotRadius, highlightPaint);
            canvas.drawLine(chooseOneX, timelineY, chooseOneX, bottomY, highlightPaint);
        }
        if (chooseTwo != -1) {
            float chooseTwoX = chooseTwo * stepWidth + scrollOffset;
            canvas.drawCircle(chooseTwoX, timelineY, dotRadius, highlightPaint);
            canvas.drawCircle(chooseTwoX, bottomY, dotRadius, highlightPaint);
            canvas.drawLine(chooseTwoX, timelineY, chooseTwoX, bottomY, highlightPaint);
        }
    }

    /**
     * 画刻度标尺似的
     *
     * @param canvas
     */
    private void drawTicks(Canvas canvas) {
        float x;
        // Walks from the cursor index down to 0; multiples of 40 are checked first, so e.g. i = 80
        // gets only a long tick and no label, while i = 60 gets a short tick and the label
        // formatTime(1), "00:01".
        for (int i = currentIndex; i >= 0; i--) {
            x = i * stepWidth + baseOffset + offsetDistance;
            if (i % 40 == 0) {//长刻度
                canvas.drawLine(x, tickTopY, x, timelineY, linePaint);
            } else if (i % 20 == 0) {//短刻度 文字
                canvas.drawLine(x, halfTickTopY, x, timelineY, linePaint);
                //需要显示在合适的位置
                canvas.drawText(formatTime(i / 40), dpToPx(18) + (i - 20) * stepWidth + offsetDistance, textY, textPaint);
            } else if (i % 10 == 0) {//短刻度
                canvas.drawLine(x, halfTickTopY, x, timelineY, linePaint);
            }
        }
        // Covers the slots between the cursor and the screen edge plus 20 more, so ticks already
        // exist just past the edge while scrolling.
        int count = (int) ((screenWidth - cursorX) / stepWidth) + 20;
        for (int i = currentIndex + 1; i < currentIndex+count; i++) {
            x = i * stepWidth + baseOffset + offsetDistance;
            if (i % 40 == 0) {//长刻度
                canvas.drawLine(x, tickTopY, x, timelineY, linePaint);
            } else if (i % 20 == 0) {//短刻度 文字
                canvas.drawLine(x, halfTickTopY, x, timelineY, linePaint);
                //需要显示在合适的位置
                canvas.drawText(formatTime(i / 40), dpToPx(18) + (i - 20) * stepWidth + offsetDistance, textY, textPaint);
            } else if (i % 10 == 0) {//短刻度
                canvas.drawLine(x, halfTickTopY, x, timelineY, linePaint);
            }
        }
    }

    /**
     * 画波形
     *
     * @param canvas
     */
    private void drawWaveform(Canvas canvas) {
        // While amplitudes is null nothing is drawn here and no listener callbacks fire.
        if (amplitudes != null) {
            float x;
            int size = amplitudes.size();
            if (size - 1 > currentIndex) {
                // Right of the cursor, slot i shows sample i, for visibleCount - 1 slots starting
                // one past the cursor.
                for (int i = currentIndex + 1; i < visibleCount + currentIndex; i++) {
                    x = i * stepWidth + baseOffset + offsetDistance;

                    // Here i is always above currentIndex, so only the slot right after the cursor
                    // can pass i - 1 <= currentIndex; this side shows at most one red bar.
                    if (rangeStart != -1 && rangeStart <= i && i - 1 <= currentIndex) {
                        // 起点之后用高亮色
                        if (i >= size) {
                            canvas.drawLine(x, waveCenterY - amplitudes.get(size - 1), x, waveCenterY + amplitudes.get(i), highlightPaint);
                        } else {
                            canvas.drawLine(x, waveCenterY - amplitudes.get(i), x, waveCenterY + amplitudes.get(i), highlightPaint);
                        }
                    } else {
                        // 默认颜色
                        if (i >= size) {
                            canvas.drawLine(x, waveCenterY - amplitudes.get(size - 1), x, waveCenterY + amplitudes.get(i), cursorPaint);
                        } else {
                            canvas.drawLine(x, waveCenterY - amplitudes.get(i), x, waveCenterY + amplitudes.get(i), cursorPaint);
                        }
                    }
                    drawRangeHighlight(canvas, i, x);
                }
            }
            // A drag or step can carry the index past the data; e.g. size 100 and index 105 sets
            // scrollOffset to cursorX - 100 steps so index 100 sits under the cursor, and another
            // draw uses the corrected state.
            if (currentIndex > size) {
                currentIndex = size;
                scrollOffset = cursorX - (size * stepWidth);
                updateState();
                postInvalidate();
            }
            //左移的波形

            for (int i = currentIndex; i > leftClipIndex; i--) {
                x = i * stepWidth + baseOffset + offsetDistance;
                if (rangeStart != -1 && rangeStart <= i && i - 1 <= currentIndex) {
                    // 起点之后用高亮色
                    if (i - 1 >= size) {
                        canvas.drawLine(x, waveCenterY - amplitudes.get(size - 1), x, waveCenterY + amplitudes.get(size - 1), highlightPaint);
                    } else {
                        canvas.drawLine(x, waveCenterY - amplitudes.get(i - 1), x, waveCenterY + amplitudes.get(i - 1), highlightPaint);
                    }
                } else {
                    // 默认颜色
                    if (i - 1 >= size) {
                        canvas.drawLine(x, waveCenterY - amplitudes.get(size - 1), x, waveCenterY + amplitudes.get(size - 1), cursorPaint);
                    } else {
                        canvas.drawLine(x, waveCenterY - amplitudes.get(i - 1), x, waveCenterY + amplitudes.get(i - 1), cursorPaint);
                    }
                }
                drawRangeHighlight(canvas, i, x);
            }
            // onIndexChanged fires once per flagged change, after the bars are drawn; onScrollEnd
            // is not reset here and fires on every draw while needsEndCallback stays true.
            if (scrollListener != null && indexChanged) {
                scrollListener.onIndexChanged(currentIndex);
                indexChanged = false;
            }
            if (scrollListener != null && needsEndCallback) {
                scrollListener.onScrollEnd(currentIndex);
            }

        }
    }

    /**
     * Shades only slots that get a bar, since the bar loops call it. With only chooseOne set, the
     * span runs between chooseOne and the cursor in either direction, e.g. chooseOne 50 and cursor
     * 80 shade 50 to 80. With both set, it runs between the two in either order, and equal indices
     * shade nothing.
     */
    private void drawRangeHighlight(Canvas canvas, int i, float x) {
        if (chooseOne != -1 && chooseTwo == -1) {
            if (chooseOne <= currentIndex && i <= currentIndex) {
                if (i >= chooseOne) {
                    canvas.drawLine(x, timelineY, x, bottomY, rangePaint);
                }
            } else if (chooseOne > currentIndex) {
                if (i >= currentIndex && i <= chooseOne) {
                    canvas.drawLine(x, timelineY, x, bottomY, rangePaint);
                }
            }
        } else if (chooseOne != -1 && chooseTwo != -1) {
            if (chooseOne < chooseTwo) {
                if (i >= chooseOne && i <= chooseTwo) {
                    canvas.drawLine(x, timelineY, x, bottomY, rangePaint);
                }
            }
            if (chooseOne > chooseTwo) {
                if (i >= chooseTwo && i <= chooseOne) {
                    canvas.drawLine(x, timelineY, x, bottomY, rangePaint);
                }
            }
        }
    }

    public int getIndex() {
        return currentIndex;
    }

    /**
     * Hours are dropped: 3725 gives 125 / 60 = 2 minutes and 3725 % 60 = 5 seconds, so "02:05";
     * the fixed locale keeps the format independent of the device locale.
     */
    public String formatTime(int seconds) {
        int mintes = seconds % 3600 / 60;
        seconds = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d", mintes, seconds);
    }


    /**
     * Adding 0.5 before the int cast rounds to nearest; 2.5dp at density 1.5 gives 4.25, then 4.
     */
    public int dpToPx(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 向前滚动index个
     *
     * @param needsEnd
     * @param disabled
     * @param index
     */
    public void scrollByStep(boolean needsEnd, boolean disabled, int index) {
        this.needsEndCallback = needsEnd;
        touchDisabled = disabled;
        if (cursorX <= maxCursorX) {
            if (cursorX + index * stepWidth > maxCursorX) {
                scrollOffset -= (cursorX + index * stepWidth - maxCursorX);
                cursorX = maxCursorX;
            } else {
                cursorX += index * stepWidth;
            }
        } else {
            scrollOffset -= (index * stepWidth);
        }
        updateState();
        postInvalidate();
    }

    public void setIndex(int index) {
        indexChanged = true;
        // Only scrollOffset is needed to place index under the cursor; updateCursorIndex turns a
        // negative index into 0, and indexChanged makes the next draw report it.
        scrollOffset = cursorX - (index * stepWidth);
        updateState();
        postInvalidate();
    }

    /**
     * Takes the list as the whole data set and advances one step per call: the cursor moves right
     * until maxCursorX, after which the content scrolls left instead.
     */
    public void pushAmplitude(List<Float> amplitude, boolean disabled) {
        touchDisabled = disabled;
        amplitudes = amplitude;

        if (cursorX <= maxCursorX) {
            cursorX += stepWidth;
        } else {
            scrollOffset -= stepWidth;
        }
        updateState();
        postInvalidate();
    }

    /**
     * 设置振幅
     *
     * @param amplitude
     */
    public void setAmplitudes(List<Float> amplitude, boolean disabled) {
        // Replaces the data without moving the cursor or clearing the selection.
        touchDisabled = disabled;
        amplitudes = amplitude;
        updateState();
        postInvalidate();
    }

    /**
     * The index must be recomputed first because the clip point and visible count derive from it;
     * throws NullPointerException while amplitudes is null.
     */
    private void updateState() {
        updateCursorIndex();
        int size = amplitudes.size();
        updateLeftClipIndex(size);
        updateVisibleCount(size);
    }

    //记录左移时起始位置
    private void updateLeftClipIndex(int size) {
        if (currentIndex > 130) {
            leftClipIndex = currentIndex - 130;
        } else {
            leftClipIndex = 0;
        }
    }

    /**
     * Example: size 100, index 40 and room for 200 slots give left = 59, so visibleCount is 59.
     * When the cursor is at or past the last sample the old value stays, and drawWaveform skips
     * the right side anyway.
     */
    private void updateVisibleCount(int size) {
        if (size - 1 > currentIndex) {
            int count = (int) ((screenWidth - cursorX) / stepWidth);
            int left = size - 1 - currentIndex;
            visibleCount = 0;
            if (left >= count) {
                visibleCount = count;
            } else {
                visibleCount = left;
            }
        }

    }

    private void updateCursorIndex() {
        float cursorDistance = cursorX - baseOffset;
        offsetDistance = scrollOffset - baseOffset;
        // Dragging right beyond the first sample would make the index negative; pulling
        // scrollOffset back to cursorX pins it at 0.
        if (cursorDistance < offsetDistance) {
            scrollOffset = cursorX;
            offsetDistance = cursorDistance;
        }
        Log.i(TAG, "cursorDistance: " + cursorDistance + "  offsetDistance" + offsetDistance);
        currentIndex = (int) ((cursorDistance - offsetDistance) / stepWidth);
        Log.i(TAG, "index: " + currentIndex);
        if (currentIndex > 150) {
            preloadStart = currentIndex - 150;
        }
    }

    /**
     * Redraws only when a start was set; the touch flag is updated either way.
     */
    public void clearRangeStart(boolean disabled) {
        if (rangeStart != -1) {
            rangeStart = -1;
            updateState();
            postInvalidate();
        }
        touchDisabled = disabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles horizontal drags only: the move delta is added to scrollOffset, so dragging left
        // raises the index.
        if (touchDisabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = event.getX() - lastTouchX;
                // Moves under 1px leave lastTouchX unchanged, so small moves add up until they
                // reach 1px.
                if (Math.abs(delta) >= 1) {
                    lastTouchX = event.getX();
                    scrollOffset += delta;
                }
                // Reports the index from before this move, since updateState runs after it; there
                // is no null check, so a listener must be set before touch is enabled.
                scrollListener.onScroll(currentIndex);
                updateState();
                postInvalidate();
                break;
        }

        return true;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface OnScrollListener {
        void onScroll(int curSecond);

        void onIndexChanged(int curSecond);

        void onScrollEnd(int curSecond);

    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setRangeStart(int i) {
        rangeStart = i;
    }

    /**
     * Each call steps through three states: mark chooseOne at the cursor, mark chooseTwo at the
     * cursor, then clear both. Returns -1 except after the second call, when it returns the second
     * index.
     */
    public int toggleChoose() {

        if (!choosing) {
            chooseOne = currentIndex;
            choosing = true;
            postInvalidate();
        } else {
            if (chooseTwo == -1) {
                chooseTwo = currentIndex;
                postInvalidate();
            } else {
                chooseOne = -1;
                chooseTwo = -1;
                choosing = false;
                postInvalidate();
            }
        }
        return chooseTwo;
    }

    public boolean getChoose() {
        return choosing;
    }

    public int getChooseOne() {
        return chooseOne;
    }

    public int getChooseTwo() {
        return chooseTwo;
    }


    //更换数据并清除选择
    public void resetWithAmplitudes(List<Float> amplitude) {
        // Keeps the cursor and scroll position; the selection is cleared, and the next draw
        // reports the index.
        amplitudes = amplitude;
        indexChanged = true;
        chooseOne = -1;
        chooseTwo = -1;
        choosing = false;
        updateState();
        postInvalidate();
    }

    //更换数据，游标移到最大位置
    public void resetToEnd(List<Float> amplitude) {
        amplitudes = amplitude;
        indexChanged = true;
        chooseOne = -1;
        chooseTwo = -1;
        choosing = false;
        // With scrollOffset equal to cursorX, index 0 sits under the cursor at its maximum x.
        scrollOffset = maxCursorX;
        cursorX = maxCursorX;
        updateState();
        postInvalidate();
    }

    //没有语音
    public void setEmptyListVoice(boolean disabled) {
        // Still needs a non-null amplitudes list, since updateState reads its size.
        touchDisabled = disabled;
        currentIndex = 0;
        updateState();
        postInvalidate();
    }

    /**
     * Passing false stops the onScrollEnd calls that drawWaveform makes on each draw.
     */
    public void setNeedsEndCallback(boolean needsEndCallback) {
        this.needsEndCallback = needsEndCallback;
    }
}
