/*
 * Shows the user's authentication list: a RecyclerView whose adapter holds a map of four auth
 * states read from LocalDataStore, plus four reason rows built from string and image resources.
 * onCreate runs initViews, initData and initListeners in that order, because initData fills the
 * adapter that initViews creates and initListeners uses the back view that initViews looks up. A
 * receiver registered in initData listens for AUTH_SUCCESS, sets talentAuth to 1 and redraws the
 * list. onDestroy unregisters that receiver.
 */
package com.galvoto.lightning.mychange.ui.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.ResourceItemBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.mychange.adapter.AuthStateAdapter;

/**
 * 认证列表
 */
public class AuthActivity extends BaseActivity {
    /**
     * Action the receiver matches; registration uses RECEIVER_NOT_EXPORTED, so only broadcasts
     * sent from inside this app reach it.
     */
    public static final String AUTH_SUCCESS_ACTION = "AUTH_SUCCESS";

    private LinearLayout backLayout;
    private RecyclerView recyclerView;
    private AuthStateAdapter authAdapter;

    private LocalDataStore settingsDataHelper;

    private BroadcastReceiver authReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On AUTH_SUCCESS only the talentAuth entry is overwritten with 1; the other three
            // states keep the values loaded in initViews.
            if (intent.getAction() != null && intent.getAction().equals(AUTH_SUCCESS_ACTION)) {
                if (authAdapter != null) {
                    authAdapter.getAuthStateMap().put("talentAuth", 1);
                    authAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        settingsDataHelper = new LocalDataStore(this, "");

        backLayout = (LinearLayout) findViewById(R.id.back);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        authAdapter = new AuthStateAdapter();
        // Each adapter key takes the integer stored under one settings key, e.g. nameAuth from
        // IsCertified; talentAuth must keep this exact spelling, because the receiver writes to it
        // by name.
        authAdapter.getAuthStateMap().put("nameAuth", settingsDataHelper.getInt("IsCertified"));
        authAdapter.getAuthStateMap().put("talentAuth", settingsDataHelper.getInt("IsTalent"));
        authAdapter.getAuthStateMap().put("coachAuth", settingsDataHelper.getInt("IsPersonalTrainer"));
        authAdapter.getAuthStateMap().put("bigCafeAuth", settingsDataHelper.getInt("IsSuperStar"));

        // Logs the loaded state map as JSON at error level.
        Log.e("getAuthStateMap", new Gson().toJson(authAdapter.getAuthStateMap()));

        recyclerView.setAdapter(authAdapter);
    }

    private void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AUTH_SUCCESS_ACTION);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, since
        // unregisterReceiver throws for a receiver that is not registered.
        registerReceiver(authReceiver, filter, RECEIVER_NOT_EXPORTED);

        // Appends the four fixed reason rows to the adapter's list, item1 through item4 in display
        // order, after initViews has filled the state map.
        authAdapter.getData().add(
                new ResourceItemBean.Builder()
                        .icon(R.mipmap.adapter_auth_talent_img_id, 72, 80, 15)
                        .name(getResources().getString(R.string.activity_auth_reason_item1))
                        .nameColor("")
                        .builder()
        );
        authAdapter.getData().add(
                new ResourceItemBean.Builder()
                        .icon(R.mipmap.adapter_auth_talent_img_right, 80, 80, 15)
                        .name(getResources().getString(R.string.activity_auth_reason_item2))
                        .nameColor("")
                        .builder()
        );

        authAdapter.getData().add(
                new ResourceItemBean.Builder()
                        .icon(R.mipmap.adapter_auth_talent_img_money, 80, 80, 15)
                        .name(getResources().getString(R.string.activity_auth_reason_item3))
                        .nameColor("")
                        .builder()
        );

        authAdapter.getData().add(
                new ResourceItemBean.Builder()
                        .icon(R.mipmap.adapter_auth_talent_img_flow, 80, 80, 15)
                        .name(getResources().getString(R.string.activity_auth_reason_item4))
                        .nameColor("")
                        .builder()
        );
        // One full refresh after all four rows are added, instead of one per row.
        authAdapter.notifyDataSetChanged();
    }


    private void onBackClicked(View view) {
        finish();
    }

    private void initListeners() {

        backLayout.setOnClickListener(this::onBackClicked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (authReceiver != null) {
            unregisterReceiver(authReceiver);
        }
    }
}
