/*
 * Shows the user agreement as a bundled HTML page in a WebView, in Chinese or English. The
 * language comes from the LanguageCode saved in the local profile store, or from the device locale
 * when none is saved. It is narrowed to "zh" or "en" before a page is chosen, and the back icon
 * closes the screen.
 */
package com.galvoto.lightning.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.MyApp;

import java.util.Locale;

public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {

    private WebView wb_user_agreement;
    private ImageView iv_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_agreement);
        initView();
        initData();
    }
    private void initView() {
        wb_user_agreement = (WebView) findViewById(R.id.wb_content_user_agreement);
        iv_back=(ImageView) findViewById(R.id.iv_back);

        iv_back.setOnClickListener(this);
    }

    private void initData() {
        WebSettings settings = wb_user_agreement.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //获取语言
        UserDB userDB = new UserDB(MyApp.getAppContext(), "Profile");
        String language = userDB.find("LanguageCode");
        // With no saved code, a device language containing "zh" gives Chinese, and any other gives
        // English.
        if (language == null) {
            if (Locale.getDefault().getLanguage().contains("zh")) {
                language = "zh";
            } else if (Locale.getDefault().getLanguage().contains("en")) {
                language = "en";
            } else {
                language = "en";
            }
        } else {
            // A saved "zh" or "zh-Hant" maps to Chinese, and any other saved code falls back to
            // English.
            switch (language) {
                case "zh":
                case "zh-Hant":
                    language = "zh";
                    break;
                case "en":
                    language = "en";
                    break;
                default:
                    language = "en";
                    break;
            }
        }

        // Both branches above leave language as "zh" or "en", so one of these two pages is always
        // loaded.
        switch (language) {
            case "zh":
                wb_user_agreement.loadUrl("file:///android_asset/user_agreement.html");
                break;
            case "en":
                wb_user_agreement.loadUrl("file:///android_asset/user_agreement_en2.html");
                break;

        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
