/*
 * Shows one withdrawal record, passed in the intent as a serializable extra. It shows the record's
 * date, status text and colour, account and amount. The received amount is computed as Money minus
 * Tax minus Charge, so 100, 6.5 and 2 show as 91.5. A tax row or a company name row appears
 * depending on the account type. The content stays hidden until every field is filled.
 */
package com.galvoto.lightning.mychange.ui.partner;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.ResWithdrawLog;
import com.galvoto.lightning.mychange.fun.DateUtils;
import com.galvoto.lightning.utils.CustomFontTextView;

public class PartnerWithdrawRecordDetailActivity extends BaseActivity {
    private PartnerWithdrawRecordDetailActivity activityInstance;

    private LinearLayout contentLayout;
    private TextView applyDateView;
    private TextView applyStateView;
    private TextView accountView;
    private CustomFontTextView withdrawMoneyView;
    private CustomFontTextView taxView;
    private CustomFontTextView getMoneyView;

    private LinearLayout companyLayout;
    private TextView companyNameView;

    private LinearLayout taxLayout;

    private LinearLayout rejectReasonLayout;
    private TextView rejectReasonView;
    private ResWithdrawLog withdrawLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_withdraw_money_record_detail);
        activityInstance = this;

        bindViews();
        bindData();
        bindListeners();
    }

    private void bindViews() {
        applyDateView = findViewById(R.id.applyDate);
        applyStateView = findViewById(R.id.applyState);
        accountView = findViewById(R.id.account);
        withdrawMoneyView = findViewById(R.id.withdrawMoney);
        taxView = findViewById(R.id.tax);
        getMoneyView = findViewById(R.id.getMoney);

        contentLayout = findViewById(R.id.content);

        companyLayout = findViewById(R.id.companyLay);
        companyNameView = findViewById(R.id.companyName);

        taxLayout = findViewById(R.id.taxLay);

        rejectReasonLayout = findViewById(R.id.rejectReasonLay);
        rejectReasonView = findViewById(R.id.rejectReason);

        contentLayout.setVisibility(View.GONE);
    }

    private void bindData() {
        // The caller must put the record under this exact key; every line below reads from it.
        withdrawLog = (ResWithdrawLog) getIntent().getSerializableExtra("ResWithdrawLog");

        // 申请日期
        applyDateView.setText(DateUtils.format(
                DateUtils.parseServerDate(withdrawLog.CreatedAt),
                "yyyy/M/d HH:mm"
        ));

        // 申请状态
        String applyState = "";
        // A status outside 0 to 3 leaves the text empty and the colour 0, which is fully
        // transparent.
        int applyStateColor = 0;
        switch (withdrawLog.Status) {
            case 0:
                applyState = getResources().getString(R.string.authing);
                applyStateColor = getResources().getColor(R.color.color_161616);
                rejectReasonLayout.setVisibility(View.GONE);
                break;
            case 1:
                applyState = getResources().getString(R.string.processing);
                applyStateColor = getResources().getColor(R.color.color_12bcb5);
                rejectReasonLayout.setVisibility(View.GONE);
                break;
            case 2:
                applyState = getResources().getString(R.string.withdraw_success);
                applyStateColor = getResources().getColor(R.color.color_242424);
                rejectReasonLayout.setVisibility(View.GONE);
                break;
            // Rejection is the only case that leaves the reason row in its layout default and
            // fills it with the record's comment.
            case 3:
                applyState = getResources().getString(R.string.reject);
                applyStateColor = getResources().getColor(R.color.color_FC6F6F);
                // 驳回原因
                rejectReasonView.setText(withdrawLog.Comment);
                break;
        }
        applyStateView.setText(applyState);
        applyStateView.setTextColor(applyStateColor);

        // 提现账号
        accountView.setText(withdrawLog.Account);
        // 提现金额
        withdrawMoneyView.setText(withdrawLog.Money + "");
        // 实际到账
        getMoneyView.setText(((withdrawLog.Money - withdrawLog.Tax) - (double) withdrawLog.Charge) + "");
        // 收款方
        if (withdrawLog.WithdrawAccountType == 1) {
            // Account type 1 shows the tax row and hides the company; any other type shows the
            // company name instead.
            companyLayout.setVisibility(View.GONE);
            taxLayout.setVisibility(View.VISIBLE);

            // 税费
            taxView.setText(withdrawLog.Tax + "");
        } else {
            taxLayout.setVisibility(View.GONE);
            companyLayout.setVisibility(View.VISIBLE);

            // 企业名称
            companyNameView.setText(withdrawLog.WithdrawAccountCompany);
        }

        // Made visible only after all fields are bound, so partial data never appears.
        contentLayout.setVisibility(View.VISIBLE);

    }

    private void onBackClick(View v) {
        finish();
    }

    private void bindListeners() {
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
    }
}
