/*
 * Draws a looping clock-style loading indicator with an outer ring, a tiny center dot, a short bar
 * above the ring and two hands. The first onDraw only starts a Handler loop. Each tick calls
 * postInvalidate and reposts itself, and drawClockCircle draws a frame and advances the shared
 * counters index and translateIndex. A cycle is ten frames in which the bar steps down while the
 * hands rest, then 35 frames in which the hands turn. Detaching stops the loop and clears
 * isRunning.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 *Loading时钟动画
 */
public class LoadingClockView extends View {

    //分针旋转角度,秒针旋转角度
    private float minutesAngle, secAngle;
    private int height, width;
    Paint paint;

    public LoadingClockView(Context context) {
        super(context);
        initPaint();
    }

    public LoadingClockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LoadingClockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Besides the stroke paint, this fills the lookup tables (angle holds 10, 20 … 360, which is
     * 36 entries, and translates holds 0 to 9) and builds the tick runnable. The no-argument
     * Handler binds to the constructing thread's looper.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#f2f2f2"));
        paint.setStrokeWidth(6);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        for (int i = 10; i <= 360; i += 10) {
            angle.add(i);
        }
        for (int i = 0; i < 10; i++) {
            translates.add(i);
        }
        mHandler = new Handler();
        clockRunnable = new Runnable() {
            @Override
            public void run() {
                postInvalidate();
                // Wraps index here as well as in drawClockCircle, so the delay choice below sees 0
                // once index has passed 35 and reached 36.
                if (index >= angle.size()) {
                    index = 0;
                }
                // Bar-phase frames come every 10 ms and turning frames every 40 ms.
                if (index == 0)
                    mHandler.postDelayed(this, 10);
                else
                    mHandler.postDelayed(this, 40);

            }
        };
    }

    private Handler mHandler;
    private Runnable clockRunnable;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec sizes whatever their mode, so wrap_content fills the space the parent
        // offers. All drawing below uses raw pixels around width/2, height/2.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(width, height);
    }

    private List<Integer> angle = new ArrayList<>();
    private List<Integer> translates = new ArrayList<>();
    int index;//时钟计时器计数
    int translateIndex;//平移计数

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first draw after attaching leaves the canvas empty and only starts the loop.
        if (!isRunning) {
            runClock();
        } else {
            drawClockCircle(canvas);
        }

    }


    private void drawClockCircle(Canvas canvas) {
        if (paint != null) {
            canvas.drawCircle(width / 2, height / 2, 0.3f, paint);//画中心圆

            if (translateIndex >= translates.size()) {
                translateIndex = 0;
            }
            if (index >= angle.size()) {
                index = 0;
            }
            // The minute hand turns twice as fast as the second hand. At index 5, angle.get(5) is
            // 60, giving 120° for the minute hand and 60° plus the fixed 45° for the second hand.
            minutesAngle = angle.get(index) * 2;
            secAngle = (angle.get(index));

            canvas.drawCircle(width / 2, height / 2, 35, paint);//画最外层圆
            // In the bar phase the top bar is shifted down by translates[translateIndex] pixels,
            // from 0 to 9. The minute hand points straight up and the second hand sits at 45°.
            if (index == 0) {
                canvas.save();
                canvas.translate(0, translates.get(translateIndex));
                RectF rect = new RectF();
                rect.left = width / 2 - 10;
                rect.top = height / 2 - 51;
                rect.right = width / 2 +10;
                rect.bottom = height / 2 - 49;
                canvas.drawRoundRect(rect, 3, 3, paint);
                canvas.restore();
                canvas.save();
                RectF rectF1 = new RectF();//分针
                rectF1.left = width / 2 - 0.5f;
                rectF1.top = height / 2 - 28;
                rectF1.right = width / 2 + 0.5f;
                rectF1.bottom = height / 2;
                canvas.drawRoundRect(rectF1, 3, 3, paint);
                canvas.restore();
                canvas.save();
                RectF rectF2 = new RectF();//秒针
                rectF2.left = width / 2 - 0.5f;
                rectF2.top = height / 2 - 23;
                rectF2.right = width / 2 + 0.5f;
                rectF2.bottom = height / 2;
                canvas.rotate(45, getWidth() / 2, getHeight() / 2);
                canvas.drawRoundRect(rectF2, 3, 3, paint);
                // The frame drawn at offset 9 ends the bar phase, resetting translateIndex and
                // moving index to 1.
                if (translateIndex >= 9) {
                    translateIndex = 0;
                    index++;
                } else
                    ++translateIndex;

            } else {
                RectF rect = new RectF();
                rect.left = width / 2 - 10;
                rect.top = height / 2 - 51;
                rect.right = width / 2 +10;
                rect.bottom = height / 2 - 49;
                canvas.drawRoundRect(rect, 3, 3, paint);
                canvas.save();
                canvas.rotate(minutesAngle, width / 2, height / 2);
                RectF rectF1 = new RectF();//分针
                rectF1.left = width / 2 - 0.5f;
                rectF1.top = height / 2 - 28;
                rectF1.right = width / 2 + 0.5f;
                rectF1.bottom = height / 2;
                canvas.drawRoundRect(rectF1, 3, 3, paint);
                canvas.restore();

                canvas.save();
                canvas.rotate(secAngle, getWidth() / 2, getHeight() / 2);
                RectF rectF2 = new RectF();//秒针
                rectF2.left = width / 2 - 0.5f;
                rectF2.top = height / 2 - 23;
                rectF2.right = width / 2 + 0.5f;
                rectF2.bottom = height / 2;
                canvas.rotate(45, getWidth() / 2, getHeight() / 2);
                canvas.drawRoundRect(rectF2, 3, 3, paint);
                ++index;

            }
        }
    }

    private void runClock() {
        isRunning = true;
        this.mHandler.postDelayed(this.clockRunnable, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending tick stops the loop. Clearing isRunning lets a reattached view
        // restart it on its next draw.
        if (mHandler != null) {
            mHandler.removeCallbacks(clockRunnable);
        }
        isRunning = false;
    }

    private boolean isRunning;
}
