/*
 * Lets the user pick or type an amount of energy bars and submit it to
 * EnergyBarPresenter.recharge, while showing the current bar balance. The balance comes in as an
 * intent extra and is pushed into EnergyBarAdapter. It is replaced whenever the presenter reports
 * reloaded coins through CoinsLoadedListener. selectedItem is shared by three paths: a list pick
 * from the adapter, a custom amount built from the input and price views, and the recharge click
 * that reads it. The input watcher keeps priceView's text and enabled state in step with what is
 * typed.
 */
package com.galvoto.lightning.mychange.ui.account.bar;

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
import com.galvoto.lightning.bean.MyAccountCoinsBean;
import com.galvoto.lightning.bean.RechargeItemBean;
import com.galvoto.lightning.mychange.adapter.EnergyBarAdapter;
import com.galvoto.lightning.mychange.contract.MyAccountCoinsPresenter;
import com.galvoto.lightning.mychange.presenter.EnergyBarPresenter;

public class EnergyBarActivity extends BaseActivity {

    private LinearLayout backLayout;
    private TextView recordView;
    private EditText inputText; // 能量条数目
    private TextView priceView; //能量币数量
    private TextView rechargeView;
    private LinearLayout readLayout;
    private ImageView readIcon;
    private TextView agreementView;
    private EnergyBarPresenter presenter;
    private EnergyBarAdapter adapter;
    private RechargeItemBean selectedItem;
    /**
     * Bar balance. It starts from the intent extra (0 when absent), is overwritten by each
     * onCoinsLoaded and caps the typed amount in AmountWatcher.
     */
    private long energyBar; //能量条
    private AmountWatcher amountWatcher = new AmountWatcher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_energy_bar);
        // readExtras must run before loadData, which hands energyBar to the adapter. bindViews
        // must create the presenter and adapter before loadData and bindListeners use them.
        readExtras();
        bindViews();
        loadData();
        bindListeners();
    }

    //读额外数据
    private void readExtras() {
        energyBar = getIntent().getLongExtra("energyBar", 0);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // The presenter gets its callback here, so every reloaded balance reaches this screen
        // through CoinsLoadedListener.
        presenter = new EnergyBarPresenter(new CoinsLoadedListener());
        backLayout = findViewById(R.id.back);
        RecyclerView recyclerView = findViewById(R.id.recycleView);
        recordView = findViewById(R.id.record);
        inputText = findViewById(R.id.input);
        priceView = findViewById(R.id.price);
        rechargeView = findViewById(R.id.recharge);
        readLayout = findViewById(R.id.readLay);
        readIcon = findViewById(R.id.readIcon);
        agreementView = findViewById(R.id.agreement);

        // Nested scrolling is turned off so the list does not take part in nested scrolling with
        // its parent layout.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EnergyBarAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        agreementView.setText("《" + getResources().getString(R.string.activity_recharge_pay_agreement) + "》");
        adapter.setBalance(energyBar);
        // The recharge options come from the presenter. notifyDataSetChanged is needed because the
        // adapter's list is changed directly.
        adapter.getList().addAll(presenter.getRechargeItems());
        adapter.notifyDataSetChanged();
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        ButtonClickListener listener = new ButtonClickListener();
        backLayout.setOnClickListener(listener);
        adapter.setItemSelectListener(new AdapterSelectListener());
        recordView.setOnClickListener(listener);
        inputText.addTextChangedListener(amountWatcher);
        priceView.setOnClickListener(listener);
        rechargeView.setOnClickListener(listener);
        readLayout.setOnClickListener(listener);
        agreementView.setOnClickListener(listener);
        // The agreement starts checked; each readLay click toggles it from here.
        readIcon.setSelected(true);
    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;

                //点击交易记录
                case R.id.record:
                    startActivity(new Intent(EnergyBarActivity.this, TradeRecordActivity.class)
                            .putExtra("from", 0));
                    break;

                case R.id.price:
                    // The custom amount pairs the typed bar count with the coin figure
                    // AmountWatcher wrote into priceView, e.g. input 25 gives count 25 and price
                    // 2.
                    int count = Integer.parseInt(inputText.getText().toString());
                    int price = Integer.parseInt(priceView.getText().toString());

                    selectedItem = new RechargeItemBean.Builder()
                            .count(count)
                            .price(price)
                            .builder();

                    // Position -1 clears the adapter's highlighted row so that only the custom
                    // amount appears chosen.
                    adapter.setSelectedPosition(-1);
                    adapter.notifyDataSetChanged();

                    priceView.setSelected(true);
                    break;

                case R.id.readLay:
                    // Recharge is enabled exactly while the agreement icon is selected, and the
                    // background drawable is switched to match.
                    readIcon.setSelected(!readIcon.isSelected());
                    rechargeView.setEnabled(readIcon.isSelected());
                    rechargeView.setBackgroundResource(rechargeView.isEnabled() ? R.drawable.recharge_pay_bg : R.drawable.recharge_pay_bg_un_select);
                    break;

                case R.id.recharge:
                    if(selectedItem != null) {
                        // Only the count is sent; with neither a list pick nor a custom amount
                        // chosen, the click does nothing.
                        presenter.recharge(selectedItem.getCount());
                    }
                    break;

                case R.id.agreement:
                    Intent intent = new Intent(EnergyBarActivity.this, UserAgreementActivity.class);
                    intent.putExtra("code", 4);
                    startActivity(intent);
                    break;
            }
        }

    }

    private class AdapterSelectListener implements EnergyBarAdapter.ItemSelectListener {

        @Override
        public void onItemSelected(RechargeItemBean item) {
            // A list pick replaces any custom amount and unmarks priceView.
            selectedItem = item;
            priceView.setSelected(false);
        }

    }

    private class AmountWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text counts as 0. Every 10 bars give 1 coin by integer division, so 25 becomes
            // 2 and 9 becomes 0. priceView stays enabled only for a positive coin result within
            // the bar balance, which means 9, or any amount above energyBar, leaves it disabled.
            int input = TextUtils.isEmpty(s.toString()) ? 0 : Integer.parseInt(s.toString());
            long coins = input / 10;
            priceView.setText(coins + "");
            priceView.setEnabled(coins > 0 && input > 0 && input <= energyBar);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class CoinsLoadedListener implements MyAccountCoinsPresenter.CoinsListener {

        @Override
        public void onCoinsLoaded(MyAccountCoinsBean data) {
            // A reloaded balance replaces the one the adapter checks against. The ACCOUNT_CHANGE
            // broadcast lets any receiver registered for that action refresh as well.
            energyBar = data.getEnergyBar();
            adapter.setBalance(energyBar);
            adapter.notifyDataSetChanged();

            sendBroadcast(new Intent("ACCOUNT_CHANGE"));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(presenter != null) {
            presenter.destroy();
        }
    }

}
