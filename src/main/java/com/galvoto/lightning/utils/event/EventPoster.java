package com.galvoto.lightning.utils.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts an event to the app's EventBus, where the screens that show the same data pick it up.
 */
public class EventPoster {
    private static EventPoster instance;

    public static EventPoster getInstance() {
        if (instance == null) {
            instance = new EventPoster();
        }
        return instance;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
