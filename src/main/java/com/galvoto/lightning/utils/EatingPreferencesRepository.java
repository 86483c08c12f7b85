package com.galvoto.lightning.utils;

import android.content.Context;

import com.galvoto.lightning.R;
import com.galvoto.lightning.model.EatingPreferencesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of the personal-training questionnaire: short-term goals and eating preferences.
 * An answer saves the indexes of the chosen items; the screens turn them back into names here.
 * Each call returns new beans, none chosen.
 */
public class EatingPreferencesRepository {
    private static EatingPreferencesRepository instance;

    public static EatingPreferencesRepository getInstance() {
        if (instance == null) {
            instance = new EatingPreferencesRepository();
        }
        return instance;
    }

    private List<EatingPreferencesBean> load(Context context, int arrayId) {
        List<EatingPreferencesBean> list = new ArrayList<>();
        String[] values = context.getResources().getStringArray(arrayId);
        for (int i = 0; i < values.length; i++) {
            list.add(new EatingPreferencesBean(i, values[i], false));
        }
        return list;
    }

    /**
     * @param type the questionnaire's kind (0 for the side questionnaire)
     */
    public List<EatingPreferencesBean> getShortTermGoals(Context context, int type) {
        return load(context, R.array.short_term_goals);
    }

    public List<EatingPreferencesBean> getGoals(Context context, int type) {
        return getShortTermGoals(context, type);
    }

    public List<EatingPreferencesBean> getEatingPreferences(Context context, int type) {
        return load(context, R.array.eating_preferences);
    }
}
