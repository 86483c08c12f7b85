package com.galvoto.lightning.utils;

import android.content.Context;
import android.content.Intent;

import com.galvoto.lightning.activity.DetailActivity;
import com.galvoto.lightning.activity.train.TikTokActivity;
import com.galvoto.lightning.bean.SerializableMap;

/**
 * Opens a post: a post with pictures in DetailActivity, a video post in the video pager.
 */
public class ContentNavigator {
    private static ContentNavigator instance;

    public static ContentNavigator getInstance() {
        if (instance == null) {
            instance = new ContentNavigator();
        }
        return instance;
    }

    public void openDetail(Context context, int id) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public void openMessage(Context context, int id) {
        openDetail(context, id);
    }

    /**
     * @param videoState which list the pager loads (see TikTokActivity.loadByType)
     * @param map        extra keys of that list, or null
     * @param chooseId   the list's cursor to start from
     */
    public void openVideoDetail(Context context, int id, int videoState, SerializableMap map, int chooseId) {
        Intent intent = new Intent(context, TikTokActivity.class);
        intent.putExtra("videoState", videoState);
        intent.putExtra("chooseId", chooseId);
        if (map != null) {
            intent.putExtra("hashMap", map);
        }
        context.startActivity(intent);
    }

    public void openMultiVideo(Context context, int id, int videoState, SerializableMap map, int chooseId) {
        openVideoDetail(context, id, videoState, map, chooseId);
    }
}
