package com.galvoto.lightning.utils;

import android.content.Context;

import com.galvoto.lightning.bean.BusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * After the server accepted an unfollow: tells the screens that show follow lists (a BusEvent
 * UNFOLLOWED whose data is the profile id) so they drop that user at once, without a reload.
 */
public class FollowHelper {
    public static final String UNFOLLOWED = "FollowHelper.Unfollowed";

    public static void removeFollowing(Context context, int profileId) {
        EventBus.getDefault().post(new BusEvent<Integer>().message(UNFOLLOWED).data(profileId));
    }

    public static void removeFollow(Context context, int profileId) {
        removeFollowing(context, profileId);
    }

    public static void onUnfollow(Context context, int profileId) {
        removeFollowing(context, profileId);
    }

    public static void onUnfollowed(Context context, int profileId) {
        removeFollowing(context, profileId);
    }
}
