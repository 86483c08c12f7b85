/*
 * Shows one revenue log entry read from the static record. setRecord must fill it before this
 * activity is started, because initData reads its fields directly. The "type" extra picks the
 * view: 0, the default, labels the other party as the sharer and shows IncomeEnergyCoin. Any other
 * value labels them as the author and shows IncomeDistEnergyCoin.
 */
package com.galvoto.lightning.mychange.ui.distribution;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.ResResellerRevenueLog;
import com.galvoto.lightning.mychange.fun.DateUtils;

public class DistributionRecordDetailActivity extends BaseActivity {

    /**
     * Static, so it is shared across instances and is not cleared here; it holds the last entry
     * passed to setRecord.
     */
    public static ResResellerRevenueLog record;
    private DistributionRecordDetailActivity activity;
    private TextView orderDateView;
    private TextView goodNameView;
    private TextView sharePeopleView;
    private TextView buyPeopleView;
    private TextView priceView;
    private TextView coursePriceView;
    private TextView commissionPriceView;

    private TextView authorTextView;
    private TextView incomeTextView;

    /***记录类型：0 显示分享人，1 显示作者*/
    private int recordType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_activity_distribution_record_detail);
        activity = this;

        initViews();
        initData();
        initListeners();
    }

    public static void setRecord(ResResellerRevenueLog info) {
        record = info;
    }

    private void initViews() {

        orderDateView = findViewById(R.id.orderDate);
        goodNameView = findViewById(R.id.goodName);
        sharePeopleView = findViewById(R.id.sharePeople);
        buyPeopleView = findViewById(R.id.buyPeople);
        priceView = findViewById(R.id.price);
        coursePriceView = findViewById(R.id.coursePrice);
        commissionPriceView = findViewById(R.id.commissionPrice);
        authorTextView = findViewById(R.id.authorText);
        incomeTextView = findViewById(R.id.incomeText);
    }

    private void initData() {

        recordType = getIntent().getIntExtra("type", 0);

        // Created is converted by DateUtils.toDate and shown as year/month/day with hours and
        // minutes.
        orderDateView.setText(DateUtils.formatDate(DateUtils.toDate(record.Created), "yyyy/MM/dd HH:mm"));
        goodNameView.setText(record.GroupTitle);
        buyPeopleView.setText(record.CustomerNickName);

        // The course price and the commission are shown as raw energy-bar numbers for both types.
        coursePriceView.setText(record.PriceEnergyBar + "");
        commissionPriceView.setText(record.DistEnergyBar + "");

        // sharePeopleView shows the distributor's or the creator's nickname, depending on type,
        // under the label set on authorTextView.
        if (recordType == 0) {
            authorTextView.setText(getResources().getString(R.string.share_people));
            sharePeopleView.setText(record.DistributorNickName);
            incomeTextView.setText(getResources().getString(R.string.real_get_price));
            priceView.setText(String.valueOf(record.IncomeEnergyCoin));
        } else {
            authorTextView.setText(getResources().getString(R.string.author));
            sharePeopleView.setText(record.CreatorNickName);
            incomeTextView.setText(getResources().getString(R.string.real_get_commission));
            priceView.setText(String.valueOf(record.IncomeDistEnergyCoin));
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initListeners() {
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
    }
}
