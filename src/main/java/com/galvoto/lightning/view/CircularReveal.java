package com.galvoto.lightning.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Shows or hides a view with a circle that grows from, or shrinks to, a point.
 */
public class CircularReveal {

    /**
     * Hides the view if it is shown, else shows it. The circle is centred at (x, y), in dp from
     * the view's top left.
     */
    public static void handleToolBar(Context context, final View view, int x, int y) {
        float density = context.getResources().getDisplayMetrics().density;
        int centerX = (int) (x * density);
        int centerY = (int) (y * density);
        float radius = (float) Math.hypot(Math.max(centerX, view.getWidth() - centerX), Math.max(centerY, view.getHeight() - centerY));
        if (view.getVisibility() == View.VISIBLE) {
            Animator animator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, radius, 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }
            });
            animator.start();
        } else {
            view.setVisibility(View.VISIBLE);
            ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, radius).start();
        }
    }
}
