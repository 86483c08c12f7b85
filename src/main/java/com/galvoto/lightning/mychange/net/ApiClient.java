/*
 * Lazily builds one Retrofit ApiService on the first request and hands the same instance to every
 * caller. The OkHttp client under it runs the cookie interceptors from the http package on each
 * request sent, and limits connect, read and write to 10 seconds each. Responses are parsed with
 * Gson, and calls can return RxJava observables.
 */
package com.galvoto.lightning.mychange.net;

import com.galvoto.lightning.http.AddCookiesInterceptor;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.ReceivedCookiesInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client for ApiService (store, wallet, partner, trainer and reseller calls). It
 * talks to the same server as RetrofitHelper (JsonObjectRequestWithSession.serverAddress) and
 * carries the same session cookie. The screens reach the one shared service under several names.
 */
public class ApiClient {

    private static ApiService service;

    /**
     * The outer null check skips the lock once the service is built. The inner check inside the
     * class lock stops two first callers from building two services.
     */
    public static ApiService getInstance() {
        if (service == null) {
            synchronized (ApiClient.class) {
                if (service == null) {
                    // These are network interceptors, so they run on each request actually sent
                    // over the wire, redirects included.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .addNetworkInterceptor(new ReceivedCookiesInterceptor(MyApp.getAppContext()))
                            .addNetworkInterceptor(new AddCookiesInterceptor(MyApp.getAppContext()))
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .build();
                    // The base address is read only when the service is built, so a later change
                    // to serverAddress does not reach an existing service.
                    service = new Retrofit.Builder()
                            .baseUrl(JsonObjectRequestWithSession.serverAddress)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(client)
                            .build()
                            .create(ApiService.class);
                }
            }
        }
        return service;
    }

    /**
     * instance, getApi and getService all return the same shared service.
     */
    public static ApiService instance() {
        return getInstance();
    }

    public static ApiService getApi() {
        return getInstance();
    }

    public static ApiService getService() {
        return getInstance();
    }
}
