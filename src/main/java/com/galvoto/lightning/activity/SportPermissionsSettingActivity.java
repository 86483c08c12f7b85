/*
 * Shows the screen that links to permission settings for background and sleep behaviour. On
 * creation it binds four buttons and reads the device manufacturer (logged) and the stored
 * LanguageCode into languageCode. Taps go to finish, to SportPermissionsSettingDetailActivity for
 * the tutorial, or to PermissionUtils' jumps into system settings.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.utils.PermissionUtils;

/**
 * 运动权限设置界面
 */
public class SportPermissionsSettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SportPermissionsSettingActivity";

    private ImageView backButton;//返回按钮
    private TextView tutorialButton;//权限设置教程按钮
    private TextView jumpBackgroundButton;//跳转后台弹框权限
    private TextView jumpSleepButton;//跳转免打扰模式权限
    private String languageCode;//语言code
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_permissions_setting);

        //绑定view
        bindViews();
        //加载语言
        loadLanguage();
    }

    //绑定view
    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        tutorialButton = (TextView) findViewById(R.id.tv_tutorial_setting);
        jumpBackgroundButton = (TextView) findViewById(R.id.tv_jump_background);
        jumpSleepButton = (TextView) findViewById(R.id.tv_jump_sleep);

        backButton.setOnClickListener(this);
        tutorialButton.setOnClickListener(this);
        jumpBackgroundButton.setOnClickListener(this);
        jumpSleepButton.setOnClickListener(this);
    }

    //加载语言
    private void loadLanguage() {
        String manufacturer = android.os.Build.MANUFACTURER;
        Log.i(TAG, "initManufacturer: " + manufacturer);
        // Lower-casing makes the match case-insensitive, so a manufacturer string such as "Xiaomi"
        // hits the "xiaomi" case.
        switch (manufacturer.toLowerCase()) {
            case "huawei"://华为
                break;
            case "xiaomi"://小米
                break;
            case "oppo"://oppo
                break;
            case "vivo"://vivo
                break;
            case "meizu"://魅族
                break;
            case "samsung"://三星
                break;
        }

        LocalDataStore dataStore = new LocalDataStore(this, "");
        // A missing value falls back to an empty string, so toString is called only on a non-null
        // value; getValue is called a second time to read it.
        if (dataStore.getValue("LanguageCode") == null) {
            languageCode = "";
        } else {
            languageCode = dataStore.getValue("LanguageCode").toString();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tutorial_setting://权限设置教程
                startActivity(new Intent(this, SportPermissionsSettingDetailActivity.class));
                break;
            case R.id.tv_jump_background://跳转后台
                // Each jump helper receives this activity as its context.
                PermissionUtils.jumpToBackgroundSetting(this);
                break;
            case R.id.tv_jump_sleep://跳转免打扰
                PermissionUtils.jumpToSleepSetting(this);
                break;
        }
    }
}
