/*
 * Drives the first registration step, where a new user picks a nickname, gender, avatar, purpose
 * and region before entering the app. On start it asks for fine location, takes a single AMap fix,
 * and passes country and trimmed province to PullProvinceUtils, whose replies come back through
 * mHandler and fill the region code and label. Tapping Next checks the nickname. With loginCode
 * 200 it registers the account through LoginRequest first; otherwise it goes straight to uploading
 * the profile and saving it in the local Profile table. After a successful upload it fetches an ad
 * and may open the ad screen or the main screen, finishing this one.
 */
package com.galvoto.lightning.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.e_2;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.dialog.PlayAppealDialog;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.http.LoginRequest;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.OSSClients;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.interfaces.OnLoginListener;
import com.galvoto.lightning.model.AdvertisingBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.BitmapUtilss;
import com.galvoto.lightning.utils.FrescoLoadUtil;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.utils.PullProvinceUtils;
import com.galvoto.lightning.widget.ChangeAddressDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the views wired in initListener and as the OnLoginListener
 * passed to LoginRequest, so registration callbacks land back here.
 */
public class RegisterFirstActivity extends BaseActivity implements View.OnClickListener, OnLoginListener {


    /**
     * 登录FirstActivity
     */


    private static final String TAG = "RegisterFirstActivity";
    private TextView tv_location, tv_appeal;
    private RelativeLayout rl_register_gender_next;
    private ImageView iv_man, iv_woman;
    private SimpleDraweeView iv_register_headpic;
    private EditText et_nickname;
    private ImageView iv_back;
    /**
     * getCountry and getCity hold the chosen region, set either by a NAME_MSG reply or by the
     * address dialog, and are sent as Country and City; language is always "zh" or "en", set in
     * initView.
     */
    private String getCountry, getCity, languageCode, language;
    private String mAaccount;
    private String password;
    private String isType;
    private String zoneCode;
    private String verificationCode;
    /**
     * Read from the launching intent; 200 selects the path that shows the back button, prefills
     * provider profile data, allows back navigation and routes Next through
     * LoginRequest.clickRegister.
     */
    private int loginCode;
    private Intent intent;
    private TelephonyManager tm;
    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient;
    /**
     * Set by a CODE_MSG reply and null until then; it is sent unchanged as RegCityCode in both the
     * request and the local row.
     */
    private String RegCityCode;
    private PullProvinceUtils pullProvince;
    private String cityCode;

