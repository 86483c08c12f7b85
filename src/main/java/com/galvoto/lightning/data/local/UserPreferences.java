package com.galvoto.lightning.data.local;

import android.content.Context;

/**
 * The signed-in user's stored profile values (picture, nick name, level, display id) read by
 * column name; the same store as LocalDataStore.
 */
public class UserPreferences extends LocalDataStore {

    public UserPreferences(Context mContext, String mTableName) {
        super(mContext, mTableName);
    }
}
