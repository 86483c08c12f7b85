package com.galvoto.lightning.http;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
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
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            HashSet<String> cookies = new HashSet<>(sp.getStringSet(KEY, new HashSet<String>()));
            for (String header : headers) {
                String cookie = header.split(";")[0];
                String name = cookie.split("=")[0];
                for (Iterator<String> it = cookies.iterator(); it.hasNext(); ) {
                    if (it.next().split("=")[0].equals(name)) {
                        it.remove();
                    }
                }
                cookies.add(cookie);
            }
            sp.edit().putStringSet(KEY, cookies).apply();
        }
        return response;
    }
}
