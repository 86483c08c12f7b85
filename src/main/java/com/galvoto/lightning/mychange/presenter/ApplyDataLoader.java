/*
 * Fetches the talent application with NetRequest and hands the AuthApplyBean to the listener; the
 * screen then turns it into rows with the two builders. buildConditions makes eight condition rows
 * in a fixed order, each with a check state, and buildResourceItems makes nine privilege rows with
 * icons and text. Both builders keep no state and use the Context only for strings. detach() stops
 * answers from reaching the listener.
 */
package com.galvoto.lightning.mychange.presenter;

import android.content.Context;
import android.text.SpannableString;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.AuthApplyBean;
import com.galvoto.lightning.bean.AuthConditionItemBean;
import com.galvoto.lightning.bean.ResourceItemBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.mvp.apply.ApplyDataListener;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the talent application (/v2/Talent) and builds its rows: the conditions with their state
 * (0 met, 1 not yet; the real-name one carries the certification's state, 3 without one) and the
 * privileges a talent gets.
 */
public class ApplyDataLoader {

    private ApplyDataListener listener;

    public ApplyDataLoader(ApplyDataListener listener) {
        this.listener = listener;
    }

    /**
     * Only a zero code with a non-null result reaches the listener. Other codes and empty results
     * are dropped without a call.
     */
    public void loadData() {
        NetRequest.request(true, ApiClient.getInstance().Talent(), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String message, int tag) {
                if (code == 0 && listener != null && result.getResult() != null) {
                    listener.onDataLoaded((AuthApplyBean) result.getResult());
                }
            }
        }, 0);
    }

    /**
     * The order is fixed: phone, real-name, then six count conditions. The phone row is met (0)
     * only when CheckPhone is exactly 1, and any other value gives 1. The real-name row copies
     * Certification.State unchanged, so its range is whatever the server sends; it is 3 when there
     * is no certification.
     */
    public List<AuthConditionItemBean> buildConditions(Context context, AuthApplyBean bean) {
        List<AuthConditionItemBean> list = new ArrayList<>();
        list.add(condition(context.getString(R.string.activity_auth_apply_condition_phone), bean.CheckPhone == 1 ? 0 : 1));
        list.add(condition(context.getString(R.string.activity_auth_apply_condition_name), bean.Certification == null ? 3 : bean.Certification.State));
        list.add(count(context, R.string.activity_auth_apply_condition_content, bean.TotalContent, bean.LimitContent));
        list.add(count(context, R.string.activity_auth_apply_condition_reply, bean.TotalReply, bean.LimitReply));
        list.add(count(context, R.string.activity_auth_apply_condition_recommend, bean.TotalRecommend, bean.LimitRecommend));
        list.add(count(context, R.string.activity_auth_apply_condition_fans, bean.TotalFans, bean.LimitFans));
        list.add(count(context, R.string.activity_auth_apply_condition_training, bean.TotalTrainingGroupUsed, bean.LimitTrainingGroupUsed));
        list.add(count(context, R.string.activity_auth_apply_condition_like, bean.TotalLike, bean.LimitLike));
        return list;
    }

    /**
     * The name string is formatted with total and limit as its two arguments. The row counts as
     * met once total reaches the limit: total 12 with limit 10 gives 0, and total 9 gives 1. A
     * limit of 0 is met by any non-negative total.
     */
    private static AuthConditionItemBean count(Context context, int nameId, int total, int limit) {
        return condition(context.getString(nameId, total, limit), total >= limit ? 0 : 1);
    }

    private static AuthConditionItemBean condition(String name, int check) {
        return new AuthConditionItemBean.Builder().name(new SpannableString(name)).check(check).builder();
    }

    /** The privileges of a talent, as the success screen lists them. */
    public List<ResourceItemBean> buildResourceItems(Context context) {
        List<ResourceItemBean> list = new ArrayList<>();
        // Only this first row passes a width of 54; the rest pass 60, and every row passes the
        // same 60 and 10 after the width.
        list.add(item(context, R.mipmap.adapter_auth_apply_verified_img_id, 54, R.string.activity_auth_apply_privilege1));
        list.add(item(context, R.mipmap.adapter_auth_apply_verified_img_money, 60, R.string.activity_auth_apply_privilege2));
        list.add(item(context, R.mipmap.adapter_auth_apply_verified_img_recommend, 60, R.string.activity_auth_apply_privilege3));
        list.add(item(context, R.mipmap.adapter_auth_apply_verified_img_text, 60, R.string.activity_auth_apply_privilege4));
        list.add(item(context, R.mipmap.adapter_auth_apply_verified_img_video5, 60, R.string.activity_auth_apply_privilege5));
        list.add(item(context, R.mipmap.adapter_auth_apply_verified_img_video45, 60, R.string.activity_auth_apply_privilege6));
        list.add(item(context, R.mipmap.adapter_auth_apply_verified_img_action, 60, R.string.activity_auth_apply_privilege7));
        list.add(item(context, R.mipmap.adapter_auth_apply_verified_img_training, 60, R.string.activity_auth_apply_privilege8));
        list.add(item(context, R.mipmap.adapter_auth_apply_verified_img_plan, 60, R.string.activity_auth_apply_privilege9));
        return list;
    }

    private static ResourceItemBean item(Context context, int icon, int width, int nameId) {
        // Every privilege name uses the same colour, #272636.
        return new ResourceItemBean.Builder().icon(icon, width, 60, 10).name(context.getString(nameId)).nameColor("#272636").builder();
    }

    /**
     * Clears the listener so that answers arriving after the screen closes are dropped. The
     * request itself is not cancelled.
     */
    public void detach() {
        listener = null;
    }
}
