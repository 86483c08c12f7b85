/*
 * The checked flag and the view's selected state are set together in setChecked. Only an
 * unchecked-to-checked change starts a ValueAnimator, whose updates write shineProgress and
 * invalidate the view. onDraw draws the image first and then, while shineProgress is not negative,
 * paints the dots on top.
 */
package com.galvoto.lightning.shinebuttonlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Like button of the video feed: an image that is selected while checked (a selector picks the
 * liked picture), and when it becomes checked a ring of dots shines out from its centre and fades.
 */
public class ShineButton extends ImageView {

    private static final int DOTS = 8;
    private static final long SHINE_MILLIS = 400;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    /**
     * 0 to 1 while the shine plays, else -1.
     */
    private float shineProgress = -1;

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Opaque colour; onDraw overrides only its alpha on each frame.
        dotPaint.setColor(0xffff5a5f);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Shines only on the false-to-true change, so setting true again or unchecking plays
        // nothing.
        boolean shine = checked && !this.checked;
        this.checked = checked;
        setSelected(checked);
        if (shine) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(SHINE_MILLIS);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The last frame has fraction 1, so progress returns to -1 and onDraw stops
                    // drawing dots instead of keeping them at alpha 0.
                    shineProgress = animation.getAnimatedFraction() < 1f ? (float) animation.getAnimatedValue() : -1;
                    invalidate();
                }
            });
            animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shineProgress < 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float maxRadius = Math.min(centerX, centerY);
        // Example for a 100x100 view: maxRadius 50, so the dots travel from 25 to 45 px from the
        // centre with radius 4, while alpha falls from 255 towards 0.
        float distance = maxRadius * (0.5f + 0.4f * shineProgress);
        float dotRadius = maxRadius * 0.08f;
        dotPaint.setAlpha((int) (255 * (1 - shineProgress)));
        for (int i = 0; i < DOTS; i++) {
            // Eight dots spaced evenly, 45 degrees apart, starting on the positive x axis.
            double angle = 2 * Math.PI * i / DOTS;
            canvas.drawCircle(centerX + (float) (distance * Math.cos(angle)),
                    centerY + (float) (distance * Math.sin(angle)), dotRadius, dotPaint);
        }
    }
}
