package com.galvoto.lightning.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The one-second clock of a training in progress: it starts with the first listener and ticks
 * every listener once a second (on the timer's thread) until stop(), which also drops the
 * listeners.
 */
public class TrainTimer {
    private static TrainTimer instance;
    private final List<TimerListener> listeners = new ArrayList<>();
    private Timer timer;

    public interface TimerListener {
        void onTick();
    }

    public static synchronized TrainTimer getInstance() {
        if (instance == null) {
            instance = new TrainTimer();
        }
        return instance;
    }

    public synchronized void addListener(TimerListener listener) {
        listeners.add(listener);
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    List<TimerListener> current;
                    synchronized (TrainTimer.this) {
                        current = new ArrayList<>(listeners);
                    }
                    for (TimerListener l : current) {
                        l.onTick();
                    }
                }
            }, 1000, 1000);
        }
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        listeners.clear();
    }
}
