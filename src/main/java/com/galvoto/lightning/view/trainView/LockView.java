/*
 * Slide-to-unlock control: the user drags the unlock handle to the right along a track, and
 * letting go far enough or fast enough animates it to the end and calls OnUnlockListener.
 * onMeasure works out maxSlide, the furthest translation, from the screen width, a 22 dp margin on
 * each side and the handle's measured width. Touch events feed a VelocityTracker that is created
 * when first needed and recycled on release; the release speed also sets how long the snap
 * animation runs. resetSlide puts the handle back at the start.
 */
package com.galvoto.lightning.view.trainView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvoto.lightning.R;
import com.galvoto.lightning.utils.DensityUtils;

public class LockView extends RelativeLayout {
    private static final String logTag = "LockView";
    /**
     * Pixels the handle can move right. Example: screen 1080, margin 22 dp at density 3 gives 66,
     * handle 200, so 1080 - 132 - 200 = 748.
     */
    int maxSlide;
    private RelativeLayout slideLayout;
    private LinearLayout unlockLayout;
    private float downX;
    private float moveX;
    private Context context;
    private int margin;
    int slideWidth;
    int screenWidth;
    private OnUnlockListener unlockListener;
    private Float animatedX;
    private ValueAnimator slideAnimator;
    private AccelerateDecelerateInterpolator interpolator;
    private int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * Lowest speed, in pixels per second, used to work out the animation duration.
     */
    private float minVelocity = 1000;

    public LockView(Context context) {
        this(context, null);
    }

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Upper limit for the velocity worked out on release.
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        interpolator = new AccelerateDecelerateInterpolator();
        initViews();
    }

    public LockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_lock, this);
        slideLayout = (RelativeLayout) rootView.findViewById(R.id.rl_slide);
        slideLayout.setClickable(true);
        unlockLayout = (LinearLayout) rootView.findViewById(R.id.ll_slide_unlock);
        margin = DensityUtils.dip2px(context, 22);
        // The cast requires that the context is an Activity.
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        unlockLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                trackTouch(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        moveX = downX;// a tap without moving slides nothing
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i(logTag, "onTouch: " + (event.getRawX() - downX));
                        moveX = event.getRawX();
                        // The handle only moves while the drag offset is between 0 and maxSlide. A
                        // finger beyond either end leaves the last in-range translation, and no
                        // clamp to the edge is applied.
                        if (moveX - downX <= maxSlide && moveX - downX >= 0) {
                            unlockLayout.setTranslationX(moveX - downX);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Units of 1000 give pixels per second, capped at the system's maximum
                        // fling velocity.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        float scrollSpeed = velocityTracker.getXVelocity();
                        // The control unlocks when the drag went past maxSlide or half the release
                        // speed is greater than maxSlide. Example with maxSlide 748: a release at
                        // 1600 px/s gives 800, so it unlocks even after a 100 px drag. Otherwise
                        // the handle animates back to 0.
                        if ((moveX - downX > maxSlide) || scrollSpeed / 2 > maxSlide) {
                            animateSlide(moveX - downX, maxSlide, scrollSpeed, true);
                        } else {
                            animateSlide(moveX - downX, 0, scrollSpeed, false);
                        }
                        // The tracker is freed here, so the next touch gets a fresh one through
                        // trackTouch.
                        recycleTracker();
                        break;
                }
                // Every event is consumed, so the handle takes the whole gesture.
                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A spec of 0 is UNSPECIFIED, so the handle reports the width it wants rather than a width
        // set by its parent.
        unlockLayout.measure(0, 0);
        slideWidth = unlockLayout.getMeasuredWidth();
        Log.i(logTag, "onGlobalLayout: " + screenWidth + "   " + slideWidth);
        maxSlide = screenWidth - margin * 2 - slideWidth;
    }

    /**
     * Duration is distance times 1000 divided by speed, with speed raised to at least minVelocity.
     * Example: from 100 to 748 at 400 px/s uses 1000, giving 648 ms. A leftward, negative speed is
     * also raised to 1000.
     */
    private void animateSlide(float from, final float to, float scrollSpeed, final boolean state) {
        float finalScrollSpeed = scrollSpeed;

        if (finalScrollSpeed < minVelocity) {
            finalScrollSpeed = minVelocity;
        }

        int duration = (int) (Math.abs(to - from) * 1000f / finalScrollSpeed);
        slideAnimator = ValueAnimator.ofFloat(from, to);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedX = (Float) animation.getAnimatedValue();
                Log.i(logTag, "onAnimationUpdate: " + String.valueOf(animatedX));
                unlockLayout.setTranslationX(animatedX);
            }
        });
        slideAnimator.setDuration(duration);
        slideAnimator.setInterpolator(interpolator);
        // Only the animation that unlocks gets an end listener; sliding back to 0 notifies no one.
        if (state) {
            slideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (unlockListener != null) {
                        unlockListener.onUnlock();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        slideAnimator.start();
    }

    /**
     * Moves the handle straight back to the start, with no animation.
     */
    public void resetSlide() {
        unlockLayout.setTranslationX(0);
    }


    /**
     * Gets a tracker the first time it is needed after a release, so every gesture is measured on
     * its own.
     */
    private void trackTouch(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * 释放资源
     */
    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public void setUnlockListener(OnUnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    public interface OnUnlockListener {
        public void onUnlock();
    }
}
