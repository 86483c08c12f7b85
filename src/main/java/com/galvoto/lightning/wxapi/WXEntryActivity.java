package com.galvoto.lightning.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvoto.lightning.api.ThirdApi;

/**
 * The screen WeChat starts with its answer to a sign-in (WeChat's convention: <package>.wxapi.WXEntryActivity).
 * Forwards each intent, on first launch or reuse, to ThirdApi and closes at once without showing anything.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThirdApi.getInstant().handleIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ThirdApi.getInstant().handleIntent(intent);
        finish();
    }
}
