/*
 * Shows a shareable summary card for an indoor run. The run stats arrive as string extras and are
 * formatted into two copies of a data panel, one laid out beside the photo and one below it. The
 * user can swap between the two layouts, pick a background photo from the camera or the gallery,
 * and share the result. onCreate looks up the views first, then sizes the square share area, reads
 * the extras, starts the avatar download and fills both panels, so every later step finds its
 * fields set. Pressing a share target renders the current layout offscreen into
 * indoorRunShareBitmap and hands that bitmap to ThirdApi. directionCode is the shared state that
 * decides which panel is shown and which branch the rendering takes.
 */
package com.galvoto.lightning.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yanzhenjie.permission.Permission;
import com.galvoto.lightning.R;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.api.ThirdApi;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.DateAndTimeBean;
import com.galvoto.lightning.dialog.ChooseMapDialog;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.photoview.PhotoView;
import com.galvoto.lightning.utils.CircleImageView;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.DateUtils;
import com.galvoto.lightning.utils.DecimalFormatLanguageUtils;
import com.galvoto.lightning.utils.FrescoLoadUtil;
import com.galvoto.lightning.utils.ImageCompUtils;
import com.galvoto.lightning.utils.NavigationBarUtils;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.utils.UIUtil;
import com.galvoto.lightning.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.UUID;

/**
 * Acts as its own click listener for the photo, the orientation toggle and the done button; the
 * share buttons use MyClickListener instead.
 */
