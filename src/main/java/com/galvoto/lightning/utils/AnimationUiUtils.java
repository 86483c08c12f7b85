/*
 * Plays a one-shot TranslateAnimation on a view, passing each offset through DensityUtil.dip2px
 * with the application context. One overload also calls back when the animation ends. Both
 * overloads overwrite the shared static animation field, so it holds only the latest animation.
 * The static mListener is stored, but the end callback uses the listener argument.
 */
package com.galvoto.lightning.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.galvoto.lightning.http.MyApp;

public class AnimationUiUtils {


    /**
     * Replaced by every call of either overload.
     */
    private static TranslateAnimation animation;

    private static OnEndAnimaListener mListener;

    /**
     * Callback run once the translation has finished.
     */
    public interface OnEndAnimaListener {
        abstract void onListener();
    }

    public static void setTranslateAnimation(View view, int fromXDelta, int toXDelta, int fromYDelta, int toYDelta, int time, OnEndAnimaListener listener) {
        mListener = listener;
        // Offsets go through dip2px before the TranslateAnimation is built, so callers pass values
        // in the unit dip2px takes.
        fromXDelta = DensityUtil.dip2px(MyApp.getAppContext(), fromXDelta);
        toXDelta = DensityUtil.dip2px(MyApp.getAppContext(), toXDelta);
        fromYDelta = DensityUtil.dip2px(MyApp.getAppContext(), fromYDelta);
        toYDelta = DensityUtil.dip2px(MyApp.getAppContext(), toYDelta);
        animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        // time is the duration in milliseconds.
        animation.setDuration(time);
        // fillAfter为false：动画播放完后，控件不停留在动画结束的状态
        animation.setFillAfter(false);
        view.setAnimation(animation);
        view.startAnimation(animation);
        // The listener is set right after startAnimation, before the first frame is drawn, so the
        // end event still reaches it.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Uses the listener passed with this animation. A null listener throws NullPointerException
                // when the animation ends.
                listener.onListener();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Same animation without a completion callback; mListener is left unchanged.
     */
    public static void setTranslateAnimation(View view, int fromXDelta, int toXDelta, int fromYDelta, int toYDelta, int time) {
        fromXDelta = DensityUtil.dip2px(MyApp.getAppContext(), fromXDelta);
        toXDelta = DensityUtil.dip2px(MyApp.getAppContext(), toXDelta);
        fromYDelta = DensityUtil.dip2px(MyApp.getAppContext(), fromYDelta);
        toYDelta = DensityUtil.dip2px(MyApp.getAppContext(), toYDelta);
        animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        animation.setDuration(time);
        // fillAfter为false：动画播放完后，控件不停留在动画结束的状态
        animation.setFillAfter(false);
        view.setAnimation(animation);
        view.startAnimation(animation);
    }
}
