package com.galvoto.lightning.mychange.fun;

import android.content.Context;

import com.galvoto.lightning.bean.ReqTranslateByText;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.google.gson.JsonObject;

/**
 * Translates a text into the app's language (LanguageCode in the local settings) through the
 * server's /v2/Translate, and hands the translation to the listener. Nothing is handed over when
 * the server answers with an error.
 */
public class TranslateHelper {

    public static void translate(Context context, String text, final OnTranslatedListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("Text", text);
        body.addProperty("LanguageCode", new LocalDataStore(context, "").getString("LanguageCode"));
        NetRequest.request(true, ApiClient.getInstance().Translate(NetRequest.createBody(body.toString())), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                if (code == 0 && result.getResult() != null) {
                    listener.onTranslated(((ReqTranslateByText) result.getResult()).Result);
                }
            }
        }, 0);
    }

    public interface OnTranslatedListener {
        void onTranslated(String translated);
    }
}
