/*
 * Settings screen that sends each tapped row to its own activity, shows the cache size and the
 * user's fitness goal, and handles sign-out and sharing a recommendation link. Values come from
 * the "Profile" UserDB table (LanguageCode, Objective, Id) and from shared preference flags such
 * as isChange. onClick is the single listener for all rows. Some branches first ask for runtime
 * permissions through PermissionUtils and continue only in the success callback. Leaving by the
 * back icon or the back key reads and clears isChange, restarting MainActivity when it was set,
 * and a ClassEvent posted on EventBus re-reads the language code and relabels the visible views.
 */
package com.galvoto.lightning.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.api.ThirdApi;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.language.ClassEvent;
import com.galvoto.lightning.language.ViewUtil;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.utils.APKVersionCodeUtils;
import com.galvoto.lightning.utils.DataCleanManager2;
import com.galvoto.lightning.utils.DensityUtil;
import com.galvoto.lightning.utils.FileUtil;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.utils.SharedPreferencesUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener itself so initView can pass this to every row; all taps then
 * arrive in onClick and are told apart by view id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = "SettingActivity";
    /**
     * Shared by the navigation branches in onClick and by isCanInfo; each branch overwrites it
     * just before starting an activity, so it only ever holds the last launched intent.
     */
    private Intent intent;
    private ImageView iv_back;
    private RelativeLayout rl_personal_data;
    private RelativeLayout rl_account_management;
    private RelativeLayout rl_binding_settings;
    private RelativeLayout rl_privacy_settings;
    private RelativeLayout rl_push_setting;
    private RelativeLayout rl_clear_cache;
    private RelativeLayout rl_training_reminder;
    private RelativeLayout rl_offline_map;
    private RelativeLayout rl_language_setting;
    private RelativeLayout rl_fitness_target;
    private TextView tv_fitnessgoal;
    private RelativeLayout rl_about_us;
    private RelativeLayout rl_setting_to_score;
    private RelativeLayout rl_recommend_to_friends;
    private RelativeLayout rl_help_and_feedback;
    private RelativeLayout rl_exit_login;
    private TextView tv_cachesize;
    private FrameLayout fl_background;
    /**
     * Opened on the "Profile" table in initView; onStringEvent and shareUrl read from it, so they
     * rely on initView having run first.
     */
    private UserDB userDB;
    /**
     * Decoded each time the share popup opens and recycled when that popup is dismissed; shareUrl
     * passes it to the share call as the link image.
     */
    private Bitmap bitmapPicture;
    /**
     * Language code placed into the share link; set in initView and refreshed by onStringEvent.
     */
    private String languageCode;
    private String results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Paired with the unregister in onDestroy; without this registration onStringEvent would
        // never receive ClassEvent posts.
        EventBus.getDefault().register(this);
        // initView must run before initTarget, because initTarget writes into tv_fitnessgoal,
        // which is only assigned in initView.
        initView();
        initTarget();//初始化目标
        initFinishReceiver(2);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recomputed on every start, so the size shown is current after coming back from
        // ClearCacheActivity. The byte counts of the Again/Social and Again/System folders under
        // external storage are added, and only their sum is formatted. Any exception leaves the
        // previous text in place.
        try {
            long lvideo = FileUtil.getFolderSize(new File(getSDPath() + "/Again/Social"));
            long ltemp = FileUtil.getFolderSize(new File(getSDPath() + "/Again/System"));
            tv_cachesize.setText(FileUtil.getFormatSize(lvideo + ltemp));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the external storage root path as text; onStart appends the Again folders to it.
     */
    public String getSDPath() {
        File sdDir;
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);//判断SD卡是否存在
        sdDir = sdCardExist ? Environment.getExternalStorageDirectory() : null;

        return sdDir.toString();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onCreate does not run again when the user comes back, for example from
        // FitnessTargetActivity, so the goal label is refreshed here.
        initTarget();
    }

    /**
     * Maps the stored Objective index to one of four labels in a fixed order: 0 fat, 1 shaping, 2
     * muscle, 3 heart and lung. For example, a stored "2" shows the muscle string. When no
     * Objective is stored, the label keeps the text from the layout.
     */
    private void initTarget() {
        UserDB userDB = new UserDB(this, "Profile");
        if (userDB.find("Objective") != null) {
            // The stored text must parse as an integer from 0 to 3. Anything else throws
            // NumberFormatException here or ArrayIndexOutOfBoundsException at the lookup below.
            int target = Integer.parseInt(userDB.find("Objective"));
            String[] strs = new String[]{
                    getResources().getString(R.string.activity_fitnessgoal_fat),
                    getResources().getString(R.string.activity_fitnessgoal_shaping),
                    getResources().getString(R.string.activity_fitnessgoal_muscle),
                    getResources().getString(R.string.activity_fitnessgoal_enhance_heart_lung)};
            tv_fitnessgoal.setText(strs[target]);
        }
    }



    /**
     * Binds every row view and registers this activity as their click listener; a row left out of
     * the listener calls below would ignore taps.
     */
    private void initView() {
        userDB = new UserDB(this, "Profile");
        String currLanguage = userDB.find("LanguageCode");
        languageCode = currLanguage;
        iv_back = (ImageView) findViewById(R.id.iv_push_setting_back);
        rl_personal_data = (RelativeLayout) findViewById(R.id.rl_personal_data);
        rl_account_management = (RelativeLayout) findViewById(R.id.rl_account_management);
        rl_binding_settings = (RelativeLayout) findViewById(R.id.rl_binding_settings);
        rl_privacy_settings = (RelativeLayout) findViewById(R.id.rl_privacy_settings);
        rl_push_setting = (RelativeLayout) findViewById(R.id.rl_push_setting);
        rl_clear_cache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        tv_cachesize = (TextView) findViewById(R.id.tv_cachesize);
        rl_training_reminder = (RelativeLayout) findViewById(R.id.rl_training_reminder);
        rl_offline_map = (RelativeLayout) findViewById(R.id.rl_offline_map);
        rl_language_setting = (RelativeLayout) findViewById(R.id.rl_language_setting);
        rl_fitness_target = (RelativeLayout) findViewById(R.id.rl_fitness_target);
        tv_fitnessgoal = (TextView) findViewById(R.id.tv_fitnessgoal);
        rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
        rl_setting_to_score = (RelativeLayout) findViewById(R.id.rl_setting_to_score);
        rl_recommend_to_friends = (RelativeLayout) findViewById(R.id.rl_recommend_to_friends);
        rl_help_and_feedback = (RelativeLayout) findViewById(R.id.rl_help_and_feedback);
        rl_exit_login = (RelativeLayout) findViewById(R.id.rl_exit_login);
        rl_exit_login.setOnClickListener(this);
        rl_recommend_to_friends.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
        rl_binding_settings.setOnClickListener(this);
        rl_offline_map.setOnClickListener(this);
        rl_account_management.setOnClickListener(this);
        rl_personal_data.setOnClickListener(this);
        rl_push_setting.setOnClickListener(this);
        rl_privacy_settings.setOnClickListener(this);
        rl_help_and_feedback.setOnClickListener(this);
        rl_fitness_target.setOnClickListener(this);
        rl_clear_cache.setOnClickListener(this);
        rl_language_setting.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        rl_setting_to_score.setOnClickListener(this);
        rl_training_reminder.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Both unregisters pair with registrations made during creation; skipping them would keep
        // this destroyed activity referenced by the receiver and by the EventBus.
        unregisterReceiver(mFinishReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Called when a ClassEvent is posted; refreshes the view texts for the new language
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "MainActivity got message:" + event);
        // Re-reading the code here makes later share links use the newly chosen language without
        // recreating the activity.
        languageCode = userDB.find("LanguageCode");
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; an id not listed here falls through with no action.
        switch (v.getId()) {
            // When isChange is true and MainActivity is alive, MainActivity is finished and
            // started again so it is rebuilt. The flag is then reset to false in every case, so
            // one change triggers at most one restart.
            case R.id.iv_push_setting_back:
                if ((Boolean) SharedPreferencesUtils.getParam(SettingActivity.this, "isChange", false)) {
                    if (MainActivity.instant != null) {
                        MainActivity.instant.finish();
                        startActivity(new Intent(this, MainActivity.class));
                    }
                }
                SharedPreferencesUtils.setParam(SettingActivity.this, "isChange", false);
                finish();
                break;

            case R.id.rl_personal_data:
                intent = new Intent(this, EditProfileActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_account_management:
                intent = new Intent(this, AccountManagementActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_binding_settings:
                intent = new Intent(this, BindingSettingsActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_privacy_settings:
                intent = new Intent(this, PrivacySettingActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_push_setting:
                intent = new Intent(this, PushSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_clear_cache:
                intent = new Intent(this, ClearCacheActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_training_reminder:
                intent = new Intent(this, TrainingReminderActivity.class);
                startActivity(intent);
                break;

            // Two permission steps run in order: fine location first, then isCanInfo asks for
            // storage. OfflineMapActivity opens only when both succeed.
            case R.id.rl_offline_map:
                PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void successful() {
                        isCanInfo();
                    }
                }, Manifest.permission.ACCESS_FINE_LOCATION);
                break;

            case R.id.rl_language_setting:
                intent = new Intent(this, LanguageSettingActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_fitness_target:
                intent = new Intent(this, FitnessTargetActivity.class);
                // Started for a result with request code 1; the goal label is refreshed on return
                // because onRestart calls initTarget.
                startActivityForResult(intent, 1);
                break;


            case R.id.rl_about_us:
                intent = new Intent(this, AboutUsActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_setting_to_score:
                toScore();
                break;

            case R.id.rl_recommend_to_friends:
                // Storage permissions are requested first, and the share popup is built only
                // inside the success callback.
                PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void successful() {
                        showPopwindow();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                break;


            case R.id.rl_help_and_feedback:
                intent = new Intent(this, HelpAndFeedbackActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_exit_login:
                // Asks for confirmation first; credentials are cleared only when the positive
                // button is pressed.
                exitLogin();
                break;
        }
    }

    private void toScore() {
        APKVersionCodeUtils.intit_getClick();
    }

    private void exitLogin() {
        // A custom title view lets the text size, padding and black color be set directly; the
        // padding values are raw pixels, not dp.
        TextView title = new TextView(getApplicationContext());
        title.setText(this.getResources().getString(R.string.setting_sign_out));
        title.setTextSize(15);
        title.setPadding(40, 40, 0, 20);
        title.setTextColor(Color.argb(255, 0, 0, 0));

        AlertDialog mAlertDialog = new AlertDialog.Builder(this).setCustomTitle(title).setPositiveButton(this.getResources().getString(R.string.setting_sign_out_ok), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Log.i(TAG, "确定");

                // Account and password are overwritten with the literal text "null" and the token
                // with an empty string rather than removed. commit writes synchronously, so this
                // finishes before the sign-out request starts.
                SharedPreferences sp = getSharedPreferences("password", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("account", "null");
                editor.putString("password", "null");
                editor.putString("accessToken", "");
                editor.commit();
                SharedPreferencesUtils.setParam(MyApp.getAppContext(),"isAutoPause",false);
                // Runs after the local credentials are already cleared, so they stay cleared even
                // when the server call does not return code 0.
                initRequestData();

            }
        }).setNegativeButton(this.getResources().getString(R.string.setting_sign_out_cancel), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Log.i(TAG, "取消");
            }
        }).show();
        // getButton returns the buttons only after show() has created the dialog, so this coloring
        // has to come after the show call.
        Button btnpositive = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button btnNegative = mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnpositive.setTextColor(getResources().getColor(R.color.cursor));
        btnNegative.setTextColor(getResources().getColor(R.color.cursor));
    }

    /**
     * Sends the sign-out request. Response code 0 closes the app's main screens and opens the
     * login screen; any other code leaves this screen open with nothing changed on screen.
     */
    private void initRequestData() {
        RetrofitHelper.getInstance().getSignOut(true, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int responseCode, String responseDesc) {
                if (responseCode == 0) {
                    // Broadcast before the other screens close, for any receiver registered for
                    // this action string.
                    getApplicationContext().sendBroadcast(new Intent(".activity.startsportactivity"));
                    if (MainActivity.instant != null) {
                        MainActivity.instant.finish();
                    }
                    if (SplashActivity.instant != null) {
                        SplashActivity.instant.finish();
                    }
                    // MainActivity and SplashActivity are finished first, then this activity
                    // finishes after starting LoginActivity, so the login screen ends up on top
                    // with those screens gone.
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void deleteAllTable() {
        SQLiteDatabase db1 = this.openOrCreateDatabase("again.db", MODE_PRIVATE, null);

        Cursor c1 = db1.rawQuery("select name from sqlite_master where type='table' order by name", null);

        while (c1.moveToNext()) {

            String tableName = c1.getString(0);
            UserDB db = new UserDB(MyApp.getAppContext(), tableName);
            db.deleteTableData();
        }
    }

    /**
     * Example of the shared link: Id 42 with language "en" gives serverAddress +
     * "/Social/Mine?Id=42&Language=en". The language is the code read in initView and re-read on
     * each language event.
     */
    private void shareUrl(String language, ShareType shareType) {
        // userDB.find("Id") must return a value, since toString is called on it directly.
        ThirdApi.getInstant().shareWeb(this, JsonObjectRequestWithSession.serverAddress + "/Social/Mine?Id=" + userDB.find("Id").toString() + "&Language=" + language, getResources().getString(R.string.tv_recommended), bitmapPicture, getResources().getString(R.string.tv_recommended_app), shareType);
    }

    /**
     * Decodes the logo anew on each call because the previous bitmap was recycled when its popup
     * closed; the popup is anchored to the recommend row.
     */
    private void showPopwindow()
    {
        bitmapPicture = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_share_logo);
        SharePopupWindow sharePopup = new SharePopupWindow(this, rl_recommend_to_friends);
        sharePopup.setOnSharePopupWindowListener(new SharePopupWindow.OnSharePopupWindowListener() {
            @Override
            public void onClickShareListener(ShareType shareType) {
                // Reads languageCode at click time, so a language event that arrived while the
                // popup was open is already reflected in the link.
                shareUrl(languageCode, shareType);
            }

            @Override
            public void onWindowDismissListener() {
                // Recycling frees the bitmap's pixels and the bitmap cannot be drawn again
                // afterwards, which is why showPopwindow decodes a fresh one each time.
                if (bitmapPicture != null) {
                    bitmapPicture.recycle();
                }
            }
        });
    }


    private void alert() {
        TextView title = new TextView(getApplicationContext());
        title.setText("确定清除吗");
        title.setTextSize(15);
        title.setPadding(DensityUtil.dip2px(getApplicationContext(), 20), DensityUtil.dip2px(getApplicationContext(), 20), 0, 0);
        title.setTextColor(Color.argb(255, 0, 0, 0));

        AlertDialog mAlertDialog = new AlertDialog.Builder(this).setCustomTitle(title).setPositiveButton(this.getResources().getString(R.string.setting_sign_out_ok), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                String linfo = null;
                long linfol = -1;
                try {
                    linfo = DataCleanManager2.getTotalCacheSize(SettingActivity.this);
                    File mfile = getCacheDir();
                    linfol = DataCleanManager2.getFolderSize(mfile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "s_" + linfo + "\tl_" + linfol);
                DataCleanManager2.clearAllCache(SettingActivity.this);
                try {
                    linfo = DataCleanManager2.getTotalCacheSize(SettingActivity.this);
                    File mfile = getCacheDir();
                    linfol = DataCleanManager2.getFolderSize(mfile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "s_" + linfo + "\tl_" + linfol);
                try {
                    String mcachesize = DataCleanManager2.getCacheSize(getCacheDir());
                    tv_cachesize.setText(mcachesize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setNegativeButton(this.getResources().getString(R.string.setting_sign_out_cancel), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        }).show();
        Button btnpositive = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button btnNegative = mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnpositive.setTextColor(getResources().getColor(R.color.cursor));
        btnNegative.setTextColor(getResources().getColor(R.color.cursor));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume in onResume so the analytics library can time how long
        // this screen is shown.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onBackPressed() {
        // Same restart rule and null check as the back icon in onClick.
        if ((Boolean) SharedPreferencesUtils.getParam(SettingActivity.this, "isChange", false)) {
            if (MainActivity.instant != null) {
                MainActivity.instant.finish();
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        SharedPreferencesUtils.setParam(SettingActivity.this, "isChange", false);
        finish();
    }

    /**
     * Second permission step of the offline map flow, reached from the location permission
     * callback in onClick. It opens OfflineMapActivity only after storage access is granted.
     * Because it is public, a direct call skips the location request.
     */
    public void isCanInfo() {
        PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void successful() {
                intent = new Intent(SettingActivity.this, OfflineMapActivity.class);
                startActivity(intent);
            }
        },Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
