/*
 * Shows how the user's account is linked, as read from the account shared preferences, and offers
 * phone and password actions to match. initIsBind sets the login-type label and, for phone
 * accounts, a masked number and a change-password label. The text of tv_bindOrModify then acts as
 * state: it decides which explanation lines appear and where taps on ll_explain and rl_password
 * lead. initIsBind runs again in onRestart, so changes made on the screens this page opens are
 * shown on return.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;

/***
 *  账号管理
 */

public class AccountManagementActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private RelativeLayout rl_password;
    private TextView tv_loginType, tv_phone, tv_bindOrModify, tv_explain1, tv_explain2;
    private LinearLayout ll_explain;
    /**
     * Holds the label text last read in onClick; it is refreshed on every tap before it is
     * compared.
     */
    private String str;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_managemen);
        initView();
        initIsBind();
    }

    /**
     * 初始化绑定信息
     */
    private void initIsBind() {
        SharedPreferences accountPreferences = getSharedPreferences("account", MODE_PRIVATE);
        // Missing keys default to the literal string "null", which matches no branch below, so the
        // login label keeps its layout text.
        String bindType = accountPreferences.getString("Type", "null");
        String bindNumber = accountPreferences.getString("AccountId", "null");
        if (bindType.equals("Phone")) {//手机注册
            tv_loginType.setText(getResources().getString(R.string.activity_account_managemen_login_prompt));
            // Masks the middle four digits of each run of three, four and four digits: 13812345678
            // becomes 138****5678, and a value without such a run stays unchanged.
            tv_phone.setText(bindNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2"));
            tv_bindOrModify.setText(getResources().getString(R.string.activity_account_managemen_change_password));
        } else if (bindType.equals("QQ")) {//qq注册
            tv_loginType.setText(getResources().getString(R.string.activity_account_managemen_login_qq));
        } else if (bindType.equals("Weixin")) {//微信注册
            tv_loginType.setText(getResources().getString(R.string.activity_account_managemen_login_wechat));
        } else if (bindType.equals("Weibo")) {//微博注册
            tv_loginType.setText(getResources().getString(R.string.activity_account_managemen_login_weibo));
        } else if (bindType.equals("Facebook")) {//facebook注册
            tv_loginType.setText(getResources().getString(R.string.activity_account_managemen_login_facebook));
        }
        // The label is compared with the string resources, so this check works only if the
        // branches above and the layout use those same resource strings.
        String bindOrModify = tv_bindOrModify.getText().toString();
        if (bindOrModify.equals(getResources().getString(R.string.activity_account_managemen_change_password))) {
            tv_explain1.setText(getResources().getString(R.string.activity_account_managemen_click_to_change));
            tv_explain2.setText(getResources().getString(R.string.activity_account_managemen_login_phone));
            tv_explain1.setVisibility(View.VISIBLE);
            tv_explain2.setVisibility(View.VISIBLE);
        } else if (bindOrModify.equals(getResources().getString(R.string.activity_account_managemen_binding))) {
            tv_explain1.setText(getResources().getString(R.string.activity_account_managemen_prompt));
            tv_explain2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when returning from a stopped state; on first creation onCreate has
        // already called initIsBind.
        initIsBind();
    }

    /**
     * 初始化View
     */
    private void initView() {
        iv_back = (ImageView)findViewById(R.id.iv_back);
        rl_password = (RelativeLayout)findViewById(R.id.rl_password);
        tv_loginType = (TextView)findViewById(R.id.tv_loginType);
        tv_phone = (TextView)findViewById(R.id.tv_phone);
        tv_bindOrModify = (TextView)findViewById(R.id.tv_bindOrModify);
        tv_explain1 = (TextView)findViewById(R.id.tv_explain1);
        tv_explain2 = (TextView)findViewById(R.id.tv_explain2);
        ll_explain = (LinearLayout)findViewById(R.id.ll_explain);

        iv_back.setOnClickListener(this);
        rl_password.setOnClickListener(this);
        ll_explain.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_explain://跳转到修改手机号码界面
                // From the explanation row only the change-password state leads anywhere; the
                // binding label does nothing here.
                str = tv_bindOrModify.getText().toString();
                if (str.equals(getResources().getString(R.string.activity_account_managemen_change_password))) {
                    startActivity(new Intent(AccountManagementActivity.this,ChangePhoneActivity.class));
                } else if (str.equals(getResources().getString(R.string.activity_account_managemen_binding))) {

                }
                break;
            case R.id.rl_password://跳转到输入新密码界面
                // The password row opens ModifyPasswordActivity for phone accounts and
                // AddPhoneActivity when the label asks to bind a phone; any other label text does
                // nothing.
                str = tv_bindOrModify.getText().toString();
                if (str.equals(getResources().getString(R.string.activity_account_managemen_change_password))) {
                    startActivity(new Intent(AccountManagementActivity.this,ModifyPasswordActivity.class));
                } else if (str.equals(getResources().getString(R.string.activity_account_managemen_binding))) {
                    startActivity(new Intent(AccountManagementActivity.this,AddPhoneActivity.class));
                }
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The analytics page session is resumed here and paused in onPause, so both calls must
        // stay in place together.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
