package com.galvoto.lightning.http;

import android.content.Context;

import com.galvoto.lightning.model.ResultBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file to the app's file storage: the bytes are PUT to serverUrl + uuid, so that the
 * caller's JsonObjectRequestWithSession.serverUrl + uuid is the file's address afterwards. The
 * session cookie goes along. The upload is done before uploadFiles returns, and Success or Erro
 * is called on the caller's thread first (NewDynamicActivity reads the picture's address right
 * after the call); a null listener is not told.
 */
public class OSSClients {

    private static OkHttpClient client;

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
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            String body = response.body().string();
            if (!response.isSuccessful()) {
                fail(listener, body);
                return;
            }
            ResultBean result = new Gson().fromJson(body, ResultBean.class);
            if (result.getErr() != 0) {
                fail(listener, result.getErrMsg());
                return;
            }
            if (listener != null) listener.Success();
        } catch (IOException e) {
            fail(listener, String.valueOf(e.getMessage()));
        }
    }

    private void fail(OnUpLoadComplete listener, String message) {
        if (listener != null) listener.Erro(message);
    }

    public interface OnUpLoadComplete {
        void Success();

        void Erro(String message);
    }
}
