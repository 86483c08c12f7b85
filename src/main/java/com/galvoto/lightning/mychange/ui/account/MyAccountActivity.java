/*
 * Shows the account's energy coin balance and income figures, with links to withdrawal, exchange
 * and record screens. Loading runs in order: the simple profile is fetched for the stored user id,
 * isPartner is set from it, and only then does the presenter load the account. That result arrives
 * in AccountCallback and fills the hidden content section. A broadcast with ACCOUNT_CHANGE_ACTION
 * triggers the same account reload; its receiver is registered in loadData and unregistered in
 * onDestroy.
 */
package com.galvoto.lightning.mychange.ui.account;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.HelpAndFeedbackActivity;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.MyAccountCoinsBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.http.HttpConfig;
import com.galvoto.lightning.mychange.model.AccountRepository;
import com.galvoto.lightning.mychange.presenter.AccountPresenter;
import com.galvoto.lightning.mychange.fun.MoneyFormatter;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.SimpleProfileBean;
import com.galvoto.lightning.mychange.ui.account.coin.EnergyCoinActivity;
import com.galvoto.lightning.mychange.ui.distribution.DistributionCenterActivity;
import com.galvoto.lightning.utils.CustomFontTextView;

public class MyAccountActivity extends BaseActivity {
    /**
     * Action that other screens broadcast to make this screen reload the account; the receiver
     * checks it again before reloading.
     */
    public static final String ACCOUNT_CHANGE_ACTION = "ACCOUNT_CHANGE";

    private MyAccountActivity activity;
    private LinearLayout backButton;
    private TextView helpButton;
    private LinearLayout contentContainer;
    private LinearLayout partnerContent;// 合作人收益容器
    private TextView exchangeEnergyBar;
    private CustomFontTextView totalIncomeBalanceText;
    private CustomFontTextView totalIncomeText;
    private CustomFontTextView contentIncomeText;// 内容收益
    private CustomFontTextView distributionIncomeText;// 分销收益
    private CustomFontTextView partnerIncomeText;// 合作人收益
    private LinearLayout contentIncomeRecord;// 内容收益记录
    private LinearLayout distributionIncomeRecord;
    private LinearLayout withdrawRecord;

