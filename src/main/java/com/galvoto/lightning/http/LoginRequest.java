/*
 * Signs users in and up against the server through RetrofitHelper, mirrors the returned account
 * into SharedPreferences and local UserDB tables, then decides which screen opens next. A
 * successful login runs a fixed sequence: save credentials, wipe every table if a different
 * profile signs in, write the single Profile row, clear and refill levelup, achievement and binds,
 * then refresh the reference caches. initRequestData compares server table versions with the Ref
 * table, refetches each stale table through requestNewData and reloads the check-word list.
 * getInstant hands out one lazily created instance whose fields the asynchronous callbacks read
 * later. Static fields hold the context, listener and scratch database handles, so the most recent
 * getInstant, login or clickRegister call decides which context and listener every pending
 * callback uses.
 */
package com.galvoto.lightning.http;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.AdvertisingActivity;
import com.galvoto.lightning.activity.MainActivity;
import com.galvoto.lightning.activity.MobileRegisterActivity;
import com.galvoto.lightning.activity.RegisterFirstActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.interfaces.OnLoginListener;
import com.galvoto.lightning.model.AccountBean;
import com.galvoto.lightning.model.AchievementBean;
import com.galvoto.lightning.model.AdvertisingBean;
import com.galvoto.lightning.model.BindsBean;
import com.galvoto.lightning.model.HelpCategoriesBean;
import com.galvoto.lightning.model.HelpContentsBean;
import com.galvoto.lightning.model.LevelUpBean;
import com.galvoto.lightning.model.LoginBean;
import com.galvoto.lightning.model.ProfileBean;
import com.galvoto.lightning.model.RefAchievementBean;
import com.galvoto.lightning.model.RefAchievementTypeBean;
import com.galvoto.lightning.model.RefLevelBean;
import com.galvoto.lightning.model.RefWaterMarkCategoryBean;
import com.galvoto.lightning.model.RefWaterMarkItemBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.VersionBean;
import com.galvoto.lightning.utils.AESUtil;
import com.galvoto.lightning.utils.DbSqliteUtils;
import com.galvoto.lightning.utils.DeleteTableUtils;
import com.galvoto.lightning.utils.SharedPreferencesUtils;
import com.galvoto.lightning.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存Update
 */

public class LoginRequest {
    private static final String TAG = "LoginRequest";
    /**
     * Static and replaced on every getInstant call, so a callback notifies whichever listener was
     * set most recently, not the one current when its request started.
     */
    private static OnLoginListener mListener;
    /**
     * Used to start activities, build dialogs and open preferences; overwritten by getInstant,
     * login and clickRegister.
     */
    private static Context mContext;
    private String achievementStr, levelupListStr;
    /**
     * Set when the server answers a login with code 22, and cleared again at the start of
     * clickRegister.
     */
    private boolean isRegister;
    private static LoginRequest instant;
    /**
     * Scratch handles reassigned by many methods and callbacks; each use creates a new UserDB or
     * ContentValues before writing, so they carry no state between operations.
     */
    private static UserDB userDB;
    private static ContentValues values;
    /**
     * Holds the last successful version list from initRequestData, one entry per reference table
     * with its Name, Version and JsonUrl.
     */
    private static List<VersionBean> versionList;
    /**
     * Set from the server response by loginSameProfile or by sign-up success; login reads it
     * afterwards to decide whether profile completion is still required.
     */
    private ProfileBean profile;
    /**
     * nickname, gender and profile_image_url come only from initMessage and are forwarded to
     * RegisterFirstActivity from the registration dialog; phonenumber is the sign-up account id.
     */
    private String gender, nickname, phonenumber, password, profile_image_url;
    private String mAaccount;
    /**
     * Account type string; "Phone" selects the phone branches everywhere, while rgisterType also
     * recognises Facebook, QQ, Weibo and Weixin.
     */
    private String isType, accessToken;
    private String pwd;
    private String languageCode;
    private double latitude, longitude;
    private static ContentValues values_check_word;


    /**
     * Rebinds the static listener and context on every call, even when the instance already
     * exists, so callers must pass the ones they want notified now.
     */
    public static LoginRequest getInstant(Context context, OnLoginListener mListener) {
        LoginRequest.mListener = mListener;
        mContext = context;
        if (instant == null) {
            instant = new LoginRequest();
        }
        return instant;
    }

