/*
 * Loads the conditions for an authentication application through ApplyDataLoader and shows them,
 * with resource rows, in a RecyclerView. The list gets its adapter only in onDataLoaded, after the
 * loader returns. AUTH_NAME and AUTH_PHONE broadcasts can then update the first two condition
 * rows. The adapter's apply action goes through requestApply to ApplyActionPresenter. A result
 * code of 0 stores the current time under TalentCertDate and shows a CertSubmitter dialog.
 * onDestroy unregisters the receiver and detaches both helpers.
 */
package com.galvoto.lightning.mychange.ui.auth;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.AuthApplyBean;
import com.galvoto.lightning.bean.AuthConditionItemBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.mychange.adapter.ApplyAdapter;
import com.galvoto.lightning.mychange.dialog.CertSubmitter;
import com.galvoto.lightning.mychange.mvp.apply.ApplyDataListener;
import com.galvoto.lightning.mychange.mvp.apply.ApplySubmitListener;
import com.galvoto.lightning.mychange.presenter.ApplyActionPresenter;
import com.galvoto.lightning.mychange.presenter.ApplyDataLoader;

// 认证申请页
public class AuthApplyActivity extends BaseActivity {
    /**
     * These strings equal the literal actions AuthBigShotActivity registers, so one broadcast
     * reaches both screens while both are registered.
     */
    public static final String AUTH_NAME_ACTION = "AUTH_NAME";
    public static final String AUTH_PHONE_ACTION = "AUTH_PHONE";

    private LinearLayout backLayout;
    private RecyclerView recyclerView;
    private ApplyAdapter applyAdapter;
    private ApplyDataLoader applyLoader;
    private ApplyActionPresenter applyPresenter;

    /**
     * AUTH_NAME copies its authState extra into condition 1, using 0 if the extra is absent, and
     * AUTH_PHONE sets condition 0 to 0. The size checks turn either broadcast into a no-op until
     * onDataLoaded has filled the list.
     */
    private BroadcastReceiver authReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(AUTH_NAME_ACTION)) {
                if (applyAdapter != null && applyAdapter.getConditionList().size() >= 2) {
                    int state = intent.getIntExtra("authState", 0);
                    applyAdapter.getConditionList().get(1).setCheck(state);
                    applyAdapter.notifyDataSetChanged();
                }
            }

            if (intent.getAction() != null && intent.getAction().equals(AUTH_PHONE_ACTION)) {
                if (applyAdapter != null && applyAdapter.getConditionList().size() >= 1) {
                    applyAdapter.getConditionList().get(0).setCheck(0);
                    applyAdapter.notifyDataSetChanged();
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_apply);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.back);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        applyAdapter = new ApplyAdapter();
        // The adapter's apply action is routed through requestApply to the presenter.
        applyAdapter.setOnApplyListener(this::requestApply);

        // Both helpers report through inner callback classes that use this activity's views and
        // adapter, so they must exist before initData calls loadData.
        applyLoader = new ApplyDataLoader(new ApplyDataCallback());
        applyPresenter = new ApplyActionPresenter(new ApplySubmitCallback());
    }

    private void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AUTH_NAME_ACTION);
        filter.addAction(AUTH_PHONE_ACTION);
        // The receiver is registered before the load starts; broadcasts that arrive before the
        // data returns are dropped by the size guards.
        registerReceiver(authReceiver, filter, RECEIVER_NOT_EXPORTED);

        applyLoader.loadData();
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

        // Cleanup matches the setup: the receiver was registered in initData, and the loader and
        // presenter were created in initViews.
        if (authReceiver != null) {
            unregisterReceiver(authReceiver);
        }
        if (applyLoader != null) {
            applyLoader.detach();
        }
        if (applyPresenter != null) {
            applyPresenter.detach();
        }
    }

    private void requestApply() {
        applyPresenter.apply();
    }


    private class ApplyDataCallback implements ApplyDataListener {
        @Override
        public void onDataLoaded(AuthApplyBean applyBean) {
            // Attaching the adapter here rather than in initViews keeps the list blank until
            // conditions are available.
            recyclerView.setAdapter(applyAdapter);
            // Conditions come first and are appended rather than replaced, so each call adds its
            // rows to those already present; indexes 0 and 1 used by the receiver refer to the
            // rows built from applyBean.
            applyAdapter.getConditionList().addAll(applyLoader.buildConditions(AuthApplyActivity.this, applyBean));
            applyAdapter.getData().addAll(applyLoader.buildResourceItems(AuthApplyActivity.this));
            applyAdapter.notifyDataSetChanged();
        }
    }

    private class ApplySubmitCallback implements ApplySubmitListener {
        @Override
        public void onSubmitResult(int code) {
            // Only code 0 is handled; any other result leaves the screen unchanged and shows
            // nothing.
            if (code == 0) {
                LocalDataStore settingsDataHelper = new LocalDataStore(AuthApplyActivity.this, "");

                ContentValues values = new ContentValues();
                // The value is the current time in milliseconds since the epoch, stored as a
                // string.
                values.put("TalentCertDate", String.valueOf(System.currentTimeMillis()));
                settingsDataHelper.update(values, "", "1"); // 保存认证成功时间

                new CertSubmitter(AuthApplyActivity.this).show();
            }
        }
    }
}
