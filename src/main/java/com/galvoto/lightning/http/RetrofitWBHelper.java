package com.galvoto.lightning.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the Weibo user-info call (APIWBService). Its address is a
 * setting: the "lightning.wb" system property, by default the app server's address, where the
 * server stand-in answers this call.
 */
public class RetrofitWBHelper {

    private static APIWBService service;

    public static APIWBService getInstance() {
        if (service == null) {
            synchronized (RetrofitWBHelper.class) {
                if (service == null) {
                    service = new Retrofit.Builder()
                            .baseUrl(System.getProperty("lightning.wb", JsonObjectRequestWithSession.serverAddress))
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build()
                            .create(APIWBService.class);
                }
            }
        }
        return service;
    }
}