    /**
     * Public entry point for refreshing the reference caches without logging in again.
     */
    public static void updata() {
        initRequestData();
    }


    private static boolean isFirst = true;
    /**
     * Stored by login only so the registration dialog can forward them to RegisterFirstActivity.
     */
    private String zoneCode, verificationCode;

    /*登录*/
    public void login(final Context context, final String mAaccount, final String password, final String DeviceToken, final String accessToken, final String isType, final String zoneCode, final String verificationCode, final double latitude, final double longitude) {
        // Everything is copied into fields because the response arrives asynchronously and both
        // the callback and toRegister read these values after this method has returned.
        mContext = context;
        this.accessToken = accessToken;
        this.mAaccount = mAaccount;
        this.password = password;
        this.isType = isType;
        this.zoneCode = zoneCode;
        this.verificationCode = verificationCode;
        this.latitude = latitude;
        this.longitude = longitude;
        // Fallback device name; getDefaultAdapter() returns null on devices without Bluetooth, and
        // the resulting exception is swallowed so this value is kept.
        String name = "Again";
        JSONObject jsstr = new JSONObject();
        try {
            name = BluetoothAdapter.getDefaultAdapter().getName();
        } catch (Exception e) {
        }
        // A JSONException only stops the remaining puts; the request is still sent with whatever
        // keys were already added.
        try {

            jsstr.put("account", mAaccount);
            jsstr.put("password", password).put("VerifyCode", verificationCode);
            jsstr.put("DeviceToken", DeviceToken);
            jsstr.put("DeviceName", name);
            jsstr.put("DeviceType", "android");
            jsstr.put("OSVersion", Build.VERSION.RELEASE + "");
            jsstr.put("ModelType", Build.MODEL + "");
            jsstr.put("AccessToken", accessToken);
            jsstr.put("AppInfo", Utils.getVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitHelper.getInstance().getLogion(true, jsstr, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int error, String msg) {
                // Only four codes are handled: 0 success, 23 password mismatch, 81 token rejected,
                // 22 unknown account. Any other code does nothing and the listener is not
                // notified.
                switch (error) {
                    case 0:
                        LoginBean login = (LoginBean) resultBean.getResult();

                        // Order matters: loginSameProfile must set profile and wipe stale tables
                        // before loginUpdateProfile writes it, and the three tables are cleared
                        // before being refilled so old rows are not kept.
                        loginSharedPreferencesProfile(login);
                        //2.当人变化时,一定注意数据库的完整性
                        loginSameProfile(login);
                        //3.用户数据更新
                        loginUpdateProfile();
                        //4,删除,"levelup","achievement","binds"
                        deleteLevelupAndAchievementBinds();
                        //5.插入"achievement",
                        loginUpdateAchievement(login);
                        //7.插入,"binds"
                        loginUpdateBinds(login);
                        //8.插入,"levelup"
                        loginUpdateLevelup(login);
                        //9.更新所有的缓存
                        initRequestData();

                        // A null nickname, sex or objective means the profile is incomplete and
                        // the user goes to RegisterFirstActivity. Otherwise initRequestAdData
                        // picks the next screen and notifies the listener itself.
                        if (profile.getNickName() == null || profile.getSex() == null || profile.getObjective() == null) {
                            //跳界面 1
                            Intent intent = new Intent(mContext, RegisterFirstActivity.class);
                            mContext.startActivity(intent);
                            mListener.OnLoginFinishListener();

                        } else {
                            initRequestAdData();
                        }
                        break;
                    case 23:
                        // The text comes from mContext's resources, which switchLanguage may have
                        // changed, while the toast is shown on the application context.
                        String str = mContext.getResources().getString(R.string.ERR_SIGNIN_NOT_MATCH_PASSWORD);
                        Toast.makeText(MyApp.getAppContext(), str, Toast.LENGTH_SHORT).show();
                        break;
                    /*auth失败删除重新登录*/
                    case 81:
                        // Resends the same credentials with an empty AccessToken; the new call
                        // overwrites the stored fields and registers a fresh callback.
                        login(context, mAaccount, password, DeviceToken, "", isType, zoneCode, verificationCode, latitude, longitude);
                        break;
                    /*跳转注册*/
                    case 22:
                        // The flag is set before the dialog opens; toRegister itself does not read
                        // it.
                        isRegister = true;
                        toRegister();
                        break;
                }
            }
        });
    }