    /**
     * Read by AccountCallback to show or hide the partner section, so it has to be set before
     * loadAccount runs.
     */
    private boolean isPartner = false;
    private AccountPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        setContentView(R.layout.activity_my_account);
        initViews();
        loadData();
        bindListeners();
    }

    private void initViews() {
        // The presenter is created here, before loadData, because the profile callback and the
        // receiver both call it.
        presenter = new AccountPresenter(new AccountCallback());
        backButton = (LinearLayout) findViewById(R.id.back);
        helpButton = (TextView) findViewById(R.id.help);
        contentContainer = (LinearLayout) findViewById(R.id.content);
        exchangeEnergyBar = (TextView) findViewById(R.id.exchangeEnergyBar);
        totalIncomeBalanceText = (CustomFontTextView) findViewById(R.id.totalIncomeBalance);
        totalIncomeText = (CustomFontTextView) findViewById(R.id.totalIncome);
        contentIncomeText = (CustomFontTextView) findViewById(R.id.contentIncome);
        distributionIncomeText = (CustomFontTextView) findViewById(R.id.distributionIncome);
        partnerIncomeText = (CustomFontTextView) findViewById(R.id.partnerIncome);
        contentIncomeRecord = (LinearLayout) findViewById(R.id.contentIncomeRecord);
        distributionIncomeRecord = (LinearLayout) findViewById(R.id.distributionIncomeRecord);
        withdrawRecord = (LinearLayout) findViewById(R.id.withdrawRecord);
        // Stays hidden until the first non-null account arrives, so no empty figures are shown
        // before then.
        contentContainer.setVisibility(View.GONE);
        partnerContent = (LinearLayout) findViewById(R.id.partnerContent);
    }

    private void loadData() {
        registerReceiver(accountChangeReceiver, new IntentFilter(ACCOUNT_CHANGE_ACTION));

        final String userId = new LocalDataStore(this, "").getUserId("");
        ApiClient.getInstance().getSimpleProfile(true, userId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean response, int code, String message, int tag) {
                // A non-zero code stops here, so the account is never loaded and the content stays
                // hidden.
                if (code != 0) return;

                SimpleProfileBean simpleProfile = (SimpleProfileBean) response.getResult();

                // A user counts as a partner when the partner cert date is non-empty;
                // TextUtils.isEmpty treats null as empty.
                isPartner = !TextUtils.isEmpty(simpleProfile.getPartnerCertDate());
                presenter.loadAccount();
            }
        });
    }

    private void bindListeners() {
        backButton.setOnClickListener(this::onBackClick);
        helpButton.setOnClickListener(this::onHelpClick);
        findViewById(R.id.withdraw).setOnClickListener(this::onWithdrawClick);
        findViewById(R.id.partnerWithDraw).setOnClickListener(this::onPartnerWithdrawClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onHelpClick(View view) {
        startActivity(new Intent(this, HelpAndFeedbackActivity.class));
    }

    /**
     * 提现
     */
    private void onWithdrawClick(View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Opens the web login page with redirect_uri pointing at the withdrawal page, through
        // whichever app handles ACTION_VIEW; the redirect value is appended without encoding.
        intent.setData(Uri.parse(HttpConfig.BASE_URL + "/login/zh-CN?redirect_uri=" + HttpConfig.BASE_URL + "/withdrawal/zh-CN"));
        startActivity(intent);
    }

    /**
     * 合作人提现
     */
    private void onPartnerWithdrawClick(View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Same login flow as onWithdrawClick, but the redirect points to the partner withdrawal
        // page.
        intent.setData(Uri.parse(HttpConfig.BASE_URL + "/login/zh-CN?redirect_uri=" + HttpConfig.BASE_URL + "/partnerWithdraw/zh-CN"));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releasing the presenter here pairs with its creation in initViews.
        if (presenter != null) {
            presenter.release();
        }

        if (accountChangeReceiver != null) {
            unregisterReceiver(accountChangeReceiver);
        }
    }

    private class AccountCallback implements AccountRepository.Callback {
        @Override
        public void getMyAccount(MyAccountCoinsBean myAccountCoinsBean) {
            // A null result leaves the screen as it was, which includes hidden content on the
            // first load.
            if (myAccountCoinsBean != null) {
                contentContainer.setVisibility(View.VISIBLE);
                partnerContent.setVisibility(isPartner ? View.VISIBLE : View.GONE);
                long energyBar = myAccountCoinsBean.getEnergyBar();
                totalIncomeBalanceText.setText(myAccountCoinsBean.EnergyCoin + "");
                // Total income is content plus distribution income, so 120 and 30 show 150;
                // partner income is not added in.
                totalIncomeText.setText((myAccountCoinsBean.TotalIncomeEnergyCoin + myAccountCoinsBean.TotalResellerEnergyCoin) + "");
                contentIncomeText.setText(myAccountCoinsBean.TotalIncomeEnergyCoin + "");
                distributionIncomeText.setText(myAccountCoinsBean.TotalResellerEnergyCoin + "");
                // Partner income alone goes through MoneyFormatter, while the other figures show
                // the raw numbers.
                partnerIncomeText.setText(MoneyFormatter.format(myAccountCoinsBean.PartnerEnergyCoin));
                // The energy bar is written to local storage on every non-null load, including
                // reloads triggered by the broadcast.
                saveEnergyBar(energyBar);
                // Listeners are bound again on each load so the lambdas capture the latest bean;
                // until the first load, these rows have no click handlers.
                exchangeEnergyBar.setOnClickListener(v -> onExchangeClick(myAccountCoinsBean, v));
                contentIncomeRecord.setOnClickListener(v -> onContentIncomeClick(myAccountCoinsBean, v));
                distributionIncomeRecord.setOnClickListener(this::onDistributionClick);
                withdrawRecord.setOnClickListener(this::onWithdrawRecordClick);
            }
        }

        private void onExchangeClick(MyAccountCoinsBean myAccountCoinsBean, View v) {
            // Passes the balance from the latest load as the energyCoins extra.
            startActivity(new Intent(activity, EnergyCoinActivity.class)
                    .putExtra("energyCoins", myAccountCoinsBean.EnergyCoin));
        }

        private void onContentIncomeClick(MyAccountCoinsBean myAccountCoinsBean, View v) {
            // ContentIncomeActivity reads this value back under the same contentIncome key.
            startActivity(new Intent(activity, ContentIncomeActivity.class)
                    .putExtra("contentIncome", myAccountCoinsBean.TotalIncomeEnergyCoin));
        }

        private void onDistributionClick(View v) {
            startActivity(new Intent(activity, DistributionCenterActivity.class));
        }

        private void onWithdrawRecordClick(View v) {
            startActivity(new Intent(activity, DrawMoneyRecordActivity.class));
        }
    }

    /**
     * 更新余额的广播
     */
    private BroadcastReceiver accountChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again and skips the reload if the presenter is null.
            if (intent.getAction() != null && intent.getAction().equals(ACCOUNT_CHANGE_ACTION)) {
                if (presenter != null) {
                    presenter.loadAccount();
                }
            }
        }
    };

    /**
     * 保存能量条
     */
    public void saveEnergyBar(long energyBar) {
        // Puts the value under the EnergyBar key of a ContentValues and hands it to
        // LocalDataStore.update. AccountCallback calls this after each non-null account load.
        LocalDataStore localDataStore = new LocalDataStore(this, "");
        ContentValues cv = new ContentValues();
        cv.put("EnergyBar", energyBar);
        localDataStore.update(cv, "", "1");
    }
}
