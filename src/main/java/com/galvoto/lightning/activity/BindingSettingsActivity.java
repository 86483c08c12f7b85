/*
 * Lets the user link or unlink the account with Weixin, Weibo, QQ and Facebook through four
 * toggles, each paired with an icon. At start, the links stored in the local binds table check the
 * matching toggles. Checking a toggle starts ThirdApi's third-party login, and its onSuccess
 * callback fills jsonObjectBind and sends the bind request at once. Unchecking a toggle stores the
 * type in jsonObject and asks for confirmation before the unbind request goes out. initRequestData
 * records a successful reply in binds, while on a network error isBindType puts the toggle back;
 * onCheckedChanged keeps every icon in line with its toggle.
 */
package com.galvoto.lightning.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.api.OnThirdApiListener;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.api.ThirdApi;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.DensityUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, checked-change and ThirdApi listener, so one instance routes
 * every toggle event and login callback; the view id or the type string tells which platform
 * fired.
 */
public class BindingSettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnThirdApiListener {


    private static final String TAG = "BindingSettingsActivity";
    /**
     * Request body for an unbind: holds the Type of the toggle just unchecked, and the dialog's
     * cancel button reads it again to re-check that toggle.
     */
    private JSONObject jsonObject;
    /**
     * Request body for a bind, filled by onSuccess for the platform just logged in; the same
     * object is reused and its keys are overwritten on each login.
     */
    private JSONObject jsonObjectBind;


