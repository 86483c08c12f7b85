/*
 * Turns fling gestures into vertical scrolls on the LoopView it was built with.
 */
package com.galvoto.lightning.loopview;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {

	final LoopView loopView;

	LoopViewGestureListener(LoopView loopview) {
		super();
		loopView = loopview;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only the vertical velocity is passed on and the horizontal one is ignored. Returning
		// true marks the fling as consumed.
		loopView.scrollBy(velocityY);
		return true;
	}

}
