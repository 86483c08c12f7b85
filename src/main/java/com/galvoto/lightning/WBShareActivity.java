/*
 * Invisible relay that hands each Weibo intent to ThirdApi and closes at once; onNewIntent covers
 * an instance that is reused instead of created.
 */
package com.galvoto.lightning;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvoto.lightning.api.ThirdApi;

public class WBShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThirdApi.getInstant().handleWeiboIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ThirdApi.getInstant().handleWeiboIntent(intent);
        finish();
    }
}
