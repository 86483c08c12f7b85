package com.galvoto.lightning.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    public static boolean getBoolean(Context ctx, String key,
                                     boolean defaultValue) {
        // All accessors share the private "config" file, so the matching getter reads back what a
        // setter wrote. Reading a key with a getter of a different type than it was stored with
        // throws ClassCastException.
        SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * putbool类型
     * @param ctx
     * @param key
     * @param value
     */
    public static void setBoolean(Context ctx, String key,boolean value){

        SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread before returning, and its boolean
        // result is ignored.
        sp.edit().putBoolean(key,value).commit();
    }

    /**
     * putstring类型
     * @param ctx
     * @param key
     * @param value
     */
    public static void setString(Context ctx, String key,String value){

        SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        sp.edit().putString(key,value).commit();
    }


    /**
     * string类型
     * @param ctx
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getString(Context ctx, String key,
                                   String defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }


    /**
     * 保存int类型
     * @param ctx
     * @param key
     * @param value
     */
    public static void setInt(Context ctx, String key,int value){
        SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        sp.edit().putInt(key,value).commit();
    }



    /**
     * 获取int类型
     * @param ctx
     * @param key
     * @param defaultValue
     * @return
     */
    public static int getInt(Context ctx, String key,
                             int defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    /**
     * Stores a value in the "config" file by its type, as SharedPreferencesUtils does.
     */
    public static void putValue(Context ctx, String key, Object value) {
        SharedPreferencesUtils.setParam(ctx, key, value);
    }

    public static void put(Context ctx, String key, Object value) {
        SharedPreferencesUtils.setParam(ctx, key, value);
    }

    /**
     * Reads a value from the "config" file by the type of the default value.
     */
    public static Object getValue(Context ctx, String key, Object defaultValue) {
        return SharedPreferencesUtils.getParam(ctx, key, defaultValue);
    }

    public static Object get(Context ctx, String key, Object defaultValue) {
        return SharedPreferencesUtils.getParam(ctx, key, defaultValue);
    }
}
