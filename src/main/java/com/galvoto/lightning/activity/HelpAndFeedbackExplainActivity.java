/*
 * Opens a WebView on the page address from the "url" extra and lays the page out as a single
 * column. A back button closes the screen, and each pause and resume is reported to the Umeng
 * analytics agent.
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

/**
 * Shows the answer page of one help question. HelpAndFeedbackActivity passes the page address
 * (the question's content_url) as the "url" extra.
 */
public class HelpAndFeedbackExplainActivity extends BaseActivity implements View.OnClickListener {

    private WebView wb_help_explain;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because asking for a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_help_and_feedback_explain);
        initView();
        initData();
    }

    private void initView() {
        wb_help_explain = (WebView) findViewById(R.id.wb_help_explain);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        iv_back.setOnClickListener(this);
    }

    private void initData() {
        WebSettings settings = wb_help_explain.getSettings();
        // SINGLE_COLUMN keeps the answer's content no wider than the view, so it reads without
        // sideways scrolling.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        String url = getIntent().getStringExtra("url");
        // Without the extra the WebView stays blank.
        if (url != null) {
            wb_help_explain.loadUrl(url);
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
        // The pause and resume reports are paired so the analytics agent can time each visit to
        // this page.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
