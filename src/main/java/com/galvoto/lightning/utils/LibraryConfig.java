package com.galvoto.lightning.utils;

import android.content.Context;

import com.galvoto.lightning.bean.MySaveLibraryBean;

/**
 * The limits of what a user saves: how many actions, trainings and plans the library holds, how
 * many pictures a post takes (9, as the post screen allows), and the longest video, in seconds,
 * of an action, a training and a post. Neither the server nor the local database hands out other
 * limits, so these are the same for every user.
 */
public class LibraryConfig {
    private static final int ACTIONS = 100;
    private static final int ACTION_VIDEO_TIME = 60;
    private static final int TRAINS = 100;
    private static final int TRAINS_VIDEO_TIME = 60;
    private static final int PLANS = 20;
    private static final int DYNAMIC_IMAGE_COUNT = 9;
    private static final int DYNAMIC_VIDEO_TIME = 60;

    public static MySaveLibraryBean getSaveLibrary(Context context) {
        return new MySaveLibraryBean(ACTIONS, ACTION_VIDEO_TIME, TRAINS, TRAINS_VIDEO_TIME, PLANS,
                DYNAMIC_IMAGE_COUNT, DYNAMIC_VIDEO_TIME);
    }

    public static MySaveLibraryBean getInstance(Context context) {
        return getSaveLibrary(context);
    }
}
