/*
 * Displays the reseller's total revenue and today's revenue, and links to the revenue records and
 * the resell list. onCreate binds the views, requests the summary from getDistributionCenter, then
 * attaches the click listeners. The two figures are filled only when the response succeeds with a
 * non-null result; otherwise they keep whatever the layout shows.
 */
package com.galvoto.lightning.mychange.ui.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.ResResellerSummary;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.galvoto.lightning.utils.CustomFontTextView;

public class DistributionCenterActivity extends BaseActivity {

    private DistributionCenterActivity activity;
    private CustomFontTextView coinCountView;
    private CustomFontTextView todayGetView;
    private LinearLayout recordLayout;
    private LinearLayout commissionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_activity_distribution_center);
        activity = this;

        initViews();
        loadCenter();
        initListeners();
    }

    private void initViews() {

        coinCountView = findViewById(R.id.coinCount);
        todayGetView = findViewById(R.id.todayGet);
        coinCountView = findViewById(R.id.coinCount);
        recordLayout = findViewById(R.id.distributionRecord);
        commissionLayout = findViewById(R.id.checkCommission);
    }

    private void loadCenter() {

        // Errors are ignored and no retry is made, so the figures are loaded once for each
        // creation of this screen.
        NetRequest.request(true, ApiClient.getInstance().getDistributionCenter(), new NetCallback() {
            @Override
            public void onComplete(ResultBean bean, int SuccessCode, String Message, int id) {
                if (SuccessCode == 0 && bean.getResult() != null) {
                    ResResellerSummary summary = (ResResellerSummary) bean.getResult();
                    // Both revenue values are shown as plain numbers converted by string
                    // concatenation, with no formatting.
                    coinCountView.setText(summary.TotalRevenue + "");
                    todayGetView.setText(summary.TodayRevenue + "");
                }
            }

            @Override
            public void onError(Throwable e, int id) {
            }
        }, 0);
    }

    private void initListeners() {
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        recordLayout.setOnClickListener(this::onRecordClick);
        commissionLayout.setOnClickListener(this::onCommissionClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRecordClick(View view) {

        // Opens the records screen, which pages between the created and distributed record lists.
        startActivity(new Intent(activity, DistributionRecordActivity.class));
    }

    private void onCommissionClick(View view) {

        // The commission entry opens the resell list in CheckResellActivity, where each group's
        // sale settings can be edited.
        startActivity(new Intent(activity, CheckResellActivity.class));
    }
}
