/*
 * A RelativeLayout that plays a floating heart at a touch point. setShow adds a temporary
 * ImageView at the event coordinates, runs a combined pop, rise and fade animation on it, and
 * removes it when the animation ends. The static factories build ObjectAnimators with linear
 * timing for scale, translation, alpha and rotation, and setShow combines them into one
 * AnimatorSet.
 */
package com.galvoto.lightning.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvoto.lightning.R;

public class LikeRelativeLayout extends RelativeLayout {
    private Context context;
    float[] scaleValues = new float[]{0};
    private long startTime = 0;
    private long duration = 300;

    public LikeRelativeLayout(Context context) {
        super(context);
        setContext(context);
    }

    public LikeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public LikeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    private void setContext(Context context){
        this.context = context;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * The heart is 300×300 px, centered horizontally on the touch with its bottom edge at the
     * touch. For example, a touch at (500, 800) gives leftMargin 350 and topMargin 500. Each call
     * adds its own view, so quick repeated calls stack several hearts.
     */
    public void setShow(MotionEvent motionEvent){
        final ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(300,300);
        params.leftMargin = (int) motionEvent.getX()-150;
        params.topMargin = (int) motionEvent.getY()-300;
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_video_heart));
        imageView.setLayoutParams(params);
        addView(imageView);

        AnimatorSet set = new AnimatorSet();
        // All animators are joined with with(), so they start together and their start delays form
        // the timeline. From 0 to 100 ms it pops from 2× to 0.9× while fading in, and from 150 to
        // 300 ms it settles to 1×. From 400 ms it rises 1000 px over 800 ms, fades out by 800 ms
        // and shrinks to 0.3× by 1100 ms, so the set ends at 1200 ms.
        set.play(createPropertyAnimator(imageView,"scaleX",2f,0.9f,100,0))
                .with(createPropertyAnimator(imageView,"scaleY",2f,0.9f,100,0))
                .with(createRotationAnimator(imageView,0,0,0))
                .with(createAlphaAnimator(imageView,0f,1f,100,0))
                .with(createPropertyAnimator(imageView,"scaleX",0.9f,1f,150,150))
                .with(createPropertyAnimator(imageView,"scaleY",0.9f,1f,150,150))
                .with(createTranslationYAnimator(imageView,0f,-1000,800,400))
                .with(createAlphaAnimator(imageView,1f,0f,400,400))
                .with(createPropertyAnimator(imageView,"scaleX",1f,0.3f,700,400))
                .with(createPropertyAnimator(imageView,"scaleY",1f,0.3f,700,400));
        set.start();
        // Attaching the listener after start still works, because the end callback fires on a
        // later frame. removeViewInLayout detaches the heart without requesting a new layout pass.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeViewInLayout(imageView);
            }
        });
    }

    /**
     * 通过动画的形式放大或者缩小View
     * @param value0 缩放参数的初始值
     * @param value1 缩放参数的结束值
     * @param duration 每次缩放的时间
     * @param startDelay 开始缩放的延时
     * @return ObjectAnimator对象
     */
    public static ObjectAnimator createPropertyAnimator(View view,String name,float value0, float value1, long duration,long startDelay) {
        // The property is set by name through its setter, so the view must have a matching float
        // setter such as setScaleX.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, name, value0, value1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * 动画位移View的调用位置
     * @param view 位移的View控件
     * @param value0 初始值
     * @param value1 结束值
     * @param duration 动画时长
     * @param startDelay 延时
     * @return 位移动画对象
     */
    public static ObjectAnimator createTranslationXAnimator(View view, float value0, float value1,long duration,long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", value0, value1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }
    /**
     * 动画位移View的调用位置
     * @param view  位移的View控件
     * @param value0  初始值
     * @param value1  结束值
     * @param duration  动画时长
     * @param startDelay  延时
     * @return  位移动画对象
     */
    public static ObjectAnimator createTranslationYAnimator(View view, float value0, float value1,long duration,long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", value0, value1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }
    /**
     * 从透明到显示，显示到透明
     */
    public static ObjectAnimator createAlphaAnimator(View view,float value0, float value1, long duration,long startDelay) {
        // Alpha 0 is fully transparent and 1 opaque; setShow fades in with 0→1 and out with 1→0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", value0, value1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * 旋转View的动画
     * @param view  需要添加旋转动画的View
     * @param duration 旋转动画的时长
     * @param startDelay 动画延时
     * @param args 旋转的角度，负值为逆时针
     * @return 返回旋转属性动画
     */
    public static ObjectAnimator createRotationAnimator(View view, long duration, long startDelay, float... args){
        // The interpolator returns its input unchanged, which gives the same linear timing as the
        // other factories. Given a single value, as setShow passes, the animator runs from the
        // view's current rotation to that value; with duration 0 it jumps there at once.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,"rotation",args);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        return animator;
    }

}
