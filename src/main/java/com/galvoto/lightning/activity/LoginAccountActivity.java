/*
 * Signs in with phone number and password, reporting back through LoginCallback. initViews
 * prefills the phone field from the "password" preferences when the last stored login type was
 * Phone. Both edit fields call updateLoginButton on every length change, which unlocks the login
 * button once the lengths are long enough. A login tap sends the trimmed input and the stored
 * deviceToken through AccountLoginRequest with this activity as callback. onLoginSuccess then
 * finishes any open LoginPhoneActivity and this screen.
 */
package com.galvoto.lightning.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.AccountLoginRequest;
import com.galvoto.lightning.callback.LoginCallback;
import com.galvoto.lightning.utils.PrefUtils;
import com.galvoto.lightning.widget.EditDeleteView;

/**
 * 帐号登录
 */

public class LoginAccountActivity extends BaseActivity implements View.OnClickListener, LoginCallback {
    private TextView passwordLoginText;
    private RelativeLayout backLayout, bgLayout;
    private TextView loginText;
    private TextView forgetPasswordText;
    private EditDeleteView phoneEdit, passwordEdit;
    private TextView titleText;
    /**
     * False at start, so the first icon tap reveals the password.
     */
    private boolean isPasswordVisible;
    private ImageView passwordVisibleIcon;
    /**
     * Loaded in onCreate; empty string when none was stored.
     */
    private String deviceToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_account);
        // Views must exist before initListeners attaches handlers, and deviceToken is read before
        // any login tap can use it.
        initViews();
        loadDeviceToken();
        initListeners();
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        passwordLoginText = (TextView) findViewById(R.id.tv_password_login);
        phoneEdit = (EditDeleteView) findViewById(R.id.et_phonenumber);
        passwordEdit = (EditDeleteView) findViewById(R.id.et_password);
        titleText = (TextView) findViewById(R.id.tv_title);
        bgLayout = (RelativeLayout) findViewById(R.id.rl_bg);
        loginText = (TextView) findViewById(R.id.tv_login);

        passwordVisibleIcon = findViewById(R.id.iv_passwordvisible);
        forgetPasswordText = findViewById(R.id.tv_forget_password);

        //判断当前手机是否在缓存中已经登陆过
        SharedPreferences sharedPreferences = getSharedPreferences("password", Context.MODE_PRIVATE);
        // The string "null" is the default for missing keys. The phone is prefilled only when a
        // phone is stored and the type is "Phone".
        String type = sharedPreferences.getString("type", "null");
        String address = sharedPreferences.getString("phone", "null");
        if (!address.equals("null") && type.equals("Phone")) {
            phoneEdit.setText(address);
        }
    }

    private void initListeners() {
        backLayout.setOnClickListener(this);
        passwordLoginText.setOnClickListener(this);
        bgLayout.setOnClickListener(this);
        passwordVisibleIcon.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        loginText.setOnClickListener(this);
        // The button starts locked; only updateLoginButton unlocks it.
        loginText.setClickable(false);
        phoneEdit.setState(100);
        // Either field changing re-checks both lengths.
        phoneEdit.setOnNumberLengthListener(new EditDeleteView.NumberLengthListener() {
            @Override
            public void onLengthChanged(int length) {
                updateLoginButton();
            }
        });

        passwordEdit.setState(100);
        passwordEdit.setOnNumberLengthListener(new EditDeleteView.NumberLengthListener() {
            @Override
            public void onLengthChanged(int length) {
                updateLoginButton();
            }
        });
    }

    private void updateLoginButton() {
        // Phone 6 chars and password 6 chars unlock; phone 5 chars locks. The check counts raw
        // text, including spaces that the login handler trims before sending.
        if (phoneEdit.length() > 5 && passwordEdit.length() >= 6) {

            loginText.setClickable(true);
            loginText.setBackgroundResource(R.drawable.radius_3_242424);
        } else {
            loginText.setClickable(false);
            loginText.setBackgroundResource(R.drawable.radius_3_dcdcdc);
        }
    }

    /**
     * 获取之前存储的deviceToken
     */
    private void loadDeviceToken() {
        // Defaults to "" when no deviceToken has been saved.
        deviceToken = (String) PrefUtils.getValue(getApplicationContext(), "deviceToken", "");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_passwordvisible:
                if (!isPasswordVisible) {
                    passwordVisibleIcon.setImageResource(R.mipmap.seepassword);
                    // Switching the transformation method can move the cursor, so it is put back
                    // at the end of the text each time.
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().length());
                } else {
                    passwordVisibleIcon.setImageResource(R.mipmap.noseepassword);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().length());
                }
                isPasswordVisible = !isPasswordVisible;
                break;

            case R.id.tv_forget_password:
                //忘记密码
                startActivity(new Intent(LoginAccountActivity.this, ForgetPasswordActivity.class));
                break;

            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_password_login:
                startActivity(new Intent(this, LoginPhoneActivity.class));
                break;

            case R.id.rl_bg:
                //点击页面其他处使焦点离开EditText输入框
                hideKeyboard();
                // The title is made focusable first, because requestFocus has no effect on a
                // non-focusable view; taking focus moves it off both edit fields.
                titleText.setFocusable(true);
                titleText.setFocusableInTouchMode(true);
                titleText.requestFocus();
                break;

            //账号密码登录
            case R.id.tv_login:
                //登录
                String phonenumber = phoneEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                // This activity is passed both as the context and as the LoginCallback. "Phone" is
                // the same login type that initViews checks when prefilling.
                AccountLoginRequest.getInstance(LoginAccountActivity.this, LoginAccountActivity.this).login(this, phonenumber, password, deviceToken, "", "Phone", "", 0);
                break;
        }
    }

    /**
     * 点击页面其他处使焦点离开EditText输入框时隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token identifies this window for hiding the soft keyboard.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }



    @Override
    public void onLoginSuccess() {
        // Closes the phone-login screen through its static instance, so going back does not return
        // to it after a successful login.
        if (LoginPhoneActivity.instance != null) {
            LoginPhoneActivity.instance.finish();
        }

        finish();
    }

    @Override
    public void onLoginCancel() {

    }
}