    /**
     * Emptying these tables first makes the following inserts replace the user's rows instead of
     * appending to the previous login's rows.
     */
    private void deleteLevelupAndAchievementBinds() {
        new UserDB(MyApp.getAppContext(), "levelup").deleteTableData();
        new UserDB(MyApp.getAppContext(), "achievement").deleteTableData();
        new UserDB(MyApp.getAppContext(), "binds").deleteTableData();
    }

    /**
     * Stores account, password and the access token returned by the server, not the one that was
     * sent, each passed through AESUtil.encode. commit() writes synchronously so later reads see
     * the new values.
     */
    private void loginSharedPreferencesProfile(LoginBean login) {
        String accessToken2 = login.getAccessToken();
        SharedPreferences.Editor passwordEdit = mContext.getSharedPreferences("password",
                Context.MODE_PRIVATE).edit();
        passwordEdit.putString("account", AESUtil.encode(mAaccount));
        passwordEdit.putString("password", AESUtil.encode(password));
        passwordEdit.putString("accessToken", AESUtil.encode(accessToken2));

        passwordEdit.putString("type", isType);

        // The plain phone number is kept only for phone accounts; every other type stores an empty
        // string so an earlier phone login cannot linger.
        if (isType.equals("Phone")) {
            passwordEdit.putString("phone", mAaccount);
        } else {
            passwordEdit.putString("phone", "");
        }

        passwordEdit.commit();
        AccountBean account2 = login.getAccount();
        SharedPreferences.Editor editAccount = mContext.getSharedPreferences("account",
                Context.MODE_PRIVATE).edit();
        editAccount.putString("Type", account2.getType());
        editAccount.putString("CreateDate", account2.getCreateDate());
        editAccount.putString("AccountId", account2.getAccountId());
        editAccount.commit();
        // server_date from the response is saved as a string through SharedPreferencesUtils next
        // to the account data.
        SharedPreferencesUtils.setParam(mContext, "server_date", login.getServer_date().toString());

    }

