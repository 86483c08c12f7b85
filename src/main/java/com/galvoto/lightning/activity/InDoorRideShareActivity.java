/*
 * Builds a share card for an indoor ride: it reads ride and profile values from the launching
 * Intent, shows them on screen, and lets the user pick a background photo and switch between a
 * horizontal and a vertical stats panel. onCreate runs the init methods in a fixed order, onClick
 * drives the photo picker and the share menu, and onActivityResult loads the chosen picture into
 * the bitmap field. When a share target is picked, getShareImage rebuilds the same card in a
 * separately inflated layout from the cached fields bitmap, bitmapHeadIcon, days, runTimeSum and
 * directionCode. It then renders that layout to a Bitmap and hands it to ThirdApi.
 */
package com.galvoto.lightning.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yanzhenjie.permission.Permission;
import com.galvoto.lightning.R;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.api.ThirdApi;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.DateAndTimeBean;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.dialog.ChooseMapDialog;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.utils.CircleImageView;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.DateUtils;
import com.galvoto.lightning.utils.DecimalFormatLanguageUtils;
import com.galvoto.lightning.utils.FrescoLoadUtil;
import com.galvoto.lightning.utils.ImageCompUtils;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 室内骑行训练分享
 */
public class InDoorRideShareActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_camera;
    private LinearLayout ll_screen, ll_change_direction;
    /**
     * Pixel width of the default display, captured in initView.
     */
    private int width;
    private SimpleDraweeView sdv_headIcon;
    private TextView tv_nickName, tv_profileId, tv_level, tv_date_detail, tv_time_detail, cftv_days, cftv_times;
    private TextView tv_cancel, tv_change_direction;
    private ImageView iv_share;
    /**
     * Raw string extras copied from the Intent by initIntent; getStringExtra yields null for any
     * absent key, so even sexType's initial default is replaced in that case.
     */
    private String nickName, level, sexType = "", photoUrl, profileId, postDate, runTime, meter, calory, DisplayId;
    private LinearLayout ll_indoor_ride_share_hor, ll_indoor_ride_share_ver;
    private CustomFontTextView cftv_km_horizontal, cftv_time_horizontal, cftv_kcal_horizontal;
    private CustomFontTextView cftv_km_vertical, cftv_time_vertical, cftv_kcal_vertical;
    private ImageView iv_bg;
    private String path;
    private UUID uuid = null;
    private Uri storageUri;
    /**
     * Background picture chosen through the camera or album flow; null until onActivityResult
     * decodes one, and getShareImage applies it only when non-null.
     */
    private Bitmap bitmap;
    /**
     * Value computed in initDb and reused by getShareImage so the shared card matches the screen.
     */
    private long days;
    /**
     * Sum of RunTime over error-free Training rows, cached by initDb for the share card.
     */
    private float runTimeSum;
    /**
     * 0 shows the horizontal stats panel and 1 the vertical one; onClick toggles it, and
     * getShareImage reads it to choose the panel in the exported image.
     */
    private int directionCode = 0;
    /**
     * Filled asynchronously by initHeadIcon; stays null until that load succeeds, and the share
     * card uses whatever it holds at share time.
     */
    private Bitmap bitmapHeadIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_door_ride_share);
        // initView must run first because every later step writes into the views it looks up.
        // initIntent must then precede initHeadIcon and initData, which read photoUrl, DisplayId,
        // level, postDate, meter, runTime and calory from the fields it sets.
        initView();
        initPath();
        initIntent();
        initHeadIcon();
        initData();
        initDb();
    }

    private void initView()
    {
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        ll_screen = (LinearLayout) findViewById(R.id.ll_screen);
        sdv_headIcon = (SimpleDraweeView) findViewById(R.id.sdv_headIcon);
        tv_nickName = (TextView) findViewById(R.id.tv_nickName);
        tv_profileId = (TextView) findViewById(R.id.tv_profileId);
        tv_level = (TextView) findViewById(R.id.tv_level);

        ll_camera = (LinearLayout) findViewById(R.id.ll_camera);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        iv_share = (ImageView) findViewById(R.id.iv_share);

        tv_date_detail = (TextView) findViewById(R.id.tv_date_detail);
        tv_time_detail = (TextView) findViewById(R.id.tv_time_detail);
        cftv_days = (TextView) findViewById(R.id.cftv_days);
        cftv_times = (TextView) findViewById(R.id.cftv_times);


        // 横图显示
        ll_indoor_ride_share_hor = (LinearLayout) findViewById(R.id.ll_indoor_ride_share_hor);
        // Stat views are looked up inside their own panel container, so each panel keeps a
        // separate set that initData fills.
        cftv_km_horizontal = ll_indoor_ride_share_hor.findViewById(R.id.cftv_km_horizontal);
        cftv_time_horizontal = ll_indoor_ride_share_hor.findViewById(R.id.cftv_time_horizontal);
        cftv_kcal_horizontal = ll_indoor_ride_share_hor.findViewById(R.id.cftv_kcal_horizontal);

        // 竖图显示
        ll_indoor_ride_share_ver = (LinearLayout) findViewById(R.id.ll_indoor_ride_share_ver);
        cftv_km_vertical = ll_indoor_ride_share_ver.findViewById(R.id.cftv_km_vertical);
        cftv_time_vertical = ll_indoor_ride_share_ver.findViewById(R.id.cftv_time_vertical);
        cftv_kcal_vertical = ll_indoor_ride_share_ver.findViewById(R.id.cftv_kcal_vertical);

        ll_change_direction = findViewById(R.id.ll_change_direction);
        tv_change_direction = findViewById(R.id.tv_change_direction);

        // All four clickable views route to onClick, which switches on the view id.
        ll_change_direction.setOnClickListener(this);
        ll_camera.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        iv_share.setOnClickListener(this);
    }

    private void initHeadIcon(){
        // Uses the view's layout width for both sides, so the requested size is square; the string
        // from setImageSizeUrl is appended to photoUrl.
        int width = sdv_headIcon.getLayoutParams().width;
        String url = photoUrl+ JsonObjectRequestWithSession.setImageSizeUrl(width, width);
        // Loading is asynchronous, so onSuccess may run after onCreate returns, and only that
        // callback stores the bitmap. Failure and cancel leave bitmapHeadIcon unchanged.
        FrescoLoadUtil.getInstance().loadImageBitmap(url, new FrescoLoadUtil.FrescoBitmapCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri loadedUri, Bitmap bitmap) {
                bitmapHeadIcon = bitmap;
            }

            @Override
            public void onFailure(Uri loadedUri, Throwable throwable) {

            }

            @Override
            public void onCancel(Uri loadedUri) {

            }
        });
    }
    private void initPath() {
        // The path ends with a separator so a file name can be appended directly.
        path = Environment.getExternalStorageDirectory().toString()
                + File.separator + "Again" + File.separator + "pic"
                + File.separator;
    }

    private void initIntent(){
        Intent intent = getIntent();
        nickName = intent.getStringExtra("nickName");
        level = intent.getStringExtra("level");
        sexType = intent.getStringExtra("sexType");

        runTime = intent.getStringExtra("runTime");
        meter = intent.getStringExtra("meter");
        postDate = intent.getStringExtra("postDate");
        calory = intent.getStringExtra("calory");
        profileId = intent.getStringExtra("profileId");
        photoUrl = intent.getStringExtra("photoUrl");
        DisplayId = intent.getStringExtra("DisplayId");
    }

    private void initData(){
        sdv_headIcon.setImageURI(photoUrl);
        tv_nickName.setText(nickName);

        // Pattern "000000" zero-pads to at least six digits, so DisplayId "42" becomes "000042". A
        // DisplayId that is not an integer throws NumberFormatException here, during onCreate.
        DecimalFormat df = new DecimalFormat("000000");
        String format = df.format(Integer.parseInt(DisplayId));
        tv_profileId.setText("AgainID:" + format);

        // level is rounded half up to a whole number: "3.5" gives "Lv.4" and "3.4" gives "Lv.3".
        // It must be a decimal string, since BigDecimal rejects non-numeric text.
        int a = Integer.parseInt(new BigDecimal(level).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
        tv_level.setText("Lv." +a);


        // setDateAndTime splits postDate into parts, which are joined here as year/month/day and
        // hour:minutes.
        DateAndTimeBean setDateAndTime = Utils.setDateAndTime(postDate);

        tv_date_detail.setText(setDateAndTime.getYear() + "/" + setDateAndTime.getMonth() + "/" + setDateAndTime.getDay());
        tv_time_detail.setText(setDateAndTime.getHour() + ":" + setDateAndTime.getMinutes());

        // meter is divided by 1000 before formatting, so "12345" becomes 12.345 and is then shaped
        // by the one-decimal pattern. runTime must parse as an int for getStringTime.
        cftv_km_horizontal.setText(DecimalFormatLanguageUtils.setLanguageFormat("########0.0").format(Double.parseDouble(meter) / 1000).toString());
        cftv_time_horizontal.setText(DateUtils.getStringTime(Integer.parseInt(runTime)));
        cftv_kcal_horizontal.setText(calory);

        // The vertical panel gets the same three values, so toggling direction needs no
        // recomputation.
        cftv_km_vertical.setText(DecimalFormatLanguageUtils.setLanguageFormat("########0.0").format(Double.parseDouble(meter) / 1000).toString());
        cftv_time_vertical.setText(DateUtils.getStringTime(Integer.parseInt(runTime)));
        cftv_kcal_vertical.setText(calory);
    }

    private void initDb(){
        // Today's date and CreateDate are both compared in yyyy-MM-dd form by dateDiff; CreateDate
        // is read from the "account" preferences, with an empty default when it is not stored.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SharedPreferences account = getSharedPreferences("account", MODE_PRIVATE);
        String create_date = account.getString("CreateDate", "");
        String tData = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        long l = com.galvoto.lightning.utils.DateUtils.dateDiff(create_date, tData, "yyyy-MM-dd");
        days = l;
        cftv_days.setText(String.valueOf(l));

        UserDB trainingDB = new UserDB(this, "Training");
        // Sums RunTime over Training rows whose ErrorCount is 0. The int cast below truncates
        // after dividing by 60, so 185 shows 3 and 59 shows 0.
        float sumTable = trainingDB.rawQuery("SELECT SUM (RunTime) from Training where ErrorCount = 0");
        runTimeSum = sumTable;
        int i = (int) (sumTable / 60);
        cftv_times.setText(String.valueOf(i));
    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ll_change_direction:
                // Each click flips directionCode between 0 and 1, swaps which panel is visible and
                // updates the toggle image to match. Any other value matches neither case and
                // changes nothing.
                switch (directionCode)
                {
                    case 0:
                        ll_indoor_ride_share_ver.setVisibility(View.VISIBLE);
                        ll_indoor_ride_share_hor.setVisibility(View.GONE);
                        directionCode = 1;
                        tv_change_direction.setBackgroundResource(R.mipmap.bt_change_1);
                        break;
                    case 1:
                        ll_indoor_ride_share_ver.setVisibility(View.GONE);
                        ll_indoor_ride_share_hor.setVisibility(View.VISIBLE);
                        directionCode = 0;
                        tv_change_direction.setBackgroundResource(R.mipmap.bt_change_0);
                        break;
                }
                break;
            case R.id.ll_camera:
                // The dialog is stretched to the full display size through its window attributes
                // before it is shown.
                ChooseMapDialog dialog = new ChooseMapDialog(this,
                        R.style.ActionSheetDialogStyle);
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = display.getWidth();
                lp.height = display.getHeight();
                dialog.getWindow().setAttributes(lp);
                dialog.initData(getResources().getString(R.string.tv_camera), getResources().getString(R.string.tv_choose_photo));
                dialog.setOnMapClickListener(new ChooseMapDialog.OnMapClickListener() {

                    @Override
                    public void onClickListener(String map, int mId) {
                        // mId 0 is the first option (the camera string) and any other value is the
                        // second (choose photo), following the order passed to initData.
                        if (mId == 0)
                        {
                            // SelectPictureActivity2 is launched only after the camera permission
                            // group is granted; its result comes back under request code 200.
                            PermissionUtils.getInstant().requestPermission(InDoorRideShareActivity.this, new PermissionUtils.OnPermissionListener() {
                                @SuppressLint("MissingPermission")
                                @Override
                                public void successful() {
                                    Intent intent =new Intent(InDoorRideShareActivity.this, SelectPictureActivity2.class);
                                    intent.putExtra("NoWatermark", true);
                                    startActivityForResult(intent, 200);
                                }
                            }, Permission.Group.CAMERA);
                        } else
                        {
                            PermissionUtils.getInstant().requestPermission(InDoorRideShareActivity.this, new PermissionUtils.OnPermissionListener() {
                                @SuppressLint("MissingPermission")
                                @Override
                                public void successful() {
                                    // The album pick needs storage read and write permissions; the
                                    // returned content Uri arrives under request code 300.
                                    Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(albumIntent, 300);
                                }
                            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        // The dialog is dismissed right after the permission request is issued,
                        // whether or not the permission is granted.
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.iv_share:
                //获取分享图片
                SharePopupWindow sharePopupWindow = new SharePopupWindow(this, iv_share);
                sharePopupWindow.setOnSharePopupWindowListener(new SharePopupWindow.OnSharePopupWindowListener() {
                    @Override
                    public void onWindowDismissListener() {

                    }

                    @Override
                    public void onClickShareListener(ShareType shareType) {
                        getShareImage(shareType);
                    }
                });
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult (int reqCode, int resultCode, Intent data){
        // Every result code other than RESULT_CANCELED is handled, so data is read in each branch.
        if (resultCode != RESULT_CANCELED)//没有点击取消
        {
            Uri localUri;
            String name, directory;
            switch (reqCode) {
                // Code 2 is the return from PhotoEditingActivity, started in the 300 branch below;
                // only resultCode 2 is handled and carries the edited file.
                case 2:
                    if (resultCode == 2) {
                        directory = data.getStringExtra("path");
                        name = data.getStringExtra("name");
                        String uuid1 = data.getStringExtra("uuid");
                        // Directory and name are concatenated directly, so the returned directory
                        // must end with a separator for the path to be valid.
                        String pathFile = directory + name;
                        try {
                            Uri imageUri = Uri.parse(pathFile);
                            // The decoded picture is kept in bitmap so getShareImage can reuse it
                            // as the card background; on IOException the previous background
                            // stays.
                            bitmap = ImageCompUtils.getBitmapFormUri(imageUri);
                            iv_bg.setImageBitmap(bitmap);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 200:
                    // A camera result from request 200 is accepted only with resultCode 4, and the
                    // file then loads the same way as in case 2.
                    if (resultCode == 4) {
                        directory = data.getStringExtra("path");
                        name = data.getStringExtra("name");
                        String uuid1 = data.getStringExtra("uuid");
                        String pathFile = directory + name;
                        try {
                            Uri imageUri = Uri.parse(pathFile);
                            bitmap = ImageCompUtils.getBitmapFormUri(imageUri);
                            iv_bg.setImageBitmap(bitmap);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 300:
                    // A picked album image is not shown directly: its Uri is sent to
                    // PhotoEditingActivity without a watermark, and the edited file arrives later
                    // under request code 2.
                    localUri = data.getData();
                    Intent intent = new Intent(this, PhotoEditingActivity.class);
                    intent.setData(localUri);
                    intent.putExtra("NoWatermark", true);
                    startActivityForResult(intent, 2);
                    break;
            }
        }
        super.onActivityResult(reqCode, resultCode, data);
    }

    private void getShareImage(ShareType shareType)
    {
        try
        {
            // Inflates a separate share layout with no parent, so the on-screen views are
            // untouched and this copy exists only to be drawn.
            View layout = getLayoutInflater().inflate(R.layout.view_share_indoor_ride_picture, null);
            CircleImageView sdv_headIcon = (CircleImageView) layout.findViewById(R.id.sdv_headIcon);
            TextView tv_nickName = (TextView) layout.findViewById(R.id.tv_nickName);
            TextView tv_profileId = (TextView) layout.findViewById(R.id.tv_profileId);
            TextView tv_level = (TextView) layout.findViewById(R.id.tv_level);
            ImageView iv_bg = (ImageView) layout.findViewById(R.id.iv_bg);
            TextView tv_date_detail = (TextView) layout.findViewById(R.id.tv_date_detail);
            TextView tv_time_detail = (TextView) layout.findViewById(R.id.tv_time_detail);

            CustomFontTextView cftv_days = (CustomFontTextView) layout.findViewById(R.id.cftv_days);
            CustomFontTextView cftv_times = (CustomFontTextView) layout.findViewById(R.id.cftv_times);

            // The head icon uses the bitmap cached by initHeadIcon; if that load has not succeeded
            // yet, null is passed.
            sdv_headIcon.setImageBitmap(bitmapHeadIcon);
            tv_nickName.setText(nickName);
            // Profile id, level, date and time are formatted the same way as in initData, so the
            // image matches the screen.
            DecimalFormat df = new DecimalFormat("000000");
            String format = df.format(Integer.parseInt(DisplayId));
            tv_profileId.setText("AgainID:" + format);

            int a = Integer.parseInt(new BigDecimal(level).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
            tv_level.setText("Lv."+a);

            DateAndTimeBean setDateAndTime = Utils.setDateAndTime(postDate);

            tv_date_detail.setText(setDateAndTime.getYear() + "/" + setDateAndTime.getMonth() + "/" + setDateAndTime.getDay());
            tv_time_detail.setText(setDateAndTime.getHour() + ":" + setDateAndTime.getMinutes());
            if (bitmap != null)
                iv_bg.setImageBitmap(bitmap);


            // days and runTimeSum come from initDb, so preferences and the database are not read
            // again here.
            cftv_days.setText(String.valueOf(days));
            cftv_times.setText(String.valueOf((int) (runTimeSum / 60)));

            // Only the panel for the current directionCode is made visible and filled in the
            // inflated layout.
            if (directionCode == 0)//横图
            {
                LinearLayout ll_indoor_ride_share_hor = (LinearLayout) layout.findViewById(R.id.ll_indoor_ride_share_hor);
                ll_indoor_ride_share_hor.setVisibility(View.VISIBLE);
                CustomFontTextView cftv_km_horizontal = ll_indoor_ride_share_hor.findViewById(R.id.cftv_km_horizontal);
                CustomFontTextView cftv_time_horizontal = ll_indoor_ride_share_hor.findViewById(R.id.cftv_time_horizontal);
                CustomFontTextView cftv_kcal_horizontal = ll_indoor_ride_share_hor.findViewById(R.id.cftv_kcal_horizontal);

                cftv_km_horizontal.setText(DecimalFormatLanguageUtils.setLanguageFormat("########0.0").format(Double.parseDouble(meter) / 1000).toString());
                cftv_time_horizontal.setText(DateUtils.getStringTime(Integer.parseInt(runTime)));
                cftv_kcal_horizontal.setText(calory);
            } else {
                LinearLayout ll_indoor_ride_share_ver = (LinearLayout) layout.findViewById(R.id.ll_indoor_ride_share_ver);
                ll_indoor_ride_share_ver.setVisibility(View.VISIBLE);
                CustomFontTextView cftv_km_vertical = ll_indoor_ride_share_ver.findViewById(R.id.cftv_km_vertical);
                CustomFontTextView cftv_time_vertical = ll_indoor_ride_share_ver.findViewById(R.id.cftv_time_vertical);
                CustomFontTextView cftv_kcal_vertical = ll_indoor_ride_share_ver.findViewById(R.id.cftv_kcal_vertical);

                cftv_km_vertical.setText(DecimalFormatLanguageUtils.setLanguageFormat("########0.0").format(Double.parseDouble(meter) / 1000).toString());
                cftv_time_vertical.setText(DateUtils.getStringTime(Integer.parseInt(runTime)));
                cftv_kcal_vertical.setText(calory);
            }


            //1.构建Bitmap
            layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Measuring with UNSPECIFIED on both axes lets the detached layout take its natural
            // size, and layout() places it at that size. Without these steps it would stay 0x0 and
            // draw nothing.
            layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

            // The drawing cache renders the laid-out view into a Bitmap; getDrawingCache(true)
            // asks for auto-scaling. That bitmap goes to shareImage with the chosen ShareType and
            // a 0 argument.
            layout.setDrawingCacheEnabled(true);
            layout.buildDrawingCache();
            Bitmap bitmap2 = layout.getDrawingCache(true);
            ThirdApi.getInstant().shareImage(this, bitmap2, shareType, 0);
        }catch (Exception e)
        {
            // Any exception while building or sharing, such as a number that fails to parse, only
            // produces a short toast.
            Toast.makeText(this, getResources().getString(R.string.screenshots_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Encodes as PNG, which is lossless, so the quality value 100 does not change the output; the
     * whole encoded image is held in memory.
     */
    private byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }


    // 图片缩放
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        // Requests a garbage collection before decoding; the runtime may ignore the request.
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inPurgeable allows the decoded pixels to be reclaimed by the system and decoded again
        // when needed.
        options.inPurgeable = true;
        // inSampleSize 4, for example, decodes at a quarter of the width and height, one sixteenth
        // of the pixels; values below 1 are treated as 1.
        options.inSampleSize = inSampleSize;
        return options;
    }
}
