/*
 * Runs the login screen, where the user signs in either with a phone number and password or
 * through QQ, WeChat, Weibo or Facebook. Both paths end in the same LoginRequest.login call.
 * onCreate makes the window full-screen, registers for EventBus language-change events, binds
 * views and click listeners, and reads the stored device token. Once fine-location permission is
 * granted, it starts a single location fix, and the resulting latitude and longitude are sent with
 * each login. onDestroy unregisters mFinishReceiver and EventBus, stops the location client and
 * clears the static instance.
 */
package com.galvoto.lightning.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.galvoto.lightning.language.ClassEvent;
import com.galvoto.lightning.language.ViewUtil;
import com.galvoto.lightning.utils.DisplayPasswordUtil;
import com.galvoto.lightning.utils.EditTextUtils;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.utils.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//登录界面的Activity

public class LoginActivity extends BaseActivity implements View.OnClickListener, OnThirdApiListener, OnLoginListener {
    private static final String TAG = "LoginActivity";

    /**
     * Points at the most recently created LoginActivity so other code can reach it. onDestroy
     * clears it only while it still points at this object, so destroying an older instance does
     * not wipe a newer one.
     */
    public static LoginActivity instant;
    private RelativeLayout iv_login_back;
    private RelativeLayout rl_login;
    private EditText et_phonenumber;
    private EditText et_password;
    private ImageView iv_passwordvisible;
    private TextView tv_mobileregister;
    private TextView tv_forget_password;
    private String account;
    private String password;
    private String deviceToken;
    /**
     * Never reassigned in this class, so every login call from here sends an empty string.
     */
    private String accessToken = "";
    /**
     * Filled by the location callback as the upper-cased network country ISO, a colon and the map
     * city code, or the city code alone when the ISO is empty.
     */
    private String cityCode;
    private ImageView qqlogin;
    private ImageView weixinlogin;
    private ImageView weibologin;
    private ImageView facebooklogin;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Both stay 0.0 until a location fix succeeds, so a login sent before that, or after
     * permission is denied, carries zero coordinates.
     */
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity上面的状态栏
        instant = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Registration makes onStringEvent receive ClassEvent posts, and it must be matched by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_login);

        initView();
        initListener();
        // Runs before any click can happen, so deviceToken is already loaded when either login
        // path calls LoginRequest.
        getToken();

        // initInfo, and with it location, starts only from the success callback, so without the
        // permission the coordinates remain 0.0.
        PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void successful() {
                initInfo();
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);


        //广播接收，当关闭当前Activity时
        initFinishReceiver(1);
    }

    /**
     * Reads the "deviceToken" preference and falls back to an empty string when nothing was saved.
     */
    private void getToken() {
        //获取设备token
        deviceToken = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "deviceToken", "");
    }

    /**
     * Delivered on the main thread because it walks and updates the view tree, re-applying
     * language text to everything under the content view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent msg) {
        Log.d("test", "LangeChangeActivity got message:" + msg);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases mFinishReceiver. The EventBus unregister below is required so the bus does not
        // keep a destroyed activity.
        unregisterReceiver(mFinishReceiver);//反注册Receiver
        EventBus.getDefault().unregister(this);
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Compares identity rather than just nulling, so a newer LoginActivity already stored in
        // instant survives this one's destruction.
        if (instant == this) {
            instant = null;
        }
    }

    /**
     * 绑定资源ID
     */
    private void initView() {
        // The "password" preferences use the literal string "null" as a missing-value marker, and
        // the phone field is prefilled only when a phone was stored and the saved login type is
        // "Phone".
        SharedPreferences accountFile = getSharedPreferences("password", Activity.MODE_PRIVATE);
        String loginType = accountFile.getString("type", "null");
        String getAccount = accountFile.getString("phone", "null");
        iv_login_back = findViewById(R.id.iv_login_back);

        et_phonenumber = findViewById(R.id.et_phonenumber);
        if (!getAccount.equals("null") && loginType.equals("Phone")) {
            et_phonenumber.setText(getAccount);
        }
        et_password = findViewById(R.id.et_password);
        rl_login = findViewById(R.id.rl_login);
        EditTextUtils.setLengthListener(et_phonenumber, et_password, null, rl_login);
        EditTextUtils.setOnFocusChangeListener(this, et_phonenumber);
        EditTextUtils.setOnFocusChangeListener(this, et_password);
        iv_passwordvisible = findViewById(R.id.iv_passwordvisible);

        tv_mobileregister = findViewById(R.id.tv_mobileregister);
        tv_forget_password = findViewById(R.id.tv_forget_password);
        qqlogin = findViewById(R.id.qq);
        weixinlogin = findViewById(R.id.weixin);
        weibologin = findViewById(R.id.weibo);
        facebooklogin = findViewById(R.id.facebook);
    }

    /**
     * 添加事件监听器
     */
    private void initListener() {
        tv_mobileregister.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        rl_login.setOnClickListener(this);
        iv_login_back.setOnClickListener(this);
        //点击按钮显示明文，长按动画显示
        DisplayPasswordUtil.getInstant().passwordVisible(iv_passwordvisible, et_password, 1);
        qqlogin.setOnClickListener(this);
        weixinlogin.setOnClickListener(this);
        weibologin.setOnClickListener(this);
        facebooklogin.setOnClickListener(this);
    }

    /**
     * 添加点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mobileregister:
                Intent mobileregister = new Intent(this, MobileRegisterActivity.class);
                startActivity(mobileregister);
                break;
            case R.id.tv_forget_password:
                Intent forget_password = new Intent(this, ForgetPasswordActivity.class);
                startActivity(forget_password);
                break;
            case R.id.rl_login:
                // Both inputs are trimmed before sending. Phone login always passes type "Phone"
                // and the fixed "86" and empty-string arguments, plus whatever coordinates are
                // current at click time.
                account = et_phonenumber.getText().toString().trim();
                password = et_password.getText().toString().trim();
                // The activity serves as both context and OnLoginListener, so the outcome comes
                // back through OnLoginFinishListener or OnLoginFirstFinshListener.
                LoginRequest.getInstant(this, this).login(this, account, password, deviceToken, accessToken, "Phone", "86", "", latitude, longitude);
                break;
            case R.id.iv_login_back:
                onBackPressed();
                break;
            case R.id.qq:
                // Each platform button starts ThirdApi registration with this activity as
                // listener, and the result arrives in onSuccess, onCancel or onErro.
                ThirdApi.getInstant().thirdPartyRegister(this, ShareType.QQ, this);
                break;
            case R.id.weixin:
                ThirdApi.getInstant().thirdPartyRegister(this, ShareType.WEIXIN, this);
                break;
            case R.id.weibo:
                ThirdApi.getInstant().thirdPartyRegister(this, ShareType.WEIBO, this);
                break;
            case R.id.facebook:
                ThirdApi.getInstant().thirdPartyRegister(this, ShareType.FACEBOOK, this);
                break;
            default:
                break;
        }
    }


    @Override
    public void onCancel(String platform) {

    }


    @Override
    public void onErro(String category) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to ThirdApi, since the third-party flows started in
        // onClick return to this activity.
        ThirdApi.getInstant().onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onSuccess(String token, String openId, String unionID, String thirdAccount, String thirdPassword, String category) {

        // initMessage is called before login, handing LoginRequest the platform token, openId and
        // unionID. login then uses the platform's account, password and category in place of the
        // phone fields.
        LoginRequest.getInstant(this, this).initMessage(token, openId, unionID);
        LoginRequest.getInstant(this, this).login(this, thirdAccount, thirdPassword, deviceToken, accessToken, category, "86", "", latitude, longitude);

    }

    /**
     * 根据地址信息判断是哪个地区
     */

    private void initInfo() {
        // Declared final so the anonymous location listener can read the network country later.
        final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // An error code of 0 marks a successful fix; any other code is only logged.
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                        latitude = amapLocation.getLatitude();//获取纬度
                        longitude = amapLocation.getLongitude();//获取经度

                        // Example: ISO "cn" and city code "0571" give cityCode "CN:0571". With no
                        // network country, cityCode is just "0571".
                        if (tm.getNetworkCountryIso().toUpperCase().equals("")) {
                            cityCode = amapLocation.getCityCode();
                        } else {
                            cityCode = tm.getNetworkCountryIso().toUpperCase() + ":" + amapLocation.getCityCode();
                        }
                        amapLocation.getAccuracy();//获取精度信息
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(amapLocation.getTime());
                        df.format(date);//定位时间
                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        });

        /**
         * 设置定位模式为高精度模式
         */
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Requests a single fix, so the listener fires once per startLocation. onDestroy still
        // stops and destroys the client.
        mLocationOption.setOnceLocation(true);//设置是否只定位一次,默认为false

        /**
         * 设置定位参数
         */
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onBackPressed() {
        // Opens SplashActivity before the default back handling finishes this screen, so leaving
        // login returns to the splash page.
        Intent it = new Intent(LoginActivity.this, SplashActivity.class);
        startActivity(it);
        super.onBackPressed();
    }

    /**
     * 离开当前页面时暂停页面统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Ends the Umeng page session started in onResume, and the two calls must stay paired.
        MobclickAgent.onPause(this);
    }

    /**
     * 在当前Acticity页面时页面统计统计
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void OnLoginFinishListener() {

    }

    @Override
    public void OnLoginFirstFinshListener() {

    }
}
