/*
 * Lists recharge packages, shows the current energy bar balance, and sends a recharge request when
 * a package is paid for. On start, ItemsLoader fills the adapter with items, and AccountPresenter
 * reports the balance, which is shown and saved locally. Tapping an item opens a PaymentDialog at
 * its price; on pay, the chosen type picks the recharge call on RechargePresenter, whose
 * CoinsCallback then updates and saves the balance. The record control opens
 * RechargeRecordActivity.
 */
package com.galvoto.lightning.mychange.ui.account.recharge;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.MyAccountCoinsBean;
import com.galvoto.lightning.bean.RechargeItemBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.dialog.PaymentDialog;
import com.galvoto.lightning.mychange.adapter.RechargeAdapter;
import com.galvoto.lightning.mychange.contract.CoinsContract;
import com.galvoto.lightning.mychange.contract.ItemsContract;
import com.galvoto.lightning.mychange.presenter.AccountPresenter;
import com.galvoto.lightning.mychange.presenter.RechargePresenter;
import com.galvoto.lightning.mychange.presenter.ItemsLoader;

import java.util.ArrayList;

public class RechargeActivity extends BaseActivity {
    private LinearLayout backView;
    private RecyclerView recyclerView;
    private TextView recordView;

    private RechargeAdapter adapter;
    private ItemsLoader itemsLoader;
    private RechargePresenter rechargePresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        // The presenter and loader are created here, before initData runs, because initData calls
        // itemsLoader.load().
        rechargePresenter = new RechargePresenter(this, new CoinsCallback());
        itemsLoader = new ItemsLoader(new ItemsCallback());
        backView = (LinearLayout) findViewById(R.id.back);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recordView = (TextView) findViewById(R.id.record);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RechargeAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        itemsLoader.load();
        // A new AccountPresenter is created for each load and kept in no field; its result arrives
        // through updateCoins.
        new AccountPresenter(this :: updateCoins).load();
    }

    /**
     * Feeds the balance to the adapter and saves it, the same two steps CoinsCallback runs after a
     * recharge.
     */
    private void updateCoins(MyAccountCoinsBean accountCoinsBean) {
        long energyBar = accountCoinsBean.getEnergyBar();
        adapter.setEnergyBar(energyBar);

        saveEnergyBar(energyBar);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initListeners() {
        backView.setOnClickListener(this :: onBackClick);
        recordView.setOnClickListener(this :: onRecordClick);
        // Set only after initViews, because the adapter exists only from there.
        adapter.setOnItemClickListener(this :: onItemClick);
    }

    private void onRecordClick(View view) {
        Intent intent = new Intent(this, RechargeRecordActivity.class);
        startActivity(intent);
    }

    private void onItemClick(RechargeItemBean item) {
        PaymentDialog dialog = new PaymentDialog.Builder().setPrice(item.getPrice()).build(this);
        // The lambda captures the tapped item, so the pay result reaches onPaid together with that
        // item's id.
        dialog.setOnPayListener((int type, double amount) -> onPaid(item, type, amount));
        dialog.open();
    }

    // Payment type 0 and every other type go through different recharge calls.
    private void onPaid(RechargeItemBean item, int type, double amount) {
        if (type == 0) {
            rechargePresenter.rechargeByDefaultChannel(item.getId());
        }
        else {
            rechargePresenter.rechargeByOtherChannel(item.getId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the items loader when the activity is destroyed; the null check covers a loader
        // that was never created.
        if (itemsLoader != null) itemsLoader.detach();
    }

    private class CoinsCallback implements CoinsContract.Callback {
        @Override
        public void onCoinsChanged(MyAccountCoinsBean coinsBean) {
            adapter.setEnergyBar(coinsBean.getEnergyBar());
            saveEnergyBar(coinsBean.getEnergyBar());

            // When the activity was opened with the extra "from" equal to "package", any balance
            // change closes the screen, so a recharge ends it. The null check keeps callers that
            // pass no extra on the screen.
            String from = getIntent().getStringExtra("from");
            if ((from != null) && from.equals("package"))
                finish();
        }
    }


    private class ItemsCallback implements ItemsContract.Callback {
        @Override
        public void onItemsLoaded(ArrayList<RechargeItemBean> itemList) {
            // Items are appended rather than replacing the list, so each load adds to what is
            // already shown.
            adapter.getList().addAll(itemList);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Writes the balance under the key EnergyBar through LocalDataStore.update; it is called both
     * after the first balance load and after each recharge.
     */
    public void saveEnergyBar(long energyBar) {
        LocalDataStore localDataStore = new LocalDataStore(this, "");
        ContentValues contentValues = new ContentValues();
        contentValues.put("EnergyBar", Long.valueOf(energyBar));
        localDataStore.update(contentValues, "", "1");
    }

}
