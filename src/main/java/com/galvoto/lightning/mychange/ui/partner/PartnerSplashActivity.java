/*
 * Shows the partner intro screen: a WebView loads the site's h5 page with JavaScript enabled and
 * zoom turned off. The back button closes the screen. The apply button opens the application form
 * and closes this screen.
 */
package com.galvoto.lightning.mychange.ui.partner;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.HttpConfig;

public class PartnerSplashActivity extends BaseActivity {
    private TextView applyView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_splash);

        bindViews();
        loadH5Page();
        bindListeners();
    }

    private void bindViews() {
        applyView = (TextView) findViewById(R.id.apply);

        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // Only SSL errors are overridden. The default WebViewClient behaviour keeps other page
        // navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不加载页面
                handler.cancel();
            }
        });
        // 用以开启支持http与https混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    private void loadH5Page() {
        webView.loadUrl(HttpConfig.BASE_URL + "/app/h5");
    }

    private void onBackClick(View v) {
        finish();
    }

    private void bindListeners() {
        findViewById(R.id.back).setOnClickListener(this::onBackClick);

        applyView.setOnClickListener(this::onApplyClick);
    }

    private void onApplyClick(View v) {
        startActivity(new Intent(PartnerSplashActivity.this, PartnerApplyActivity.class));
        // Finishing here removes the intro from the back stack, so going back from the form skips
        // it.
        finish();
    }
}
