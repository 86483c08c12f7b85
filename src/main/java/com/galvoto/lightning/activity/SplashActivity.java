package com.galvoto.lightning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.utils.PrefUtils;

/**
 * First-run landing page that StartActivity opens when no account is saved. It shows the guide
 * pages once (GuidePageActivity comes back here when they are done) and then offers sign-in.
 * MainActivity, LoginActivity and SettingActivity close it through {@link #instant}.
 */
public class SplashActivity extends BaseActivity {

    public static SplashActivity instant;

    private TextView tv_splash_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instant = this;
        // The first launch has reached its landing page; later launches go through auto-login.
        PrefUtils.setBoolean(this, "is_first_enter", false);
        // GuidePageActivity stores false here once its last page is left.
        if (PrefUtils.getBoolean(this, "IsShowGuide", true)) {
            startActivity(new Intent(getApplicationContext(), GuidePageActivity.class));
            finish();
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        tv_splash_login = findViewById(R.id.tv_splash_login);
        tv_splash_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginActivity opens this page again on Back.
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instant == this) {
            instant = null;
        }
    }
}
