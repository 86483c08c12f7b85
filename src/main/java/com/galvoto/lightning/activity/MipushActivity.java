/*
 * Handles a tapped push notification by shrinking its own window to one pixel in the top-left
 * corner and routing the message. It reads page and content from the message body and stores them
 * in the pushMessage preferences. It then sends three broadcasts, sets launchApp to 1, and opens
 * StartActivity before finishing.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.message.UmengNotifyClickActivity;
import com.galvoto.lightning.constant.Constant;
import com.galvoto.lightning.utils.ListOrMapForJson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushActivity extends UmengNotifyClickActivity {
    private static final String TAG = "MipushActivity";
    /**
     * Last nested map parsed from the extra object; page and content are read from it after
     * parsing.
     */
    Map<String, Object> values;
    @Override
    protected void onCreate(Bundle bundle) {
        super .onCreate(bundle);
        Window window = getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params =window.getAttributes();
        params.x = 0;
        params.y = 0;
        // A 1 by 1 window keeps this screen out of sight while it routes the notification.
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);

        String jsonString = intent.getStringExtra("body");

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Map<String, Object> map = ListOrMapForJson.getMapForJson(jsonObject.get("extra").toString());

            // Each value under extra is parsed as its own JSON map, and values keeps the map from
            // the last key visited, so with several keys the earlier ones are discarded.
            for (String key : map.keySet()) {
                Log.i(TAG, "messageHandler  key = " + key + "\tvalue = " + map.get(key));
                values = ListOrMapForJson.getMapForJson(map.get(key).toString());

            }
        } catch (JSONException e) {
            Log.e(TAG, "Cannot parse push body", e);

        }



        // If parsing failed before values was set, page and content are stored as null.
        String page = values == null ? null : (String) values.get("page");

        String content = values == null ? null : (String) values.get("content");
        SharedPreferences.Editor preferences = getSharedPreferences("pushMessage", MODE_PRIVATE).edit();
        preferences.putString("page",page);
        preferences.putString("content",content);
        // commit writes synchronously, so the stored values are in place before the broadcasts are
        // sent.
        preferences.commit();
        sendBroadcast(new Intent(Constant.MAIN_INFORMATION));
        sendBroadcast(new Intent(Constant.MY_INFORMATION));
        sendBroadcast(new Intent(Constant.INFORMATION_INFORMATION));

        SharedPreferences.Editor preferencesEditor = getSharedPreferences("launchApp", MODE_PRIVATE).edit();
        preferencesEditor.putInt("launchApp", 1);
        preferencesEditor.commit();
        Intent intent1 = new Intent(MipushActivity.this, StartActivity.class);
        startActivity(intent1);
        finish();
        Log.i(TAG, jsonString);



    }


}