    /**
     * Avatar address; null is sent as an empty PhotoUrl. Once an upload succeeds it becomes
     * serverUrl plus the upload UUID, and if the upload fails the URL from the intent is kept.
     */
    private String userIconUrl = null;
    private String userName;
    /**
     * An empty string means no gender is chosen; setClickBackground and clickNext test it with
     * equals, so it must not be null, which is why initData turns null into "".
     */
    private String userGender = "";
    /**
     * Purpose number from the appeal dialog, 0 until one is chosen, sent as Objective.
     */
    private int tag = 0;
    /**
     * Zero until the location fix arrives; if Next is pressed before that, the profile carries 0.0
     * for both coordinates.
     */
    private double latitude;
    private double longitude;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regsiter_first);
        // initView must run first: it fills tm, language and the views that the location callback,
        // initListener and initData all use.
        initView();
        // Location starts only after fine location is granted; without it the region stays empty
        // until the user picks one through tv_location.
        PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
            @Override
            @SuppressLint("MissingPermission")
            public void successful() {
                initInfo();
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
        initListener();
        initData();
        // initFinishReceiver is a BaseActivity call; onDestroy unregisters the inherited
        // mFinishReceiver.
        initFinishReceiver(1);
    }

    /**
     * Builds a high accuracy, once-only location client; its listener runs when the single fix
     * arrives and hands country and trimmed province to getDataMap.
     */
    private void initInfo() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Error code 0 marks a usable fix; any other code is only logged, leaving
                    // latitude, longitude and the region untouched.
                    if (aMapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                        latitude = aMapLocation.getLatitude();//获取纬度
                        longitude = aMapLocation.getLongitude();//获取经度
                        //给定位相关消息赋值
                        if (tm.getNetworkCountryIso().toUpperCase().equals("")) {
                            cityCode = "CN" + ":" + aMapLocation.getCityCode();
                        } else {
                            cityCode = tm.getNetworkCountryIso().toUpperCase() + ":" + aMapLocation.getCityCode();
                        }
                        String province = aMapLocation.getProvince();
                        String country = aMapLocation.getCountry();
                        Log.i(TAG, "onLocationChanged: " + aMapLocation.getProvince() + "--" + aMapLocation.getCountry());
                        // Strips the administrative suffix before the lookup: 北京市 becomes 北京, 广东省
                        // becomes 广东, a name ending in 自治区 loses three characters and one ending
                        // in 特别行政区 loses five.
                        if (province.endsWith("市")) {
                            province = province.substring(0, province.length() - 1);
                        } else if (province.endsWith("自治区")) {
                            province = province.substring(0, province.length() - 3);
                        } else if (province.endsWith("省")) {
                            province = province.substring(0, province.length() - 1);
                        } else if (province.endsWith("特别行政区")) {
                            province = province.substring(0, province.length() - 5);
                        }
                        getDataMap(country, province);
                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        });
        //设置定位参数
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只定位一次
        mLocationOption.setOnceLocation(true);
        //给定位client对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位

        mlocationClient.startLocation();
    }

    /**
     * Turns the code string from a CODE_MSG into province and city codes and asks
     * PullProvinceUtils for matching names, whose reply reaches mHandler.
     */
    private void getDataCode(String RegCityCode) {
        String provinceCode = null;
        String cityCode = null;
        try {
            // Splits on a literal plus sign; the part before it loses its first 8 characters and
            // the part after loses its first 6. For "abcdefgh12+abcdef34" this gives province "12"
            // and city "34".
            String[] split = RegCityCode.split("\\+");
            String CHN = split[0];
            provinceCode = CHN.substring(8, CHN.length());
            String SHP = split[1];
            cityCode = SHP.substring(6, SHP.length());
            // A code parsed as the literal text "null" resets both codes to province 1 and city
            // 11.
            if (provinceCode == null || provinceCode.equals("null") || cityCode == null || cityCode.equals("null")) {
                provinceCode = "1";
                cityCode = "11";
            }
        } catch (Exception e) {
            // Any parse failure, such as no plus sign or a part shorter than its prefix, lands
            // here; if either code is still unset, both are reset to 1 and 11, even a province
            // already parsed.
            if (provinceCode == null || provinceCode.equals("null") || cityCode == null || cityCode.equals("null")) {
                provinceCode = "1";
                cityCode = "11";
            }
        }

        // Each lookup builds a fresh PullProvinceUtils bound to mHandler; the asset is chosen by
        // language, and if opening fails a null stream is passed on.
        pullProvince = new PullProvinceUtils(mHandler);
        InputStream is = null;
        try {
            if (language.contains("zh")) {
                is = getAssets().open("loclist_zh.xml");
            } else {
                is = getAssets().open("loclist_en.xml");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        pullProvince.getProvincesCode(is, provinceCode, cityCode);
    }

    /**
     * Looks up the region named by the location fix; the reply arrives on mHandler.
     */
    private void getDataMap(String country, String province) {
        pullProvince = new PullProvinceUtils(mHandler);
        InputStream is = null;
        try {
            if (language.contains("zh")) {
                is = getAssets().open("loclist_zh.xml");
            } else {
                is = getAssets().open("loclist_en.xml");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "getData: " + country + "   " + province);
        pullProvince.getProvinces(is, country, province);
    }

    /**
     * Same lookup as getDataMap, used for a hand-picked region; since language is only ever "zh"
     * or "en", this equals test selects the same asset as the contains test there.
     */
    private void getData(String country, String province) {
        pullProvince = new PullProvinceUtils(mHandler);
        InputStream is = null;
        try {
            if (language.equals("zh")) {
                is = getAssets().open("loclist_zh.xml");
            } else {
                is = getAssets().open("loclist_en.xml");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "getData: " + country + "   " + province);
        pullProvince.getProvinces(is, country, province);
    }

    /**
     * Handles PullProvinceUtils replies on the looper of the thread that built the activity.
     * CODE_MSG stores the region code and starts the lookup by code; NAME_MSG shows the result and
     * splits it into country and city.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PullProvinceUtils.CODE_MSG:
                    RegCityCode = (String) msg.obj;
                    getDataCode(RegCityCode);
                    break;
                case PullProvinceUtils.NAME_MSG:
                    String location = (String) msg.obj;
                    // The text must hold a space between country and city; for "China Beijing"
                    // getCountry becomes China and getCity becomes Beijing.
                    String[] split = location.split(" ");
                    getCountry = split[0];
                    getCity = split[1];
                    tv_location.setText(location);
                    tv_location.setTextColor(Color.parseColor("#12bcb5"));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mFinishReceiver);
        // The client exists only if the permission was granted, hence the null check; it is
        // stopped, released, then dropped.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    private void initView() {
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Any locale string containing "zh", such as zh_CN or zh_TW, selects Chinese; every other
        // locale uses English, which decides both the asset file and the gender words.
        languageCode = getResources().getConfiguration().locale.toString();
        if (languageCode.contains("zh")) {
            language = "zh";
        } else {
            language = "en";
        }
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_appeal = (TextView) findViewById(R.id.tv_appeal);
        rl_register_gender_next = (RelativeLayout) findViewById(R.id.rl_register_gender_next);
        iv_man = (ImageView) findViewById(R.id.iv_man);
        iv_woman = (ImageView) findViewById(R.id.iv_woman);
        iv_register_headpic = (SimpleDraweeView) findViewById(R.id.iv_register_headpic);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    private void initListener() {
        tv_appeal.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        iv_register_headpic.setOnClickListener(this);
        iv_man.setOnClickListener(this);
        iv_woman.setOnClickListener(this);
        rl_register_gender_next.setOnClickListener(this);
        // Next starts disabled; setClickBackground enables it once a gender and a nickname exist.
        rl_register_gender_next.setClickable(false);
        iv_back.setOnClickListener(this);
    }

    private void initData() {
        intent = getIntent();
        loginCode = intent.getIntExtra("loginCode", 0);
        // Only this path reads the provider profile and the account extras that clickRegister
        // needs; other launches leave mAaccount and the rest null.
        if (loginCode == 200) {
            iv_back.setVisibility(View.VISIBLE);
            userIconUrl = intent.getStringExtra("UserIconUrl");
            userName = intent.getStringExtra("UserName");
            userGender = intent.getStringExtra("UserGender");
            if (userName != null) {
                // Spaces would fail checkUsername, so a prefilled "foo bar" becomes "foo_bar"; the
                // cursor is then moved to the end.
                if (containSpace(userName)) {
                    et_nickname.setText(userName.replace(" ", "_"));
                } else {
                    et_nickname.setText(userName);
                }
                et_nickname.setSelection(et_nickname.getText().length());
            }
            Log.i(TAG, "userIconUrl " + userIconUrl + "--" + userName + "--" + userGender);
            if (userIconUrl != null) {
                // The remote avatar is fetched as a bitmap and re-uploaded under a new random
                // UUID; on failure or cancel the incoming URL stays in userIconUrl.
                FrescoLoadUtil.getInstance().loadImageBitmap(userIconUrl, new FrescoLoadUtil.FrescoBitmapCallback<Bitmap>() {
                    @Override
                    public void onSuccess(Uri uri, Bitmap input) {
                        String uuid = String.valueOf(UUID.randomUUID());//获取随机字符串
                        updatePictureAndShow(uuid, input);
                    }

                    @Override
                    public void onFailure(Uri uri, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Uri uri) {

                    }
                });
            }
            if (userGender == null) {
                userGender = "";
            }
            // Provider values are turned into the UI language word; for example "m" under an
            // English locale becomes "Male" and highlights the male icon. An unmatched value such
            // as "x" is kept, counts as chosen for the Next button, and later maps to SexType 2.
            if (userGender.equals("男") || userGender.equals("male") || userGender.equals("m") || userGender.equals("1")) {
                iv_man.setImageResource(R.mipmap.bt_color_male_login);
                iv_woman.setImageResource(R.mipmap.bt_woman_login);
                setClickBackground();
                if (language.equals("zh")) {
                    userGender = "男";
                } else {
                    userGender = "Male";
                }
            }

            // Runs after the male check, but a value already set there ("男" or "Male") never
            // matches this list, so at most one branch applies.
            if (userGender.equals("女") || userGender.equals("female") || userGender.equals("w") || userGender.equals("f") || userGender.equals("0")) {
                iv_man.setImageResource(R.mipmap.bt_man_login);
                iv_woman.setImageResource(R.mipmap.bt_color_female_login);
                setClickBackground();

                if (language.equals("zh")) {
                    userGender = "女";
                } else {
                    userGender = "Female";
                }
            }

            // Kept only for clickRegister; they stay null when loginCode is not 200.
            mAaccount = intent.getStringExtra("mAaccount");
            password = intent.getStringExtra("password");
            isType = intent.getStringExtra("isType");
            zoneCode = intent.getStringExtra("zoneCode");
            verificationCode = intent.getStringExtra("verificationCode");
        }

        // Rechecks the Next button on every edit, so clearing the nickname disables it again.
        et_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClickBackground();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * True if the text holds any whitespace character.
     */
    public static boolean containSpace(CharSequence str) {
        Pattern p = Pattern.compile("\\s+");
        Matcher m = p.matcher(str);
        return m.find();
    }

    //名称编辑检查
    public static boolean checkUsername(String username) {
        // 只允许字母、数字、汉字、下划线和连字符
        String regex = "^[\\u4E00-\\u9FA5A-Za-z0-9_\\-]+$";
        // Requires at least one character, each a CJK ideograph from U+4E00 to U+9FA5, an ASCII
        // letter or digit, an underscore or a hyphen; "abc_1" passes, "abc 1" and "" fail.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(username);
        return m.matches();
    }

    private void clickNext() {
        String nickname = et_nickname.getText().toString().trim();
        //是否是合法昵称
        boolean bln = checkUsername(nickname) && !nickname.toUpperCase().contains("AGAIN");

        // The trimmed nickname must pass checkUsername and must not contain AGAIN in any letter
        // case, so "again2" is rejected.
        if (bln) {
            if (userGender.equals("")) {
                Toast.makeText(this, "请选择您的性别", Toast.LENGTH_SHORT).show();
            } else {
                // With loginCode 200 the account is registered first with this activity as the
                // listener; OnLoginFirstFinshListener then runs the same two steps as the else
                // branch.
                if (loginCode == 200) {
                    LoginRequest.getInstant(this, this).clickRegister(this, mAaccount, password,
                            isType, zoneCode, verificationCode, latitude, longitude);
                } else {
                    // initRequestData must come first: it copies the trimmed nickname into
                    // userName, which updataUserMessage then writes to the local row.
                    initRequestData();
                    updataUserMessage();
                }
            }
        } else {
            Toast.makeText(this, this.getResources().getString(R.string.activity_editdata_nickname_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the profile into row _id 1 of the Profile table with the same fields as the request,
     * but without the current Latitude and Longitude, and with SexType stored as text.
     */
    private void updataUserMessage() {
        UserDB db = new UserDB(this, "Profile");
        ContentValues values = new ContentValues();
        if (userIconUrl == null) {
            values.put("PhotoUrl", "");
        } else {
            values.put("PhotoUrl", userIconUrl);
        }
        values.put("NickName", userName);
        values.put("Sex", userGender);
        // Gender words map to SexType: 男 or Male to 0, 女 or Female to 1, anything else, such as an
        // unmatched provider value, to 2.
        if (userGender.equals("男") || userGender.equals("Male")) {
            values.put("SexType", "0");
        } else if (userGender.equals("女") || userGender.equals("Female")) {
            values.put("SexType", "1");
        } else {
            values.put("SexType", "2");
        }
        values.put("RegLatitude", latitude);
        values.put("RegLongitude", longitude);
        values.put("LanguageCode", language);
        // An empty network ISO is stored as CN, matching the request.
        String countryCode = tm.getNetworkCountryIso().toUpperCase();
        if (countryCode.equals("")) {
            values.put("CountryCode", "CN");
        } else {
            values.put("CountryCode", countryCode);
        }
        values.put("City", getCity);
        values.put("Country", getCountry);
        values.put("Objective", tag);
        values.put("RegCityCode", RegCityCode);
        db.update(values, "_id", "1");

    }

    /**
     * Builds the profile JSON from the current fields and posts it; if a put throws, the partly
     * filled object is still sent.
     */
    private void initRequestData() {
        JSONObject jo = new JSONObject();
        try {
            userName = et_nickname.getText().toString().trim();
            if (userIconUrl == null) {
                jo.put("PhotoUrl", "");
            } else {
                jo.put("PhotoUrl", userIconUrl);
            }
            jo.put("NickName", userName);
            jo.put("Sex", userGender);
            jo.put("Latitude", latitude);
            jo.put("Longitude", longitude);
            jo.put("RegLatitude", latitude);
            jo.put("RegLongitude", longitude);
            jo.put("LanguageCode", language);
            if (tm.getNetworkCountryIso().toUpperCase().toString().equals("")) {
                jo.put("CountryCode", "CN");
            } else {
                jo.put("CountryCode", tm.getNetworkCountryIso().toUpperCase().toString());
            }
            if (userGender.equals("男") || userGender.equals("Male")) {
                jo.put("SexType", 0);
            } else if (userGender.equals("女") || userGender.equals("Female")) {
                jo.put("SexType", 1);
            } else {
                jo.put("SexType", 2);
            }
            jo.put("City", getCity);
            jo.put("Country", getCountry);
            jo.put("Objective", tag);
            jo.put("RegCityCode", RegCityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitHelper.getInstance().updateProfile(true, jo, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String msg) {
                // Only result code 0 continues; for other codes nothing further happens here and
                // the screen stays open.
                if (code == 0) {
                    // Sets up LoginRequest with this context and no listener before calling its
                    // static updata; the ad check then decides the next screen.
                    LoginRequest.getInstant(RegisterFirstActivity.this, null);
                    LoginRequest.updata();
                    initRequestAdData();
                }
            }
        });
    }

    private void initRequestAdData() {
        RetrofitHelper.getInstance().getAD(true, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String msg) {
                // A non-null ad with code 0 opens AdvertisingActivity with its fields, and no ad
                // opens MainActivity; both finish this screen. A non-null ad with any other code
                // leaves the screen open.
                AdvertisingBean result = (AdvertisingBean) resultBean.getResult();
                if (result != null) {
                    switch (code) {
                        case 0:
                            Intent intent1 = new Intent(MyApp.getAppContext(), AdvertisingActivity.class);
                            intent1.putExtra("Url", result.getUrl());
                            intent1.putExtra("AdUrl", result.getAdUrl());
                            intent1.putExtra("WaitTime", result.getWaitTime());
                            intent1.putExtra("TotalTime", result.getTotalTime());
                            intent1.putExtra("Id", result.getId());
                            intent1.putExtra("Page", result.getAppPage());
                            intent1.putExtra("Content", result.getAppContent());
                            intent1.putExtra("IsVideoUrl", result.isVideoUrl());
                            startActivity(intent1);
                            finish();
                            break;
                    }
                } else {
                    Intent intent3 = new Intent(MyApp.getAppContext(), MainActivity.class);
                    startActivity(intent3);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 9 is the picker started from the avatar click; result 4 carries a path prefix,
        // file name and UUID for the picked image.
        if (requestCode == 9 && resultCode == 4) {
            String path = data.getStringExtra("path");
            String name = data.getStringExtra("name");
            String uuid1 = data.getStringExtra("uuid");
            // Sample size 2 halves each side, so a 1000x800 image decodes as 500x400, a quarter of
            // the pixels.
            Bitmap input = BitmapFactory.decodeFile(path + name, getBitmapOption(2));
            updatePictureAndShow(uuid1, input);
        }
    }

    /**
     * 更新并显示新图片
     */
    private void updatePictureAndShow(final String uuid, final Bitmap input) {
        // Uploads the bitmap as PNG bytes keyed by the UUID; the uuid text must be a valid UUID,
        // or UUID.fromString throws before any upload.
        OSSClients oss = new OSSClients(this);

        byte[] array = Bitmap2Bytes(input);

        oss.uploadFiles(array, UUID.fromString(uuid), new OSSClients.OnUpLoadComplete() {
            @Override
            public void Success() {
                // Only a successful upload changes userIconUrl and the round preview; an error
                // leaves both as they were.
                userIconUrl = JsonObjectRequestWithSession.serverUrl + uuid;
                iv_register_headpic.setImageBitmap(BitmapUtilss.toRoundBitmap(input));
            }

            @Override
            public void Erro(String error) {
            }
        });
    }

    /**
     * Asks for a garbage collection before decoding; inPurgeable lets older platform releases
     * reclaim the decoded pixels.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    private byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_location:
                // Lets the user pick a region by hand; the pick overwrites the label, country and
                // city, then runs the same lookup as the location path, whose reply may replace
                // RegCityCode and the label.
                final ChangeAddressDialog dialog = new ChangeAddressDialog(RegisterFirstActivity.this);
                dialog.show();
                dialog.setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {
                    @Override
                    public void onClick(String province, String city) {
                        tv_location.setText(province + " " + city);
                        tv_location.setTextColor(Color.parseColor("#12bcb5"));
                        getCountry = province;
                        getCity = city;
                        getData(province, city);
                    }
                });

                break;
            case R.id.iv_back:
                RegisterFirstActivity.this.finish();
                break;
            case R.id.tv_appeal:
                // Shows the purpose sheet at full screen width; a choice stores its number in tag
                // for Objective and its text in tv_appeal.
                final PlayAppealDialog playAppealDialog = new PlayAppealDialog(this, R.style.ActionSheetDialogStyle);
                Display d = this.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = playAppealDialog.getWindow().getAttributes();
                lp.width = d.getWidth();
                playAppealDialog.getWindow().setAttributes(lp);
                playAppealDialog.setOnClickObjectiveListener(new PlayAppealDialog.OnClickObjectiveListener() {
                    @Override
                    public void onChooseObjective(String str, int number) {
                        tag = number;
                        tv_appeal.setText(str);
                        playAppealDialog.dismiss();
                    }
                });
                playAppealDialog.show();
                break;
            // Picking a gender stores the UI language word that initRequestData and
            // updataUserMessage map to SexType, swaps the icons and rechecks the Next button.
            case R.id.iv_man:
                if (language.equals("zh")) {
                    userGender = "男";
                } else {
                    userGender = "Male";
                }
                iv_man.setImageResource(R.mipmap.bt_color_male_login);
                iv_woman.setImageResource(R.mipmap.bt_woman_login);
                setClickBackground();
                break;
            case R.id.iv_woman:
                if (language.equals("zh")) {
                    userGender = "女";
                } else {
                    userGender = "Female";
                }
                iv_man.setImageResource(R.mipmap.bt_man_login);
                iv_woman.setImageResource(R.mipmap.bt_color_female_login);
                setClickBackground();
                break;
            case R.id.rl_register_gender_next:
                //点击下一步
                clickNext();
                break;
            case R.id.iv_register_headpic:
                // Opens the picture picker only after the permission check succeeds; request code
                // 9 is what onActivityResult waits for.
                PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void successful() {
                        Intent intent = new Intent(RegisterFirstActivity.this, SelectPictureActivity2.class);
                        intent.putExtra("NoWatermark", true);
                        startActivityForResult(intent, 9);
                    }
                }, e_2.a.b);
                break;
        }
    }

    /**
     * Enables Next only with a gender and a non-empty nickname; the length here is untrimmed, so a
     * nickname of only spaces enables the button and is then rejected by clickNext.
     */
    private void setClickBackground() {
        if (userGender.equals("")) {
            rl_register_gender_next.setClickable(false);
            rl_register_gender_next.setBackgroundColor(Color.parseColor("#b3b3b3"));
        } else if (et_nickname.getText().toString().toString().length() == 0) {
            rl_register_gender_next.setClickable(false);
            rl_register_gender_next.setBackgroundColor(Color.parseColor("#b3b3b3"));
        } else {
            rl_register_gender_next.setClickable(true);
            rl_register_gender_next.setBackgroundResource(R.drawable.shape_btn);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Back is ignored unless loginCode is 200, the same case in which iv_back is shown.
     */
    @Override
    public void onBackPressed() {
        if (loginCode == 200) {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing; this flow goes on only through OnLoginFirstFinshListener.
     */
    @Override
    public void OnLoginFinishListener() {
    }

    /**
     * Continues a registration started by clickNext: uploads the profile, then saves it locally.
     */
    @Override
    public void OnLoginFirstFinshListener() {
        initRequestData();
        updataUserMessage();
    }
}
