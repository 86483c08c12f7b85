// Stand-in for the MobAPI SDK, which no registry serves: weather. There is no weather service here: a query answers
// with the failure callback.
package com.mob.mobapi.apis;

import android.os.Handler;
import android.os.Looper;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;

public class Weather extends API {
    public static final int ACTION_QUERY = 1;

    public void queryByCityName(String district, String city, final APICallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(Weather.this, ACTION_QUERY, new Throwable("no weather service"));
            }
        });
    }
}
