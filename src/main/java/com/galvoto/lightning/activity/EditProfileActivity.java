/*
 * Shows the user's stored profile for editing and, on save, sends only the fields that changed to
 * the server before writing them to the local profile table. onCreate binds the views, fills them
 * from UserDB, then snapshots the displayed text as the old values. Back and save reread the views
 * as new values, and checkData compares the two sets of strings while it builds the request JSON.
 * The height, weight, birth-month, address and avatar pickers change view text and the fields
 * years, months, citys, areas, cityCode and newPhotoUrl, which checkData and updateDatabaseData
 * read later. Location names and codes come back through mHandler from PullProvinceUtils, which
 * parses a localized asset list.
 */
package com.galvoto.lightning.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.e_2;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.http.OSSClients;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.BitmapUtilss;
import com.galvoto.lightning.utils.DensityUtil;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.utils.PullProvinceUtils;
import com.galvoto.lightning.view.WheelView;
import com.galvoto.lightning.widget.ChangeAddressDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户修改数据界面的Activity
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "EditProfileActivity";
    private TextView tv_save, tv_date;
    private ImageView iv_back;
    private TextView tv_gender, tv_location;
    private EditText tv_username;
    private EditText tv_autograph;
    /**
     * Stored height and weight as plain numeric strings read in initSet; the wheel dialogs parse
     * them to place the initial selection and to rebuild the confirmed value.
     */
    private String weight, height;
    private TextView tv_editheight, tv_editweight;
    private RelativeLayout rl_gender,rl_height,rl_weight,rl_modify_avatar,rl_date_of_birth,rl_current_address,rl_personalized_signature;

    private UserDB userDB;

    private static final int REQUESTCODE = 6;

    /**
     * Birth year and 1-based month, set only by the date pickers; when the birthday text differs,
     * checkData sends these numbers rather than the displayed text.
     */
    private int years;
    private byte months;
    /**
     * Wheel items, refilled each time the height dialog opens: index h holds h+100, so the 151
     * entries run from "100" to "250" centimetres.
     */
    private static final String[] HEIGHT = new String[151];
    /**
     * Index w holds w+10, so the 191 entries run from "10" to "200" kilograms.
     */
    private static final String[] WEIGHT = new String[191];
    /**
     * Scratch value shared by both wheel dialogs: the fill loops leave their last entry here, the
     * wheel listener overwrites it with the picked item, and the confirm button writes it to the
     * view.
     */
    private String temp;
    /**
     * Set by either wheel's listener and cleared on confirm; it tells the confirm handler whether
     * temp holds a picked item or must be rebuilt from the stored value.
     */
    boolean wheelChanged = false;
    private SimpleDraweeView iv_userimage;
    private String uuid;
    /**
     * Stays empty until an avatar upload succeeds; any non-empty value counts as a change in
     * checkData and is written by updateDatabaseData.
     */
    private String newPhotoUrl = "";
    /**
     * Names chosen in the address dialog and stored as Country and City; they stay null unless
     * that dialog was used.
     */
    private String citys;
    private String areas;

    /**
     * 更新到服务器时使用
     */
    private JSONObject jsonObject;                      //向参数请求服务器
    private PullProvinceUtils pullProvince;
    /**
     * Snapshot taken by getOldProfile right after loading; each value is compared with its new
     * counterpart by string equality, so differences in formatting count as changes.
     */
    private String oldPhotoUrl;
    private String oldNickName;
    private String oldLocation;
    private String oldComment;
    private String oldBirthday;
    private String oldHeight;
    private String oldWeight;
    /**
     * Text read back from the views by getNewProfile just before each comparison.
     */
    private String newNickName;
    private String newLocation;
    private String newComment;
    private String newBirthday;
    private String newHeight;
    private String newWeight;
    /**
     * Region code reported through mHandler; a location change is sent and saved only while this
     * is non-null.
     */
    private String cityCode;
    private AlertDialog dialog;
    /**
     * Receives PullProvinceUtils results: CODE_MSG carries the code string stored in cityCode, and
     * NAME_MSG carries the display name written into the location view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PullProvinceUtils.CODE_MSG:
                    cityCode = (String) msg.obj;
                    break;
                case PullProvinceUtils.NAME_MSG:
                    tv_location.setText((String) msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editdata);
        // Order matters: initView binds the views, initSet creates userDB and fills the views, and
        // only then can getOldProfile snapshot the filled text as the baseline for change
        // detection.
        initView();
        initSet();
        getOldProfile();
    }

    private void getOldProfile() {
        // The photo baseline comes from the database. The other values are copied from view text,
        // so they carry display formatting such as the cm and kg suffixes or the not-added string.
        oldPhotoUrl = userDB.find("PhotoUrl");
        oldNickName = tv_username.getText().toString().trim();
        oldLocation = tv_location.getText().toString().trim();
        oldComment = tv_autograph.getText().toString().trim();
        oldBirthday = tv_date.getText().toString().trim();
        oldHeight = tv_editheight.getText().toString().trim();
        oldWeight = tv_editweight.getText().toString().trim();
    }

    private void initSet() {
        // Must exist before any find call below and before getOldProfile, which also reads from
        // it.
        userDB = new UserDB(this, "Profile");

        //读取保存的数据
        String mNickName = userDB.find("NickName").toString();
        String mSex =  userDB.find("Sex");

        String mComment = userDB.find("Comment");
        //地址
        String mCity = userDB.find("City");
        String mCountry = userDB.find("Country");
        //用户出生
        String mYear =  userDB.find("Year");
        String mMonth =  userDB.find("Month");
        //身高
        height = userDB.find("Height");
        //体重
        weight =  userDB.find("Weight");

        //打开数据库读信息
        tv_username.setText(mNickName == null ? "" : mNickName);
        tv_autograph.setText(mComment == null ? "" : mComment);

        // Stored values 男 and 女 are replaced by the localized gender strings; any other value is
        // shown as stored.
        switch (mSex) {
            case "男":
                mSex = getResources().getString(R.string.activity_editdata_gender_male);
                break;
            case "女":
                mSex = getResources().getString(R.string.activity_editdata_gender_female);
                break;
        }

        tv_gender.setText(mSex == null ? "" : mSex);
        //出生日期
        if (mYear.equals("0") || mMonth.equals("0")) {
            tv_date.setText(getResources().getString(R.string.activity_editdata_noadd));

        } else {

            // With no stored language the device locale decides, and any non-Chinese locale falls
            // back to English; a stored "zh-Hant" is folded into "zh" below.
            String mLanguage = userDB.find("LanguageCode");
            if (mLanguage == null) {
                if (Locale.getDefault().getLanguage().contains("zh")) {
                    mLanguage = "zh";
                } else if (Locale.getDefault().getLanguage().contains("en")) {
                    mLanguage = "en";
                } else {
                    mLanguage = "en";
                }
            } else {
                // Any other stored code passes through unchanged and matches neither case of the
                // display switch below, so the date view keeps its layout text.
                switch (mLanguage) {
                    case "en":
                        mLanguage = "en";
                        break;
                    case "zh":
                    case "zh-Hant":
                        mLanguage = "zh";
                        break;
                }
            }

            switch (mLanguage) {

                case "zh":
                    // Chinese form: year 1990 and month 7 give "1990年7月", the same shape getTime
                    // produces and updateDatabaseData later splits.
                    tv_date.setText(mYear == null || mMonth == null ? getResources().getString(R.string.activity_editdata_noadd) :
                            mYear + "年" + mMonth + "月");
                    break;
                case "en":
                    // English form puts the localized month name before the year, e.g. month 7 and
                    // 1990 give the month-7 string, a space, then "1990".
                    tv_date.setText(getMonthStr(mMonth) + " " + mYear);
                    break;
            }
        }
        //显示头像
        iv_userimage.setImageURI(userDB.find("PhotoUrl"));

        //显示身高信息
        tv_editheight.setText(height == null || height.equals("0") ? getResources().getString(R.string.activity_editdata_noadd) :
                height + "cm");
        //显示体重信息
        tv_editweight.setText(weight == null || weight.equals("0") ? getResources().getString(R.string.activity_editdata_noadd) :
                weight + "kg");

        // Turns the stored region code into cityCode and a location name; both results arrive
        // through mHandler.
        String c = userDB.find("RegCityCode");
        getDataCode(c);

        // Shown as country then city, the same order in which the address dialog writes its two
        // names.
        tv_location.setText(mCity == null || mCountry == null ? getResources().getString(R.string.activity_editdata_noadd) :
                mCountry + " " + mCity);

        //设置光标位置 //获取当前文字的长度
        Editable etext = tv_username.getText();
        //将光标移至文字末尾
        Selection.setSelection(etext, etext.length());
    }

    private void getDataCode(String c) {
        // Any failure here, such as no stored code, a code without '+' or a part shorter than its
        // prefix, is swallowed. cityCode then stays null, so a location change is neither sent nor
        // saved.
        try {
            // Splits the stored code at '+'; the first part loses its first 8 characters and the
            // second its first 6 before both are passed to the lookup.
            String[] as_Get = c.split("\\+");

            String as_Get0 = as_Get[0].substring(8, as_Get[0].length());
            String as_Get1 = as_Get[1].substring(6, as_Get[1].length());

            // Each call builds a new parser bound to mHandler, so later results overwrite cityCode
            // and the location text.
            pullProvince = new PullProvinceUtils(mHandler);
            InputStream is = null;

            try {
                //判断多语
                String languageCode = new UserDB(EditProfileActivity.this, "Profile").find("LanguageCode");
                // Any stored code containing "zh", "zh-Hant" included, selects the Chinese list;
                // everything else, including no stored code, uses the English one.
                if (languageCode != null && languageCode.contains("zh")) {
                    is = getAssets().open("loclist_zh.xml");
                } else {
                    is = getAssets().open("loclist_en.xml");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            //市和省的code
            pullProvince.getProvincesCode(is, as_Get0, as_Get1);

        } catch (Exception e) {

        }
    }

    //返回本地化的月份字符串
    private String getMonthStr(String mMonth) {
        // Parses the stored month string; a number outside 1 to 12 leaves the result null.
        int i = Integer.parseInt(mMonth);

        String MonthStr = null;
        switch (i) {
            case 1:
                MonthStr = getResources().getString(R.string.activity_excellentuser_month_1);
                break;
            case 2:
                MonthStr = getResources().getString(R.string.activity_excellentuser_month_2);
                break;
            case 3:
                MonthStr = getResources().getString(R.string.activity_excellentuser_month_3);
                break;
            case 4:
                MonthStr = getResources().getString(R.string.activity_excellentuser_month_4);
                break;
            case 5:
                MonthStr = getResources().getString(R.string.activity_excellentuser_month_5);
                break;
            case 6:
                MonthStr = getResources().getString(R.string.activity_excellentuser_month_6);
                break;
            case 7:
                MonthStr = getResources().getString(R.string.activity_excellentuser_month_7);
                break;
            case 8:
                MonthStr = getResources().getString(R.string.activity_excellentuser_month_8);
                break;
            case 9:
                MonthStr = getResources().getString(R.string.activity_excellentuser_month_9);
                break;
            case 10:
                MonthStr = getResources().getString(R.string.activity_excellentuser_month_10);
                break;
            case 11:
                MonthStr = getResources().getString(R.string.activity_excellentuser_month_11);
                break;
            case 12:
                MonthStr = getResources().getString(R.string.activity_excellentuser_month_12);
                break;
        }

        return MonthStr;
    }

    private void initView() {
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_date = (TextView) findViewById(R.id.tv_date);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_username = (EditText) findViewById(R.id.tv_nickname);
        tv_autograph = (EditText) findViewById(R.id.tv_autograph);
        tv_editheight = (TextView) findViewById(R.id.tv_editheight);
        tv_editweight = (TextView) findViewById(R.id.tv_editweight);

        rl_gender = (RelativeLayout) findViewById(R.id.rl_gender);
        rl_height = (RelativeLayout) findViewById(R.id.rl_height);
        rl_weight = (RelativeLayout) findViewById(R.id.rl_weight);


        iv_userimage = (SimpleDraweeView) findViewById(R.id.iv_userimage);

        rl_modify_avatar = (RelativeLayout) findViewById(R.id.rl_modify_avatar);
        rl_date_of_birth = (RelativeLayout) findViewById(R.id.rl_date_of_birth);
        rl_current_address = (RelativeLayout) findViewById(R.id.rl_current_address);
        rl_personalized_signature = (RelativeLayout) findViewById(R.id.rl_personalized_signature);

        // The signature field swallows Enter key events so it stays on one line.
        LimitsEditEnter(tv_autograph);
        // Save, back and the editable rows all route to onClick, which picks its case by view id.
        tv_save.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        rl_height.setOnClickListener(this);
        rl_weight.setOnClickListener(this);
        rl_date_of_birth.setOnClickListener(this);
        rl_modify_avatar.setOnClickListener(this);
        rl_current_address.setOnClickListener(this);
        rl_personalized_signature.setOnClickListener(this);

        //设置光标位置 //获取当前文字的长度
        Editable etext = tv_username.getText();
        //将光标移至文字末尾
        Selection.setSelection(etext, etext.length());
    }

    /**
     * 限制换行
     */
    public static void LimitsEditEnter(EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks an Enter key event as handled, so the editor never inserts
                // it; editor actions delivered without a key event return false and keep default
                // handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Hardware back runs the same change check as the back arrow, so unsaved edits prompt
        // instead of being dropped.
        onClick(iv_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回按钮
                // Reread the views first: checkData compares the new values with the snapshot and
                // also rebuilds jsonObject as a side effect.
                getNewProfile();

                if (checkData()) {
                    Log.i(TAG, "返回 变了 弹窗");
                    popNoSavedWindows();
                } else {
                    Log.i(TAG, "返回 没变");
                    EditProfileActivity.this.finish();
                }
                break;

            case R.id.tv_save:
                getNewProfile();
                // Rejects names that fail checkUsername, the empty name included, or that contain
                // the checked literal in any letter case; the screen stays open after the toast.
                if (!checkUsername(newNickName) || newNickName.toUpperCase().contains("AGAIN")) {           //昵称是空或者含有AGAIN
                    Toast.makeText(EditProfileActivity.this, getResources().getString(R.string.activity_editdata_nickname_wrong), Toast.LENGTH_SHORT).show();
                } else {

                    //检查数据差异
                    getNewProfile();

                    // Only a detected difference triggers the request; with no changes the screen
                    // closes without a network call.
                    if (checkData()) {
                        updateServerData();
                    } else {
                        finish();
                    }
                }
                break;

            case R.id.rl_current_address:

                // The dialog's callback writes the two chosen names to the view and fields at
                // once, then getData resolves their code through mHandler.
                final ChangeAddressDialog dialog1 = new ChangeAddressDialog(EditProfileActivity.this);
                dialog1.show();
                dialog1.setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {
                    @Override
                    public void onClick(String city, String area) {
                        tv_location.setText(city + " " + area);               //设置选中文字

                        citys=city;                                         //国家
                        areas=area;                                         //城市

                        getData(city, area);
                    }
                });
                break;

            case R.id.rl_gender:
                showPopup();        //弹出性别提示的Alertdialog
                break;

            case R.id.rl_height:
                showHeight();
                break;

            case R.id.rl_weight:
                showWeight();
                break;


            case R.id.rl_date_of_birth:
                showTime();
                break;

            case R.id.rl_modify_avatar:
                //从用户相册选择图片时，图片不加水印
                PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void successful() {//权限成功
                        Intent intent = new Intent(EditProfileActivity.this, SelectPictureActivity2.class);
                        intent.putExtra("NoWatermark", true);
                        startActivityForResult(intent, 7);
                    }
                }, e_2.a.b);
                break;

            case R.id.rl_personalized_signature:
                //个性签名
                Log.i(TAG, "个性签名");
                break;
        }
    }

    /**
     * 昵称只允许中文、字母、数字、下划线和短横线，防止波斯文，韩文，空值
     */
    public static boolean checkUsername(String edit) {
        // Matches one or more characters from the CJK range U+4E00 to U+9FA5, ASCII letters,
        // digits, underscore or hyphen: "张三_01" and "Ann-2" pass, "Ann B" fails on the space, and
        // an empty string fails the + quantifier.
        String regex = "^[\\u4E00-\\u9FA5A-Za-z0-9_\\-]+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(edit);
        return m.matches();
    }

    private void getData(String city, String area) {
        pullProvince = new PullProvinceUtils(mHandler);
        InputStream is = null;
        try {
            //判断多语
            String languageCode = new UserDB(EditProfileActivity.this, "Profile").find("LanguageCode");
            if (languageCode != null && languageCode.contains("zh")) {
                is = getAssets().open("loclist_zh.xml");
            } else {
                is = getAssets().open("loclist_en.xml");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "getData: "+city+"   "+area);

        // Looks up the code for the given names in the localized list; the code reaches cityCode
        // through CODE_MSG, and checkData needs it before it sends a location change.
        pullProvince.getProvinces(is, city, area);
    }

    public String getTime(Date date) {
        // Fixed Chinese year-month pattern with no padding, e.g. 5 March 1992 gives "1992年3月";
        // updateDatabaseData cuts this text back into year and month.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年M月");
        return format.format(date);
    }

    private void showTime() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1980, 0, 1);

        //时间选择器
        new TimePickerView.a(EditProfileActivity.this, new TimePickerView.b() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                String year = getTime(date);
                tv_date.setText(year);

                //记录选中的年月，上传服务器时使用
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // These fields, not the text, are what checkData sends as Year and Month.
                years = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so a March selection gives 2 and months becomes 3.
                months = (byte) (calendar.get(Calendar.MONTH) + 1);
            }
        })
                .a(TimePickerView.Type.YEAR_MONTH)//显示年月
                .b(getResources().getString(R.string.edit_brithday_cancel))
                .a(getResources().getString(R.string.edit_brithday_done))
                .i(20)
                .h(14)
                .g(14)
                .c(getResources().getString(R.string.edit_brithday))
                .c(true)
                .b(false)
                .k(0xFF000000)
                .f(Color.parseColor("#393939"))
                .b(Color.parseColor("#12bcb5"))
                .c(Color.parseColor("#12bcb5"))
                .a(1930, selectedDate.get(Calendar.YEAR))
                .a(startDate)
                .d(false)
                .a()
                .f();
    }


    /**
     * 如果资料有变化，修改到数据库
     */
    private void updateDatabaseData() {
        //头像
        if (!newPhotoUrl.equals("")) {
            // Each write targets the row with _id 1 and mirrors a condition in checkData, so the
            // local table gets the same fields the server just accepted.
            userDB.update("PhotoUrl", newPhotoUrl, "_id", "1");
        }

        //更新NickName
        if (!oldNickName.equals(newNickName)) {
            userDB.update("NickName", newNickName, "_id", "1");
        }

        //更新City,Country,RegCityCode
        if (!oldLocation.equals(newLocation) && cityCode != null) {

            // Runs only when cityCode was resolved; citys holds the first name chosen and is
            // stored as Country, while areas holds the second and is stored as City.
            userDB.update("Country", citys, "_id", "1");

            userDB.update("City", areas, "_id", "1");

            userDB.update("RegCityCode", cityCode, "_id", "1");
        }


        //更新Comment
        if (!oldComment.equals(newComment)) {
            userDB.update("Comment", newComment, "_id", "1");
        }

        //更新Year,Month
        if (!oldBirthday.equals(newBirthday)) {
            //改变时间
            userDB.update("Year", newBirthday.substring(0, 4), "_id", "1");
            // The text has getTime's form: for "1992年3月", characters 0 to 3 give the year "1992",
            // and the range from index 5 to one before the end drops the trailing 月, leaving "3".
            userDB.update("Month", newBirthday.substring(5, newBirthday.length() - 1), "_id", "1");
        }

        //更新身高
        if (!oldHeight.equals(newHeight)) {
            //改变身高
            userDB.update("Height", newHeight.replace("cm", "").trim(), "_id", "1");
        }

        //更新体重
        if (!oldWeight.equals(newWeight)) {
            // The suffix and spaces are stripped, so "70 kg" and "70kg" both store "70"; height
            // above does the same with cm.
            userDB.update("Weight", newWeight.replace("kg", "").trim(), "_id", "1");
        }
    }

    //点击编辑按钮时候，检测是否有差距。存在才会上传服务器
    private boolean checkData() {
        // A fresh object on each call, so fields from an earlier comparison never carry into this
        // request.
        jsonObject = new JSONObject();
        boolean isChange = false;                       //判断数据是否有变化

        try {
            // Any completed avatar upload counts as a change, whatever the other fields hold.
            if (!newPhotoUrl.equals("")) {
                jsonObject.put("PhotoUrl", newPhotoUrl);
                isChange = true;
            }

            if (!oldNickName.equals(newNickName)) {
                jsonObject.put("NickName", newNickName);
                isChange = true;
            }

            // A changed location text without a resolved cityCode is ignored, so the address is
            // neither sent nor flagged as a change.
            if (!oldLocation.equals(newLocation) && cityCode != null) {
                jsonObject.put("City", areas);
                jsonObject.put("Country", citys);
                jsonObject.put("RegCityCode", cityCode);
                isChange = true;
            }

            if (!oldComment.equals(newComment)) {
                jsonObject.put("Comment", newComment);
                isChange = true;
            }

            // The birthday is compared as text but sent as the picker's numeric years and months
            // fields.
            if (!oldBirthday.equals(newBirthday)) {
                jsonObject.put("Year", years);
                jsonObject.put("Month", months);

                isChange = true;
            }

            // Comparison is on display text. Confirming the height dialog without moving the wheel
            // writes "175 cm" with a space, which differs from the "175cm" set at load, so it
            // counts as a change although the stripped value "175" is the same.
            if (!oldHeight.equals(newHeight)) {
                jsonObject.put("Height", newHeight.replace("cm", "").trim());
                Log.i(TAG, "身高old_"+oldHeight+"new_"+newHeight);
                isChange = true;
            }
            if (!oldWeight.equals(newWeight)) {
                jsonObject.put("Weight", newWeight.replace("kg", "").trim());
                Log.i(TAG, "体重old_"+oldWeight+"new_"+newWeight);
                isChange = true;
            }


        } catch (JSONException e) {
            e.printStackTrace();
            //写入失败的字段视为有变化
            isChange = true;
        }
        return isChange;
    }

    //读取界面上当前的资料
    private void getNewProfile() {
        // Uses the same views and trimming as getOldProfile, so both sides compare like for like.
        newNickName = tv_username.getText().toString().trim();
        newLocation = tv_location.getText().toString().trim();
        newComment = tv_autograph.getText().toString().trim();
        newBirthday = tv_date.getText().toString().trim();
        newHeight = tv_editheight.getText().toString().trim();
        newWeight = tv_editweight.getText().toString().trim();
    }

    //有变化，去更新服务器数据
    private void updateServerData() {
        // Sends the fields collected by the last checkData call. Only result code 0 saves locally
        // and closes the screen; any other code leaves the screen open.
        RetrofitHelper.getInstance().updateProfile(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String msg) {
                if (code == 0) {
                    updateDatabaseData();
                    EditProfileActivity.this.finish();
                }
            }
        });
    }

    /**
     * 提示数据未保存
     * 返回
     */
    private void popNoSavedWindows() {

        // A plain TextView title lets the text size, padding and colour be set directly.
        TextView tv = new TextView(getApplicationContext());
        tv.setText(getResources().getString(R.string.edit_updata_nosave));
        tv.setTextSize(15);
        tv.setPadding(40, 40, 0, 20);

        tv.setTextColor(Color.argb(255, 0, 0, 0));
        AlertDialog dialog = new AlertDialog.Builder(EditProfileActivity.this).setCustomTitle(tv)
                .setPositiveButton(getResources().getString(R.string.edit_updata_nosave_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(TAG, "确定 返回上一页");
                        // Confirming discards the edits: nothing is sent or written before the
                        // screen closes.
                        EditProfileActivity.this.finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.edit_updata_nosave_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog and leaves the edits on screen.
                        Log.i(TAG, "取消 关闭弹窗 ");
                    }
                }).show();
        // Dialog buttons exist only after show(), so color must come after it; called earlier,
        // getButton would return null.
        color(dialog);
    }

    /**
     * 性别不能修改弹窗
     */
    private void showPopup() {
        // Gender cannot be edited here; this dialog only says so and closes on its single button.
        dialog = new AlertDialog.Builder(this)
                .setMessage("很抱歉，AGAIN无法为您做性别更改。")
                .setNegativeButton("好吧", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //选择头像返回后显示并上传
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 7 matches the avatar picker launch, and result code 4 is the only result
        // handled; the path, name and uuid extras come with it.
        if (requestCode == 7 && resultCode == 4) {
            String path = data.getStringExtra("path");
            String name = data.getStringExtra("name");
            uuid = data.getStringExtra("uuid");

            Log.i(TAG, "图片路径是_" + path + name);
            //在这里吧选择的图片转化为bitmap
            Bitmap bm = BitmapFactory.decodeFile(path + name, getBitmapOption(2));

            // The bitmap is decoded with inSampleSize 2, so a 4000 by 3000 photo loads as 2000 by
            // 1500, a quarter of the pixels. The view shows a rounded copy, while the decoded
            // bitmap itself is uploaded.
            iv_userimage.setImageBitmap(BitmapUtilss.toRoundBitmap(bm));
            //把选择的图片上传到OSS

            new OSSClients(this).uploadFiles(Bitmap2Bytes(bm), UUID.fromString(uuid), new OSSClients.OnUpLoadComplete() {
                @Override
                public void Success() {
                    // The URL is set only once the upload succeeds. Saving before then leaves
                    // newPhotoUrl empty, so no photo change is sent, and a failed upload leaves it
                    // as it was.
                    newPhotoUrl= JsonObjectRequestWithSession.serverUrl+uuid;
                }
                @Override
                public void Erro(String msg) {
                }
            });
        }
    }

    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        // A value of 2 halves each dimension; 1 would decode at full size.
        options.inSampleSize = inSampleSize;
        return options;
    }

    private byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect and the bytes keep every
        // pixel.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    private void showDate() {
        //日期选择器
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            int mMonth;

            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // DatePicker months are zero-based, so i1 is shifted into 1 to 12 before display
                // and storage.
                mMonth = i1 + 1;
                tv_date.setText(i + "年" + mMonth + "月");

                // Fills the same fields as showTime, and checkData sends them.
                years = i;
                months = (byte) mMonth;

            }
        }, 2000, 0, 1);       //设置初始日期

        dialog.show();
        color(dialog);
    }


    /**
     * 显示身高的方法
     */
    private void showHeight() {
        // Refills the shared table on each open; temp ends at "250", which the listener or the
        // confirm branch overwrites before use.
        for (int h = 0; h < HEIGHT.length; h++) {

            temp = h + 100 + "";

            HEIGHT[h] = temp + "";
        }
        View outerView = LayoutInflater.from(this).inflate(R.layout.height, null);
        WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);

        wv.setItems(Arrays.asList(HEIGHT));
        // The wheel index is height minus 100, e.g. stored "175" selects index 75, whose item is
        // "175".
        wv.setSeletion(Integer.parseInt(height) - 100);
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.i(TAG, "[Dialog]selectedIndex: " + (selectedIndex - 1) + ", item: " + item);
                wheelChanged = true;
                temp = item;
            }
        });

        TextView tv = new TextView(getApplicationContext());
        tv.setText(getResources().getString(R.string.edit_height));
        tv.setTextSize(17);
        tv.setPadding(40, 40, 0, 0);

        tv.setTextColor(Color.parseColor("#000000"));
        AlertDialog dialog = new AlertDialog.Builder(this).setCustomTitle(tv)
                .setView(outerView)
                .setPositiveButton(getResources().getString(R.string.edit_height_done), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (wheelChanged) {
                            tv_editheight.setText(temp + " cm");
                            wheelChanged = false;
                        } else {
                            //未改变
                            if (Integer.parseInt(height) - 100 <= 0) {
                                temp = HEIGHT[0];
                            } else {
                                temp = HEIGHT[Integer.parseInt(height) - 100];
                            }
                            tv_editheight.setText(temp + " cm");

                            wheelChanged = false;
                        }
                    }
                })
                .show();

        color(dialog);

        // Size is applied after show() to the shown dialog's window: 300 by 320 dp, converted to
        // pixels.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        int with = DensityUtil.dip2px(getApplicationContext(), 300);
        int height3 = DensityUtil.dip2px(getApplicationContext(), 320);
        p.width = with;
        p.height = height3;  //高
        dialog.getWindow().setAttributes(p);
    }

    /**
     * 修改AlertDialog按钮的颜色
     */
    private void color(AlertDialog dialog) {
        // Both buttons get the same colour resource.
        Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnPositive.setTextColor(getResources().getColor(R.color.cursor));
        btnNegative.setTextColor(getResources().getColor(R.color.cursor));
    }


    //体重
    private void showWeight() {
        // Same scheme as heights: index w holds w+10, so stored "70" selects index 60.
        for (int w = 0; w < WEIGHT.length; w++) {

            temp = w + 10 + "";

            WEIGHT[w] = temp + "";
        }
        View outerView = LayoutInflater.from(this).inflate(R.layout.weight, null);
        WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
        //体重
        wv.setItems(Arrays.asList(WEIGHT));

        wv.setSeletion(Integer.parseInt(weight) - 10);
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                wheelChanged = true;
                temp = item;
            }
        });

        TextView tv = new TextView(getApplicationContext());
        tv.setText(getResources().getString(R.string.edit_weight));
        tv.setTextSize(17);
        tv.setPadding(40, 40, 0, 0);
        tv.setTextColor(Color.parseColor("#000000"));
        AlertDialog dialog = new AlertDialog.Builder(this).setCustomTitle(tv)
                .setView(outerView)
                .setPositiveButton(getResources().getString(R.string.edit_weight_done), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (wheelChanged) {
                            tv_editweight.setText(temp + " kg");
                            wheelChanged = false;
                        } else {
                            //未改变
                            if (Integer.parseInt(weight) - 10 <= 0) {
                                temp = WEIGHT[0];
                            } else {
                                temp = WEIGHT[Integer.parseInt(weight) - 10];
                            }
                            tv_editweight.setText(temp + " kg");
                            wheelChanged = false;
                        }
                    }
                })
                .show();

        color(dialog);

        // Same 300 by 320 dp window size as the height dialog.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();

        int with = DensityUtil.dip2px(getApplicationContext(), 300);
        int height = DensityUtil.dip2px(getApplicationContext(), 320);

        p.width = with;
        p.height = height;  //高
        dialog.getWindow().setAttributes(p);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics resume call here is paired with the pause call in onPause.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
