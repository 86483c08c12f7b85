package com.galvoto.lightning.http;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the session cookie that ReceivedCookiesInterceptor saved: the saved name=value pairs go
 * out in one Cookie header, joined by "; ". Before the first login nothing is saved and the request goes out unchanged.
 */
public class AddCookiesInterceptor implements Interceptor {

    private final Context context;

    public AddCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        Set<String> cookies = context.getSharedPreferences(ReceivedCookiesInterceptor.PREFS, Context.MODE_PRIVATE)
                .getStringSet(ReceivedCookiesInterceptor.KEY, new HashSet<String>());
        if (!cookies.isEmpty()) {
            builder.header("Cookie", TextUtils.join("; ", cookies));
        }
        return chain.proceed(builder.build());
    }
}