    /**
     * Reuses the dialog_delete_map layout with its title and confirm text replaced. Cancel only
     * dismisses. Confirm chooses the registration screen by isType, and mContext must be able to
     * host a dialog window, such as an Activity.
     */
    private void toRegister() {
        final Dialog dialog = new Dialog(mContext, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_delete_map);
        TextView title = (TextView) dialog.findViewById(R.id.tv_title_dialog);
        title.setText(MyApp.getAppContext().getResources().getString(R.string.activity_login_no_register));
        Button cancel = (Button) dialog.findViewById(R.id.btn_cancel_dialog);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button confirm = (Button) dialog.findViewById(R.id.btn_sure_dialog);
        confirm.setText(MyApp.getAppContext().getResources().getString(R.string.activity_login_phone));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Third-party accounts open RegisterFirstActivity with loginCode 200 plus the
                // nickname, gender and avatar from initMessage. Phone accounts open
                // MobileRegisterActivity with only the account and password.
                if (!isType.equals("Phone")) {
                    Intent intent1 = new Intent(mContext, RegisterFirstActivity.class);
                    intent1.putExtra("loginCode", 200);
                    intent1.putExtra("UserIconUrl", profile_image_url);
                    intent1.putExtra("UserName", nickname);
                    intent1.putExtra("UserGender", gender);
                    intent1.putExtra("mAaccount", mAaccount);
                    intent1.putExtra("password", password);
                    intent1.putExtra("isType", isType);
                    intent1.putExtra("zoneCode", zoneCode);
                    intent1.putExtra("verificationCode", verificationCode);
                    mContext.startActivity(intent1);
                    dialog.dismiss();
                } else {
                    Intent intent = new Intent(mContext, MobileRegisterActivity.class);
                    intent.putExtra("mAaccount", mAaccount);
                    intent.putExtra("password", password);
                    mContext.startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Compares the stored Profile Id with the incoming one. For example, a stored "12" against a
     * new id 34 wipes every table through DeleteTableUtils.deleteAllTable. A missing Id, as on
     * first login, or the same id, keeps the data.
     */
    private void loginSameProfile(LoginBean login) {
        profile = login.getProfile();
        /*对互不匹配的用户重新刷新数据库*/
        userDB = new UserDB(mContext.getApplicationContext(), "Profile");
        if (userDB.find("Id") != null) {
            // find is called twice; the first call only tests for presence, and parseInt needs the
            // stored value to be numeric.
            int savedId = Integer.parseInt(userDB.find("Id"));
            if (savedId != profile.getId()) {
                DeleteTableUtils.deleteAllTable();
            }
        }
    }

    /**
     * One ContentValues is reused: each iteration overwrites the same four keys before add, so
     * every inserted row carries only the current element's values.
     */
    private void loginUpdateLevelup(LoginBean login) {
        userDB = new UserDB(mContext.getApplicationContext(), "levelup");
        List<LevelUpBean> levelup = login.getLevelup();
        values = new ContentValues();
        for (LevelUpBean l : levelup) {
            values.put("Date", l.getDate().toString());
            values.put("Id", l.getId());
            values.put("Level", l.getLevel());
            values.put("ProfileId", l.getProfileId());
            userDB.add(values);
        }
    }

    /**
     * A null binds list leaves the just-cleared table empty; each bind stores only its Type.
     */
    private void loginUpdateBinds(LoginBean login) {
        userDB = new UserDB(mContext.getApplicationContext(), "binds");
        values = new ContentValues();
        List<BindsBean> binds = login.getBinds();
        if (binds != null) {
            for (BindsBean b : binds) {
                values.put("Type", b.getType().toString());
                userDB.add(values);
            }
        }
    }

    /**
     * The local ContentValues shadows the static field, so this method leaves the shared scratch
     * object untouched.
     */
    private void loginUpdateAchievement(LoginBean login) {
        userDB = new UserDB(mContext.getApplicationContext(), "achievement");
        ContentValues values = new ContentValues();
        List<AchievementBean> achievement = login.getAchievement();
        for (AchievementBean a : achievement) {
            values.put("Id", a.getId());
            values.put("AchievementId", a.getAchievementId());
            values.put("ProfileId", a.getProfileId());
            values.put("Date", a.getDate());
            userDB.add(values);
        }
    }

    /**
     * insertData creates the row with _id 1 so the following update has a target. The Profile
     * table is treated as a single-row table and read back elsewhere with find.
     */
    private void loginUpdateProfile() {
        UserDB userDB = new UserDB(mContext, "Profile");
        userDB.insertData("_id", "1");
        ContentValues contentValues = new DbSqliteUtils().updateProfile(profile);
        userDB.update(contentValues, "_id", "1");
    }

    /**
     * A null advertising result means there is no ad: it records the sign-in with the analytics
     * SDK, applies the saved language and opens MainActivity. A non-null result opens
     * AdvertisingActivity only when the error is 0; other codes do nothing.
     */
    private void initRequestAdData() {
        RetrofitHelper.getInstance().getAD(true, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int error, String msg) {
                AdvertisingBean advertising = (AdvertisingBean) resultBean.getResult();
                if (advertising == null) {
                    MobclickAgent.onProfileSignIn(mAaccount);
                    // This local shadows the languageCode field; the value comes from the Profile
                    // table's LanguageCode column.
                    String languageCode = "";
                    /*获取头部插入数据*/
                    try {
                        UserDB profileDB = new UserDB(mContext, "Profile");
                        languageCode = profileDB.find("LanguageCode");
                        setLanguage(languageCode);
                    } catch (Exception e) {
                    }
                    Intent intent = new Intent(mContext, MainActivity.class);
                    mContext.startActivity(intent);
                    mListener.OnLoginFinishListener();
                } else {
                    switch (error) {
                        case 0:
                            //正常启动
                            Intent intent = new Intent(mContext, AdvertisingActivity.class);
                            intent.putExtra("Url", advertising.getUrl());
                            intent.putExtra("AdUrl", advertising.getAdUrl());
                            intent.putExtra("WaitTime", advertising.getWaitTime());
                            intent.putExtra("TotalTime", advertising.getTotalTime());
                            intent.putExtra("Id", advertising.getId());
                            intent.putExtra("Page", advertising.getAppPage());
                            intent.putExtra("Content", advertising.getAppContent());
                            intent.putExtra("IsVideoUrl",advertising.isVideoUrl());
                            mContext.startActivity(intent);
                            mListener.OnLoginFinishListener();
                            break;
                    }
                }
            }
        });
    }

