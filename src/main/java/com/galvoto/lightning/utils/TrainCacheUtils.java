package com.galvoto.lightning.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.galvoto.lightning.bean.TrainCacheBean;
import com.galvoto.lightning.model.train.ResUserTrainingActionTimeBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.model.train.TrainItemBean;

import java.util.List;

/**
 * The local copy of a training and its actions, kept for training offline and for noticing a
 * newer version on the server (the versions are compared by the caller). Stored as JSON in the
 * preferences file "train_cache": "train_&lt;trainId&gt;" and "action_&lt;trainId&gt;_&lt;actionId&gt;".
 */
public class TrainCacheUtils {
    private static final String FILE = "train_cache";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * The cached training, or null when it was never saved.
     */
    public static TrainCacheBean getTrain(Context context, int trainId) {
        String json = prefs(context).getString("train_" + trainId, null);
        return json == null ? null : new Gson().fromJson(json, TrainCacheBean.class);
    }

    public static void saveTrain(Context context, ResUserTrainingGroupBean group) {
        prefs(context).edit().putString("train_" + group.getId(), new Gson().toJson(group)).apply();
    }

    /**
     * The cached action of this training item, or null.
     */
    public static ResUserTrainingActionTimeBean getAction(Context context, TrainItemBean item, int trainId) {
        String json = prefs(context).getString("action_" + trainId + "_" + item.getActionId(), null);
        return json == null ? null : new Gson().fromJson(json, ResUserTrainingActionTimeBean.class);
    }

    public static void saveActions(Context context, List<ResUserTrainingActionTimeBean> actions, int trainId) {
        SharedPreferences.Editor editor = prefs(context).edit();
        Gson gson = new Gson();
        for (ResUserTrainingActionTimeBean action : actions) {
            editor.putString("action_" + trainId + "_" + action.getId(), gson.toJson(action));
        }
        editor.apply();
    }
}
