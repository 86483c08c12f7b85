/*
 * Base for the apply-record detail screens. onCreate inflates the layout a subclass names, then
 * calls the subclass's view, data and listener setup in that order. The record to show is held in
 * a static field that callers fill through setCustomize before launching a subclass, so every
 * detail screen reads the same shared record. The class also provides shared network actions:
 * reminding the coach about one record, and, used after payment, splitting paid records into group
 * and plan ids and sending each list to the library.
 */
package com.galvoto.lightning.mychange.ui.student.apply;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.ResCustomize;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.AddActionLibraryBean;
import com.galvoto.lightning.mychange.net.NetApi;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**<br/>
 * 学员端申请记录详情<br/>
 * 分为{@link StudentApplyRecordDetailActivity_Expire}
 * {@link StudentApplyRecordDetailActivity_CustomWait}
 * {@link
 *  StudentApplyRecordDetailActivity_FirstPayWait}
 *  {@link StudentApplyRecordDetailActivity_LeftPayWait}
 * **/
public abstract class StudentApplyRecordDetailActivity extends BaseActivity {

    /**
     * Shared by all detail screens and read directly in the subclasses' initData, so it must be
     * set before the activity starts.
     */
    protected static ResCustomize customize;
    /**
     * Lets anonymous callbacks in subclasses pass this activity itself, as the payment builder
     * does.
     */
    protected StudentApplyRecordDetailActivity activityRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = this;
        setContentView(getLayoutId());
        initViews();
        initData();
        initListeners();
    }

    public static void setCustomize(ResCustomize customize){
        StudentApplyRecordDetailActivity.customize = customize;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListeners();

    private void onBackClicked(View view){
        finish();
    }

    protected void initBackButton(){
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
    }

    /**
     * Sends one id wrapped in a list under "ids". For example, id 42 becomes {"ids":[42]}, and the
     * outcome goes to the caller's callback.
     */
    protected void remindCoach(int customizeId, NetCallback callback){
        List<Integer> ids = new ArrayList<>();
        ids.add(customizeId);
        HashMap<String, Object> param = new HashMap<>();
        param.put("ids", ids);
        String json = new Gson().toJson(param);
        NetRequest.request( true,
                NetApi.getService().ReqRemindCoach(NetRequest.toBody(json)),
                callback, 0);
    }

    /************************提交分组IDs***************************/

    public void submitCustomizes(List<ResCustomize> customizes){
        // Records with Type 0 contribute their GroupId and Type 1 their PlanId; other types are
        // skipped. Example: types [0, 1, 0] give two group ids and one plan id, so both requests
        // are sent. An empty list sends nothing.
        if (customizes.size() > 0){
            List<Integer> groupIds = new ArrayList<>();
            List<Integer> planIds = new ArrayList<>();
            for (ResCustomize customize: customizes){
                if (customize.Type == 0){
                    groupIds.add(customize.GroupId);
                } else if (customize.Type == 1){
                    planIds.add(customize.PlanId);
                }
            }
            if (!groupIds.isEmpty()){
                submitGroupIds(groupIds);
            }
            if (!planIds.isEmpty()){
                submitPlanIds(planIds);
            }
        }
    }

    protected void submitGroupIds(List<Integer> ids){
        JSONObject object = null;
        try {
            if (ids.isEmpty()){
                return;
            }
            // Wraps the ids in AddActionLibraryBean and turns the Gson output into the JSONObject
            // that ApiClient takes.
            String json = new Gson().toJson(new AddActionLibraryBean(ids));
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback body is empty, so the caller learns nothing about the outcome.
        ApiClient.getInstance().addGroupsToLibrary(true, object, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int i, String s, int i1) {

            }
        });
    }

    protected void submitPlanIds(List<Integer> ids){
        JSONObject object = null;
        try {
            if (ids.isEmpty()){
                return;
            }
            String json = new Gson().toJson(new AddActionLibraryBean(ids));
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same steps as submitGroupIds, but the request goes to the plan library call.
        ApiClient.getInstance().addPlansToLibrary(true, object, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int i, String s, int i1) {

            }
        });
    }
}