    //获取资源信息,可用于初始化和更新
    public static void initRequestData() {
        /*获取版本号列表*/
        RetrofitHelper.getInstance().getVersion(true, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int error, String msg) {
                // For each version entry, the server version is compared with the Version stored
                // in Ref under the same Name. For example, Ref holding 3 for ref_level and the
                // server sending 4 clears ref_level and refetches it. 3 against 3 keeps the table,
                // and a missing Ref row triggers a first fetch without clearing.
                if (error == 0) {
                    versionList = (List<VersionBean>) resultBean.getResult();
                    UserDB userDB = new UserDB(MyApp.getAppContext(), "Ref");
                    for (int i = 0; i < versionList.size(); i++) {
                        int request = versionList.get(i).getVersion();
                        /*不是第一次进入*/
                        String value = userDB.getValue("Version", "Ref", "Name", versionList.get(i).getName());
                        if (value != null) {
                            String version = userDB.getValue("Version", "Ref", "Name", versionList.get(i).getName());
                            int database = Integer.parseInt(version);
                            if (request > database) {
                                //更新某一个表(删除+新建)
                                new UserDB(mContext, versionList.get(i).getName()).deleteTableData();
                                updateDatabase(versionList.get(i).getName());
                            }
                        } else {
                            //第一次进入
                            updateDatabase(versionList.get(i).getName());
                        }
                    }

                    // The new version rows are added to Ref only after the loop, so the
                    // comparisons above still read the previously stored versions.
                    ContentValues values = new ContentValues();
                    for (VersionBean v : versionList) {
                        values.put("Id", v.getId());
                        values.put("Name", v.getName());
                        values.put("Version", v.getVersion());
                        values.put("JsonUrl", v.getJsonUrl());
                        userDB.add(values);
                    }
                    // The table name passed to this UserDB is empty because getValue names the Ref
                    // table explicitly; the result is the JsonUrl recorded for ref_check_word.
                    UserDB user = new UserDB(MyApp.getAppContext(), "");
                    String jsonUrl = user.getValue("JsonUrl", "Ref", "Name", "ref_check_word");
                    // The check-word list is reloaded on every successful version fetch, whether
                    // or not its version changed.
                    updataCheckWord(jsonUrl);
                }
            }
        });
    }

    /**
     * The table is cleared only once the word list arrives, so the old words stay usable until
     * then. Each item is stored under "key" using its toString value, with a fresh ContentValues
     * per row.
     */
    private static void updataCheckWord(String jsonUrl) {
        final UserDB checkWordDB = new UserDB(MyApp.getAppContext(), "ref_check_word");
        RetrofitHelper.getInstance().getCheckWord(true, jsonUrl, new RetrofitHelper.OnWordCompletedListener() {
            @Override
            public void onComplete(ArrayList<Object> list) {
                checkWordDB.deleteTableData();
                for (int i = 0; i < list.size(); i++) {
                    values_check_word = new ContentValues();
                    values_check_word.put("key", list.get(i).toString());
                    checkWordDB.add(values_check_word);
                }
            }
        });
    }

    /**
     * Logs the table being refreshed, then delegates the fetch to requestNewData.
     */
    private static void updateDatabase(String s) {
        //更新或新建表格
        Log.i("LoginRequest", "开始更新" + s);
        requestNewData(s);
    }


    /**
     * Dispatches on the reference table name to its matching endpoint; a name without a case
     * fetches nothing. Every callback writes rows only when error is 0, and nothing is cleared
     * here, since initRequestData clears a table before calling when its version increased.
     */
    private static void requestNewData(String tableName) {
        switch (tableName) {
            case "ref_level":
                //掉获取新的ref_level接口
                RetrofitHelper.getInstance().getVersionRefLevel(true, tableName, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int error, String msg) {
                        if (error == 0) {
                            // Each row copies the server fields into lowercase columns named after
                            // them, reusing one ContentValues whose keys are all overwritten per
                            // element.
                            userDB = new UserDB(MyApp.getAppContext(), "ref_level");
                            List<RefLevelBean> levelList = (List<RefLevelBean>) resultBean.getResult();
                            values = new ContentValues();
                            for (int i = 0; i < levelList.size(); i++) {
                                values.put("id", levelList.get(i).getId());
                                values.put("exp", levelList.get(i).getExp());
                                values.put("title", levelList.get(i).getTitle());
                                values.put("level", levelList.get(i).getLevel());
                                values.put("description", levelList.get(i).getDescription());
                                userDB.add(values);
                            }
                        }
                    }
                });
                break;
            // Unlike the other cases, this callback writes through a local UserDB rather than the
            // static handle.
            case "ref_achievement":
                //请求新的ref_achievement
                RetrofitHelper.getInstance().getVersionRefAchievement(true, tableName, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int error, String msg) {
                        if (error == 0) {
                            // Ten columns per achievement, including both icon URLs and the
                            // p_value and p_type pair, are copied one to one.
                            UserDB userDB = new UserDB(MyApp.getAppContext(), "ref_achievement");
                            List<RefAchievementBean> achievementList = (List<RefAchievementBean>) resultBean.getResult();
                            values = new ContentValues();
                            for (int i = 0; i < achievementList.size(); i++) {
                                values.put("id", achievementList.get(i).getId());
                                values.put("title", achievementList.get(i).getTitle());
                                values.put("description", achievementList.get(i).getDescription());
                                values.put("icon_off_url", achievementList.get(i).getIcon_off_url());
                                values.put("icon_url", achievementList.get(i).getIcon_url());
                                values.put("type_id", achievementList.get(i).getType_id());
                                values.put("p_value", achievementList.get(i).getP_value());
                                values.put("p_type", achievementList.get(i).getP_type());
                                values.put("title_detail", achievementList.get(i).getTitle_detail());
                                values.put("description_ext", achievementList.get(i).getDescription_ext());
                                userDB.add(values);
                            }
                        }
                    }
                });
                break;
            case "ref_achievement_type":
                // Achievement types are stored with their sort order and type text only.
                RetrofitHelper.getInstance().getVersionRefAchievementType(true, tableName, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int error, String msg) {
                        if (error == 0) {
                            userDB = new UserDB(MyApp.getAppContext(), "ref_achievement_type");
                            List<RefAchievementTypeBean> achievementTypeList = (List<RefAchievementTypeBean>) resultBean.getResult();
                            values = new ContentValues();
                            for (int i = 0; i < achievementTypeList.size(); i++) {
                                values.put("id", achievementTypeList.get(i).getId());
                                values.put("sort", achievementTypeList.get(i).getSort());
                                values.put("type", achievementTypeList.get(i).getType());
                                userDB.add(values);
                            }
                        }
                    }
                });
                break;
            // Each help content row keeps its language_code and category_id, so entries for
            // several languages and categories share one table.
            case "help_contents":
                /*获取新的help_contents*/
                RetrofitHelper.getInstance().getVersionRefHelpContents(true, tableName, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int error, String msg) {
                        if (error == 0) {
                            userDB = new UserDB(MyApp.getAppContext(), "help_contents");
                            List<HelpContentsBean> helpContentList = (List<HelpContentsBean>) resultBean.getResult();
                            values = new ContentValues();
                            for (int i = 0; i < helpContentList.size(); i++) {
                                values.put("category_id", helpContentList.get(i).getCategory_id());
                                values.put("content_url", helpContentList.get(i).getContent_url());
                                values.put("id", helpContentList.get(i).getId());
                                values.put("language_code", helpContentList.get(i).getLanguage_code());
                                values.put("sort", helpContentList.get(i).getSort());
                                values.put("title", helpContentList.get(i).getTitle());
                                userDB.add(values);
                            }
                        }

                    }
                });

                break;
            case "help_categories":
                /*获取新的help_categories*/
                RetrofitHelper.getInstance().getVersionRefhHelpCategories(true, tableName, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int error, String msg) {
                        if (error == 0) {
                            userDB = new UserDB(MyApp.getAppContext(), "help_categories");
                            List<HelpCategoriesBean> helpCategoryList = (List<HelpCategoriesBean>) resultBean.getResult();
                            values = new ContentValues();
                            for (int i = 0; i < helpCategoryList.size(); i++) {
                                values.put("id", helpCategoryList.get(i).getId());
                                values.put("language_code", helpCategoryList.get(i).getLanguage_code());
                                values.put("sort", helpCategoryList.get(i).getSort());
                                values.put("title", helpCategoryList.get(i).getTitle());
                                userDB.add(values);
                            }
                        }
                    }
                });

                break;
            case "ref_water_mark_item":
                /*获取新的ref_water_mark_item*/
                RetrofitHelper.getInstance().getVersionRefWaterMarkItem(true, tableName, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int error, String msg) {
                        if (error == 0) {
                            userDB = new UserDB(MyApp.getAppContext(), "ref_water_mark_item");
                            List<RefWaterMarkItemBean> waterMarkItemList = (List<RefWaterMarkItemBean>) resultBean.getResult();
                            values = new ContentValues();
                            for (int i = 0; i < waterMarkItemList.size(); i++) {
                                values.put("id", waterMarkItemList.get(i).getId());
                                values.put("category_id", waterMarkItemList.get(i).getCategory_id());
                                values.put("sort", waterMarkItemList.get(i).getSort());
                                values.put("image_url", waterMarkItemList.get(i).getImage_url());
                                values.put("date", waterMarkItemList.get(i).getDate());
                                userDB.add(values);
                            }
                        }
                    }
                });

                break;
            case "ref_water_mark_category":
                /*获取新的ref_water_mark_category*/
                RetrofitHelper.getInstance().getVersionRefWaterMarkCategory(true, tableName, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int error, String msg) {
                        if (error == 0) {
                            userDB = new UserDB(MyApp.getAppContext(), "ref_water_mark_category");
                            List<RefWaterMarkCategoryBean> waterMarkCategoryList = (List<RefWaterMarkCategoryBean>) resultBean.getResult();
                            values = new ContentValues();
                            for (int i = 0; i < waterMarkCategoryList.size(); i++) {
                                values.put("id", waterMarkCategoryList.get(i).getId());
                                values.put("sort", waterMarkCategoryList.get(i).getSort());
                                values.put("title", waterMarkCategoryList.get(i).getTitle());
                                values.put("description", waterMarkCategoryList.get(i).getDescription());
                                values.put("language_code", waterMarkCategoryList.get(i).getLanguage_code());
                                values.put("state", waterMarkCategoryList.get(i).getState());
                                values.put("date", waterMarkCategoryList.get(i).getDate());
                                userDB.add(values);
                            }
                        }
                    }
                });
                break;
        }
    }

    /*手机或其他注册*/
    public void clickRegister(final Context context, final String phonenumber, final String pwd, final String type, final String zoneCode, final String verificationCode, double latitude, double longitude) {
        // Registration uses the same shared context, and its callback reads phonenumber, pwd and
        // isType from fields.
        mContext = context;
        if (isRegister) {
            isRegister = false;
        }
        this.phonenumber = phonenumber;
        this.pwd = pwd;
        this.latitude = latitude;
        this.longitude = longitude;
        isType = type;
        JSONObject jsstr = new JSONObject();
        try {
            // The account identifier is sent as AccountId whatever the type, so third-party
            // sign-ups pass their own id through the phonenumber parameter.
            jsstr.put("AccountId", phonenumber);
            jsstr.put("Password", pwd);
            jsstr.put("Type", type);
            jsstr.put("ZoneCode", zoneCode);
            jsstr.put("VerifyCode", verificationCode);
            jsstr.put("DeviceType", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitHelper.getInstance().getSignup(true, jsstr, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int error, String msg) {
                // Code 0 is a new account and 3 an existing one; any other code does nothing.
                switch (error) {
                    case 0:

                        LoginBean loginBean1 = (LoginBean) resultBean.getResult();

                        SharedPreferences.Editor passwordEdit = mContext.getSharedPreferences("password",
                                Context.MODE_PRIVATE).edit();
                        // Same credential layout as loginSharedPreferencesProfile, using the
                        // sign-up account and pwd instead of the login fields.
                        passwordEdit.putString("account", AESUtil.encode(phonenumber));
                        passwordEdit.putString("password", AESUtil.encode(pwd));
                        passwordEdit.putString("accessToken", AESUtil.encode(loginBean1.getAccessToken()));
                        passwordEdit.putString("type", isType);

                        if (isType.equals("Phone")) {
                            passwordEdit.putString("phone", phonenumber);
                        } else {
                            passwordEdit.putString("phone", "");
                        }

                        passwordEdit.commit();
                        profile = loginBean1.getProfile();
                        MobclickAgent.onProfileSignIn(phonenumber);

                        // After a successful sign-up every local table is wiped unconditionally,
                        // before the new binds and profile are written.
                        DeleteTableUtils.deleteAllTable();

                        AccountBean account = loginBean1.getAccount();
                        SharedPreferences.Editor editAccount = mContext.getSharedPreferences("account",
                                Context.MODE_PRIVATE).edit();
                        editAccount.putString("Type", account.getType());
                        editAccount.putString("CreateDate", account.getCreateDate());
                        editAccount.putString("AccountId", account.getAccountId());
                        editAccount.commit();

                        SharedPreferencesUtils.setParam(mContext, "server_date", loginBean1.getServer_date().toString());

                        ContentValues values = new ContentValues();
                        List<BindsBean> binds = loginBean1.getBinds();
                        UserDB userDB = new UserDB(mContext.getApplicationContext(), "binds");
                        if (binds != null) {
                            for (BindsBean b : binds) {
                                values.put("Type", b.getType());
                                userDB.add(values);
                            }
                        }

                        // The Profile table is emptied and rebuilt as the single _id 1 row from
                        // the new profile.
                        UserDB user = new UserDB(mContext, "Profile");
                        user.deleteTableData();
                        user.insertData("_id", "1");
                        ContentValues contentValues = new DbSqliteUtils().updateProfile(profile);
                        user.update(contentValues, "_id", "1");

                        // Routing depends only on the account type, not on whether the profile is
                        // complete.
                        rgisterType(isType);

                        break;
                    case 3:
                        //已注册
                        if (!type.equals("Phone")) {
                            //第三方注册,直接登录
                            rgisterType(isType);
                        } else {
                            //弹出已注册
                            String str = context.getResources().getString(R.string.ERR_SIGNUP_ALREADY_EXISTS_ACCOUNT);
                            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

            }
        });
    }


    /**
     * Phone opens RegisterFirstActivity and calls OnLoginFinishListener. The four third-party
     * types only call OnLoginFirstFinshListener without starting an activity. Any other type does
     * nothing. Each handled branch records the sign-in with phonenumber.
     */
    private void rgisterType(String isType) {
        switch (isType) {
            case "Phone":
                MobclickAgent.onProfileSignIn(phonenumber);
                //进入首次注册界面 2
                Intent intent = new Intent(mContext, RegisterFirstActivity.class);
                mContext.startActivity(intent);
                mListener.OnLoginFinishListener();
                break;
            case "Facebook":
            case "QQ":
            case "Weibo":
            case "Weixin":
                //进入首次注册界面 5
                MobclickAgent.onProfileSignIn(phonenumber);
                mListener.OnLoginFirstFinshListener();

                break;
        }
    }


    /**
     * Supplies third-party profile data for the registration dialog; without this call the
     * forwarded extras are null.
     */
    public void initMessage(String nickname, String gender, String profile_image_url) {
        this.nickname = nickname;
        this.gender = gender;
        this.profile_image_url = profile_image_url;
    }

    /**
     * An empty code falls back to the current locale's toString(), such as "zh_TW_#Hant" for
     * Traditional Chinese in Taiwan. Codes without a case, for example "it", leave the
     * configuration unchanged.
     */
    public void setLanguage(String languageCode) {
        if (languageCode.equals("")) {
            Locale locale = MyApp.getAppContext().getResources().getConfiguration().locale;
            languageCode = locale.toString();
        }
        switch (languageCode) {
            case "zh":
                switchLanguage(Locale.CHINESE);
                break;
            // Covers both the server's tag form and several Locale.toString forms; "zh__#Hant" is
            // Chinese with no country and the Hant script.
            case "zh-Hant":
            case "zh__#Hant":
            case "zh_TW":
            case "zh_TW_#Hant":
            case "zh_HK":
            case "zh_HK_#Hant":
                switchLanguage(Locale.TRADITIONAL_CHINESE);
                break;
            case "en":
                switchLanguage(Locale.ENGLISH);
                break;
            case "ko":
                switchLanguage(Locale.KOREAN);
                break;
            case "fr":
                switchLanguage(Locale.FRENCH);
                break;
            case "ja":
                switchLanguage(Locale.JAPANESE);
                break;
            case "de":
                switchLanguage(Locale.GERMAN);
                break;
            case "pt-PT":
            case "pt_PT":
                // The Locale constructor lowercases the language, so "PT" becomes "pt" with no
                // country, and "ES" and "RU" below work the same way.
                Locale locale = new Locale("PT");
                switchLanguage(locale);
                break;
            case "es":
                Locale locale4 = new Locale("ES");
                switchLanguage(locale4);
                break;
            case "ru":
                Locale locale5 = new Locale("RU");
                switchLanguage(locale5);
                break;
        }
    }


    /**
     * Replaces the locale in mContext's resource configuration, so strings loaded through those
     * resources afterwards use the new language; screens already drawn are not reloaded.
     */
    public void switchLanguage(Locale locale) {
        Resources resources = mContext.getResources();//获得res资源对象
        Configuration config = resources.getConfiguration();//获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }
}