    private ImageView iv_back;
    private ToggleButton tb_facebook;
    private ToggleButton tb_weixin;
    private ToggleButton tb_qq;
    private ToggleButton tb_weibo;
    /**
     * Handle on the binds table: set in initState, replaced after each successful request, and
     * read again by onErro.
     */
    private UserDB userDB;
    private ImageView iv_weixinicon;
    private ImageView iv_weiboicon;
    private ImageView iv_qqicon;
    private ImageView iv_facebookicon;
    /**
     * BIND and UNBIND are compile-time constants, so they can serve as switch labels; they pick
     * both the payload (jsonObjectBind or jsonObject) and the server call in initRequestData.
     */
    private final int BIND = 0x00;
    private final int UNBIND = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindingsettings);
        jsonObject = new JSONObject();
        jsonObjectBind = new JSONObject();
        // Order matters here: the views must exist before listeners are set, and listeners must be
        // set before initState, because its setChecked calls then fire onCheckedChanged and switch
        // the icons to the bound look. setChecked does not fire onClick, so no login starts here.
        initView();
        initListener();
        initState();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initState() {
        userDB = new UserDB(this, "binds");
        // Asks UserDB for the Type value of each row in binds; each known platform name found
        // checks its toggle, and unknown names or an empty table leave the toggles off.
        List<String> list = userDB.findFieldValue("select * from binds", "Type");
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).toString();
            if (name.equals("Weixin")) {
                tb_weixin.setChecked(true);
            } else if (name.equals("Weibo")) {
                tb_weibo.setChecked(true);
            } else if (name.equals("QQ")) {
                tb_qq.setChecked(true);
            } else if (name.equals("Facebook")) {
                tb_facebook.setChecked(true);
            }
        }
    }


    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);

        tb_qq = (ToggleButton) findViewById(R.id.tb_qq);
        tb_weixin = (ToggleButton) findViewById(R.id.tb_weixin);
        tb_weibo = (ToggleButton) findViewById(R.id.tb_weibo);
        tb_facebook = (ToggleButton) findViewById(R.id.tb_facebook);


        iv_weixinicon = (ImageView) findViewById(R.id.iv_weixinicon);
        iv_weiboicon = (ImageView) findViewById(R.id.iv_weiboicon);
        iv_qqicon = (ImageView) findViewById(R.id.iv_qqicon);
        iv_facebookicon = (ImageView) findViewById(R.id.iv_facebookicon);

    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        tb_weixin.setOnClickListener(this);
        tb_weibo.setOnClickListener(this);
        tb_qq.setOnClickListener(this);
        tb_facebook.setOnClickListener(this);


        tb_weixin.setOnCheckedChangeListener(this);
        tb_weibo.setOnCheckedChangeListener(this);
        tb_qq.setOnCheckedChangeListener(this);
        tb_facebook.setOnCheckedChangeListener(this);

    }

    @Override
    public void onClick(View v) {
        // A ToggleButton flips its checked state before its click listener runs, so isChecked()
        // below is already the new state: true means the user wants to bind, false means unbind.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tb_weixin:
                if (tb_weixin.isChecked()) {
                    iv_weixinicon.setImageResource(R.mipmap.img_wechat_dis_bind_icon);
                    // This only starts the platform login; the bind request is sent later from
                    // onSuccess, and onCancel or onErro turn the toggle back off.
                    ThirdApi.getInstant().thirdPartyRegister(this, ShareType.WEIXIN, this);
                } else {

                    iv_weixinicon.setImageResource(R.mipmap.img_wechat_nor_bind_icon);
                    try {
                        // Remembers which platform the pending unbind is for; both buttons of the
                        // confirm dialog read this Type.
                        jsonObject.put("Type", "Weixin");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The unbind request is sent only if the user confirms; cancelling re-checks
                    // the toggle.
                    alert(getResources().getString(R.string.activity_bindingsettings_ok_to_unbind), UNBIND);
                    Log.i(TAG, "微信取消绑定");
                }
                break;

            case R.id.tb_weibo:
                if (tb_weibo.isChecked()) {
                    iv_weiboicon.setImageResource(R.mipmap.img_weibo_dis_bind_icon);

                    ThirdApi.getInstant().thirdPartyRegister(this, ShareType.WEIBO, this);

                } else {

                    iv_weiboicon.setImageResource(R.mipmap.img_weibo_nor_bind_icon);
                    try {
                        jsonObject.put("Type", "Weibo");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    alert(getResources().getString(R.string.activity_bindingsettings_ok_to_unbind), UNBIND);
                    Log.i(TAG, "微博取消绑定");
                }
                break;

            case R.id.tb_qq:
                if (tb_qq.isChecked()) {
                    iv_qqicon.setImageResource(R.mipmap.img_qq_dis_bind_icon);
                    ThirdApi.getInstant().thirdPartyRegister(this, ShareType.QQ, this);
                } else {

                    iv_qqicon.setImageResource(R.mipmap.img_qq_nor_bind_icon);
                    // The object is replaced first here, so the unbind body holds only this Type.
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Type", "QQ");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    alert(getResources().getString(R.string.activity_bindingsettings_ok_to_unbind), UNBIND);
                    Log.i(TAG, "QQ取消绑定");
                }
                break;
            case R.id.tb_facebook:
                if (tb_facebook.isChecked()) {
                    iv_facebookicon.setImageResource(R.mipmap.img_facebook_dis_bind_icon);
                    ThirdApi.getInstant().thirdPartyRegister(this, ShareType.FACEBOOK, this);
                } else {
                    iv_facebookicon.setImageResource(R.mipmap.img_facebook_nor_bind_icon);
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Type", "Facebook");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    alert(getResources().getString(R.string.activity_bindingsettings_ok_to_unbind), UNBIND);
                    Log.i(TAG, "Facebook取消绑定");
                }
                break;
        }
    }


    private void alert(String result, final int bindFlag) {

        // Builds a text view as the dialog title so its size, opaque black colour and 20 dp left
        // and top padding can be set; DensityUtil turns the dp values into pixels for this screen.
        TextView tv = new TextView(getApplicationContext());
        tv.setText(result);
        tv.setTextSize(15);
        tv.setPadding(DensityUtil.dip2px(getApplicationContext(), 20), DensityUtil.dip2px(getApplicationContext(), 20), 0, 0);
        tv.setTextColor(Color.argb(0xff, 0x00, 0x00, 0x00));

        // The positive button sends the request chosen by bindFlag with its matching payload; the
        // negative one undoes the unchecking done by the click.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setCustomTitle(tv).setPositiveButton(getResources().getString(R.string.setting_sign_out_ok), new DialogInterface.OnClickListener() {// 设置确定按钮


            @Override

            public void onClick(DialogInterface dialog, int which) {
                switch (bindFlag) {
                    case BIND:
                        initRequestData(jsonObjectBind, BIND);
                        break;
                    case UNBIND:
                        initRequestData(jsonObject, UNBIND);
                        break;
                }
            }

        }).setNegativeButton(getResources().getString(R.string.setting_sign_out_cancel), new DialogInterface.OnClickListener() {// 设置取消按钮


            @Override

            public void onClick(DialogInterface dialog, int which) {
                try {

                    // Reads the Type stored by onClick and re-checks that toggle with its bound
                    // icon; an object without Type throws JSONException, which is only logged.
                    String type = jsonObject.getString("Type");
                    if (type.equals("Weixin")) {
                        tb_weixin.setChecked(true);
                        iv_weixinicon.setImageResource(R.mipmap.img_wechat_dis_bind_icon);
                    } else if (type.equals("Weibo")) {
                        tb_weibo.setChecked(true);
                        iv_weiboicon.setImageResource(R.mipmap.img_weibo_dis_bind_icon);
                    } else if (type.equals("QQ")) {
                        tb_qq.setChecked(true);
                        iv_qqicon.setImageResource(R.mipmap.img_qq_dis_bind_icon);
                    } else if (type.equals("Facebook")) {
                        tb_facebook.setChecked(true);
                        iv_facebookicon.setImageResource(R.mipmap.img_facebook_dis_bind_icon);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }).show();

//获取按钮对象

        final Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        // Buttons are fetched after show() because an AlertDialog creates them only when it is
        // shown; before that, getButton returns null.
        final Button btnegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        // Turns off the all-caps style so the labels appear exactly as in the string resources.
        btnPositive.setAllCaps(false);

        btnegative.setAllCaps(false);

        // These labels override the ones given to the builder.
        btnPositive.setText(getResources().getString(R.string.activity_bindingsettings_ok_to_unbind_ok));
        btnegative.setText(getResources().getString(R.string.activity_bindingsettings_ok_to_unbind_cancel));

        btnPositive.setTextColor(getResources().getColor(R.color.cursor));

        btnegative.setTextColor(getResources().getColor(R.color.cursor));

    }

    /**
     * Sends the request for bindFlag at once, with no dialog, then logs the platform for a bind or
     * the whole body for an unbind; other flags do nothing.
     */
    private void alert2(String result, final int bindFlag) {
        switch (bindFlag) {
            case BIND:
                initRequestData(jsonObjectBind, BIND);
                Log.i(TAG, "绑定: " + jsonObjectBind.optString("Type"));
                break;
            case UNBIND:
                initRequestData(jsonObject, UNBIND);
                Log.i(TAG, "解绑：" + jsonObject.toString());
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs for user clicks and for setChecked calls made in code alike, so it is the one place
        // that keeps each icon matching its toggle: the dis_bind icon when checked, the nor_bind
        // icon when not.
        switch (buttonView.getId()) {
            case R.id.tb_weixin:
                if (isChecked) {
                    iv_weixinicon.setImageResource(R.mipmap.img_wechat_dis_bind_icon);
                } else {
                    iv_weixinicon.setImageResource(R.mipmap.img_wechat_nor_bind_icon);
                }
                break;
            case R.id.tb_weibo:
                if (isChecked) {
                    iv_weiboicon.setImageResource(R.mipmap.img_weibo_dis_bind_icon);
                } else {
                    iv_weiboicon.setImageResource(R.mipmap.img_weibo_nor_bind_icon);
                }
                break;
            case R.id.tb_qq:
                if (isChecked) {
                    iv_qqicon.setImageResource(R.mipmap.img_qq_dis_bind_icon);
                } else {
                    iv_qqicon.setImageResource(R.mipmap.img_qq_nor_bind_icon);
                }
                break;
            case R.id.tb_facebook:
                if (isChecked) {
                    iv_facebookicon.setImageResource(R.mipmap.img_facebook_dis_bind_icon);
                } else {
                    iv_facebookicon.setImageResource(R.mipmap.img_facebook_nor_bind_icon);
                }
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result on to the ThirdApi singleton after the base class, so ThirdApi sees
        // every result this activity receives.
        ThirdApi.getInstant().onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sends data to the bind or unbind endpoint chosen by flag, and on completion reads Type back
     * from the same object. A networkError of 0 counts as success and is mirrored into binds; any
     * other value makes isBindType restore the toggle to its state before the user's click.
     */
    private void initRequestData(final JSONObject data, int flag) {

        switch (flag) {
            case BIND:
                RetrofitHelper.getInstance().getSignupBind(true, data, new RetrofitHelper.OnCompletedListener() {

                    @Override
                    public void onComplete(ResultBean resultBean, int networkError, String stringError) {
                        try {
                            String type = data.getString("Type");
                            if (networkError == 0) {
                                // Success adds a binds row for this Type, so initState checks the
                                // toggle the next time the screen opens.
                                userDB = new UserDB(BindingSettingsActivity.this, "binds");
                                userDB.insertData("Type", type);
                            } else {
                                isBindType(type, BIND);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case UNBIND:
                RetrofitHelper.getInstance().getSignupUnBind(true, data, new RetrofitHelper.OnCompletedListener() {

                    @Override
                    public void onComplete(ResultBean resultBean, int networkError, String stringError) {
                        try {

                            String type = data.getString("Type");
                            if (networkError == 0) {
                                userDB = new UserDB(BindingSettingsActivity.this, "binds");
                                // Removes the row for this Type, so the toggle starts unchecked
                                // next time.
                                userDB.delete("delete from binds where Type = '" + type + "'");
                            } else {
                                isBindType(type, UNBIND);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Undoes a failed request: for BIND the toggle is set off with the nor_bind icon, and for
     * UNBIND it is set on with the dis_bind icon. Type must be one of the four platform names;
     * anything else changes nothing.
     */
    private void isBindType(String type, int flag) {
        if (flag == BIND) {
            if (type.equals("Weixin")) {
                tb_weixin.setChecked(false);
                iv_weixinicon.setImageResource(R.mipmap.img_wechat_nor_bind_icon);
            } else if (type.equals("Weibo")) {
                tb_weibo.setChecked(false);
                iv_weiboicon.setImageResource(R.mipmap.img_weibo_nor_bind_icon);
            } else if (type.equals("QQ")) {
                tb_qq.setChecked(false);
                iv_qqicon.setImageResource(R.mipmap.img_qq_nor_bind_icon);
            } else if (type.equals("Facebook")) {
                tb_facebook.setChecked(false);
                iv_facebookicon.setImageResource(R.mipmap.img_facebook_nor_bind_icon);
            }
        }
        if (flag == UNBIND) {
            if (type.equals("Weixin")) {
                tb_weixin.setChecked(true);
                iv_weixinicon.setImageResource(R.mipmap.img_wechat_dis_bind_icon);
            } else if (type.equals("Weibo")) {
                tb_weibo.setChecked(true);
                iv_weiboicon.setImageResource(R.mipmap.img_weibo_dis_bind_icon);
            } else if (type.equals("QQ")) {
                tb_qq.setChecked(true);
                iv_qqicon.setImageResource(R.mipmap.img_qq_dis_bind_icon);
            } else if (type.equals("Facebook")) {
                tb_facebook.setChecked(true);
                iv_facebookicon.setImageResource(R.mipmap.img_facebook_dis_bind_icon);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this page's resume and pause to the Umeng analytics library; the two calls must
        // come in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSuccess(String nickName, String gender, String iconUrl, String AccountId, String token, String Type) {
        switch (Type) {
            case "QQ":
                try {
                    jsonObjectBind.put("AccountId", AccountId);
                    jsonObjectBind.put("Password", AccountId);
                    jsonObjectBind.put("Type", "QQ");
                    jsonObjectBind.put("ZoneCode", "86");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                alert2("确定绑定QQ?", BIND);
                break;
            case "Weixin":
                try {
                    jsonObjectBind.put("AccountId", AccountId);
                    jsonObjectBind.put("Password", AccountId);
                    jsonObjectBind.put("Type", "Weixin");

                    jsonObjectBind.put("ZoneCode", "86");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                alert2("确定绑定微信?", BIND);
                break;
            case "Weibo":
                try {
                    jsonObjectBind.put("AccountId", AccountId);
                    jsonObjectBind.put("Password", AccountId);
                    jsonObjectBind.put("Type", "Weibo");

                    jsonObjectBind.put("ZoneCode", "86");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                alert2("确定绑定微博?", BIND);
                break;
            case "Facebook":
                try {
                    jsonObjectBind.put("AccountId", AccountId);
                    jsonObjectBind.put("Password", AccountId);
                    jsonObjectBind.put("Type", "Facebook");

                    jsonObjectBind.put("ZoneCode", "86");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                alert2("确定绑定Facebook?", BIND);
                break;
        }
    }

    @Override
    public void onCancel(String typeName) {
        // A cancelled login unchecks the toggle named by typeName, handled like a failed bind.
        isBindType(typeName, BIND);
    }

    @Override
    public void onErro(String err) {
        // Every toggle whose platform has no binds row is turned off, so a pending bind is undone
        // while stored links stay checked. For example, with only QQ stored, the Weixin, Weibo and
        // Facebook toggles go off and QQ stays on; this relies on userDB being set by initState.
        List<String> bound = userDB.findFieldValue("select * from binds", "Type");
        for (String type : new String[]{"Weixin", "Weibo", "QQ", "Facebook"}) {
            if (!bound.contains(type)) {
                isBindType(type, BIND);
            }
        }
    }

}
