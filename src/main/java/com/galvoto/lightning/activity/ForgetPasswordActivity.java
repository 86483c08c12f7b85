/*
 * Password-reset screen where the user enters a phone number, an SMS code and a new password. The
 * SMS SDK sends the code, and the finish button submits account, password, zone code, code and
 * device type through getSignupPasswordForget. Field validity arrives from EditTextUtils through
 * `listener`, which enables the finish button only when every flag is true. Requesting a code
 * starts a 60-second background countdown that posts ticks and a final CODE_REPEAT to `handler`;
 * SDK callbacks are forwarded there too, so view updates run on the main thread. onDestroy stops
 * the countdown and drops any queued messages.
 */
package com.galvoto.lightning.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.DisplayPasswordUtil;
import com.galvoto.lightning.utils.EditTextUtils;
import com.galvoto.lightning.utils.PasswordUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "ForgetPasswordActivity";

    private RelativeLayout rl_register_gender_next;
    private ImageView iv_back_forgetpassword;
    private EditText et_password;
    private EditText et_phonenumber;
    private EditText et_code;
    private ImageView iv_passwordvisible;
    private TextView tv_getVerificationCode;
    private String account;
    private String password;
    private String code;
    private ImageView[] imageViews;
    private EditText[] editTexts;
    /**
     * Static per-field validity flags shared with the listener; because static state outlives the
     * activity, onCreate resets them. The listener replaces this array with the one it receives.
     */
    public static boolean[] booleans = {false, false, false};
    private ImageView iv_forgetPassword_phone_state;
    private ImageView iv_forgetPassword_code_state;
    private ImageView iv_forgetPassword_password_state;
    /**
     * Seconds shown on the code button; the handler pre-decrements it on each tick and sets it
     * back to 60 on CODE_REPEAT.
     */
    private int TIME = 60;
    /**
     * Message codes for the handler: CODE_ING is a countdown tick, CODE_REPEAT ends the countdown
     * and SMSDDK_HANDLER wraps an SDK callback.
     */
    private static final int CODE_ING = 1;
    private static final int CODE_REPEAT = 2;
    private TextView tv_code;
    /**
     * Default zone code, replaced by the result of CountryCodeActivity and sent both to the SMS
     * SDK and in the reset request.
     */
    private String countryCode = "86";
    private static final int SMSDDK_HANDLER = 3;
    private ImageView iv_finish;
    private EventHandler eventHandler;
    /**
     * Written on the main thread in onDestroy and read by the countdown thread, so it is volatile
     * to make the stop visible across threads.
     */
    private volatile boolean countdownStopped = false;

    private EditTextUtils.OnRegisterListener listener = new EditTextUtils.OnRegisterListener() {
        @Override
        public void onRegisterOkListener(boolean[] booleans) {
            ForgetPasswordActivity.booleans = booleans;
            boolean isTrue = false;
            // isTrue ends true only if every flag is true: it breaks on the first false. For
            // {true, false, true} it becomes true at index 0, false at index 1, and the loop stops
            // there. An empty array leaves it false.
            for (int i = 0; i < booleans.length; i++) {
                if (booleans[i]) {
                    isTrue = true;
                } else {
                    isTrue = false;
                    break;
                }
            }
            if (isTrue) {
                iv_finish.setClickable(true);
                iv_finish.setBackgroundColor(Color.parseColor("#242424"));
            } else {
                iv_finish.setClickable(false);
                iv_finish.setBackgroundColor(Color.parseColor("#b3b3b3"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets both this class's static flags and the ones in EditTextUtils, so state left from
        // an earlier visit cannot enable the finish button.
        booleans[0] = false;
        booleans[1] = false;
        booleans[2] = false;
        EditTextUtils.phoneBooForget = false;
        EditTextUtils.passwordBooForget = false;
        EditTextUtils.codeBooForget = false;
        setContentView(R.layout.activity_forget_password);
        initView();
        initSDK();
        initListener();
        DisplayPasswordUtil.getInstant().passwordVisible(iv_passwordvisible, et_password, 0);
    }

    private void initSDK() {
        // Packs event, result and data into a message; the handler was created on the main thread,
        // so the SDK result is handled where views may be touched.
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                msg.what = SMSDDK_HANDLER;
                handler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    private void initView() {
        iv_forgetPassword_phone_state = findViewById(R.id.iv_forgetPassword_phone_state);
        iv_forgetPassword_code_state = findViewById(R.id.iv_forgetPassword_code_state);
        iv_forgetPassword_password_state = findViewById(R.id.iv_forgetPassword_password_state);
        rl_register_gender_next = findViewById(R.id.rl_register_gender_next);
        iv_back_forgetpassword = findViewById(R.id.iv_back_forgetpassword);//点击返回上个页面
        iv_passwordvisible = findViewById(R.id.iv_passwordvisible);//密码可见按钮
        tv_getVerificationCode = findViewById(R.id.tv_getVerificationCode);//获取验证码
        et_password = findViewById(R.id.et_password);//密码
        et_phonenumber = findViewById(R.id.et_phonenumber);//手机号
        et_code = findViewById(R.id.et_code);//验证码
        // The code button starts disabled and is handed to EditTextUtils along with the fields and
        // the listener.
        tv_getVerificationCode.setEnabled(false);
        tv_getVerificationCode.setClickable(false);
        // editTexts and imageViews are parallel arrays in the same field order (phone, password,
        // code), so matching indexes refer to the same field.
        editTexts = new EditText[]{et_phonenumber, et_password, et_code};
        imageViews = new ImageView[]{iv_forgetPassword_phone_state, iv_forgetPassword_password_state, iv_forgetPassword_code_state};
        EditTextUtils.setLengthListenerForgetPassword(editTexts, rl_register_gender_next, tv_getVerificationCode, listener);
        tv_code = findViewById(R.id.tv_code);
        iv_finish = findViewById(R.id.iv_finish);//点击完成
    }

    private void initListener() {
        iv_back_forgetpassword.setOnClickListener(this);
        iv_passwordvisible.setOnClickListener(this);
        tv_getVerificationCode.setOnClickListener(this);
        iv_finish.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        et_phonenumber.setOnTouchListener(this);
        et_password.setOnTouchListener(this);
        et_code.setOnTouchListener(this);

        et_phonenumber.setOnClickListener(this);
        et_password.setOnClickListener(this);
        et_code.setOnClickListener(this);
    }

    /**
     * Also stores `account`, which startCountdown's toast reads, so this has to run before
     * startCountdown.
     */
    private void getVerificationCode() {
        account = et_phonenumber.getText().toString().trim();
        //使用SDK请求获取验证码
        SMSSDK.getVerificationCode(countryCode, account);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_forgetpassword:
                finish();
                break;
            case R.id.tv_code:
                Intent intent = new Intent(this, CountryCodeActivity.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.tv_getVerificationCode:
                getVerificationCode();
                startCountdown();
                break;
            case R.id.iv_finish:
                clickFinish();
                break;
            case R.id.et_phonenumber:
                // Hides the field's state icon and, when the field has text, shows the delete
                // drawable on the right; its bounds are 40 by 40, shifted left.
                if (et_phonenumber.isFocusable()) {//如果该组件具有焦点
                    iv_forgetPassword_phone_state.setVisibility(View.GONE);
                    if (et_phonenumber.getText().toString().length() > 0) {
                        Drawable drawable = getResources().getDrawable(R.drawable.del);
                        drawable.setBounds(-50, 0, -10, 40);
                        et_phonenumber.setCompoundDrawables(null, null, drawable, null);
                    }
                }
                break;
            case R.id.et_password:
                if (et_password.isFocusable()) {//如果该组件具有焦点
                    iv_forgetPassword_password_state.setVisibility(View.GONE);
                    if (et_password.getText().toString().length() > 0) {
                        Drawable drawable = getResources().getDrawable(R.drawable.del);
                        drawable.setBounds(-50, 0, -10, 40);
                        et_password.setCompoundDrawables(null, null, drawable, null);
                    }
                }
                break;
            case R.id.et_code:
                if (et_code.isFocusable()) {//如果该组件具有焦点
                    iv_forgetPassword_code_state.setVisibility(View.GONE);
                    if (et_code.getText().toString().length() > 0) {
                        Drawable drawable = getResources().getDrawable(R.drawable.del);
                        drawable.setBounds(-50, 0, -10, 40);
                        et_code.setCompoundDrawables(null, null, drawable, null);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen code arrives on result code 200 and is shown with a plus prefix, e.g. "86"
        // becomes "+86".
        if (resultCode == 200) {
            countryCode = data.getStringExtra("countryCode");
            tv_code.setText("+" + countryCode);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                //倒计时更新
                case CODE_ING:
                    tv_getVerificationCode.setTextColor(Color.parseColor("#242424"));
                    // Pre-decrement, so with TIME at 60 the first tick shows 59.
                    tv_getVerificationCode.setText((--TIME) + getResources().getString(R.string.activity_addphone_seconds));
                    break;
                case CODE_REPEAT:
                    // Restores the button text, its clickability and phone editing, and resets
                    // TIME for the next countdown.
                    tv_getVerificationCode.setText(getResources().getString(R.string.activity_addphone_send_code));
                    tv_getVerificationCode.setClickable(true);
                    et_phonenumber.setEnabled(true);
                    TIME = 60;
                    break;
                case SMSDDK_HANDLER:
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    if (result == SMSSDK.RESULT_COMPLETE
                            && event != SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
                            && event != SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        ((Throwable) data).printStackTrace();
                    }
                    // On error the Throwable's message is parsed as JSON; when status is positive
                    // and detail is not empty, detail is shown as a toast. A parse failure is
                    // ignored.
                    if (result == SMSSDK.RESULT_ERROR) {
                        try {
                            Throwable throwable = (Throwable) data;
                            throwable.printStackTrace();
                            JSONObject object = new JSONObject(throwable.getMessage());
                            String des = object.optString("detail");
                            int status = object.optInt("status");
                            if (status > 0 && !TextUtils.isEmpty(des)) {
                                Toast.makeText(getApplicationContext(), des, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
            }
        }
    };

    //点击验证码完成按钮
    private void clickFinish() {
        code = et_code.getText().toString().trim();
        account = et_phonenumber.getText().toString().trim();
        password = et_password.getText().toString().trim();

        // The code needs at least 4 characters and the password at least 6, then PasswordUtils
        // checks the format before the request goes out; e.g. code "123" shows the code error
        // toast.
        if (code.length() < 4) {
            Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(this, "请重新输入6-16位数字和字母", Toast.LENGTH_SHORT).show();
        } else {
            if (PasswordUtils.getStringFormat(getApplicationContext(), et_password.getText().toString())) {
                modifyPassword();
            }
        }
    }

    private void startCountdown() {
        // The toast shows the zone text from tv_code and the account stored by
        // getVerificationCode.
        Toast toast = Toast.makeText(this, getResources().getString(R.string.activity_addphone_send_phone) + "：" + tv_code.getText().toString() + "  " + account, Toast.LENGTH_LONG);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // The button and the phone field stay locked for the whole countdown so the number cannot
        // change mid-wait.
        tv_getVerificationCode.setClickable(false);
        et_phonenumber.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs 60 one-second iterations, each posting a tick, so TIME goes from 60 to 0.
                // CODE_REPEAT is posted afterwards unless the activity was destroyed. An interrupt
                // only cuts that sleep short.
                int time = 60;
                while (time > 0 && !countdownStopped) {
                    handler.sendEmptyMessage(CODE_ING);
                    if (time <= 0) {
                        tv_getVerificationCode.setTextColor(Color.parseColor("#242424"));
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    time--;
                }
                if (!countdownStopped) {
                    handler.sendEmptyMessage(CODE_REPEAT);
                }
            }
        }).start();
    }

    private void modifyPassword() {
        // Builds the request body; a JSONException from put is only printed, and the request is
        // still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AccountId", account);
            jsonObject.put("Password", password);
            jsonObject.put("ZoneCode", countryCode);
            jsonObject.put("VerifyCode", code);
            jsonObject.put("DeviceType", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitHelper.getInstance().getSignupPasswordForget(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int status, String errors) {
                // Status 0 means success and closes the screen; 22 and 23 show their own toasts,
                // and any other status gives no feedback.
                if (status == 0) {
                    Toast.makeText(ForgetPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (status == 22) {
                    Toast.makeText(ForgetPasswordActivity.this, "账号未查询到,请先注册！", Toast.LENGTH_LONG).show();
                } else if (status == 23) {
                    Toast.makeText(ForgetPasswordActivity.this, "账号存在，密码错误，开始修改", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The SDK handler is registered only while the screen is in the foreground.
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Unregisters first so there is only one registration, since onCreate already registered
        // the handler before the first onResume.
        SMSSDK.unregisterEventHandler(eventHandler);
        SMSSDK.registerEventHandler(eventHandler);
    }

    @Override
    protected void onDestroy() {
        // The flag ends the countdown loop within a second and suppresses its final CODE_REPEAT;
        // removing callbacks drops ticks that are already queued.
        countdownStopped = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.et_phonenumber:
                EditTextUtils.setOnFocusChangeListenerForgetPassword(ForgetPasswordActivity.this, editTexts, et_phonenumber, iv_forgetPassword_phone_state, imageViews, listener);
                break;
            case R.id.et_password:
                EditTextUtils.setOnFocusChangeListenerForgetPassword(ForgetPasswordActivity.this, editTexts, et_password, iv_forgetPassword_password_state, imageViews, listener);
                break;
            case R.id.et_code:
                EditTextUtils.setOnFocusChangeListenerForgetPassword(ForgetPasswordActivity.this, editTexts, et_code, iv_forgetPassword_code_state, imageViews, listener);
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (et_phonenumber.getOnFocusChangeListener() != null) {
            et_phonenumber.getOnFocusChangeListener().onFocusChange(et_phonenumber, false);
            et_phonenumber.setCompoundDrawables(null, null, null, null);
        }
        if (et_password.getOnFocusChangeListener() != null) {
            et_password.getOnFocusChangeListener().onFocusChange(et_password, false);
            et_password.setCompoundDrawables(null, null, null, null);
        }
        if (et_code.getOnFocusChangeListener() != null) {
            et_code.getOnFocusChangeListener().onFocusChange(et_code, false);
            et_code.setCompoundDrawables(null, null, null, null);
        }
        //获取到输入法管理器，收起软键盘
        return getCurrentFocus() != null ?
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0) : super.onTouchEvent(event);
    }
}
