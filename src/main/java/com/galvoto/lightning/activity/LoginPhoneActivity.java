/*
 * Runs phone-number login by SMS code: the user enters a number, asks SMSSDK for a code, and a
 * login request goes to AccountLoginRequest either from the login button or from the SDK's "code
 * submitted" event. The click handler, the SDK callback and a Timer-driven countdown all share the
 * activity's fields, and the countdown blocks the code button for sixty seconds. Only
 * updateLoginButton makes the login button clickable, once the phone length, code length and
 * agreement checkbox all pass. Third-party sign-in goes through ShareManager, which answers
 * through the ShareListener methods and onActivityResult. The SMS handler registered in onCreate
 * is unregistered in onDestroy.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.api.ShareListener;
import com.galvoto.lightning.api.ShareManager;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.mychange.dialog.ShareDialog;
import com.galvoto.lightning.http.AccountLoginRequest;
import com.galvoto.lightning.callback.LoginCallback;
import com.galvoto.lightning.model.VerificationCodeBean;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.utils.PrefUtils;
import com.galvoto.lightning.widget.EditDeleteView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for every view, as the ShareListener handed to ShareManager, and as
 * both arguments to AccountLoginRequest.create, so all results come back to this same instance.
 */
public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener, ShareListener, LoginCallback {


    /**
     * Default dialing code. Every SMS and login request sends it until a country picked in
     * onActivityResult replaces it.
     */
    private String countryCode = "86";
    private RelativeLayout rootLayout;

    private RelativeLayout backLayout;//返回按钮
    private TextView passwordLoginView;//切换密码登录
    private TextView userAgreementView;//用户协议
    private TextView codeButton;//获取验证码
    private TextView thirdServiceView;//第三方服务
    private TextView loginButton;//登录按钮
    private EditDeleteView phoneInput;//手机号
    private EditDeleteView codeInput;//验证码
    private TextView countryCodeView;//国家码
    private RelativeLayout agreementLayout;//隐私协议
    private ImageView agreementCheckIcon;//隐私协议是否选中
    private ImageView qqIcon;//qq登录
    private ImageView weixinIcon;//微信登录
    private ImageView moreIcon;//更多
    private TextView titleView;

    private EventHandler smsEventHandler;//短信api
    /**
     * Starts false, so the login button stays disabled until the agreement row is tapped at least
     * once.
     */
    private boolean agreementChecked;
    private String deviceToken;
    /**
     * Stays empty in this class and is passed unchanged into every login call.
     */
    private String referralCode = "";

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left on the code button. Only countdownHandler changes it during a countdown, so the
     * change happens on the main thread.
     */
    private int countdownSeconds;

    /**
     * onCreate points this at the newest instance, and nothing here clears it.
     */
    public static LoginPhoneActivity instance=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        instance=this;
        initViews();
        loadDeviceToken();
        registerSmsHandler();
        setListeners();
    }

    private void initViews() {
        backLayout = findViewById(R.id.rl_back);
        passwordLoginView = findViewById(R.id.tv_password_login);
        userAgreementView = findViewById(R.id.tv_userAgreement);
        codeButton = findViewById(R.id.tv_code_button);
        thirdServiceView = findViewById(R.id.tv_third_service);
        loginButton = findViewById(R.id.tv_login);
        countryCodeView = findViewById(R.id.tv_code);
        titleView = findViewById(R.id.tv_title);
        phoneInput = findViewById(R.id.et_phonenumber);
        codeInput = findViewById(R.id.et_code);
        agreementLayout = findViewById(R.id.rl_isRead);
        agreementCheckIcon = findViewById(R.id.iv_isRead);
        rootLayout = findViewById(R.id.rl_bg);
        qqIcon = findViewById(R.id.qq);
        weixinIcon = findViewById(R.id.weixin);
        moreIcon = findViewById(R.id.more);
        thirdServiceView.setText("《"+getResources().getString(R.string.tv_third_service) +"》");
        // "null" is the fallback string, so the field is prefilled only when a phone was stored
        // and the last saved login type was "Phone".
        SharedPreferences sp11 = getSharedPreferences("password", MODE_PRIVATE);
        String lastType = sp11.getString("type", "null");
        String phone = sp11.getString("phone", "null");
        if (!phone.equals("null")&&lastType.equals("Phone")) {
            phoneInput.setText(phone);
        }
    }

    //获取推送token
    private void loadDeviceToken() {
        // Empty string when no push token was saved, and that empty value is then sent with every
        // login.
        deviceToken = (String) PrefUtils.get(getApplicationContext(), "deviceToken", "");
    }

    private void registerSmsHandler() {
        // The SDK calls afterEvent for its events, so view access inside is posted with
        // runOnUiThread.
        smsEventHandler = new EventHandler() {
            public void afterEvent(final int event, final int result, final Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    // Only a completed code submission starts the login. Other completed events,
                    // such as a code being sent, do nothing here.
                    if (event== SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //验证成功
                                String account = phoneInput.getText().toString().trim();
                                String code = codeInput.getText().toString().trim();
                                AccountLoginRequest.create(LoginPhoneActivity.this, LoginPhoneActivity.this)
                                        .login(LoginPhoneActivity.this,account, code,deviceToken,referralCode, "Phone",countryCode,1);

                            }
                        });
                    }
                } else {
                    // On failure the payload's text is split at the Throwable prefix, and the part
                    // after it is parsed only when it starts with "{" (a JSON object). Any parse
                    // failure is caught and printed, and no toast is shown.
                    String[] ss = data.toString().split("java.lang.Throwable:");
                    if(ss!=null&&ss.length>1) {
                        try {
                            if (ss[1].startsWith("{")) {
                                final VerificationCodeBean bean = new Gson().fromJson(ss[1], VerificationCodeBean.class);
                                LoginPhoneActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Status 603 shows the phone-format message and 468 the
                                        // wrong-code message. Any other status shows nothing.
                                        if(bean.status==603){
                                            ToastUtil.show("手机号格式不正确");
                                        }else if(bean.status==468){
                                            ToastUtil.show("验证码不正确");
                                        }
                                    }
                                });
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets another screen reopen this one with a number already filled in. A missing extra
        // leaves the field as it is.
        String mAaccount = intent.getStringExtra("mAaccount");
        if (mAaccount != null) {
            phoneInput.setText(mAaccount);
        }
    }

    private void startCountdown()
    {
        codeButton.setClickable(false);
        // The timer fires at once with no delay, and that first tick decrements, so the button
        // shows "60s" straight away instead of "59s".
        countdownSeconds = 60+1;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                countdownHandler.sendMessage(msg);
            }
        };
        // Ticks come from the Timer's own thread, so they are sent as messages and not used to
        // touch views directly.
        timer.schedule(timerTask,0,1000);
    }
    /**
     * Built in a field initializer while the activity is constructed, so it binds to the main
     * looper and handleMessage may update codeButton.
     */
    Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1) {
                try {
                    countdownSeconds--;
                    codeButton.setText(countdownSeconds+"s");
                    // After 61 ticks the count reaches 0: the send label and clickability come
                    // back, and the timer is stopped so ticks cannot go negative.
                    if(countdownSeconds <= 0){
                        codeButton.setText(getResources().getString(R.string.activity_mobileregister_send));
                        codeButton.setClickable(true);
                        cancelCountdown();
                    }
                } catch (Exception e) {
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Null checks plus nulling make repeat calls harmless, for example when the countdown ends and
     * onDestroy also calls it.
     */
    public void cancelCountdown(){
        if(timerTask!=null) {
            timerTask.cancel();
            timerTask = null;
        }
        if(timer!=null)
        {
            timer.cancel();
            timer = null;
        }
    }

    private void setListeners() {
        backLayout.setOnClickListener(this);
        passwordLoginView.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        thirdServiceView.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        weixinIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        // Must come after setOnClickListener, because assigning a listener makes the view
        // clickable again.
        loginButton.setClickable(false);
        phoneInput.setState(0);
        phoneInput.setOnNumberLengthListener(new EditDeleteView.NumberLengthListener() {
            @Override
            public void onLengthChanged(int length) {
                updateLoginButton();
            }
        });
        codeInput.setState(1);
        codeInput.setOnNumberLengthListener(new EditDeleteView.NumberLengthListener() {
            @Override
            public void onLengthChanged(int length) {
                updateLoginButton();
            }
        });
    }

    private void updateLoginButton() {
        // Needs at least 6 phone digits and 4 code digits plus the agreement. For example, phone
        // length 11 with code length 3 keeps the grey, unclickable state.
        if(phoneInput.length() > 5 && codeInput.length() >= 4 && agreementChecked) {
            loginButton.setClickable(true);
            loginButton.setBackgroundResource(R.drawable.radius_3_242424);
        } else {
            loginButton.setClickable(false);
            loginButton.setBackgroundResource(R.drawable.radius_3_dcdcdc);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_password_login:
                startActivity(new Intent(LoginPhoneActivity.this,LoginAccountActivity.class));
                break;
            case R.id.tv_userAgreement:
                Intent intent = new Intent(LoginPhoneActivity.this, UserAgreementActivity.class);
                intent.putExtra("code",0);
                startActivity(intent);
                break;
            case R.id.tv_third_service:
                openPrivacyPolicy();
                break;
            // The countdown starts before the request, and the raw untrimmed phone text is sent.
            // An invalid number comes back through afterEvent's failure path.
            case R.id.tv_code_button:
                startCountdown();
                String phone = phoneInput.getText().toString();
                SMSSDK.getVerificationCode(countryCode, phone);
                break;
            case R.id.tv_login:
                //验证码登录
                String account = phoneInput.getText().toString().trim();
                String code = codeInput.getText().toString().trim();
                AccountLoginRequest.create(LoginPhoneActivity.this, LoginPhoneActivity.this)
                        .login(LoginPhoneActivity.this,account, code,deviceToken,referralCode, "Phone",countryCode,1);
                break;
            case R.id.tv_code:
                //跳转选择国家码页面
                startActivityForResult(new Intent(LoginPhoneActivity.this,CountryCodeActivity.class),200);
                break;
            case R.id.rl_isRead:
                // Each tap flips the flag and swaps the icon, then rechecks the button, so
                // unchecking disables a login that was ready.
                if (agreementChecked) {
                    agreementCheckIcon.setImageResource(R.mipmap.bt_login_fill_line);
                    agreementChecked = !agreementChecked;
                } else {
                    agreementCheckIcon.setImageResource(R.mipmap.bt_login_fill);
                    agreementChecked = !agreementChecked;
                }
                updateLoginButton();
                break;
            // Tapping the background hides the keyboard and hands focus to the title so neither
            // input keeps focus.
            case R.id.rl_bg:
                hideKeyboard();
                titleView.setFocusable(true);
                titleView.setFocusableInTouchMode(true);
                titleView.requestFocus();
                break;
            case R.id.qq:
                ShareManager.getInstance().share(LoginPhoneActivity.this,ShareType.QQ,LoginPhoneActivity.this);
                break;
            case R.id.weixin:
                ShareManager.getInstance().share(LoginPhoneActivity.this,ShareType.WEIXIN,LoginPhoneActivity.this);
                break;
            case R.id.more:
                // The dialog reports a numeric login type, and loginWithPlatform maps it to a
                // ShareType.
                new ShareDialog.Builder().setListener(loginType -> {
                    loginWithPlatform(loginType);
                }).setContext(LoginPhoneActivity.this).show();
                break;
        }
    }

    private void loginWithPlatform(int loginType) {
        // Only 0 (WEIBO) and 1 (FACEBOOK) are handled. Any other value is ignored.
        if (loginType == 0) { //微博分享
            ShareManager.getInstance().share(LoginPhoneActivity.this,ShareType.WEIBO,LoginPhoneActivity.this);
        } else if(loginType == 1){ //facebook分享
            ShareManager.getInstance().share(LoginPhoneActivity.this,ShareType.FACEBOOK,LoginPhoneActivity.this);
        }
    }

    /**
     * 隐藏输入法
     */
    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to ShareManager first so its platform flows can finish, whatever
        // the request code.
        ShareManager.getInstance().handleActivityResult(requestCode,resultCode,data);
        // Keyed on the result code, not the request code. The country picker is expected to return
        // 200 together with a "countryCode" extra.
        if(resultCode==200){
            countryCode = data.getStringExtra("countryCode");
            countryCodeView.setText("+"+countryCode);
        }

    }

    private void openPrivacyPolicy() {
        try {
            //打开网址uri方法
            Uri uri = Uri.parse("https://" + "www.mob.com/about/policy");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            startActivity(intent);
        } catch (Exception e) {
            // Fallback if the plain VIEW intent throws: retries with an explicit HTML type and
            // BROWSABLE category. If this retry also throws, the tap does nothing.
            Intent intent =new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse("https://" + "www.mob.com/about/policy"), "text/html");
            intent.addCategory("android.intent.category.BROWSABLE");
            try {
                startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }



    @Override
    protected void onDestroy() {
        // Unregistering stops the SDK from calling into a finished activity, and cancelling stops
        // the Timer thread from sending more ticks.
        SMSSDK.unregisterEventHandler(smsEventHandler);
        cancelCountdown();
        super.onDestroy();
    }

    @Override
    public void exitPage() {
        finish();
    }

    @Override
    public void onAuthSuccess(String accessTokenPlus) {

    }

    @Override
    public void onThirdPartyLogin(String shareType, String url, String nickname, String openId, String accessToken, String deviceToken) {
        // Two separate request objects are created: one binds the platform profile, the other logs
        // in with the platform's openId and accessToken.
        AccountLoginRequest .create(this,this).bindThirdParty(shareType,url,nickname);
        AccountLoginRequest.create(this,this).login(this, openId, accessToken, LoginPhoneActivity.this.deviceToken, referralCode, deviceToken, "", 0);
    }

    @Override
    public void onAuthError(String s) {

    }

    @Override
    public void onAuthCancel() {

    }
}
