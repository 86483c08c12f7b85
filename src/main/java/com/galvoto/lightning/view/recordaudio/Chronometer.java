/*
 * A TextView that shows the time passed since a base instant on the elapsedRealtime clock, as
 * minutes, seconds and hundredths, with hours added in front once they are nonzero. Ticking runs
 * only while the view is both started and its window is visible. start, stop, setStarted, detach
 * and visibility changes all go through updateRunning, which posts or cancels a self-repeating 10
 * ms handler message. Each tick rewrites the text, stores the elapsed milliseconds that getTime
 * and getTimeElapsed read, and notifies the optional tick listener.
 */
package com.galvoto.lightning.view.recordaudio;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Locale;

public class Chronometer extends TextView {
    private static final String TAG = "Chronometer";
	private static final int TICK_MESSAGE = 2;

	private long base;
	private boolean visible;
	private boolean started;
	private boolean running;
	private OnChronometerTickListener tickListener;
	private long elapsedTime;

	public interface OnChronometerTickListener {
		void onChronometerTick(Chronometer sequence);
	}

	/**
	 * The handler binds to the looper of the thread that constructs the view. Each message
	 * re-posts itself 10 ms later, so the chain ends only when running is false or updateRunning
	 * removes the pending message.
	 */
	private Handler tickHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			if (running) {
				updateText(SystemClock.elapsedRealtime());
				dispatchTick();
				sendMessageDelayed(Message.obtain(this, TICK_MESSAGE), 10);
			}
		}
	};

	public Chronometer(Context context) {
		this(context, null, 0);
	}

	public Chronometer(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public Chronometer(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINCondensedC.otf");
        setTypeface(typeface);
        setIncludeFontPadding(false);
		// The base starts at construction time, so a started chronometer counts from view creation
		// unless setBase is called.
		base = SystemClock.elapsedRealtime();
		updateText(base);
	}

	/**
	 * A new base notifies the listener and redraws the text at once, even while not running.
	 */
	public void setBase(long base) {
		this.base = base;
		dispatchTick();
		updateText(SystemClock.elapsedRealtime());
	}

	/**
	 * Get the base time of the sequence, which is where the ticks are meant to start counting from.
	 * 
	 * @return the base time in ms
	 * @see Chronometer#setBase(long)
	 * @see SystemClock#elapsedRealtime()
	 */
	public long getBase() {
		return base;
	}

	/**
	 * Set the listener to listen for ticks.
	 * 
	 * @param listener the listener that'll be notified on every tick
	 */
	public void setOnChronometerTickListener(OnChronometerTickListener listener) {
		tickListener = listener;
	}

	/**
	 * @return the chronometer tick listener
	 */
	public OnChronometerTickListener getOnChronometerTickListener() {
		return tickListener;
	}

	/**
	 * Start the chronometer ticks
	 */
	public void start() {
		started = true;
		updateRunning();
	}

	/**
	 * Stop the chronometer ticks
	 */
	public void stop() {
		started = false;
		updateRunning();
	}

	/**
	 * Sets whether the chronometer should be started; it only runs while it is also visible.
	 * 
	 * @param  started if the chronometer should be started
	 */
	public void setStarted(boolean started) {
		this.started = started;
		updateRunning();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching stops ticking even if the chronometer is still marked started.
		visible = false;
		updateRunning();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		visible = visibility == VISIBLE;
		updateRunning();
	}

	/**
	 * Example: 3,725,430 ms elapsed gives 1 h, 2 min, 5 s and 43 hundredths, shown as 01:02:05.43.
	 * Below one hour the hours field is dropped, so 65,430 ms shows 01:05.43.
	 */
	private synchronized void updateText(long now) {
		elapsedTime = now - base;
		DecimalFormat formatter = new DecimalFormat("00");
		int hours = (int) (elapsedTime / 3600000);
		int remainder = (int) (elapsedTime % 3600000);
		int minutes = remainder / 60000;
		remainder = remainder % 60000;
		int seconds = remainder / 1000;
		remainder = remainder % 1000;
		int milliseconds = (int) elapsedTime % 1000 / 10;
		String text = hours > 0 ? formatter.format(hours) + ":" : "";
		text += formatter.format(minutes) + ":";
		text += formatter.format(seconds) + ".";
		text += String.format(Locale.CHINA, "%02d", milliseconds);
		setText(text);
	}

	/**
	 * Reads the elapsed value stored by the last updateText, not the live clock, and returns whole
	 * seconds within the current hour with hours and fractions dropped; 3,725,430 ms gives 125.0.
	 */
	public double getTime(){
        int remainder = (int) (elapsedTime % 3600000);
        int minutes = remainder / 60000;
        remainder = remainder % 60000;
        int seconds = remainder / 1000;
		double time = minutes*60+seconds;
		return time;
    }

	/**
	 * Acts only on a change of state, so repeated start calls do not queue extra tick chains.
	 * Entering the running state refreshes the text and fires one tick at once, before the first
	 * delayed message.
	 */
	private void updateRunning() {
		boolean running = visible && started;
		if (running != this.running) {
			if (running) {
				updateText(SystemClock.elapsedRealtime());
				dispatchTick();
				tickHandler.sendMessageDelayed(Message.obtain(tickHandler, TICK_MESSAGE), 10);
			} else {
				tickHandler.removeMessages(TICK_MESSAGE);
			}
			this.running = running;
		}
	}

	/**
	 * Called from setBase, updateRunning and every handler tick.
	 */
	void dispatchTick() {
		if (tickListener != null) {
			tickListener.onChronometerTick(this);
		}
	}

	/**
	 * Returns the value from the most recent updateText, so it stays fixed after stop.
	 */
	public long getTimeElapsed() {
		return elapsedTime;
	}
}
