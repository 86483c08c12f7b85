/*
 * Shows the community management rules from a bundled HTML asset in a WebView, in Chinese or
 * English. The language comes from the stored profile's LanguageCode, or from the device locale
 * when none is stored. It is reduced to "zh" or "en" before the page is loaded, and the back
 * button finishes the activity.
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

//社区管理规定
public class CommunityManagementRegulationsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private WebView wb_community_management_regulations;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_community_management_regulations);
        initView();
        initData();
    }

    private void initView() {
        wb_community_management_regulations = (WebView) findViewById(R.id.wb_content_community_management_regulations);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
    }



    private void initData() {
        // SINGLE_COLUMN lays the page content out to fit the WebView's width.
        wb_community_management_regulations.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        String languageCode = new UserDB(MyApp.getAppContext(), "Profile").find("LanguageCode");
        // With no stored code, a locale language containing "zh" gets Chinese and every other
        // locale gets English.
        if (languageCode == null) {

            if (Locale.getDefault().getLanguage().contains("zh")) {
                languageCode = "zh";
            } else if (Locale.getDefault().getLanguage().contains("en")) {
                languageCode = "en";
            } else {
                languageCode = "en";
            }
        } else {
            // A stored code is mapped as follows: "zh" and "zh-Hant" give Chinese, and "en" or
            // anything else, such as "fr", gives English. The switch below therefore always
            // matches one case.
            switch (languageCode) {
                case "zh":
                case "zh-Hant":
                    languageCode = "zh";
                    break;
                case "en":
                    languageCode = "en";
                    break;
                default:
                    languageCode = "en";
                    break;
            }
        }

        switch (languageCode) {
            case "zh":
                wb_community_management_regulations.loadUrl("file:///android_asset/community_management_regulations.html");
                break;
            case "en":
                wb_community_management_regulations.loadUrl("file:///android_asset/community_management_regulations_en2.html");
                break;
        }
    }

    @Override
    public void onClick(View view) {
            switch (view.getId()){
                case R.id.iv_back:
                    finish();
                    break;
            }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
