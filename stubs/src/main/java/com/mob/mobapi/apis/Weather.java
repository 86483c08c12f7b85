// Stand-in for the MobAPI SDK, which no registry serves: weather by city. A query asks the weather service that the
// "lightning.weather" setting names (by default the server stand-in, whose /v1/weather/query answers for the city asked)
// and hands its answer to the callback on the main thread: the result map ("result": a list of maps with weather,
// temperature, city, distrct...) on success, a Throwable otherwise.
package com.mob.mobapi.apis;

import android.os.Handler;
import android.os.Looper;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Weather extends API {
    public static final int ACTION_QUERY = 1;

    public void queryByCityName(final String district, final String city, final APICallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> result = null;
                Throwable error = null;
                try {
                    String base = System.getProperty("lightning.weather", System.getProperty("lightning.server", "http://127.0.0.1:8080/"));
                    if (!base.endsWith("/")) base += "/";
                    HttpURLConnection c = (HttpURLConnection) new URL(base + "v1/weather/query?city=" + URLEncoder.encode(city, "UTF-8")
                            + "&district=" + URLEncoder.encode(district, "UTF-8")).openConnection();
                    InputStream in = c.getInputStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                    in.close();
                    JSONObject answer = new JSONObject(buf.toString("UTF-8"));
                    if ("200".equals(answer.optString("retCode"))) {
                        ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
                        JSONArray list = answer.getJSONArray("result");
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject o = list.getJSONObject(i);
                            HashMap<String, Object> row = new HashMap<String, Object>();
                            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                                String key = keys.next();
                                row.put(key, o.get(key));
                            }
                            rows.add(row);
                        }
                        result = new HashMap<String, Object>();
                        result.put("retCode", "200");
                        result.put("msg", answer.optString("msg"));
                        result.put("result", rows);
                    } else {
                        error = new Throwable(answer.optString("msg"));
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Map<String, Object> answer = result;
                final Throwable failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer != null) callback.onSuccess(Weather.this, ACTION_QUERY, answer);
                        else callback.onError(Weather.this, ACTION_QUERY, failure);
                    }
                });
            }
        }, "MobAPI").start();
    }
}
