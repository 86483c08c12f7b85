/*
 * Shows the ad's landing page, passed as the "adurl" extra, in a WebView with JavaScript, file
 * access and zoom controls enabled. Links followed inside the page stay in the same view, and the
 * back icon closes the screen.
 */
package com.galvoto.lightning.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;

public class AdvertisingDetailActivity extends BaseActivity {

    private String adurl;
    private WebView wb_advertising_detail;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_advertising_detail);

        initIntent();
        initView();
    }

    private void initIntent() {
        adurl = getIntent().getStringExtra("adurl");
    }

    private void initView() {
        wb_advertising_detail = (WebView) findViewById(R.id.wb_advertising_detail);
        WebSettings settings = wb_advertising_detail.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        // adurl is used exactly as it arrived in the extra. Navigations after this first load go
        // through webViewClient.
        wb_advertising_detail.loadUrl(adurl);
        wb_advertising_detail.setWebViewClient(new webViewClient());

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 当打开新链接时，使用当前的 WebView，不会使用系统其他浏览器
            view.loadUrl(url);
            // Returning true tells the WebView that the loadUrl call above has already handled the
            // load.
            return true;
        }
    }
}
