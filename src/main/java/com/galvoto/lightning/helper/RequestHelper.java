package com.galvoto.lightning.helper;

import android.content.Context;

/**
 * Made by the training comments screen for its requests; it holds that screen.
 */
public class RequestHelper {
    private Context context;

    public RequestHelper(Context context) {
        this.context = context;
    }
}
