/*
 * Launch screen that decides where the app starts. On first run (is_first_enter still true) it
 * builds the local database and opens SplashActivity; on later runs it reads the AES-encoded
 * account, password and access token from the "password" preferences and logs in automatically
 * when account and password are both saved. Either path waits for the device token callback when
 * no token is stored yet. A successful login saves the new token, account fields and server date,
 * rewrites the Profile, levelup and achievement tables, then opens registration, an advertising
 * page or MainActivity depending on the profile and the ad response.
 */
package com.galvoto.lightning.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.MyDataBaseOpenHelper;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.language.ClassEvent;
import com.galvoto.lightning.language.ViewUtil;
import com.galvoto.lightning.model.AccountBean;
import com.galvoto.lightning.model.AchievementBean;
import com.galvoto.lightning.model.AdvertisingBean;
import com.galvoto.lightning.model.LevelUpBean;
import com.galvoto.lightning.model.LoginBean;
import com.galvoto.lightning.model.ProfileBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.AESUtil;
import com.galvoto.lightning.utils.DbSqliteUtils;
import com.galvoto.lightning.utils.LanguageUtils;
import com.galvoto.lightning.utils.PrefUtils;
import com.galvoto.lightning.utils.SharedPreferencesUtils;
import com.galvoto.lightning.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BaseActivity {

    private static final String TAG = "StartActivity";

    private RelativeLayout rl_start;
    private Intent intent;
    private ImageView iv_start_image;
    /**
     * Set from the login response; updatePrefile and jumpActivity both read it, so it must be
     * assigned before either runs, and it stays null until a login succeeds.
     */
    private ProfileBean profile;
    private AnimationSet set;
    /**
     * Read in login from the stored deviceToken preference and sent as DeviceToken.
     */
    private String deviceToken;

    //自动登录会用到的字段
    private String accountStr;
    private String passwordStr;
    private String accessTokenStr;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration comes before initListener because initListener posts a ClassEvent
        // that this activity's own onStringEvent must receive to relabel its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        //加入EventBus 事件总线的管理
        EventBus.getDefault().register(this);
        //初始化控件
        initView();
        //初始化事件
        initListener();
        //创建广播接收者
        initFinishReceiver(3);
    }

    /**
     * Runs on the main thread, which view changes require, and passes the content root to ViewUtil
     * so its views take the current language, including for the event posted during startup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//ThreadMode可以在ThreadMode.MAIN ,ThreadMode.POSTING ,ThreadMode.BACKGROUND设置，是设置在哪个线程中执行
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "MainActivity got message:" + event);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }


    //注销关闭页面的广播接收者
    @Override
    protected void onDestroy() {
        // Drops the EventBus registration made in onCreate; without this the bus keeps a reference
        // to the destroyed activity and keeps delivering events to it.
        super.onDestroy();
        unregisterReceiver(mFinishReceiver);
        EventBus.getDefault().unregister(this);
    }


    /**
     * 初始化控件
     */
    private void initView() {
        iv_start_image = findViewById(R.id.iv_start_image);
        rl_start = findViewById(R.id.rl_startanim);

    }

    /**
     * 初始化动画
     *
     * @param count
     * @param code
     */
    private void initAnim(final int count, final int code) {
        // Startup continues only once a device token can be sent: if the stored deviceToken is
        // empty, the work moves into MyApp's token callback, otherwise it runs at once. code picks
        // the target, 0 for the splash screen and 1 for automatic login.
        String deviceToken = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "deviceToken", "");
        if (deviceToken.equals("")) {
            MyApp.instant.setOnDeviceTokenListener(new MyApp.OnDeviceTokenListener() {
                @Override
                public void onComplete(String deviceToken) {
                    initStartAnim(count, code);
                }
            });
        } else
            initStartAnim(count, code);
    }

    /**
     * 初始化动画
     *
     * @param count
     * @param code
     */
    private void initStartAnim(int count, int code) {
        // Any code other than 0 or 1 matches no case, and this screen stays open.
        switch (code) {
            case 0:
                initSplashActivity();
                break;
            case 1:
                login(accountStr, passwordStr, accessTokenStr);

                break;
        }
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        // Applies the saved language and posts a ClassEvent so that registered screens, this one
        // included, refresh their text before the start decision is made.
        LanguageUtils.setLanguage(StartActivity.this);
        ClassEvent data = new ClassEvent();
        data.msg = "do it";
        EventBus.getDefault().post(data);//将数据响应过去，那么在之前注册了的类中 如果复写的接受到通知的方法包含这个变量 参数，那么 执行
        //判断是否是第一次进入
        boolean isFirstEnter = PrefUtils.getBoolean(StartActivity.this, "is_first_enter", true);
        // The flag defaults to true when it was never stored, so a fresh install takes the
        // first-run branch; nothing in this activity sets it to false.
        if (isFirstEnter) {
            initDatabase();
            initAnim(3000, 0);
        } else {
            SharedPreferences sp = getSharedPreferences("password", MODE_PRIVATE);
            String accountstr = sp.getString("account", "null");
            String passwordstr = sp.getString("password", "null");
            String accessTokenStr = sp.getString("accessToken", "null");

            // The literal "null" is the default for a missing entry, so an unsaved account or
            // password is found by string comparison. Only these two are checked; the token is
            // decoded and passed on as it is.
            if (accountstr.equals("null") || passwordstr.equals("null")) {
                //账号或密码未保存 进入引导页面
                initAnim(3000, 0);
            } else {
                // Decoded values go into fields because login can run later, from the device-token
                // callback, after this method has returned.
                this.accountStr = AESUtil.decode(accountstr);
                this.passwordStr = AESUtil.decode(passwordstr);
                this.accessTokenStr = AESUtil.decode(accessTokenStr);

                initAnim(500, 1);
            }
        }
    }

    /**
     * 初始化过渡动画
     */
    private void initSplashActivity() {
        intent = new Intent(getApplicationContext(), SplashActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 登录
     */
    private void login(String account, String password, String accessToken) {
        // The device token is read at request time, not when the screen started.
        deviceToken = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "deviceToken", "");
        BluetoothAdapter defaultAdapter;
        String deviceName = "Again";
        // getDefaultAdapter() returns null on devices without Bluetooth, and the name lookup can
        // throw; any failure is swallowed and the default device name is sent instead.
        try {
            defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            deviceName = defaultAdapter.getName();
        } catch (Exception e) {

        }

        // The request body carries the credentials, a device description (name, token, type, OS
        // release, model), the previous access token and the app version from Utils.getVersion.
        JSONObject param = new JSONObject();
        try {
            param.put("account", account);
            param.put("password", password);
            param.put("DeviceName", deviceName);
            param.put("DeviceToken", deviceToken);
            param.put("DeviceType", "android");
            param.put("OSVersion", Build.VERSION.RELEASE + "");
            param.put("ModelType", Build.MODEL + "");
            param.put("AccessToken", accessToken);
            param.put("AppInfo", Utils.getVersion());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitHelper.getInstance().getLogion(true, param, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String message) {

                // Result codes: 0 stores the session and continues, 22 falls back to
                // SplashActivity, 81 repeats the login with an empty access token, and any other
                // code leaves this screen as it is.
                if (code == 0) {
                    LoginBean loginBean = (LoginBean) resultBean.getResult();
                    String accessToken = loginBean.getAccessToken().toString();
                    //将AccessToken存在本地
                    SharedPreferences sp = getSharedPreferences("password", MODE_PRIVATE);
                    // The new token is stored AES-encoded under the same file and key that
                    // initListener reads on the next launch.
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("accessToken", AESUtil.encode(accessToken));
                    edit.commit();

                    AccountBean loginBean1 = loginBean.getAccount();
                    // Account type, creation date and id go to a separate "account" preferences
                    // file.
                    SharedPreferences sharedPreferences = getSharedPreferences("account", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("Type", loginBean1.getType());
                    editor.putString("CreateDate", loginBean1.getCreateDate());
                    editor.putString("AccountId", loginBean1.getAccountId());
                    editor.commit();

                    //存ServerDate
                    SharedPreferencesUtils.setParam(getApplicationContext(), "server_date", loginBean.getServer_date().toString());
                    // 判断Profile
                    profile = loginBean.getProfile();
                    //创建个人信息表
                    UserDB userDB = new UserDB(StartActivity.this, "Profile");
                    //把以前的语言更换 保存
                    updatePrefile(userDB, loginBean);

                    //更新等级升级表
                    updateLevelup(userDB, loginBean);
                    //更新成就表
                    updateAchievement(userDB, loginBean);

                    // All three tables are rewritten before any navigation, so the next screen
                    // finds current data; jumpActivity then reads the profile field assigned
                    // above.
                    jumpActivity();

                } else if (code == 22) {
                    intent = new Intent(StartActivity.this, SplashActivity.class);
                    startActivity(intent);
                    finish();
                } else if (code == 81) {
                    // The retry reuses the same account and password and sends an empty access
                    // token.
                    login(account, password, "");
                }

            }
        });
    }

    /**
     * 跳转Activity
     */
    private void jumpActivity() {
        // A profile counts as complete only when nickname, sex and objective are all non-null; any
        // missing one sends the user to RegisterFirstActivity.
        if (profile.getNickName() != null && profile.getSex() != null && profile.getObjective() != null) {
            initRequestAdData();


        } else {//注册
            intent = new Intent(StartActivity.this, RegisterFirstActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void initRequestAdData() {
        RetrofitHelper.getInstance().getAD(true, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String message) {
                // With an ad and code 0 it opens AdvertisingActivity with the ad's URLs, timing,
                // id, page, content and video flag. With an ad and any other code it goes to
                // MainActivity. With no ad it records the sign-in with the analytics agent and
                // then opens MainActivity; only this branch records it.
                AdvertisingBean advertisingBean = (AdvertisingBean) resultBean.getResult();
                if (advertisingBean != null) {
                    switch (code) {
                        case 0:
                            //跳转广告页面
                            Intent intent = new Intent(StartActivity.this, AdvertisingActivity.class);
                            intent.putExtra("Url", advertisingBean.getUrl());
                            intent.putExtra("AdUrl", advertisingBean.getAdUrl());
                            intent.putExtra("WaitTime", advertisingBean.getWaitTime());
                            intent.putExtra("TotalTime", advertisingBean.getTotalTime());
                            intent.putExtra("Id", advertisingBean.getId());
                            intent.putExtra("Page", advertisingBean.getAppPage());
                            intent.putExtra("Content", advertisingBean.getAppContent());
                            intent.putExtra("IsVideoUrl", advertisingBean.isVideoUrl());
                            startActivity(intent);
                            finish();
                            break;
                        default:
                            startActivity(new Intent(StartActivity.this, MainActivity.class));
                            finish();
                            break;

                    }
                } else {//为空，就是没有广告
                    MobclickAgent.onProfileSignIn(accountStr);// 统计
                    Intent intent = new Intent(StartActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }


            }
        });


    }


    /**
     * 创建数据库
     */
    private void initDatabase() {
        // Opens the helper at schema version 13 and calls its onCreate directly on the writable
        // database, so the creation step runs now rather than on first use; the helper is closed
        // right after.
        MyDataBaseOpenHelper myDataBaseOpenHelper = new MyDataBaseOpenHelper(getApplicationContext(), 13);
        myDataBaseOpenHelper.onCreate(myDataBaseOpenHelper.getWritableDatabase());
        myDataBaseOpenHelper.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session tracking is paused and resumed together with the activity lifecycle.
        MobclickAgent.onPause(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    private void updatePrefile(UserDB userDB, LoginBean loginBean) {
        String o = userDB.find("LanguageCode") != null ? userDB.find("LanguageCode").toString() : null;
        // The Profile table is kept as one row with _id "1": every row is deleted, that row is
        // inserted, and it is then filled from the profile field through
        // DbSqliteUtils.updateProfile. The LanguageCode read just before the delete keeps the
        // earlier value.
        userDB.deleteTableData();
        userDB.insertData("_id", "1");
        DbSqliteUtils dbSqliteUtils = new DbSqliteUtils();
        //更新数据--------
        userDB.update(dbSqliteUtils.updateProfile(profile), "_id", "1");
        if (userDB.find("LanguageCode") != null && !userDB.find("LanguageCode").toString().equals(o)) {

        }
    }

    // 更新等级升级表--------------
    private void updateLevelup(UserDB userDB, LoginBean loginBean) {
        UserDB userDB1 = new UserDB(StartActivity.this, "levelup");
        List<String> list1 = userDB1.findFieldValue("select * from levelup", "Date");

        List<LevelUpBean> levelup = loginBean.getLevelup();

        // Only row counts are compared. With 3 local rows and 5 from the server, the table is
        // emptied and all 5 are inserted again; equal counts leave it untouched even if the
        // entries differ.
        if (list1.size() != levelup.size()) {
            userDB1.deleteTableData();

            // One ContentValues is reused; each pass overwrites all four keys before addToRepeat,
            // so no value carries over from the previous entry.
            ContentValues value = new ContentValues();
            for (int i = 0; i < levelup.size(); i++) {
                value.put("Date", levelup.get(i).getDate().toString());
                value.put("Id", levelup.get(i).getId());
                value.put("Level", levelup.get(i).getLevel());
                value.put("ProfileId", levelup.get(i).getProfileId());
                userDB1.addToRepeat(value);
            }

        }
    }

    /**
     * Same count-based refresh as updateLevelup, for the achievement table: 2 local rows against 2
     * from the server means no write at all.
     */
    public void updateAchievement(UserDB userDB, LoginBean loginBean) {
        UserDB userDB1 = new UserDB(StartActivity.this, "achievement");
        List<String> list1 = userDB1.findFieldValue("select * from achievement", "Date");


        List<AchievementBean> achievement = loginBean.getAchievement();
        if (list1.size() != achievement.size()) {
            userDB1.deleteTableData();

            // The reused ContentValues gets all four keys on every pass, so each inserted row has
            // only its own values.
            ContentValues value = new ContentValues();
            for (AchievementBean achievementBean : achievement) {

                value.put("Id", achievementBean.getId());
                value.put("AchievementId", achievementBean.getAchievementId());
                value.put("ProfileId", achievementBean.getProfileId());
                value.put("Date", achievementBean.getDate());
                userDB1.addToRepeat(value);
            }
        }
    }


}
