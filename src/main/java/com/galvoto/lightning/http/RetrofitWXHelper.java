package com.galvoto.lightning.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the WeChat token and user-info calls (APIWXService). Its address is a
 * setting: the "lightning.wx" system property, by default the app server's address, where the
 * server stand-in answers these calls.
 */
public class RetrofitWXHelper {

    private static APIWXService service;

    public static APIWXService getInstance() {
        if (service == null) {
            synchronized (RetrofitWXHelper.class) {
                if (service == null) {
                    service = new Retrofit.Builder()
                            .baseUrl(System.getProperty("lightning.wx", JsonObjectRequestWithSession.serverAddress))
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build()
                            .create(APIWXService.class);
                }
            }
        }
        return service;
    }
}
