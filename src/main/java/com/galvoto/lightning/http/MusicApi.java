package com.galvoto.lightning.http;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Downloads a background music file. The path is the music's address, absolute or relative to the
 * app server; the body is streamed, so the caller writes it out as it arrives.
 */
public class MusicApi {

    private static MusicApi instance;
    private final Service service;

    private MusicApi() {
        service = new Retrofit.Builder()
                .baseUrl(JsonObjectRequestWithSession.serverAddress)
                .client(new OkHttpClient())
                .build()
                .create(Service.class);
    }

    public static synchronized MusicApi getInstance() {
        if (instance == null) {
            instance = new MusicApi();
        }
        return instance;
    }

    public Call<ResponseBody> download(String path) {
        return service.download(path);
    }

    interface Service {
        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url);
    }
}
