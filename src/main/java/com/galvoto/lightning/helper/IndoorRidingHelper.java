/*
 * Keeps the given Context in a field and does nothing else.
 */
package com.galvoto.lightning.helper;

import android.content.Context;

public class IndoorRidingHelper {
    private Context mContext;

    public IndoorRidingHelper(Context context) {
        this.mContext = context;
    }
}
