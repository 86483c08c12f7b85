/*
 * Runs the phone-number registration screen. It collects a phone number, SMS verification code and
 * password, and asks the SMS SDK to send the code, with a 60-second resend countdown. It then
 * submits the registration through LoginRequest, or hands off to a third-party account login.
 * Background countdown ticks and SMS SDK callbacks reach the UI only as messages to one
 * main-thread Handler. The static completion flags, the focus listeners installed on touch and the
 * register button's clickable state together decide when submission is possible. A one-shot AMap
 * location fix, taken after permission is granted, supplies the latitude and longitude sent with
 * requests.
 */
package com.galvoto.lightning.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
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
import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.api.OnThirdApiListener;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.api.ThirdApi;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.LoginRequest;
import com.galvoto.lightning.interfaces.OnLoginListener;
import com.galvoto.lightning.utils.DisplayPasswordUtil;
import com.galvoto.lightning.utils.EditTextUtils;
import com.galvoto.lightning.utils.PasswordUtils;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.utils.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Registers itself as click and touch listener for the form's views. It is also the third-party
 * result listener passed to ThirdApi and the login listener passed to LoginRequest.
 */
public class MobileRegisterActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,OnThirdApiListener,OnLoginListener {

    private static final String TAG = "MobileRegisterActivity";
    /**
     * Seconds shown on the code button: each CODE_ING message decrements it before display and
     * CODE_REPEAT resets it to 60, so a full run shows 59 down to 0.
     */
    private int TIME = 60;
    /**
     * Written from the UI thread in onDestroy and read by the countdown thread, hence volatile;
     * once set, the loop exits early but still posts CODE_REPEAT.
     */
    private volatile boolean countdownStopped = false;
    /**
     * Handler message codes: CODE_ING is one countdown tick, CODE_REPEAT ends the countdown,
     * SMSDDK_HANDLER carries an SMS SDK callback.
     */
    private static final int CODE_ING = 1;
    private static final int CODE_REPEAT = 2;
    private static final int SMSDDK_HANDLER = 3;

    private RelativeLayout rl_register_gender_next;
    /**
     * Static, so the value survives across instances of this screen; onCreate resets it to false
     * every time.
     */
    public static boolean isRead = false;
    private EventHandler eventHandler;

    private EditText et_phonenumber;
    private String userPhone;
    private EditText et_code;
    private String verificationCode;
    private EditText et_password;
    private String password;
    private String phonenumber;
    private String code;
    private String pwd;


    private TextView tv_code_button;
    private ImageView iv_isRead;
    private RelativeLayout rl_isRead;
    private TextView tv_userAgreement;
    private TextView tv_code;
    private EditText[] editTexts;
    private ImageView iv_register_phone_state;
    private ImageView iv_register_code_state;
    private ImageView iv_register_password_state;
    private ImageView[] imageViews;
    /**
     * Completion flags read by the listener below; slot 3 is toggled by the agreement checkbox
     * here. The listener may replace the whole static array with the one EditTextUtils passes in.
     */
    public static boolean[] booleans = {false, false, false, false};
    private ImageView iv_back;
    private ImageView iv_passwordvisible;

    private String cityCode;
    /**
     * Latitude and longitude stay 0.0 until the location listener receives a successful fix, and
     * those values are what registration or login sends if no fix has arrived.
     */
    private double latitude;
    private double longitude;
    private String deviceToken;
    private String mAaccount;
    private ImageView qqlogin;
    private ImageView weixinlogin;
    private ImageView weibologin;
    private ImageView facebooklogin;
    private String accessToken = "";

