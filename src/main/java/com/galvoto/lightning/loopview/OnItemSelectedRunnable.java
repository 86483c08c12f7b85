/*
 * Reports the LoopView's current selection to that view's listener when run.
 */
package com.galvoto.lightning.loopview;

final class OnItemSelectedRunnable implements Runnable {

	final LoopView loopView;

	OnItemSelectedRunnable(LoopView loopview) {
		super();
		loopView = loopview;
	}

	@Override
	public final void run() {
		// The index is read when run() executes, not when this runnable was created.
		loopView.onItemSelectedListener.onItemSelected(loopView.getSelectedItem());
	}

}
