package com.galvoto.lightning.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galvoto.lightning.model.ResultBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file to the app's file storage: the bytes are PUT to serverUrl + uuid, so that the
 * caller's JsonObjectRequestWithSession.serverUrl + uuid is the file's address afterwards. The
 * session cookie goes along. The upload runs in the background; Success or Erro is called on the
 * main thread; a null listener is not told.
 */
public class OSSClients {

    private static OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public OSSClients(Context context) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new ReceivedCookiesInterceptor(context.getApplicationContext()))
                    .addNetworkInterceptor(new AddCookiesInterceptor(context.getApplicationContext()))
                    .build();
        }
    }

    public void uploadFiles(byte[] data, UUID uuid, final OnUpLoadComplete listener) {
        Request request = new Request.Builder()
                .url(JsonObjectRequestWithSession.serverUrl + uuid)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), data))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    fail(listener, body);
                    return;
                }
                final ResultBean result = new Gson().fromJson(body, ResultBean.class);
                if (result.getErr() != 0) {
                    fail(listener, result.getErrMsg());
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.Success();
                    }
                });
            }
        });
    }

    private void fail(final OnUpLoadComplete listener, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.Erro(message);
            }
        });
    }

    public interface OnUpLoadComplete {
        void Success();

        void Erro(String message);
    }
}
