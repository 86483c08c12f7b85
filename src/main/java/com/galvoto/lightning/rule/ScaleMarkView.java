/*
 * Draws the ruler by shifting every mark relative to currentValue, so scrolling works by changing
 * that one value rather than moving the canvas. Touch input turns finger movement into a value
 * change of one unit() per markSpace pixels, and moveTo clamps the value, repaints and reports it.
 * The setters only store a value and repaint, but setOnValueChangedListener also reports the
 * current value at once, so the listener hears the starting value.
 */
package com.galvoto.lightning.rule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;

/**
 * Horizontal ruler for picking a value between a minimum and a maximum. A big mark with its value
 * stands every preMarkValue units, split into perScaleMark small marks; the fixed line in the
 * middle points at the current value. Dragging moves the ruler; the listener hears the value on
 * every move, and the ruler settles on the nearest small mark when released.
 */
public class ScaleMarkView extends View {

    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /** Pixels between two small marks. */
    private final float markSpace;

    /**
     * By default a big mark comes every 10 units, split into 10 small marks, so each small mark is
     * 1 unit.
     */
    private int preMarkValue = 10;
    private int perScaleMark = 10;
    private float minValue = 0;
    private float maxValue = 100;
    /**
     * moveTo always clamps this between minValue and maxValue; setDefaultValue stores it as given
     * until the next move.
     */
    private float currentValue;
    private float lastX;
    private OnValueChangedListener onValueChangedListener;

    public ScaleMarkView(Context context) {
        this(context, null);
    }

    public ScaleMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        markSpace = 10 * density;
        markPaint.setColor(0xffcccccc);
        markPaint.setStrokeWidth(1 * density);
        textPaint.setColor(0xff999999);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setColor(0xff00c27a);
        indicatorPaint.setStrokeWidth(2 * density);
    }

    public void setPreMarkValue(int preMarkValue) {
        this.preMarkValue = preMarkValue;
        invalidate();
    }

    public void setPerScaleMark(int perScaleMark) {
        this.perScaleMark = perScaleMark;
        invalidate();
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setDefaultValue(float defaultValue) {
        currentValue = defaultValue;
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
        moveTo(currentValue);
    }

    /** Units between two small marks. */
    private float unit() {
        return (float) preMarkValue / perScaleMark;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Stops a scrolling parent from taking over the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                lastX = event.getX();
                // Dragging right lowers the value. With default sizes on a density-2 screen
                // markSpace is 20 px, so a 40 px drag to the right lowers the value by 2 units.
                moveTo(currentValue - dx / markSpace * unit());
                return true;
            default:
                // Up, cancel and any other action snap the value to the nearest small mark; with a
                // unit of 1, 37.6 becomes 38.
                moveTo(Math.round(currentValue / unit()) * unit());
                return true;
        }
    }

    private void moveTo(float value) {
        currentValue = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
        if (onValueChangedListener != null) {
            // Float.toString gives the shortest decimal that reads back as the same float, so the
            // BigDecimal holds 37.6 rather than the float's full binary expansion.
            BigDecimal exact = new BigDecimal(Float.toString(currentValue));
            BigDecimal mark = new BigDecimal(Float.toString(Math.round(currentValue / unit()) * unit()));
            onValueChangedListener.onValueChanged(this, mark, exact);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float height = getHeight();
        float unit = unit();
        // Only mark indices whose value is a whole multiple of unit inside the range are walked;
        // marks that would fall outside the view's width are skipped below.
        int first = (int) Math.ceil(minValue / unit);
        int last = (int) Math.floor(maxValue / unit);
        for (int i = first; i <= last; i++) {
            float x = centerX + (i * unit - currentValue) / unit * markSpace;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            // The index counts small marks from value zero, so every perScaleMark-th one is big;
            // with default sizes, indices 0, 10 and 20 are labeled 0, 10 and 20.
            boolean big = i % perScaleMark == 0;
            float markHeight = big ? height / 3 : height / 6;
            canvas.drawLine(x, 0, x, markHeight, markPaint);
            if (big) {
                canvas.drawText(String.valueOf(Math.round(i * unit)), x, markHeight + 16 * density, textPaint);
            }
        }
        // The pointer is drawn last so it stays on top of the mark beneath it.
        canvas.drawLine(centerX, 0, centerX, height / 2, indicatorPaint);
    }

    public interface OnValueChangedListener {
        /**
         * @param value       the current value on the nearest small mark
         * @param scaleOffset the current value where the pointer stands
         */
        void onValueChanged(ScaleMarkView scaleMarkView, BigDecimal value, BigDecimal scaleOffset);
    }
}
