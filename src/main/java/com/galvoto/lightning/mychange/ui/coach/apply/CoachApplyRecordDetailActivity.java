/*
 * Base screen for the detail of one application record. onCreate sets the subclass's layout, then
 * calls initViews, initData and initListeners in that order, so initData can fill views that
 * initViews has already found. Subclasses share helpers for the back button and for reminding the
 * coach.
 */
package com.galvoto.lightning.mychange.ui.coach.apply;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.ResCustomize;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CoachApplyRecordDetailActivity extends BaseActivity {
    /**
     * Static, so every subclass shares it. Subclasses read it in initData without a null check, so
     * setCustomize must be called before any detail screen is launched.
     */
    protected static ResCustomize customize;
    protected CoachApplyRecordDetailActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getLayoutId());
        initViews();
        initData();
        initListeners();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListeners();

    public static void setCustomize(ResCustomize resCustomize) {
        customize = resCustomize;
    }

    private void onBackClick(View v) {
        finish();
    }

    protected void setBackListener() {
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
    }

    /**
     * 提醒教练
     */
    protected void remindCoach(int id, NetCallback netCallback) {
        // The API takes a list of ids, so the single id is wrapped; id 42 is sent as {"ids":[42]}.
        List<Integer> integerList = new ArrayList<>();
        integerList.add(id);

        Map<String, Object> map_param = new HashMap<>();
        map_param.put("ids", integerList);
        String json = new Gson().toJson(map_param);
        NetRequest.request(true, ApiClient.getApi().ReqRemindCoach(NetRequest.createJsonBody(json)), netCallback, 0);
    }

}
