// Stand-in for the Umeng push (the screen a push notification opens;
// it hands an intent that carries a push "body" on to onMessage) SDK, which no registry serves: plain no-ops that keep the code running.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra("body")) onMessage(getIntent());
    }

    public void onMessage(Intent intent) { }
}
