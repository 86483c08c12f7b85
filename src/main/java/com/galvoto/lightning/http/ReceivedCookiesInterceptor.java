package com.galvoto.lightning.http;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the session cookie: every Set-Cookie of a response is saved (its name=value part) in the
 * "cookie" preferences, where AddCookiesInterceptor reads it back for the next requests. A response
 * without Set-Cookie leaves the saved cookies as they are.
 */
public class ReceivedCookiesInterceptor implements Interceptor {

    static final String PREFS = "cookie";
    static final String KEY = "cookies";

    private final Context context;

    public ReceivedCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        List<String> headers = response.headers("Set-Cookie");
        if (!headers.isEmpty()) {
            HashSet<String> cookies = new HashSet<>();
            for (String header : headers) {
                cookies.add(header.split(";")[0]);
            }
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            sp.edit().putStringSet(KEY, cookies).apply();
        }
        return response;
    }
}
