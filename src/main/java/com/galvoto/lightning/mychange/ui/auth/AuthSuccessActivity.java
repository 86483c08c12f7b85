/*
 * Shows the success screen after an identity or qualification application, set up entirely by the
 * "authType" intent extra. onCreate binds views and lets setView choose the title, the success
 * text and the rights block. initRecyclerAdapter then fills a three-column privilege grid through
 * loadPrivileges, and setListeners wires the back and re-apply clicks. authType is read once in
 * initViews and shared by setView, loadPrivileges and onReAuthClick. Re-applying opens the
 * matching application form with type 1 and closes this screen.
 */
package com.galvoto.lightning.mychange.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anet.channel.util.Utils;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.UserAgreementActivity;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.ResourceItemBean;
import com.galvoto.lightning.mychange.adapter.PrivilegeAdapter;

/**
 * 认证成功
 */
public class AuthSuccessActivity extends BaseActivity {

    private LinearLayout backView;
    private LinearLayout  privilegeLayout;
    private TextView titleView;
    private TextView reAuthView;
    private RecyclerView  recycleView ;
    private PrivilegeAdapter adapter;
    /**
     * Read only from the launching intent and may be null; every method here that switches on it
     * guards against null or empty first.
     */
    private String authType;
    private TextView authSuccessTypeView;
    private TextView privateRightView;
    private LinearLayout privateRightLayout;