public class InDoorRunShareActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_share_address;
    private View view_top1;
    private View view_top2;
    private RelativeLayout rl_share;
    private RelativeLayout rl_date_and_time;
    private TextView tv_date;
    private TextView tv_time;
    private ImageView iv_photo;
    private TextView tv_complete;
    private TextView tv_change_direction;
    private LinearLayout ll_change_direction;
    private LinearLayout ll_share;
    private LinearLayout ll_play_data_horizontal;
    private LinearLayout ll_play_data_vertical;
    private PhotoView pv_picture_one;
    private SimpleDraweeView sdv_headIcon_horizontal;
    private SimpleDraweeView sdv_headIcon_vertical;
    private ImageView iv_sex_horizontal;
    private ImageView iv_sex_vertical;
    private TextView tv_nickname_horizontal;
    private TextView tv_nickname_vertical;
    private TextView tv_profileId_horizontal;
    private TextView tv_profileId_vertical;
    private TextView tv_level_horizontal;
    private TextView tv_level_vertical;
    private CustomFontTextView cftv_km_horizontal;
    private CustomFontTextView cftv_km_vertical;
    private CustomFontTextView cftv_speed_horizontal;
    private CustomFontTextView cftv_speed_vertical;
    private CustomFontTextView cftv_runtime_horizontal;
    private CustomFontTextView cftv_runtime_vertical;
    private CustomFontTextView cftv_kcal_horizontal;
    private CustomFontTextView cftv_kcal_vertical;

    /**
     * 0 means the data panel sits under the photo, which is the starting layout; 1 means it sits
     * beside the photo. onClick flips the value and convertView branches on it.
     */
    private int directionCode = 0;
    private String nickName;
    private String level;
    private String sexType;
    /**
     * runTime and meter are kept as the raw extras, and initData and setSpeed parse them on every
     * use, so both must be numeric strings; runTime must also be a whole number, because initData
     * reads it with Integer.parseInt.
     */
    private String runTime;
    private String meter;
    private String postDate;
    private String calory;
    private String profileId;
    private String photoUrl;
    private String path;
    /**
     * Parsed as an int and zero-padded in initData, so it must hold a plain integer string.
     */
    private String DisplayId;


    /**
     * Set only by the Fresco success callback in initHeadIcon. convertView draws whatever this
     * field holds at share time, and it stays null until that callback has run.
     */
    private Bitmap bitmapHeadIcon;//头像图片
    /**
     * Rebuilt by convertView on each share click and read right after that by getShareImage.
     */
    private Bitmap indoorRunShareBitmap;
    private UUID uuid;
    private Uri storageUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_door_run_share);
        // initView must run first, because initHeight, initHeadIcon and initData all read the
        // views it looks up.
        initView();
        initHeight();
        // Extras are read before initHeadIcon and initData, which use photoUrl and the run values.
        initIntent();
        initPath();
        initHeadIcon();
        initData();
    }

    /**
     * 计算布局的宽高
     */
    private void initHeight() {
        //计算宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Only screens no taller than 16:9 reach the navigation bar check. For example, 1080x1920
        // gives 1.777..., equal to 16/9, and is checked, while 1080x2340 gives about 2.17 and
        // keeps the top spacer views.
        int screenHeight = dm.heightPixels;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_share.getLayoutParams();
        // The share area is a square whose side is the screen width minus 30dp; a 1080px-wide
        // screen at density 3 gives 1080 - 90 = 990px for both sides. The params object is edited
        // in place, and because this runs in onCreate the change is there before the first layout
        // pass.
        layoutParams.width = (screenWidth - UIUtil.dip2px(this, 30));
        layoutParams.height = (screenWidth - UIUtil.dip2px(this, 30));

        //判断手机是否有虚拟键
        if (((float) screenHeight / screenWidth) <= (float) 16 / 9) {
            if (NavigationBarUtils.checkDeviceHasNavigationBar(this)) {
                //有虚拟键，隐藏顶部占位控件
                view_top1.setVisibility(View.GONE);
                view_top2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置图片保存路径
     */
    private void initPath() {
        // Builds a directory path under the external storage root that ends with a separator;
        // within this class the value is only stored in the path field.
        path = Environment.getExternalStorageDirectory().toString() + File.separator + "Again" + File.separator + "pic" + File.separator;
    }

    /**
     * 加载头像图片
     */
    private void initHeadIcon() {

        // The request size comes from the vertical avatar's layout params width, so it is a real
        // pixel size only when the layout gives that view a fixed width; the same number is used
        // for both dimensions. The size suffix is appended straight onto photoUrl. Only the
        // success callback stores anything, so after a failure or a cancel bitmapHeadIcon stays as
        // it was.
        int dim = sdv_headIcon_vertical.getLayoutParams().width;
        //请求加载
        FrescoLoadUtil.getInstance().loadImageBitmap(photoUrl + JsonObjectRequestWithSession.setImageSizeUrl(dim, dim), new FrescoLoadUtil.FrescoBitmapCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri uri, Bitmap object) {
                bitmapHeadIcon = object;
            }

            @Override
            public void onFailure(Uri uri, Throwable throwable) {

            }

            @Override
            public void onCancel(Uri uri) {

            }
        });
    }

    /**
     * 获取上一个界面的数据
     */
    private void initIntent() {
        // Every value arrives as a String extra, and a missing key yields null. setSex handles
        // null, while the parsing calls in initData and setSpeed throw on it.
        nickName = getIntent().getStringExtra("nickName");
        level = getIntent().getStringExtra("level");
        sexType = getIntent().getStringExtra("sexType");
        runTime = getIntent().getStringExtra("runTime");
        meter = getIntent().getStringExtra("meter");
        postDate = getIntent().getStringExtra("postDate");
        calory = getIntent().getStringExtra("calory");
        profileId = getIntent().getStringExtra("profileId");
        photoUrl = getIntent().getStringExtra("photoUrl");
        DisplayId = getIntent().getStringExtra("DisplayId");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ll_share_address = findViewById(R.id.ll_share_address);

        //拍摄图片
        iv_photo = findViewById(R.id.iv_photo);

        rl_share = findViewById(R.id.rl_share);
        view_top1 = findViewById(R.id.view_top1);
        view_top2 = findViewById(R.id.view_top2);

        //右下角时间
        rl_date_and_time = findViewById(R.id.rl_date_and_time);
        tv_date = rl_date_and_time.findViewById(R.id.tv_date);
        tv_time = rl_date_and_time.findViewById(R.id.tv_time);

        //完成
        tv_complete = findViewById(R.id.tv_complete);

        //朝向圈文案
        tv_change_direction = findViewById(R.id.tv_change_direction);

        //朝向圈父控件
        ll_change_direction = findViewById(R.id.ll_change_direction);

        //分享控件，控制横竖屏
        ll_share = findViewById(R.id.ll_share);
        ll_play_data_horizontal = findViewById(R.id.ll_play_data_horizontal);
        ll_play_data_vertical = findViewById(R.id.ll_play_data_vertical);

        //图片控件
        pv_picture_one = findViewById(R.id.pv_picture_one);
        // Center crop is set in code before any image is loaded; the photo itself is replaced
        // later from onActivityResult.
        pv_picture_one.setScaleType(ImageView.ScaleType.CENTER_CROP);

        //横屏头像
        sdv_headIcon_horizontal = ll_play_data_horizontal.findViewById(R.id.sdv_headIcon_horizontal);
        iv_sex_horizontal = ll_play_data_horizontal.findViewById(R.id.iv_sex_horizontal);
        tv_nickname_horizontal = ll_play_data_horizontal.findViewById(R.id.tv_nickname_horizontal);
        tv_profileId_horizontal = ll_play_data_horizontal.findViewById(R.id.tv_profileId_horizontal);
        tv_level_horizontal = ll_play_data_horizontal.findViewById(R.id.tv_level_horizontal);
        cftv_km_horizontal = ll_play_data_horizontal.findViewById(R.id.cftv_km_horizontal);
        cftv_runtime_horizontal = ll_play_data_horizontal.findViewById(R.id.cftv_runtime_horizontal);
        cftv_speed_horizontal = ll_play_data_horizontal.findViewById(R.id.cftv_speed_horizontal);
        cftv_kcal_horizontal = ll_play_data_horizontal.findViewById(R.id.cftv_kcal_horizontal);
        //竖屏头像
        sdv_headIcon_vertical = findViewById(R.id.sdv_headIcon_vertical);
        // The vertical avatar and sex icon are looked up from the whole activity, not from
        // ll_play_data_vertical, and onClick hides or shows them separately from that panel.
        iv_sex_vertical = findViewById(R.id.iv_sex_vertical);
        tv_nickname_vertical = ll_play_data_vertical.findViewById(R.id.tv_nickname_vertical);
        tv_profileId_vertical = ll_play_data_vertical.findViewById(R.id.tv_profileId_vertical);
        tv_level_vertical = ll_play_data_vertical.findViewById(R.id.tv_level_vertical);
        cftv_km_vertical = ll_play_data_vertical.findViewById(R.id.cftv_km_vertical);
        cftv_runtime_vertical = ll_play_data_vertical.findViewById(R.id.cftv_runtime_vertical);
        cftv_speed_vertical = ll_play_data_vertical.findViewById(R.id.cftv_speed_vertical);
        cftv_kcal_vertical = ll_play_data_vertical.findViewById(R.id.cftv_kcal_vertical);

        // Only these three views use the activity as their listener; onClick switches on their
        // ids.
        tv_complete.setOnClickListener(this);
        ll_change_direction.setOnClickListener(this);
        iv_photo.setOnClickListener(this);

        // The share buttons are wired here, during initView, so they respond as soon as the screen
        // is shown.
        showPopwindow();
    }

    /**
     * 加载数据
     */
    private void initData() {

        //右下角设置时间
        DateAndTimeBean dateAndTimeBean = Utils.setDateAndTime(postDate);
        // Date parts are joined as DateAndTimeBean gives them, with no padding added here;
        // convertView repeats this for its offscreen copy.
        tv_date.setText(dateAndTimeBean.getYear() + "/" + dateAndTimeBean.getMonth() + "/" + dateAndTimeBean.getDay());
        tv_time.setText(dateAndTimeBean.getHour() + ":" + dateAndTimeBean.getMinutes());

        //横屏头像
        sdv_headIcon_horizontal.setImageURI(photoUrl);
        setSex(sexType, iv_sex_horizontal);
        tv_nickname_horizontal.setText(nickName);
        // Pads the display id to six digits, so "42" becomes "000042" and is shown as
        // AgainID:000042.
        DecimalFormat decimalFormat1 = new DecimalFormat("000000");
        String str = decimalFormat1.format(Integer.parseInt(DisplayId));
        tv_profileId_horizontal.setText("AgainID:" + str);
        //向下取整
        BigDecimal b = new BigDecimal(level);
        // The level may carry a fraction, and flooring keeps only the whole part, so "12.7" is
        // shown as Lv.12.
        int j = Integer.parseInt(b.setScale(0, BigDecimal.ROUND_FLOOR).toString());
        tv_level_horizontal.setText("Lv." + j);
        // Meters are divided by 1000 and formatted with one decimal place, so "5234" becomes 5.234
        // km before formatting.
        cftv_km_horizontal.setText(DecimalFormatLanguageUtils.setLanguageFormat("########0.0").format(Double.parseDouble(meter) / 1000).toString());
        // runTime has to be an integer string here, even though setSpeed parses it as a double.
        cftv_runtime_horizontal.setText(DateUtils.getStringTime(Integer.parseInt(runTime)));
        cftv_kcal_horizontal.setText(calory);
        setSpeed(cftv_speed_horizontal);

        //竖屏头像
        sdv_headIcon_vertical.setImageURI(photoUrl);
        // The vertical panel gets the same values as the horizontal one, so either panel can be
        // shown or rendered without being filled again.
        setSex(sexType, iv_sex_vertical);
        tv_nickname_vertical.setText(nickName);
        DecimalFormat decimalFormat2 = new DecimalFormat("000000");
        String str2 = decimalFormat2.format(Integer.parseInt(DisplayId));
        tv_profileId_vertical.setText("AgainID:" + str2);
        //向下取整
        BigDecimal b2 = new BigDecimal(level);
        int j2 = Integer.parseInt(b2.setScale(0, BigDecimal.ROUND_FLOOR).toString());
        tv_level_vertical.setText("Lv." + j2);
        cftv_km_vertical.setText(DecimalFormatLanguageUtils.setLanguageFormat("########0.0").format(Double.parseDouble(meter) / 1000).toString());
        cftv_runtime_vertical.setText(DateUtils.getStringTime(Integer.parseInt(runTime)));
        cftv_kcal_vertical.setText(calory);
        setSpeed(cftv_speed_vertical);
    }

    /**
     * 设置配速
     *
     * @param cftv_speed_str
     */
    public void setSpeed(CustomFontTextView cftv_speed_str) {
        // Pace is runTime per 1000 meter units, rounded half up to a whole number: runTime 1500
        // and meter 5000 give 1500 / 5000 * 1000 = 300. A meter value of 0 makes the quotient
        // infinite, and new BigDecimal rejects an infinite value with NumberFormatException.
        BigDecimal bPace = new BigDecimal(Double.parseDouble(runTime) / Double.parseDouble(meter) * 1000);
        int speed = Integer.parseInt(bPace.setScale(0, BigDecimal.ROUND_HALF_UP).toString());

        int miao = speed;
        int fen = 0;
        // Below 60, the whole pace is shown as seconds with 00 minutes. Otherwise it is split into
        // minutes and seconds, so 300 gives 5 and 0, and 367 gives 6 and 7. speed / 60 is already
        // integer division, so the floor steps leave the values unchanged.
        if (speed >= 60) {
            BigDecimal bFen = new BigDecimal((speed) / 60);
            fen = Integer.parseInt(bFen.setScale(0, BigDecimal.ROUND_FLOOR).toString());
            BigDecimal bMiao = new BigDecimal(speed - fen * 60);
            miao = Integer.parseInt(bMiao.setScale(0, BigDecimal.ROUND_FLOOR).toString());
        }
        // The pattern forces at least two digits, so 300 prints as 05'00" and 367 prints as
        // 06'07".
        DecimalFormat decimalFormatDouble = new DecimalFormat("#######00");
        cftv_speed_str.setText(decimalFormatDouble.format(fen) + "'" + decimalFormatDouble.format(miao) + "\"");
    }

    /**
     * 设置性别
     *
     * @param sex
     * @param iv_sex
     */
    private void setSex(String sex, ImageView iv_sex) {
        // A missing extra shows the no-gender icon.
        if (sex == null) {
            iv_sex.setImageResource(R.mipmap.no_gender);
        } else {
            //向下取整
            BigDecimal bigDecimal = new BigDecimal(sex);
            // The value is floored first, so "1.0" counts as 1. Values other than 0, 1 and 2 match
            // no case and leave the icon unchanged.
            int SexByType = Integer.parseInt(bigDecimal.setScale(0, BigDecimal.ROUND_FLOOR).toString());
            switch (SexByType) {
                case 0:
                    iv_sex.setImageResource(R.mipmap.ic_man_sports_ranking);
                    break;
                case 1:
                    iv_sex.setImageResource(R.mipmap.ic_woman_sports_ranking);
                    break;
                case 2:
                    iv_sex.setImageResource(R.mipmap.no_gender);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_photo:
                // Builds the two-choice sheet: position 0 is the camera label, and any other
                // position is the photo picker.
                final ChooseMapDialog chooseMapDialog = new ChooseMapDialog(InDoorRunShareActivity.this, R.style.ActionSheetDialogStyle);
                //适配全面屏
                Display psDisplay1 = getWindowManager().getDefaultDisplay();
                // The dialog window is sized to the full display.
                WindowManager.LayoutParams layoutParams1 = chooseMapDialog.getWindow().getAttributes();
                layoutParams1.width = psDisplay1.getWidth();
                layoutParams1.height = psDisplay1.getHeight();
                chooseMapDialog.getWindow().setAttributes(layoutParams1);
                chooseMapDialog.initData(getResources().getString(R.string.tv_camera), getResources().getString(R.string.tv_choose_photo));
                chooseMapDialog.setOnMapClickListener(new ChooseMapDialog.OnMapClickListener() {
                    @Override
                    public void onClickListener(String str, int position) {
                        if (position == 0) {
                            // Camera path: once the camera permission group is granted, it opens
                            // SelectPictureActivity2 with request code 200. onActivityResult
                            // accepts that request only with result code 0x04.
                            PermissionUtils.getInstant().requestPermission(InDoorRunShareActivity.this,
                                    new PermissionUtils.OnPermissionListener() {
                                        @Override
                                        @SuppressLint("MissingPermission")
                                        public void successful() {
                                            //跳转相机拍照
                                            Intent setCoverIntent = new Intent(InDoorRunShareActivity.this, SelectPictureActivity2.class);
                                            setCoverIntent.putExtra("NoWatermark", true);
                                            startActivityForResult(setCoverIntent, 200);
                                        }
                                    }, Permission.Group.CAMERA);
                        } else {
                            // Gallery path: once storage read and write are granted, it opens the
                            // system picker with request code 300. onActivityResult forwards that
                            // result to the editor.
                            PermissionUtils.getInstant().requestPermission(InDoorRunShareActivity.this,
                                    new PermissionUtils.OnPermissionListener() {
                                        @Override
                                        @SuppressLint("MissingPermission")
                                        public void successful() {
                                            //跳转相册
                                            Intent intent = new Intent(Intent.ACTION_PICK,
                                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                            startActivityForResult(intent, 300);
                                        }
                                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        // The sheet is dismissed right away, without waiting for the permission
                        // result.
                        chooseMapDialog.dismiss();
                    }
                });
                chooseMapDialog.show();
                break;

            case R.id.ll_change_direction:
                // Each tap toggles between 0 and 1. The vertical avatar and sex icon are hidden
                // along with the vertical panel because they are not inside it, and the button
                // background follows the current state.
                switch (directionCode) {
                    //一开始是竖屏布局
                    case 0:
                        ll_share.setOrientation(LinearLayout.HORIZONTAL);
                        ll_play_data_horizontal.setVisibility(View.VISIBLE);
                        ll_play_data_vertical.setVisibility(View.GONE);
                        iv_sex_vertical.setVisibility(View.GONE);
                        sdv_headIcon_vertical.setVisibility(View.GONE);
                        directionCode = 0x1;
                        tv_change_direction.setBackgroundResource(R.mipmap.bt_change_1);
                        break;
                    case 1:
                        ll_share.setOrientation(LinearLayout.VERTICAL);
                        ll_play_data_horizontal.setVisibility(View.GONE);
                        ll_play_data_vertical.setVisibility(View.VISIBLE);
                        iv_sex_vertical.setVisibility(View.VISIBLE);
                        sdv_headIcon_vertical.setVisibility(View.VISIBLE);
                        directionCode = 0x0;
                        tv_change_direction.setBackgroundResource(R.mipmap.bt_change_0);
                        break;
                }
                break;
            case R.id.tv_complete:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for every request code; RESULT_CANCELED is 0.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 300:
                    // The picked gallery image is sent on to PhotoEditingActivity under request
                    // code 2, so it reaches the photo view only after editing.
                    Uri uri1 = data.getData();
                    //图片编辑器
                    Intent starEditingIntent = new Intent(this, PhotoEditingActivity.class);
                    starEditingIntent.setData(uri1);
                    starEditingIntent.putExtra("NoWatermark", true);
                    startActivityForResult(starEditingIntent, 2);
                    break;

                case 2:
                    // The editor returns its file as a directory and a name, which are joined and
                    // parsed as a Uri before being decoded into the photo view. An IOException
                    // while decoding is only printed, and the previous photo stays.
                    if (resultCode == 2) {
                        //编辑器传递回来的数据
                        String headUrl = data.getStringExtra("path");
                        String headName = data.getStringExtra("name");
                        String headUUID = data.getStringExtra("uuid");
                        String photoPath = headUrl + headName;
                        Uri uri = Uri.parse(photoPath);

                        try {
                            pv_picture_one.setImageBitmap(ImageCompUtils.getBitmapFormUri(uri));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 200:
                    // The camera screen reports success with result code 0x04 and the same path
                    // and name extras that the editor uses.
                    if (resultCode == 0x04) {
                        //拍照传递回来的数据
                        String headUrl = data.getStringExtra("path");
                        String headName = data.getStringExtra("name");
                        String headUUID = data.getStringExtra("uuid");
                        String photoPath = headUrl + headName;
                        Uri uri = Uri.parse(photoPath);
                        try {
                            pv_picture_one.setImageBitmap(ImageCompUtils.getBitmapFormUri(uri));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取平台分享图片
     *
     * @param shareType
     */
    private void getShareImage(ShareType shareType) {
        // indoorRunShareBitmap must already be rendered, and MyClickListener calls convertView
        // just before this. The trailing 1 is passed to ThirdApi as is. Any exception from the
        // share call is turned into a short toast with the screenshots_failed string.
        try {
            ThirdApi.getInstant().shareImage(this, indoorRunShareBitmap, shareType, 1);
        } catch (Exception s) {
            Toast.makeText(this, getResources().getString(R.string.screenshots_failed), Toast.LENGTH_SHORT).show();
        }
    }

    //分享按钮
    private void showPopwindow() {
        // The seven share targets are looked up inside ll_forward_share, each with its own
        // MyClickListener instance. The instances all behave alike because they only switch on the
        // clicked view's id.
        LinearLayout ll_forward_share = (LinearLayout) findViewById(R.id.ll_forward_share);

        LinearLayout ll_forward_weixin = (LinearLayout) ll_forward_share.findViewById(R.id.ll_forward_weixin);
        LinearLayout ll_forward_weixin_friend = (LinearLayout) ll_forward_share.findViewById(R.id.ll_forward_weixin_friend);
        LinearLayout ll_forward_weibo = (LinearLayout) ll_forward_share.findViewById(R.id.ll_forward_weibo);
        LinearLayout ll_forward_qqzone = (LinearLayout) ll_forward_share.findViewById(R.id.ll_forward_qqzone);
        LinearLayout ll_forward_qq = (LinearLayout) ll_forward_share.findViewById(R.id.ll_forward_qq);
        LinearLayout ll_forward_facebook = (LinearLayout) ll_forward_share.findViewById(R.id.ll_forward_facebook);
        LinearLayout ll_forward_twitter = (LinearLayout) ll_forward_share.findViewById(R.id.ll_forward_twitter);

        ll_forward_weixin.setOnClickListener(new MyClickListener());
        ll_forward_weixin_friend.setOnClickListener(new MyClickListener());
        ll_forward_weibo.setOnClickListener(new MyClickListener());
        ll_forward_qqzone.setOnClickListener(new MyClickListener());
        ll_forward_qq.setOnClickListener(new MyClickListener());
        ll_forward_facebook.setOnClickListener(new MyClickListener());
        ll_forward_twitter.setOnClickListener(new MyClickListener());
    }

    /**
     * 点击事件監聽
     */
    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            //进行截图
            convertView();
            // convertView runs before the id is checked, so the shared bitmap matches the layout
            // and photo as they are at the moment of the click.
            int i = v.getId();
            if (i == R.id.ll_forward_qq) {
                //分享到QQ好友
                getShareImage(ShareType.QQ);

            } else if (i == R.id.ll_forward_weixin) {
                //分享到微信好友
                getShareImage(ShareType.WEIXIN);

            } else if (i == R.id.ll_forward_weixin_friend) {
                //分享到微信朋友圈
                getShareImage(ShareType.WEIXIN_CIRCLE);

            } else if (i == R.id.ll_forward_qqzone) {
                //分享到QQ空间
                getShareImage(ShareType.QQZONE);

            } else if (i == R.id.ll_forward_weibo) {
                //分享到新浪微薄
                getShareImage(ShareType.WEIBO);

            } else if (i == R.id.ll_forward_facebook) {
                //分享到FaceBook
                getShareImage(ShareType.FACEBOOK);

            } else if (i == R.id.ll_forward_twitter) {
                //分享到Twitter
                getShareImage(ShareType.TWITTER);

            }
        }
    }

    /**
     * 生成分享图片
     */
    public void convertView() {
        //屏幕宽度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The final bitmap is the full display size in pixels, whatever size the inflated share
        // view measures.
        int ww = wm.getDefaultDisplay().getWidth();
        //屏幕高度
        int wh = wm.getDefaultDisplay().getHeight();
        // A fresh offscreen copy of the share layout is inflated on each call with no parent. It
        // is never attached to the window and exists only to be drawn.
        View view = LayoutInflater.from(this).inflate(R.layout.view_in_door_run_share, null);
        ImageView iv_sex_vertical = view.findViewById(R.id.iv_sex_vertical);
        CircleImageView sdv_headIcon_vertical = view.findViewById(R.id.sdv_headIcon_vertical);
        RelativeLayout rl_date_and_time = view.findViewById(R.id.rl_date_and_time);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams.WRAP_CONTENT), RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        // The inflated view has its own date and time labels, so they are filled again here from
        // postDate.
        DateAndTimeBean dateAndTimeBean = Utils.setDateAndTime(postDate);
        tv_date.setText(dateAndTimeBean.getYear() + "/" + dateAndTimeBean.getMonth() + "/" + dateAndTimeBean.getDay());
        tv_time.setText(dateAndTimeBean.getHour() + ":" + dateAndTimeBean.getMinutes());
        Bitmap tittleAndPhoto = null, photo = null, tittle = null;
        Bitmap indoorRunShare = null;


        // The on-screen panel and photo must already be laid out, because their measured sizes set
        // the bitmap sizes; a measured size of zero makes Bitmap.createBitmap throw
        // IllegalArgumentException.
        switch (directionCode) {//content图日期判断
            case 0:
                sdv_headIcon_vertical.setVisibility(View.VISIBLE);
                iv_sex_vertical.setVisibility(View.VISIBLE);
                // In this vertical branch the avatar comes from bitmapHeadIcon, not from the
                // Fresco view on screen. The horizontal branch hides these views instead, because
                // the avatar inside ll_play_data_horizontal is drawn with that panel.
                sdv_headIcon_vertical.setImageBitmap(bitmapHeadIcon);
                setSex(sexType, iv_sex_vertical);
                //显示数据信息
                tittle = Bitmap.createBitmap(
                        ll_play_data_vertical.getMeasuredWidth(),
                        ll_play_data_vertical.getMeasuredHeight(),
                        Bitmap.Config.RGB_565);
                // RGB_565 has no alpha channel, and a fresh bitmap starts zeroed, so any
                // transparent parts of the drawn views come out black.
                Canvas canvas1_tittle = new Canvas(tittle);
                ll_play_data_vertical.draw(canvas1_tittle);
                //显示图片
                photo = Bitmap.createBitmap(
                        ww - UIUtil.dip2px(this, 30),
                        pv_picture_one.getMeasuredHeight(),
                        Bitmap.Config.RGB_565);
                // In this branch the photo bitmap takes the share area width, which is the screen
                // width minus 30dp, together with the photo view's measured height.
                // Utils.addBitmap then receives the photo first and the panel second.
                Canvas canvas1_photo = new Canvas(photo);
                pv_picture_one.draw(canvas1_photo);
                //把两个导入合并
                tittleAndPhoto = Utils.addBitmap(photo, tittle);
                indoorRunShare = tittleAndPhoto;
                // The date block is lifted from the bottom by the panel height plus 10dp and kept
                // 10dp from the right edge. For example, a 300px panel at density 3 gives a bottom
                // margin of 330px, while the horizontal branch uses 10dp for both.
                layoutParams.setMargins(0, 0, UIUtil.dip2px(MyApp.getAppContext(), 10), tittle.getHeight() + UIUtil.dip2px(MyApp.getAppContext(), 10));
                break;
            case 1:
                sdv_headIcon_vertical.setVisibility(View.GONE);
                iv_sex_vertical.setVisibility(View.GONE);
                //显示数据信息
                tittle = Bitmap.createBitmap(
                        ll_play_data_horizontal.getMeasuredWidth(),
                        ll_play_data_horizontal.getMeasuredHeight(),
                        Bitmap.Config.RGB_565);
                Canvas canvas2_tittle = new Canvas(tittle);
                ll_play_data_horizontal.draw(canvas2_tittle);
                //显示图片
                photo = Bitmap.createBitmap(
                        pv_picture_one.getMeasuredWidth(),
                        pv_picture_one.getMeasuredHeight(),
                        Bitmap.Config.RGB_565);
                // Unlike the vertical branch, the photo keeps its own measured width here.
                // Utils.add2Bitmap then receives the panel first and the photo second.
                Canvas canvas2_photo = new Canvas(photo);
                pv_picture_one.draw(canvas2_photo);
                tittleAndPhoto = Utils.add2Bitmap(tittle, photo);
                indoorRunShare = tittleAndPhoto;
                layoutParams.setMargins(0, 0, UIUtil.dip2px(MyApp.getAppContext(), 10), UIUtil.dip2px(MyApp.getAppContext(), 10));
                break;

        }

        // Both rules are added after the switch has set the margins, so the date block sits at the
        // bottom right of its parent with the offsets chosen above.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl_date_and_time.setLayoutParams(layoutParams);
        ImageView iv_indoor_run_share = (ImageView) view.findViewById(R.id.iv_indoor_run_share);
        iv_indoor_run_share.setImageBitmap(indoorRunShare);

        // UNSPECIFIED specs let the inflated view take its natural size, and layout then places it
        // at the origin so that draw has bounds to paint into.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        view.layout(0, 0, width, height);
        // Drawing onto a canvas the size of the display cuts off anything that extends beyond it,
        // and any area the view does not cover stays at the zeroed bitmap's black.
        indoorRunShareBitmap = Bitmap.createBitmap(ww, wh, Bitmap.Config.RGB_565);
        Canvas canvas3 = new Canvas(indoorRunShareBitmap);
        view.draw(canvas3);
    }
}
