/*
 * Copies each ProfileBean field into a ContentValues keyed by column name, for use in a database
 * update. The ContentValues is a field of the DbSqliteUtils instance. Each call on the same
 * instance therefore overwrites the same keys and returns the same object, so a caller that keeps
 * an earlier result sees it change on the next call. Use a separate instance when two results must
 * coexist.
 */
package com.galvoto.lightning.utils;

import android.content.ContentValues;

import com.galvoto.lightning.model.ProfileBean;

public class DbSqliteUtils {
    /**
     * Created once per DbSqliteUtils and never cleared; it only keeps its fixed key set because
     * updateProfile writes the same keys on every call.
     */
    ContentValues values = new ContentValues();

    public ContentValues updateProfile(ProfileBean bean) {
        // Each put replaces any earlier value for that key, and the key strings must match the
        // target table's column names character for character.
        values.put("Id", bean.getId());
        values.put("DisplayId", bean.getDisplayId());
        values.put("CountryCode", bean.getCountryCode());
        values.put("LanguageCode", bean.getLanguageCode());
        values.put("ZoneCode", bean.getZoneCode());
        values.put("Phone", bean.getPhone());
        values.put("NickName", bean.getNickName());
        values.put("Comment", bean.getComment());
        values.put("Sex", bean.getSex());
        values.put("SexType", bean.getSexType());
        values.put("PhotoUrl", bean.getPhotoUrl());
        values.put("Objective", bean.getObjective());
        values.put("City", bean.getCity());
        values.put("Country", bean.getCountry());
        values.put("Year", bean.getYear());
        values.put("Month", bean.getMonth());
        values.put("Height", bean.getHeight());
        values.put("Weight", bean.getWeight());
        values.put("RegCityCode ", bean.getRegCityCode());
        values.put("Latitude", bean.getLatitude());
        values.put("Longitude", bean.getLongitude());
        values.put("CityCode", bean.getCityCode());
        values.put("SearchPhone", bean.getSearchPhone());
        values.put("SearchWeibo", bean.getSearchWeibo());
        values.put("SearchGPS", bean.getSearchGPS());
        values.put("NotiComment", bean.getNotiComment());
        values.put("NotiLike", bean.getNotiLike());
        values.put("NotiFan", bean.getNotiFan());
        values.put("NotiSystem", bean.getNotiSystem());
        values.put("NotiNight", bean.getNotiNight());
        values.put("NotiTraining ", bean.getNotiTraining());
        values.put("TrainingHour ", bean.getTrainingHour());
        values.put("TrainingMinute ", bean.getTrainingMinute());
        values.put("NewLike", bean.getNewLike());
        values.put("NewFan", bean.getNewFan());
        values.put("NewReply ", bean.getNewReply());
        values.put("NewAlt", bean.getNewAlt());
        values.put("NewSystem", bean.getNewSystem());
        values.put("State", bean.getState());
        values.put("Level", bean.getLevel());
        values.put("Exp", bean.getExp());
        values.put("ExpPer", bean.getExpPer());
        return values;
    }
}
