/*
 * Draws a horizontal progress track along the bottom of the view and a bitmap indicator above it
 * that slides with a progress value from 0 to 100. Sizes and colors start from dp defaults and may
 * be overridden by XML attributes, which are read before the paints are built. onSizeChanged
 * caches the size that onDraw lays everything out against, and setProgress clamps the value and
 * requests a redraw.
 */
package com.galvoto.lightning.view.step;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.galvoto.lightning.R;

/**
 * 步数进度条：底部进度条加上方随进度移动的指示图片
 */

public class StepBar extends View {

    /**
     * Field initializers run after View's constructor has finished, so getResources() and
     * getContext() are already usable here; each default is converted from dp to pixels.
     */
    private final float DEFAULT_PROGRESS_HEIGHT = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    private final float DEFAULT_INDICATOR_WIDTH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
    private final float DEFAULT_INDICATOR_HEIGHT = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
    private final float DEFAULT_INDICATOR_MARGIN = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

    private int colorProgressBack = ContextCompat.getColor(getContext(), R.color.colorAccent);
    private int colorProgressFore = ContextCompat.getColor(getContext(), R.color.colorPrimary);
    private Paint backgroundPaint;
    private float progressHeight = DEFAULT_PROGRESS_HEIGHT;
    private Paint foregroundPaint;
    private int progress;
    /**
     * Decoded once per instance; onDraw scales it into the indicator rectangle instead of drawing
     * it at its own size.
     */
    Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.mipmap.img_man_step);
    private float indicatorWidth = DEFAULT_INDICATOR_WIDTH;
    private float indicatorHeight = DEFAULT_INDICATOR_HEIGHT;
    private float indicatorMargin = DEFAULT_INDICATOR_MARGIN;
    private int width;
    private int height;

    /**
     * No attributes are read here, so every size and color keeps its default.
     */
    public StepBar(Context context) {
        super(context);
        initPaint();
    }

    public StepBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        progress = 0;

        // Attributes must be read before initPaint, because the paints copy the color fields when
        // they are created.
        initDefineAttrs(context,attrs);
        initPaint();

    }

    private void initPaint() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(2);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(colorProgressBack);
        foregroundPaint = new Paint();
        foregroundPaint.setAntiAlias(true);
        foregroundPaint.setStrokeWidth(2);
        foregroundPaint.setStyle(Paint.Style.FILL);
        foregroundPaint.setColor(colorProgressFore);
    }


    /**
     * 获得自定义的样式属性
     */
    private void initDefineAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.StepBar);
        // Only attributes actually set in XML are visited, so any attribute that is absent keeps
        // its field default.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.StepBar_indicator_height:
                    indicatorHeight = a.getDimension(attr, DEFAULT_INDICATOR_HEIGHT);
                    break;

                case R.styleable.StepBar_indicator_margin:
                    indicatorMargin = a.getDimension(attr, DEFAULT_INDICATOR_MARGIN);
                    break;

                case R.styleable.StepBar_indicator_width:
                    indicatorWidth = a.getDimension(attr, DEFAULT_INDICATOR_WIDTH);
                    break;
                case R.styleable.StepBar_progress_back_color:
                    colorProgressBack = a.getColor(attr, ContextCompat.getColor(context, R.color.colorAccent));
                    break;
                case R.styleable.StepBar_progress_fore_color:
                    colorProgressFore = a.getColor(attr, ContextCompat.getColor(context, R.color.colorPrimary));
                    break;
                case R.styleable.StepBar_progress_height:
                    progressHeight = a.getDimension(attr, DEFAULT_PROGRESS_HEIGHT);
                    break;
            }
        }
        // Returns the TypedArray to the system pool; it must not be touched afterwards.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Right edge of the filled part. With width 1000px, indicatorWidth 100px and progress 40
        // this is (1000-50)*40/100 = 380. At progress 0 it would be 0, so it is raised to 50 to
        // give a zero-width fill rather than a reversed rectangle.
        float rightF= (width-indicatorWidth/2)*progress/100;
        if (rightF<indicatorWidth/2){
            rightF=indicatorWidth/2;
        }
        // The track is inset by half the indicator width on each side, so the indicator's centre
        // lands on the track start at progress 0 and on the track end at progress 100.
        RectF rectBackground = new RectF(0+indicatorWidth/2, height-progressHeight, width-indicatorWidth/2, height);

        RectF rectForeground = new RectF(0+indicatorWidth/2, height-progressHeight, rightF, height);
        // The indicator moves across width-indicatorWidth: with the numbers above, progress 40
        // puts its left edge at 900*40/100 = 360. It sits indicatorMargin above the track.
        RectF rectIndicator = new RectF((width-indicatorWidth)*progress/100, height-progressHeight-indicatorMargin-indicatorHeight, (width-indicatorWidth)*progress/100+indicatorWidth, height-progressHeight-indicatorMargin);

        canvas.drawRoundRect(rectBackground, 0,0, backgroundPaint);
        canvas.drawRoundRect(rectForeground, 0,0, foregroundPaint);
        // A null source rectangle draws the whole bitmap, scaled into rectIndicator.
        canvas.drawBitmap(bitmap, null, rectIndicator, backgroundPaint);
    }

    public void setProgress(int progress) {

        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0, which keeps onDraw's division by
        // 100 within the track.
        if (progress < 0)
            progress = 0;
        if (progress > 100)
            progress = 100;
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for onDraw; both are 0 until the first size change.
        width = w;
        height = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width follows the parent's spec. The wanted height is track plus margin plus indicator,
        // which is 6+2+50 = 58dp with the defaults; resolveSize caps it under AT_MOST and replaces
        // it under EXACTLY.
        setMeasuredDimension(getMeasuredWidth(), resolveSize((int) (progressHeight+indicatorMargin+indicatorHeight), heightMeasureSpec));
    }
}
