/*
 * Lets the user exchange energy coins for energy bars, either by picking a listed option or by
 * typing a coin amount converted at the rate loaded from ExchangeRatePresenter. The list starts
 * with the options EnergyCoinPresenter gives for rate 0 and is rebuilt when RateListener receives
 * the real rate; until then the input watcher does nothing. selectedItem is set by a list pick or
 * by confirming the typed amount on priceView, and any new typing clears it. Together with the
 * agreement icon, it decides through refreshRechargeButton whether recharge can be pressed.
 * Recharge sends the selected count to the presenter, and the reloaded balance comes back through
 * CoinsLoadedListener.
 */
package com.galvoto.lightning.mychange.ui.account.coin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.UserAgreementActivity;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.BarAndCoinExchangeRateBean;
import com.galvoto.lightning.bean.MyAccountCoinsBean;
import com.galvoto.lightning.bean.RechargeItemBean;
import com.galvoto.lightning.mychange.adapter.EnergyCoinAdapter;
import com.galvoto.lightning.mychange.contract.ExchangeRateContract;
import com.galvoto.lightning.mychange.contract.MyAccountCoinsPresenter2;
import com.galvoto.lightning.mychange.presenter.EnergyCoinPresenter;
import com.galvoto.lightning.mychange.presenter.ExchangeRatePresenter;

public class EnergyCoinActivity extends BaseActivity {

