package com.galvoto.lightning.utils;

import android.content.Context;
import android.content.Intent;

import com.galvoto.lightning.activity.HisActivity;
import com.galvoto.lightning.activity.HisCoachActivity;
import com.galvoto.lightning.activity.MyActivity;
import com.galvoto.lightning.activity.MyCoachActivity;
import com.galvoto.lightning.bean.IdentityBean;

/**
 * Opens a user's home page: the user's own page when the ids match, another user's otherwise;
 * personal trainers get the trainer pages.
 */
public class UserProfileNavigator {

    /**
     * @param myId     the signed-in user's profile id
     * @param targetId the profile id to open
     */
    public static void open(Context context, String myId, String targetId, IdentityBean identity) {
        boolean trainer = identity != null && identity.IsPersonalTrainer == 1;
        Intent intent;
        if (myId != null && myId.equals(targetId)) {
            intent = new Intent(context, trainer ? MyCoachActivity.class : MyActivity.class);
        } else {
            intent = new Intent(context, trainer ? HisCoachActivity.class : HisActivity.class);
            intent.putExtra("", targetId);
        }
        context.startActivity(intent);
    }

    public static void openUserPage(Context context, String myId, String targetId, IdentityBean identity) {
        open(context, myId, targetId, identity);
    }

    public static void openProfile(Context context, String myId, String targetId, IdentityBean identity) {
        open(context, myId, targetId, identity);
    }

    public static void navigate(Context context, String myId, String targetId, IdentityBean identity) {
        open(context, myId, targetId, identity);
    }

    public static void openUserProfile(Context context, String myId, String targetId, IdentityBean identity) {
        open(context, myId, targetId, identity);
    }
}
