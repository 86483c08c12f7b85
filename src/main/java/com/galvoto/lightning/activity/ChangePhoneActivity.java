/*
 * Lets a signed-in user move the account to a new phone number: the old number from the local
 * Profile table is shown masked, the user enters a new number, password and SMS code, and a bind
 * request goes to the server. EditTextUtils watches the three fields and reports their validity
 * through listener, which stores the flags in the static booleans array and enables the next
 * button only when all are valid. SMSSDK callbacks and the one-second countdown thread both post
 * to handler, so view changes run on the main thread. On server success the new number is written
 * to the Profile table and to the account preferences before the screen closes.
 */
package com.galvoto.lightning.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.DisplayPasswordUtil;
import com.galvoto.lightning.utils.EditTextUtils;
import com.galvoto.lightning.utils.ErrorUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换手机号
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private String TAG = "ChangePhoneActivity";
    /**
     * Message codes for handler: SMSDDK_HANDLER carries one SMSSDK callback, CODE_ING is one
     * countdown tick and CODE_REPEAT ends the countdown.
     */
    private static final int SMSDDK_HANDLER = 3;
    private static final int CODE_ING = 1;
    private static final int CODE_REPEAT = 2;
    /**
     * Seconds left on the resend countdown; each CODE_ING tick decrements it before display and
     * CODE_REPEAT sets it back to 60.
     */
    private int TIME = 60;
    private String phonenumber;//输入的手机号
    private String verificationCode;//验证码
    private String pwd;//密码
    private String userPhone;
    /**
     * Zone code sent with both the SMS request and the bind request; replaced by the picker's
     * reply in onActivityResult.
     */
    private String countryCode = "86";
    private EventHandler eventHandler;
    /**
     * Created on each tap of the code button; interrupted when an SMS callback reports an arg1 of
     * 2 with arg2 of 0, or when the activity is destroyed.
     */
    private Thread countdownThread;//倒计时线程
    private ImageView iv_back;//返回
    private EditText et_phonenumber;//输入的手机号
    private EditText et_password;//密码
    private RelativeLayout rl_register_gender_next;//背景框

    private TextView tv_code_button;//获取验证码
    private ImageView iv_regsiter_next_mobile;//下一步
    private EditText et_code;//验证码
    /**
     * Ordered phone, password, code, matching imageViews and the booleans flags, so one index
     * refers to the same field in all three.
     */
    private EditText[] editTexts;//输入框数组 手机号 密码 验证码
    private ImageView iv_changePhone_state;//手机号状态
    private ImageView iv_changeCode_state;//验证码
    private ImageView iv_changePassword_state;//密码
    private ImageView[] imageViews;
    private ImageView iv_passwordvisible;//显示密码
    private TextView tv_code;
    private TextView tv_oldPhoneNumber;//旧的手机号码

    /**
     * Static, so the flags outlive the activity instance; onCreate clears them so a new screen
     * never starts with stale validity.
     */
    public static boolean[] booleans = {false, false, false};
    /**
     * Receives one flag per field from EditTextUtils; e.g. {true,true,false} leaves the next
     * button grey and unclickable, while {true,true,true} makes it dark and clickable.
     */
    private EditTextUtils.OnRegisterListener listener = new EditTextUtils.OnRegisterListener() {
        /**
         * 设置按钮的点击状态
         */
        @Override
        public void onRegisterOkListener(boolean[] OkListener) {
            // Keeps the array reference that was passed in, so booleans and the caller's array are
            // the same object afterwards.
            booleans = OkListener;
            boolean temp = true;
            for (int i = 0; i < OkListener.length; i++) {
                if (!OkListener[i]) {
                    temp = false;
                    break;
                }
            }
            if (temp) {
                iv_regsiter_next_mobile.setClickable(true);
                iv_regsiter_next_mobile.setBackgroundColor(Color.parseColor("#242424"));
            } else {
                iv_regsiter_next_mobile.setClickable(false);
                iv_regsiter_next_mobile.setBackgroundColor(Color.parseColor("#b3b3b3"));
            }
        }
    };

    /**
     * Created on the main thread, so messages sent from the SMSSDK callback and the countdown
     * thread are handled there and may touch views.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SMSDDK_HANDLER:
                    int arg1;
                    int arg2;
                    Object data;
                    arg1 = msg.arg1;
                    arg2 = msg.arg2;
                    data = msg.obj;
                    // 完成且不是提交或获取验证码事件时打印异常
                    if (arg2 == -1 && arg1 != 3 && arg1 != 2) {
                        ((Throwable) data).printStackTrace();
                    }
                    // With arg2 of 0, an arg1 of 2 stops the countdown early; the thread then
                    // still sends CODE_REPEAT, which re-enables the code button.
                    if (arg2 == 0) {
                        if (arg1 == 2 && countdownThread != null) {
                            countdownThread.interrupt();
                        }
                        // Reads the error as JSON from the Throwable message and toasts its detail
                        // only when status is positive and detail non-empty; any cast or parse
                        // failure is swallowed and nothing is shown.
                        try {
                            Throwable throwable = (Throwable) data;
                            throwable.printStackTrace();
                            JSONObject object = new JSONObject(throwable.getMessage());
                            String des = object.optString("detail");
                            int status = object.optInt("status");
                            if (status > 0 && !TextUtils.isEmpty(des)) {
                                Toast.makeText(ChangePhoneActivity.this, des, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
                case CODE_ING:
                    // Pre-decrement means the first tick shows 59, and sixty ticks bring TIME down
                    // to 0; the phone field stays locked while counting.
                    tv_code_button.setText(--TIME + getResources().getString(R.string.activity_addphone_seconds));//再次获取(跳秒) CODE_ING = 1
                    et_phonenumber.setEnabled(false);
                    tv_code_button.setTextColor(Color.parseColor("#393939"));
                    break;
                case CODE_REPEAT:
                    tv_code_button.setText(getResources().getString(R.string.activity_addphone_send_code));
                    tv_code_button.setClickable(true);
                    et_phonenumber.setEnabled(true);
                    tv_code_button.setTextColor(Color.parseColor("#12bcb5"));
                    // Reset so the next countdown starts from 60, whether this one ran out or was
                    // interrupted.
                    TIME = 60;
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the shared validity flags here and in EditTextUtils before the views and
        // listeners are built.
        booleans[0] = false;
        booleans[1] = false;
        booleans[2] = false;
        EditTextUtils.phoneBooChange = false;
        EditTextUtils.passwordBooChange = false;
        EditTextUtils.codeBooChange = false;
        setContentView(R.layout.activity_changephone);
        initView();
        initSDK();
        UserDB db = new UserDB(this, "Profile");
        String phone = db.find("Phone");
        Log.i(TAG, "phone = " + phone);
        // Masks the middle four digits of an eleven-digit run, e.g. 13812345678 becomes
        // 138****5678; a value without eleven consecutive digits is shown unchanged.
        tv_oldPhoneNumber.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Receives touches that no view consumed; the logging below only traces the action type.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, "down");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i(TAG, "move");
                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG, "up");
                break;
            default:
                break;
        }

        // Runs each field's focus listener as if focus were lost so its state is rechecked, then
        // strips the delete icon that onClick may have added.
        if (et_phonenumber.getOnFocusChangeListener() != null) {
            et_phonenumber.getOnFocusChangeListener().onFocusChange(et_phonenumber, false);//最后一次焦点丢失
            et_phonenumber.setCompoundDrawables(null, null, null, null);
        }
        if (et_password.getOnFocusChangeListener() != null) {
            et_password.getOnFocusChangeListener().onFocusChange(et_password, false);//最后一次焦点丢失
            et_password.setCompoundDrawables(null, null, null, null);
        }
        if (et_code.getOnFocusChangeListener() != null) {
            et_code.getOnFocusChangeListener().onFocusChange(et_code, false);//最后一次焦点丢失
            et_code.setCompoundDrawables(null, null, null, null);
        }
        // Returns whether the keyboard was hidden, or true when no view has focus.
        return getCurrentFocus() != null ? ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0) : true;
    }

    private void initSDK() {
        // Forwards each SMSSDK callback to handler as an SMSDDK_HANDLER message with the event
        // type in arg1, the result in arg2 and the payload in obj.
        eventHandler = new EventHandler() {
            public void afterEvent(int eventType, int result, Object data) {
                Message m = new Message();
                m.arg1 = eventType;
                m.arg2 = result;
                m.obj = data;
                m.what = SMSDDK_HANDLER;
                handler.sendMessage(m);
            }
        };
        // Registered here and unregistered in onDestroy, so callbacks stop once the activity is
        // gone.
        SMSSDK.registerEventHandler(eventHandler);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_register_gender_next = (RelativeLayout) findViewById(R.id.rl_register_gender_next);
        tv_oldPhoneNumber = (TextView) findViewById(R.id.tv_oldPhoneNumber);
        tv_code_button = (TextView) findViewById(R.id.tv_code_button);
        // Starts disabled; the button is handed to EditTextUtils.setLengthListenerChangePhone
        // together with the three fields and listener.
        tv_code_button.setEnabled(false);
        et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
        et_password = (EditText) findViewById(R.id.et_password);
        et_code = (EditText) findViewById(R.id.et_code);
        iv_changePhone_state = (ImageView) findViewById(R.id.iv_changePhone_state);
        iv_changeCode_state = (ImageView) findViewById(R.id.iv_changeCode_state);
        iv_changePassword_state = (ImageView) findViewById(R.id.iv_changePassword_state);
        editTexts = new EditText[]{et_phonenumber, et_password, et_code};
        // The state icons are listed phone, password, code to line up with editTexts, not in the
        // order they were looked up.
        imageViews = new ImageView[]{iv_changePhone_state, iv_changePassword_state, iv_changeCode_state};
        iv_regsiter_next_mobile = (ImageView) findViewById(R.id.iv_regsiter_next_mobile);
        tv_code = (TextView) findViewById(R.id.tv_code);
        EditTextUtils.setLengthListenerChangePhone(editTexts, rl_register_gender_next, tv_code_button, listener);
        iv_passwordvisible = (ImageView) findViewById(R.id.iv_passwordvisible);
        DisplayPasswordUtil.getInstant().passwordVisible(iv_passwordvisible, et_password, 0);
        iv_back.setOnClickListener(this);
        tv_code_button.setOnClickListener(this);
        iv_regsiter_next_mobile.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        // Touch listeners install the focus-change handlers in onTouch; click listeners show the
        // delete icon.
        et_phonenumber.setOnTouchListener(this);
        et_password.setOnTouchListener(this);
        et_code.setOnTouchListener(this);
        et_phonenumber.setOnClickListener(this);
        et_password.setOnClickListener(this);
        et_code.setOnClickListener(this);

    }

    //设置点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_regsiter_next_mobile:
                registeredAccount();//注册
                break;
            case R.id.tv_code:
                // Opens the country picker; onActivityResult checks the result code, not this
                // request code of 200.
                startActivityForResult(new Intent(this, CountryCodeActivity.class), 200);
                break;
            case R.id.tv_code_button:
                // Sends the untrimmed field text for the SMS code, then locks the button and the
                // phone field until the countdown finishes.
                userPhone = et_phonenumber.getText().toString();
                SMSSDK.getVerificationCode(countryCode, userPhone);
                tv_code_button.setClickable(false);
                et_phonenumber.setEnabled(false);
                // Sends one CODE_ING per second for sixty seconds, then CODE_REPEAT; an interrupt
                // during sleep ends the loop early, but CODE_REPEAT is still sent.
                countdownThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 60; i > 0; i--) {
                            ChangePhoneActivity.this.handler.sendEmptyMessage(ChangePhoneActivity.CODE_ING);
                            if (i <= 0) {
                                break;
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                break;
                            }
                        }
                        ChangePhoneActivity.this.handler.sendEmptyMessage(ChangePhoneActivity.CODE_REPEAT);
                    }
                });
                countdownThread.start();
                break;
            case R.id.et_phonenumber:  //手机号
                // For each field, a tap hides its state icon and, when it has text, puts a 40 by
                // 40 delete icon at its right end, drawn 50 pixels to the left of its normal slot.
                if (et_phonenumber.isFocusable()) {
                    imageViews[0].setVisibility(View.GONE);
                    if (et_phonenumber.getText().toString().length() > 0) {
                        Drawable drawable_del = getResources().getDrawable(R.drawable.del);
                        drawable_del.setBounds(-50, 0, -10, 40);
                        et_phonenumber.setCompoundDrawables(null, null, drawable_del, null);
                    }
                }
                break;
            case R.id.et_password: //密码
                if (et_password.isFocusable()) {
                    imageViews[1].setVisibility(View.GONE);
                    if (et_password.getText().toString().length() > 0) {
                        Drawable drawable_del = getResources().getDrawable(R.drawable.del);
                        drawable_del.setBounds(-50, 0, -10, 40);
                        et_password.setCompoundDrawables(null, null, drawable_del, null);
                    }
                }
                break;
            case R.id.et_code://验证码
                if (et_code.isFocusable()) {
                    imageViews[2].setVisibility(View.GONE);
                    if (et_code.getText().toString().length() > 0) {
                        Drawable drawable_del = getResources().getDrawable(R.drawable.del);
                        drawable_del.setBounds(-50, 0, -10, 40);
                        et_code.setCompoundDrawables(null, null, drawable_del, null);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker is expected to return result code 200 with a countryCode extra; e.g. a reply
        // of 44 shows as +44.
        if (resultCode == 200) {
            countryCode = data.getStringExtra("countryCode");
            tv_code.setText("+" + countryCode);
        }
    }

    /**
     * 注册
     */
    private void registeredAccount() {
        //注册的手机号
        phonenumber = et_phonenumber.getText().toString().trim();
        //验证码
        verificationCode = et_code.getText().toString().trim();
        //密码
        pwd = et_password.getText().toString().trim();
        // The trimmed values are kept on the activity so clickRegister and its success callback
        // read the same number.
        clickRegister();//下一步
    }

    private void clickRegister() {
        // Builds the bind request body; a JSONException is only logged, and the request is still
        // sent with whatever keys were set.
        JSONObject data = new JSONObject();
        try {
            data.put("AccountId", phonenumber);
            data.put("Password", pwd);
            data.put("Type", "Phone");
            data.put("ZoneCode", countryCode);
            data.put("VerifyCode", verificationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitHelper.getInstance().getSignupBind(true, data, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean data, int err, String message) {
                // An err of 0 counts as success; any other value goes to ErrorUtils and the screen
                // stays open for another try.
                if (err == 0) {//成功
                    UserDB userDB = new UserDB(ChangePhoneActivity.this, "Profile");
                    ContentValues values = new ContentValues();
                    values.put("Phone", phonenumber);
                    // Updates the Phone column of the Profile row with _id 1.
                    userDB.update(values, "_id", "1");

                    SharedPreferences sharedPreferences = getSharedPreferences("account", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("Type", "Phone");
                    edit.putString("AccountId", phonenumber);
                    // commit writes synchronously, so the account preferences hold the new number
                    // before finish runs.
                    edit.commit();

                    finish();
                } else {
                    //失败
                    ErrorUtils.getResponseErr(err);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops SMSSDK from posting to this handler; interrupting the countdown
        // makes it send one last CODE_REPEAT and end.
        SMSSDK.unregisterEventHandler(eventHandler);
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics library can measure time spent on
        // this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each touch on a field reinstalls its focus-change listener through EditTextUtils with
        // that field's own state icon; returning false lets the EditText still handle the touch
        // for focus and cursor.
        switch (v.getId()) {
            case R.id.et_code:  //验证码
                EditTextUtils.setOnFocusChangeListenerChangePhone(ChangePhoneActivity.this, editTexts, et_code, iv_changeCode_state, imageViews, listener);
                break;
            case R.id.et_password:  //密码
                EditTextUtils.setOnFocusChangeListenerChangePhone(ChangePhoneActivity.this, editTexts, et_password, iv_changePassword_state, imageViews, listener);
                break;
            case R.id.et_phonenumber:    //手机号
                EditTextUtils.setOnFocusChangeListenerChangePhone(ChangePhoneActivity.this, editTexts, et_phonenumber, iv_changePhone_state, imageViews, listener);
                break;
            default:
                break;
        }
        return false;
    }
}