    private LinearLayout backLayout;
    private EditText inputText; // 能量币 数目
    private TextView priceView;
    private TextView rechargeView;
    private LinearLayout readLayout;
    private ImageView readIcon;
    private TextView agreementView;
    private EnergyCoinPresenter presenter;
    private EnergyCoinAdapter adapter;
    private RechargeItemBean selectedItem;
    /**
     * Coin balance from the intent extra (0 when absent). Each onCoinsLoaded replaces it, and it
     * caps the typed amount.
     */
    private long energyCoins;
    private RecyclerView recyclerView;
    private ExchangeRatePresenter ratePresenter;
    /**
     * Stays 0 until onRateLoaded sets it, and AmountWatcher treats 0 as "rate not yet loaded".
     */
    private long exchangeRate;  // 能量币兑换能量条的汇率

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_energy_coin);
        readExtras();
        loadData();
        bindListeners();
    }

    //读额外数据
    private void readExtras() {
        // Besides the extra, this creates both presenters, binds the views, sets up the adapter
        // and starts the rate request, so it must run before loadData and bindListeners.
        energyCoins = getIntent().getLongExtra("energyCoins", 0);
        presenter = new EnergyCoinPresenter(new CoinsLoadedListener());
        ratePresenter = new ExchangeRatePresenter(new RateListener());
        backLayout = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recycleView);
        inputText = findViewById(R.id.input);
        priceView = findViewById(R.id.price);
        rechargeView = findViewById(R.id.recharge);
        readLayout = findViewById(R.id.readLay);
        readIcon = findViewById(R.id.readIcon);
        agreementView = findViewById(R.id.agreement);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EnergyCoinAdapter();
        recyclerView.setAdapter(adapter);

        //请求最新的汇率
        ratePresenter.loadExchangeRate();
    }

    private void loadData() {
        agreementView.setText("《" + getResources().getString(R.string.tv_user_exchange_agreement) + "》");
        adapter.setBalance(energyCoins);
        // Rate 0 gives the initial options; onRateLoaded later clears and rebuilds the list with
        // the loaded rate.
        adapter.getList().addAll(presenter.getRechargeItems(0));
        adapter.notifyDataSetChanged();
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        ButtonClickListener listener = new ButtonClickListener();
        backLayout.setOnClickListener(listener);
        adapter.setItemSelectListener(new AdapterSelectListener());
        inputText.addTextChangedListener(new AmountWatcher());
        priceView.setOnClickListener(listener);
        rechargeView.setOnClickListener(listener);
        readLayout.setOnClickListener(listener);
        agreementView.setOnClickListener(listener);
        // The agreement starts checked, but with no selection yet the refresh below leaves
        // recharge disabled.
        readIcon.setSelected(true);
        refreshRechargeButton();
    }

    private void refreshRechargeButton() {
        // Recharge needs both the agreement checked and a chosen amount, and the drawable mirrors
        // the result.
        rechargeView.setEnabled(readIcon.isSelected() && (selectedItem != null));
        rechargeView.setBackgroundResource(rechargeView.isEnabled() ? R.drawable.recharge_pay_bg : R.drawable.recharge_pay_bg_un_select);
    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;

                case R.id.price:
                    // Confirms the typed coin count together with the bar figure shown in
                    // priceView, e.g. 23 coins at rate 5 shows and stores 4.
                    int count = Integer.parseInt(inputText.getText().toString());
                    int price = Integer.parseInt(priceView.getText().toString());

                    selectedItem = new RechargeItemBean.Builder()
                            .count(count)
                            .price(price)
                            .builder();

                    // Refreshing here enables recharge now that selectedItem is set. The adapter's
                    // highlight is then cleared with position -1.
                    refreshRechargeButton();
                    adapter.setSelectedPosition(-1);
                    adapter.notifyDataSetChanged();

                    priceView.setSelected(true);
                    break;

                case R.id.readLay:
                    readIcon.setSelected(!readIcon.isSelected());
                    refreshRechargeButton();
                    break;

                case R.id.recharge:
                    if(selectedItem != null) {
                        // Only the count of the chosen item is sent to the presenter.
                        presenter.recharge(selectedItem.getCount());
                    }
                    break;

                case R.id.agreement:
                    Intent intent = new Intent(EnergyCoinActivity.this, UserAgreementActivity.class);
                    intent.putExtra("code", 1);
                    startActivity(intent);
                    break;
            }
        }

    }

    private class AdapterSelectListener implements EnergyCoinAdapter.ItemSelectListener {

        @Override
        public void onItemSelected(RechargeItemBean item) {
            // A list pick replaces the typed amount as the selection and may enable recharge.
            selectedItem = item;
            priceView.setSelected(false);
            refreshRechargeButton();
        }

    }

    private class AmountWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Until the rate is known the conversion would divide by zero. Typing before
            // onRateLoaded therefore leaves priceView and the selection unchanged.
            if(exchangeRate == 0) {
                return ;
            }

            // Ten or more characters are ignored. Any nine-digit number fits an int, while ten
            // digits can exceed Integer.MAX_VALUE (2147483647) in parseInt.
            if(s.length() > 9) {
                return ;
            }

            int input = TextUtils.isEmpty(s.toString()) ? 0 : Integer.parseInt(s.toString());
            // Integer division: 23 coins at rate 5 give 4 bars, and 4 coins give 0, which disables
            // priceView. Amounts above energyCoins disable it too.
            long coins = input / exchangeRate;
            priceView.setText(coins + "");
            priceView.setEnabled((coins > 0) && (input > 0) && (input <= energyCoins));
            // Any edit drops the previous choice, a list pick included, so recharge stays disabled
            // until priceView or a list item is chosen again.
            priceView.setSelected(false);
            selectedItem = null;
            refreshRechargeButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    private class CoinsLoadedListener implements MyAccountCoinsPresenter2.CoinsListener {

        @Override
        public void onCoinsLoaded(MyAccountCoinsBean data) {
            // A reloaded balance replaces the cap used by the adapter and AmountWatcher. The
            // ACCOUNT_CHANGE broadcast reaches any receiver registered for that action.
            energyCoins = data.getEnergyCoin();
            adapter.setBalance(energyCoins);
            adapter.notifyDataSetChanged();

            sendBroadcast(new Intent("ACCOUNT_CHANGE"));
        }

    }

    private class RateListener implements ExchangeRateContract.ExchangeRateListener {

        @Override
        public void onRateLoaded(BarAndCoinExchangeRateBean data) {
            // Storing the rate unblocks AmountWatcher, but text typed earlier is not recomputed
            // until the next edit.
            exchangeRate = data.EnergyCoinToEnergyBar;
            adapter.getList().clear();
            adapter.getList().addAll(presenter.getRechargeItems(exchangeRate));
            adapter.notifyDataSetChanged();
        }

    }

}