    /**
     * Holds this activity for building intents in onReAuthClick; assigned at the start of
     * onCreate, before any listener can fire.
     */
    private AuthSuccessActivity self;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = AuthSuccessActivity.this;
        setContentView(R.layout.activity_auth_apply_success);
        // Order matters: initViews sets authType and every view field that initRecyclerAdapter and
        // setListeners use, so calling either earlier would dereference null fields.
        initViews();
        initRecyclerAdapter();
        setListeners();
    }

    private void initViews() {
        authType = getIntent().getStringExtra("authType");
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        reAuthView = findViewById(R.id.reAuth);
        privateRightView=findViewById(R.id.privateRight);
        privateRightLayout = findViewById(R.id.privateRightLay);
        authSuccessTypeView = findViewById(R.id.authSuccessType);
        privilegeLayout = findViewById(R.id.ll_privilege_statement);
        recycleView = findViewById(R.id.recycleView);
        setView();

        // Tapping the privilege statement row opens UserAgreementActivity with the extra "code"
        // set to 2.
        privilegeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AuthSuccessActivity.this, UserAgreementActivity.class);
                intent.putExtra("code", 2);
                startActivity(intent);
            }
        });
    }

    /**
     * A null or empty authType returns before touching any view, so the layout's own texts and
     * visibilities stay. An unrecognised non-empty type falls through the switch and sets both
     * texts to empty strings.
     */
    private void setView(){
        if (TextUtils.isEmpty(authType)){
            return;
        }
        String title = "";
        String authSuccessType = "";
        switch (authType){
            case "nameAuth" :
                title = getResources().getString(R.string.activity_apply_auth);
                authSuccessType = getResources().getString(R.string.activity_auth_successed);
                // Only nameAuth hides the rights block; the other three show it with type-specific
                // text. reAuthView's visibility changes only for talentAuth, so the other types
                // keep the layout's setting.
                privateRightLayout.setVisibility(View.GONE);
                break;
            case "talentAuth" :
                // With the re-apply button hidden, its click handler cannot run for this type; the
                // talentAuth branch there builds no intent anyway.
                reAuthView.setVisibility(View.GONE);
                title = getResources().getString(R.string.activity_auth_name_tip1);
                authSuccessType = getResources().getString(R.string.activity_auth_real);
                privateRightLayout.setVisibility(View.VISIBLE);
                privateRightView.setText(getResources().getString(R.string.activity_auth_talent_right));
                break;
            case "coachAuth" :
                title = getResources().getString(R.string.activity_auth_name_tip2);
                authSuccessType = getResources().getString(R.string.activity_auth_coach_success);
                privateRightLayout.setVisibility(View.VISIBLE);
                privateRightView.setText(getResources().getString(R.string.activity_auth_coach_right));
                break;
            case "bigCafeAuth" :
                title = getResources().getString(R.string.activity_auth_name_tip3);
                authSuccessType = getResources().getString(R.string.activity_auth_big_cafe_success);
                privateRightLayout.setVisibility(View.VISIBLE);
                privateRightView.setText(getResources().getString(R.string.activity_auth_big_cafe_right));
                break;
        }
        titleView.setText(title);
        authSuccessTypeView.setText(authSuccessType);
    }

    private void initRecyclerAdapter(){
        recycleView.setFocusableInTouchMode(false);
        recycleView.requestFocus();
        // Three columns per row, so each nine-item list from loadPrivileges fills exactly three
        // rows (9 / 3 = 3).
        recycleView.setLayoutManager(new GridLayoutManager(Utils.context,3));
        adapter=new PrivilegeAdapter();
        recycleView.setAdapter(adapter);
        // Must run after the adapter field is assigned and attached, because loadPrivileges writes
        // straight into adapter.getData().
        loadPrivileges();
    }

    private void setListeners(){
        backView.setOnClickListener(this::onBackClick);
        reAuthView.setOnClickListener(this::onReAuthClick);
    }

    private void onBackClick(View v){
        finish();
    }

    /**
     * 重新认证
     */
    private void onReAuthClick(View v) {
        Intent intent = null;
        // A Java switch on a null String throws NullPointerException, so null is mapped to "",
        // which matches no case and leaves intent null.
        switch (authType == null ? "" : authType){
            case "nameAuth":
                // Each form is started with the extra "type" set to 1, the same value for all
                // three types that navigate.
                intent = new Intent(self, AuthNameActivity.class).putExtra("type",1);
                break;
            case "talentAuth":
                break;
            case "coachAuth":
                intent = new Intent(self, AuthPersonalTrainingActivity.class).putExtra("type",1);
                break;
            case "bigCafeAuth":
                intent = new Intent(self, AuthBigShotActivity.class).putExtra("type",1);
                break;
        }
        // This screen finishes only when a form was actually opened; for talentAuth, null, empty
        // or unknown types the click does nothing.
        if (intent!=null){
            startActivity(intent);
            finish();
        }
    }

    /**
     * talentAuth, coachAuth and bigCafeAuth each append nine items to the adapter's data list and
     * then call adapter.refresh once, after the whole batch. nameAuth, null, empty or unknown
     * types add nothing, which leaves the grid empty. The list is appended to without being
     * cleared first.
     */
    private void loadPrivileges(){
        if (TextUtils.isEmpty(authType)){
            return;
        }
        switch (authType){
            case "nameAuth":
                break;
            case "talentAuth":
                // Entries are added in display order, filled left to right three per row. The
                // first entry of every list passes 54 as the second icon argument, where all later
                // entries pass 60.
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.adapter_auth_apply_verified_img_id, 54, 60, 10).name(getResources().getString(R.string.activity_auth_apply_privilege1)).nameColor("#272636").builder());
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.adapter_auth_apply_verified_img_money, 60, 60, 10).name(getResources().getString(R.string.activity_auth_apply_privilege2)).nameColor("#272636").builder());
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.adapter_auth_apply_verified_img_recommend, 60, 60, 10).name(getResources().getString(R.string.activity_auth_apply_privilege3)).nameColor("#272636").builder());
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.adapter_auth_apply_verified_img_text, 60, 60, 10).name(getResources().getString(R.string.activity_auth_apply_privilege4)).nameColor("#272636").builder());
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.adapter_auth_apply_verified_img_video5, 60, 60, 10).name(getResources().getString(R.string.activity_auth_apply_privilege5)).nameColor("#272636").builder());
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.adapter_auth_apply_verified_img_video45, 60, 60, 10).name(getResources().getString(R.string.activity_auth_apply_privilege6)).nameColor("#272636").builder());
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.adapter_auth_apply_verified_img_action, 60, 60, 10).name(getResources().getString(R.string.activity_auth_apply_privilege7)).nameColor("#272636").builder());
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.adapter_auth_apply_verified_img_training, 60, 60, 10).name(getResources().getString(R.string.activity_auth_apply_privilege8)).nameColor("#272636").builder());
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.adapter_auth_apply_verified_img_plan, 60, 60, 10).name(getResources().getString(R.string.activity_auth_apply_privilege9)).nameColor("#272636").builder());
                adapter.refresh();
                break;
            case "coachAuth":
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.adapter_auth_apply_verified_img_id, 54, 60, 10).name(getResources().getString(R.string.activity_auth_apply_privilege1)).nameColor("#272636").builder());
                // Shares the ID, recommend, text, video and plan icons with talentAuth, but uses
                // the coach order icon and the coach or higher-ups strings for several entries.
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.ic_coach_order, 60, 60, 10).name(getResources().getString(R.string.activity_auth_coach_apply_privilege2)).nameColor("#272636").builder());
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.adapter_auth_apply_verified_img_recommend, 60, 60, 10).name(getResources().getString(R.string.activity_auth_apply_privilege3)).nameColor("#272636").builder());
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.adapter_auth_apply_verified_img_text, 60, 60, 10).name(getResources().getString(R.string.activity_auth_apply_privilege4)).nameColor("#272636").builder());
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.adapter_auth_apply_verified_img_video5, 60, 60, 10).name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege5)).nameColor("#272636").builder());
                // Reuses the publish-screen string for the promotional video entry, and
                // bigCafeAuth uses the same string below.
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.adapter_auth_apply_verified_img_video45, 60, 60, 10).name(getResources().getString(R.string.tv_publish_create_training_propaganda_video)).nameColor("#272636").builder());
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.adapter_auth_apply_verified_img_action, 60, 60, 10).name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege7)).nameColor("#272636").builder());
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.adapter_auth_apply_verified_img_training, 60, 60, 10).name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege8)).nameColor("#272636").builder());
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.adapter_auth_apply_verified_img_plan, 60, 60, 10).name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege9)).nameColor("#272636").builder());
                adapter.refresh();
                break;
            case "bigCafeAuth":
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.adapter_auth_apply_verified_img_id, 54, 60, 10).name(getResources().getString(R.string.activity_auth_apply_privilege1)).nameColor("#272636").builder());
                // Uses its own icon set and #242424 for every entry after the first; the shared ID
                // entry keeps #272636, like the other lists.
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.ic_bigman_priority, 60, 60, 10).name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege2)).nameColor("#242424").builder());
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.ic_bigman_recommend, 60, 60, 10).name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege3)).nameColor("#242424").builder());
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.ic_bigman_official_cooperation, 60, 60, 10).name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege4)).nameColor("#242424").builder());
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.ic_3min, 60, 60, 10).name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege5)).nameColor("#242424").builder());
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.ic_45s, 60, 60, 10).name(getResources().getString(R.string.tv_publish_create_training_propaganda_video)).nameColor("#242424").builder());
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.ic_180action, 60, 60, 10).name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege7)).nameColor("#242424").builder());
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.ic_20training, 60, 60, 10).name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege8)).nameColor("#242424").builder());
                adapter.getData().add(new ResourceItemBean.Builder().icon(R.mipmap.ic_10plan, 60, 60, 10).name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege9)).nameColor("#242424").builder());
                adapter.refresh();
                break;
        }
    }
}