    /**
     * Order matters here: initIntent must run before initData, which reads the passed account and
     * password, and initView must run before initListener, which wires the found views. The static
     * flags are cleared first so that an earlier instance's state cannot leave the register button
     * enabled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobileregister);
        initIntent();

        // 重置判断条件
        booleans[0] = false;
        booleans[1] = false;
        booleans[2] = false;
        booleans[3] = false;
        // These EditTextUtils flags are static as well, so they are reset along with this
        // activity's own flags.
        EditTextUtils.phoneBoo = false;
        EditTextUtils.passwordBoo = false;
        EditTextUtils.codeBoo = false;
        isRead = false;
        initView();
        initListener();
        initData();
        initSDK();
        // Registers mFinishReceiver, which onDestroy unregisters.
        initFinishReceiver(1);

        // Location is only started once ACCESS_FINE_LOCATION is granted; without it latitude and
        // longitude remain 0.0.
        PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
            @Override
            @SuppressLint("MissingPermission")
            public void successful() {
                initInfo();
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Sets up the eye icon to toggle visibility of the password field, starting in mode 0.
        DisplayPasswordUtil.getInstant().passwordVisible(iv_passwordvisible, et_password, 0);
        // Cached device token, or an empty string if none was stored; it is only used by the
        // third-party login call in onSuccess.
        deviceToken = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "deviceToken", "");

        // Prefill only when the launching Intent supplied these extras; otherwise the fields stay
        // empty.
        if (mAaccount != null)
            et_phonenumber.setText(mAaccount);
        if (password != null)
            et_password.setText(password);

        // Runs after prefilling so that state icons and completion flags reflect any text already
        // set.
        EditTextUtils.setStates(et_phonenumber, et_password, imageViews, listener);
    }

    /**
     * 获取Intent传递值
     */
    private void initIntent() {
        // Extras are null when the caller did not pass them, which initData checks before using
        // them.
        mAaccount = getIntent().getStringExtra("mAaccount");
        password = getIntent().getStringExtra("password");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown thread at its next loop check.
        countdownStopped = true;
        unregisterReceiver(mFinishReceiver);
        // Unregisters the SMS handler registered in initSDK so SDK callbacks no longer post to
        // this activity's handler.
        SMSSDK.unregisterEventHandler(eventHandler);
        // The client exists only if permission was granted and initInfo ran, hence the null check.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    //初始化控件
    private void initView() {
        iv_register_phone_state = (ImageView) findViewById(R.id.iv_register_phone_state);
        iv_register_code_state = (ImageView) findViewById(R.id.iv_register_code_state);
        iv_register_password_state = (ImageView) findViewById(R.id.iv_register_password_state);
        rl_isRead = (RelativeLayout) findViewById(R.id.rl_isRead);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_passwordvisible = (ImageView) findViewById(R.id.iv_passwordvisible);//密码是否可见

        rl_register_gender_next = (RelativeLayout) findViewById(R.id.rl_register_gender_next);
        et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
        et_code = (EditText) findViewById(R.id.et_code);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_code_button = (TextView) findViewById(R.id.tv_code_button);
        tv_code_button.setEnabled(false);
        tv_code = (TextView) findViewById(R.id.tv_code);
        iv_isRead = (ImageView) findViewById(R.id.iv_isRead);

        tv_userAgreement = (TextView) findViewById(R.id.tv_userAgreement);

        qqlogin = findViewById(R.id.qq);
        weixinlogin = findViewById(R.id.weixin);
        weibologin = findViewById(R.id.weibo);
        facebooklogin = findViewById(R.id.facebook);
    }

    //控件点击事件
    private void initListener() {
        // Array order is phone, password, code; imageViews uses the same order, and onClick relies
        // on index 0, 1 and 2 matching it.
        editTexts = new EditText[]{et_phonenumber, et_password, et_code};
        imageViews = new ImageView[]{iv_register_phone_state, iv_register_password_state, iv_register_code_state};

        iv_back.setOnClickListener(this);
        tv_code_button.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        tv_userAgreement.setOnClickListener(this);
        rl_register_gender_next.setOnClickListener(this);
        rl_isRead.setOnClickListener(this);

        et_phonenumber.setOnTouchListener(this);
        et_password.setOnTouchListener(this);
        et_code.setOnTouchListener(this);

        et_phonenumber.setOnClickListener(this);
        et_password.setOnClickListener(this);
        et_code.setOnClickListener(this);

        qqlogin.setOnClickListener(this);
        weixinlogin.setOnClickListener(this);
        weibologin.setOnClickListener(this);
        facebooklogin.setOnClickListener(this);
        //判断输入框是否都已经填写满
        EditTextUtils.setLengthListener(editTexts, rl_register_gender_next, tv_code_button, listener);
    }

    /**
     * Created as a field initializer, so it already exists when onCreate calls initData and
     * initListener.
     */
    private EditTextUtils.OnRegisterListener listener = new EditTextUtils.OnRegisterListener() {
        @Override
        public void onRegisterOkListener(boolean[] booleans) {
            MobileRegisterActivity.booleans = booleans;
            // The button becomes active only if the array is non-empty and every entry is true;
            // for example {true, true, false, true} turns it grey and unclickable.
            boolean isR = booleans.length > 0;
            for (int i = 0; i < booleans.length; i++) {
                if (booleans[i] == false) {
                    isR = false;
                    break;
                }
            }
            //判断是否都已经输入满
            if (isR) {
                rl_register_gender_next.setClickable(true);
                rl_register_gender_next.setBackgroundColor(Color.parseColor("#242424"));
            } else {
                rl_register_gender_next.setClickable(false);
                rl_register_gender_next.setBackgroundColor(Color.parseColor("#b3b3b3"));
            }
        }
    };


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the fields invokes each installed focus listener as if focus were lost
        // and removes the clear-text icon from every field.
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
        //判断是否显示键盘     如果显示     那么隐藏
        if (getCurrentFocus() != null) {
            // When some view has focus the keyboard is hidden and that result is returned, so the
            // superclass never sees this touch.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            //强制隐藏软键盘
            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    private void initSDK() {
        // The SDK callback may arrive off the UI thread, so event, result and data are packed into
        // a message and handled in handleMessage.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_code:
                // Tapping a non-empty field hides its state icon and shows the "del" drawable at
                // the right. The bounds make it 40 by 40 pixels, shifted 50 to 10 pixels left of
                // the normal right-drawable slot.
                if (et_code.isFocusable()) {
                    imageViews[2].setVisibility(View.GONE);
                    if (et_code.getText().toString().length() > 0) {
                        Drawable drawable = getResources().getDrawable(R.drawable.del);
                        drawable.setBounds(-50, 0, -10, 40);
                        et_code.setCompoundDrawables(null, null, drawable, null);
                    }
                }
                break;
            case R.id.et_password:
                if (et_password.isFocusable()) {
                    imageViews[1].setVisibility(View.GONE);
                    if (et_password.getText().toString().length() > 0) {
                        Drawable drawable = getResources().getDrawable(R.drawable.del);
                        drawable.setBounds(-50, 0, -10, 40);
                        et_password.setCompoundDrawables(null, null, drawable, null);
                    }
                }
                break;
            case R.id.et_phonenumber:
                if (et_phonenumber.isFocusable()) {
                    imageViews[0].setVisibility(View.GONE);
                    if (et_phonenumber.getText().toString().length() > 0) {
                        Drawable drawable = getResources().getDrawable(R.drawable.del);
                        drawable.setBounds(-50, 0, -10, 40);
                        et_phonenumber.setCompoundDrawables(null, null, drawable, null);
                    }
                }
                break;
            case R.id.tv_userAgreement:  //用户协议
                startActivity(new Intent(this, UserAgreementActivity.class));
                break;
            case R.id.rl_isRead: //选择协议
                // Toggles the agreement flag and slot 3 together, then reruns the completion check
                // so the register button updates at once.
                if (!isRead) {
                    isRead = true;
                    booleans[3] = true;
                    listener.onRegisterOkListener(booleans);
                    iv_isRead.setImageResource(R.mipmap.bt_choose_register);
                } else {
                    isRead = false;
                    booleans[3] = false;
                    listener.onRegisterOkListener(booleans);
                    iv_isRead.setImageResource(R.mipmap.bt_box_register);
                }
                // Same focus-lost treatment as onTouchEvent, so field icons reset when the
                // checkbox is tapped.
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
                break;
            case R.id.tv_code_button:
                // The number is read untrimmed and kept in userPhone for the toast shown when the
                // SDK confirms sending.
                userPhone = et_phonenumber.getText().toString();
                SMSSDK.getVerificationCode(countryCode, userPhone, new OnSendMessageHandler() {
                    @Override
                    public boolean onSendMessage(String s, String s1) {
                        Log.i(TAG, "onSendMessage: " + s.toString() + "  " + s1.toString());
                        // Returning false lets the SDK go on and send the code.
                        return false;
                    }
                });
                // The button stays unclickable and the phone field locked until CODE_REPEAT
                // re-enables both.
                tv_code_button.setClickable(false); //获取验证码点击时，不可点击
                et_phonenumber.setEnabled(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Posts one tick per second for up to 60 seconds, and handleMessage
                        // formats each tick from TIME.
                        for (int i = 60; i > 0 && !countdownStopped; i--) {
                            handler.sendEmptyMessage(CODE_ING);
                            if (i <= 0) {
                                tv_code_button.setTextColor(Color.parseColor("#12bcb5"));
                                break;
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Posted after a full run or an early stop, restoring the button and phone
                        // field.
                        handler.sendEmptyMessage(CODE_REPEAT);
                    }
                }).start();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_code:  //到+86界面
                // The chosen code comes back through onActivityResult, which checks resultCode 200
                // and not this request code.
                startActivityForResult(new Intent(this, CountryCodeActivity.class), 200);
                break;
            case R.id.rl_register_gender_next: //注册按钮
                registeredAccount();
                break;
            //第三方
            case R.id.qq:
                ThirdApi.getInstant().thirdPartyRegister(this, ShareType.QQ,this);
                break;
            case R.id.weixin:
                ThirdApi.getInstant().thirdPartyRegister(this, ShareType.WEIXIN,this);
                break;
            case R.id.weibo:
                ThirdApi.getInstant().thirdPartyRegister(this, ShareType.WEIBO,this);
                break;
            case R.id.facebook:
                ThirdApi.getInstant().thirdPartyRegister(this, ShareType.FACEBOOK,this);
                break;
        }
    }

    /**
     * Dialing code sent to the SMS SDK and to registration, defaulting to 86 and replaced by the
     * country picker's result.
     */
    private String countryCode = "86";

    /**
     * 注册手机账户
     */
    private void registeredAccount() {
        // Phone, code and password are trimmed before they are sent.
        phonenumber = et_phonenumber.getText().toString().trim();
        verificationCode = et_code.getText().toString().trim();
        pwd = et_password.getText().toString().trim();
        // The request is only sent when PasswordUtils accepts the password text. The account type
        // "Phone", the current countryCode and the latest coordinates go with it.
        boolean password1 = PasswordUtils.getStringFormat(getApplication(), et_password.getText().toString());
        if (password1)
            LoginRequest.getInstant(this, this).clickRegister(this, phonenumber, pwd, "Phone", countryCode, verificationCode, latitude, longitude);
    }

    /**
     * Created as a field, so it is bound to the main thread's looper and every case below runs on
     * the UI thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case CODE_ING:
                    // Prefix decrement: the first tick shows 59 and the sixtieth shows 0.
                    tv_code_button.setText((--TIME) + getResources().getString(R.string.activity_addphone_seconds));
                    break;
                case CODE_REPEAT:
                    et_phonenumber.setEnabled(true);
                    tv_code_button.setText(getResources().getString(R.string.activity_addphone_send_code));
                    tv_code_button.setClickable(true);
                    tv_code_button.setTextColor(Color.parseColor("#12bcb5"));
                    // Resets the counter so the next countdown again starts from 59.
                    TIME = 60;
                    break;
                case SMSDDK_HANDLER:
                    // The SDK callback fields come back out of the message in the order initSDK
                    // packed them.
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;

                    // result -1：回调完成；event 2：获取验证码，3：提交验证码
                    if (result == -1 && event != 3) {
                        // On a successful send the toast shows the number as "+countryCode
                        // userPhone", for example "+86 " followed by the typed number.
                        if (event == 2) {
                            tv_code_button.setTextColor(Color.parseColor("#242424"));
                            Toast toast = Toast.makeText(MobileRegisterActivity.this, MobileRegisterActivity.this.getResources().getString(R.string.activity_addphone_send_phone) + "：+" + countryCode + " " + userPhone, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            tv_code_button.setClickable(false);
                        } else {
                            ((Throwable) data).printStackTrace();
                        }
                    }

                    // result 0：回调有错误
                    if (result == 0) {
                        // For a failed callback the exception message is parsed as JSON. Its
                        // detail text is shown only when status is positive and detail is
                        // non-empty; a message that is not JSON is swallowed silently.
                        try {
                            Throwable throwable = (Throwable) data;
                            throwable.printStackTrace();
                            JSONObject object = new JSONObject(throwable.getMessage());
                            String des = object.optString("detail");//错误描述
                            int status = object.optInt("status");//错误代码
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

    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient;

    private void initInfo() {
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Created here only after permission is granted; onDestroy stops and releases it.
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null result or a non-zero error code leaves latitude, longitude and cityCode
                // unchanged.
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        int locationType = amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                        latitude = amapLocation.getLatitude();//获取纬度
                        longitude = amapLocation.getLongitude();//获取经度
                        // With a network ISO such as "cn" the value becomes "CN:" plus the AMap
                        // city code; with an empty ISO it is the city code alone.
                        if (tm.getNetworkCountryIso().toUpperCase().equals("")) {
                            cityCode = amapLocation.getCityCode();
                        } else {
                            cityCode = tm.getNetworkCountryIso().toUpperCase() + ":" + amapLocation.getCityCode();
                        }
                        float accuracy = amapLocation.getAccuracy();//获取精度信息
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
                        Date date = new Date(amapLocation.getTime());
                        df.format(date);
                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        });

        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One-shot mode, so the listener expects a single fix rather than continuous updates.
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to ThirdApi first so third-party flows can finish, whatever
        // the request code.
        ThirdApi.getInstant().onActivityResult(requestCode, resultCode, data);
        // The country picker signals a selection through result code 200 and returns the code in
        // the "countryCode" extra.
        if (resultCode == 200) {
            countryCode = data.getStringExtra("countryCode");
            tv_code.setText("+" + countryCode);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so Umeng analytics can measure how long this screen is visible.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); // 统计时长
    }

    /**
     * 第三方登录监听 第一
     */
    @Override
    public void onSuccess(String openId, String name, String avatar, String account, String password, String token) {
        // Third-party success first passes the profile to LoginRequest, then logs in with the
        // returned credentials. This login always uses dialing code "86", the empty access token
        // and the current coordinates.
        LoginRequest.getInstant(this,this).initMessage(openId,name,avatar);
        LoginRequest.getInstant(this, this).login(this, account, password, deviceToken, accessToken, token, "86","",latitude,longitude);
    }

    @Override
    public void onCancel(String account) {

    }

    @Override
    public void onErro(String account) {

    }

    /**
     * 第三方登录监听 第二
     */
    @Override
    public void OnLoginFirstFinshListener() {

    }

    /**
     * 第三方登录监听 第三
     */
    @Override
    public void OnLoginFinishListener() {
        // Called once login completes, closing this registration screen.
        finish();
    }

    /**
     * OnTouch触摸监听事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_phonenumber:
                // The focus listener for a field is installed on each touch, with that field's own
                // state icon and the shared arrays.
                EditTextUtils.setOnFocusChangeListener(this, editTexts, et_phonenumber, iv_register_phone_state, imageViews, listener);
                break;
            case R.id.et_password:
                EditTextUtils.setOnFocusChangeListener(this, editTexts, et_password, iv_register_password_state, imageViews, listener);
                break;
            case R.id.et_code:
                EditTextUtils.setOnFocusChangeListener(this, editTexts, et_code, iv_register_code_state, imageViews, listener);
                break;
        }
        // Returning false leaves the touch unconsumed, so the field still gains focus and handles
        // the tap normally.
        return false;
    }
}
