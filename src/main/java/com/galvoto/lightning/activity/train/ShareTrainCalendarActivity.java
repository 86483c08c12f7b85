/*
 * Builds a shareable training calendar screen for one month: the month string and a code arrive in
 * the launching intent, the header is filled from stored profile values, and week data is loaded
 * asynchronously into a list that both the on-screen grid and the share card read. The
 * delete/camera button lets the user set or clear a custom cover photo, taken through a
 * picture-selection screen or picked from the gallery and then edited, with the result path kept
 * in coverPath. On share, a separate layout is inflated off screen, filled with the same state,
 * measured, rendered to a bitmap and passed to ShareManager. onCreate must bind views before
 * filling them and create the adapter before loading starts, because the load callback refreshes
 * that adapter.
 */
package com.galvoto.lightning.activity.train;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.PhotoEditingActivity;
import com.galvoto.lightning.activity.SelectPictureActivity;
import com.galvoto.lightning.adapter.calendar.WeekCalendarAdapter;
import com.galvoto.lightning.api.ShareManager;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.AllCalendarBean;
import com.galvoto.lightning.controller.calendar.CalendarCallback;
import com.galvoto.lightning.data.local.UserPreferences;
import com.galvoto.lightning.dialog.ActionSheetDialog;
import com.galvoto.lightning.http.ImageResizeParams;
import com.galvoto.lightning.loader.CalendarLoader;
import com.galvoto.lightning.mychange.fun.MonthFormatter;
import com.galvoto.lightning.permission.PermissionDeniedHandler;
import com.galvoto.lightning.permission.PermissionManager;
import com.galvoto.lightning.permission.PermissionGroups;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.utils.BitmapLoader;
import com.galvoto.lightning.utils.CircleImageView;
import com.galvoto.lightning.utils.DisplayUtils;
import com.galvoto.lightning.utils.DraweeImageLoader;
import com.galvoto.lightning.utils.ImageUtils;
import com.galvoto.lightning.utils.TimeFormatUtils;
import com.galvoto.lightning.view.ImageCycleView;
import com.galvoto.lightning.widget.CertificationMarkView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShareTrainCalendarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in loadCalendar with the month and code read from the intent; kept as a field so the
     * loader lives as long as the activity.
     */
    private CalendarLoader calendarLoader;
    private ImageView backButton;
    private ImageView shareButton;
    private RecyclerView weekView;
    private WeekCalendarAdapter calendarAdapter;
    /**
     * Single list instance shared by the on-screen adapter and every share-card adapter;
     * CalendarDataCallback replaces its contents in place so all of them see the loaded days.
     */
    private List<AllCalendarBean> calendarList = new ArrayList<>();
    /**
     * Raw month string from the intent; it is parsed for the month label and passed unchanged to
     * the calendar loader.
     */
    private String month;
    private int code;
    private TextView monthText;
    private TextView dateText;
    private TextView nickNameText;
    private TextView profileIdText;
    private SimpleDraweeView headIcon;
    private String nickName;
    private int displayId;
    /**
     * Filled asynchronously by BitmapLoader; stays null until that load succeeds, and the share
     * card is given whatever value it holds at share time.
     */
    private Bitmap headBitmap;
    private ImageCycleView banner;
    private List<String> bannerUrls = new ArrayList<>();
    /**
     * Drawing-cache bitmap of the last rendered share card; cleared when the share popup is
     * dismissed.
     */
    private Bitmap shareBitmap;
    private CertificationMarkView certificationMark;
    private int isCertified;      //是否认证
    private int isTalent;         //是否达人
    private int isPersonalTrainer; //是否私教
    private int isSuperStar; //是否超级明星
    private SimpleDraweeView coverView;
    private ImageView deleteButton;
    /**
     * Null means no custom cover. Otherwise it holds the bare file path built from the picker or
     * editor result, and the delete button switches from "add photo" to "remove photo".
     */
    private String coverPath;
    /**
     * Last page reported by the banner; at share time page 0 selects the first built-in background
     * and any other page the second.
     */
    private int bannerPosition;
    /**
     * Decoded from coverPath only while sharing, and released together with shareBitmap on
     * dismiss.
     */
    private Bitmap coverBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window flags are set before setContentView so the layout is inflated into a full-screen
        // window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share_train_calendar);

        // 获取意图传递过来的数据
        readIntentExtras();
        // 找到控件
        bindViews();
        //init
        initContent();
        // 绑定控件监听事件
        bindListeners();
        // 日历
        setupWeekView();

        // Runs after setupWeekView, so calendarAdapter already exists when CalendarDataCallback
        // calls refreshData.
        loadCalendar();

    }

    /**
     获取意图传递过来的数据
     */
    private void readIntentExtras() {
        Intent intent = getIntent();

        month = intent.getStringExtra("month");
        // Falls back to 0 when the caller passes no code.
        code = intent.getIntExtra("code", 0);
    }

    /**
     找到控件
     */
    private void bindViews() {
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);
        weekView = findViewById(R.id.rv_week);
        banner = findViewById(R.id.banner);
        monthText = findViewById(R.id.tv_month);
        dateText = findViewById(R.id.tv_date);
        nickNameText = findViewById(R.id.tv_nickName);
        profileIdText = findViewById(R.id.tv_profileId);
        headIcon = findViewById(R.id.sdv_headIcon);
        coverView = findViewById(R.id.sdv_cover);
        deleteButton = findViewById(R.id.iv_delete);
        certificationMark = findViewById(R.id.cmv_mark);
    }

    /**
     init
     */
    private void initContent() {
        UserPreferences helper = new UserPreferences(this, "");

        String headIconUrl = helper.getString("PhotoUrl");
        nickName = helper.getString("NickName");
        displayId = helper.getInt("DisplayId");

        //banner
        bannerUrls.add("res:///2131559483");
        bannerUrls.add("res:///2131559484");
        // The banner gets the two resource URIs in order, so page index 0 and 1 match the two
        // backgrounds chosen in shareCalendarImage.
        banner.setImageResources(bannerUrls, new BannerClickListener());
        banner.setOnChangeListener(new ImageCycleView.OnPageChangeListener() {
            @Override
            public void onPageChanged(int position) {
                bannerPosition = position;
            }
        });

        // 截取月份
        SimpleDateFormat originalFormat = new SimpleDateFormat("");
        Calendar calendar = Calendar.getInstance();
        // If parsing throws ParseException the calendar keeps the current time, so the label shows
        // the current month instead.
        try {
            calendar.setTime(originalFormat.parse(month));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.MONTH is zero-based: a date in March yields 2, and that index is what
        // MonthFormatter receives.
        int currentMonth = calendar.get(Calendar.MONTH);
        monthText.setText(MonthFormatter.getMonthName(currentMonth));

        // 截取日期
        dateText.setText(TimeFormatUtils.format(System.currentTimeMillis(), "yyyy/MM/dd"));
        // 设置头像
        int pixels = DisplayUtils.dpToPx(this, 44.0F);
        // The resize parameters request a 44dp square image; the same URL is reused for the bitmap
        // load below, so the share card gets the same sized avatar.
        String urlNoScheme = headIconUrl + ImageResizeParams.build(pixels, pixels);
        DraweeImageLoader.load(headIcon, urlNoScheme);
        // 昵称
        nickNameText.setText(nickName);
        //id
        profileIdText.setText("AgainID:" + displayId);

        //认证
        isCertified = helper.getInt("IsCertified");
        isTalent = helper.getInt("IsTalent");
        isPersonalTrainer = helper.getInt("IsPersonalTrainer");
        isSuperStar = helper.getInt("IsSuperStar");

        // The four flags read from preferences decide which badges the mark view shows; the share
        // card repeats this call with the same values.
        certificationMark.setBadge(isCertified, isTalent, isPersonalTrainer, isSuperStar);

        //head
        BitmapLoader.getInstance().loadBitmap(urlNoScheme, new BitmapLoader.Callback<Bitmap>() {
            @Override
            public void onCancel(Uri uri) {

            }

            @Override
            public void onFailure(Uri uri, Throwable e) {

            }

            @Override
            public void onSuccess(Uri uri, Bitmap result) {
                // Only success stores a bitmap; cancel and failure leave headBitmap null.
                headBitmap = result;

            }
        });
    }

    /**
     绑定控件监听事件
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     周
     */
    private void setupWeekView() {
        // Seven columns, one per weekday, so each row of the grid is one week.
        weekView.setLayoutManager(new GridLayoutManager(this, 7));
        calendarAdapter = new WeekCalendarAdapter(this, calendarList);
        weekView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        weekView.setAdapter(calendarAdapter);
    }

    /**
     加载数据
     */
    private void loadCalendar() {
        calendarLoader = new CalendarLoader(new CalendarDataCallback(), month, code);
        calendarLoader.load();
    }

    @Override
    public void onClick(View v) {
        // One listener serves back, share and delete; views are told apart by id.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_share:
                showShareMenu();
                break;

            case R.id.iv_delete:
                // The delete button toggles: with a cover set it clears the path, restores the
                // camera icon and hides the preview; without one it opens the photo-source sheet.
                if (coverPath != null) {
                    coverPath = null;
                    deleteButton.setImageResource(R.mipmap.share_bt_training_camera);
                    coverView.setVisibility(View.GONE);
                } else {
                    showPhotoSourceDialog();
                }
                break;
        }
    }

    /**
     分享菜单
     */
    private void showShareMenu() {
        // The popup is anchored to the share button; only the chosen share type comes back,
        // through the listener set below.
        SharePopupWindow popupWindow = new SharePopupWindow(this, shareButton, false);

        popupWindow.setOnShareListener(new SharePopupWindow.OnShareListener() {
            @Override
            public void onShare(ShareType shareType) {
                shareCalendarImage(shareType);
            }

            @Override
            public void onDismiss() {
                // Dropping both bitmap references on dismiss lets them be collected; System.gc is
                // only a hint to the runtime.
                shareBitmap = null;
                coverBitmap = null;
                System.gc();
            }
        });
    }

    /**
     分享
     */
    private void shareCalendarImage(ShareType type) {
        try {
            // Inflated with no parent and never attached to the window, so it has no size until it
            // is measured and laid out by hand below.
            View rootView = getLayoutInflater().inflate(R.layout.view_share_train_calendar, null);

            CircleImageView headIconView = rootView.findViewById(R.id.iv_headIcon);
            TextView nickNameTextView = rootView.findViewById(R.id.tv_nickName);
            TextView profileIdTextView = rootView.findViewById(R.id.tv_profileId);
            TextView dateTextView = rootView.findViewById(R.id.tv_date);
            TextView monthTextView = rootView.findViewById(R.id.tv_month);
            ImageView coverImageView = rootView.findViewById(R.id.iv_cover);
            RecyclerView weekRecyclerView = rootView.findViewById(R.id.rv_week);
            CertificationMarkView markView = rootView.findViewById(R.id.cmv_mark);

            weekRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
            // A second adapter over the same calendarList, so the card shows exactly the days
            // currently on screen.
            WeekCalendarAdapter calendarAdapter = new WeekCalendarAdapter(this, calendarList);
            weekRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            weekRecyclerView.setAdapter(calendarAdapter);

            headIconView.setImageBitmap(headBitmap);
            nickNameTextView.setText(nickName);
            profileIdTextView.setText("AgainID:" + displayId);
            // Copies the label already computed in initContent instead of parsing the month again.
            monthTextView.setText(monthText.getText());

            markView.setBadge(isCertified, isTalent, isPersonalTrainer, isSuperStar);

            // Without a custom cover the background follows the banner page; with one, the file at
            // coverPath is decoded and shown.
            if (coverPath == null) {
                if (bannerPosition == 0) {
                    coverImageView.setImageResource(R.mipmap.share_week_bg1);
                } else {
                    coverImageView.setImageResource(R.mipmap.share_week_bg2);
                }
            } else {
                coverBitmap = ImageUtils.decodeBitmap(Uri.parse(coverPath));
                coverImageView.setImageBitmap(coverBitmap);
            }

            dateTextView.setText(TimeFormatUtils.format(System.currentTimeMillis(), "yyyy/MM/dd"));

            // UNSPECIFIED lets the detached view take whatever size its content asks for, since it
            // has no parent to constrain it.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            rootView.measure(widthSpec, heightSpec);
            // Layout must run before the drawing cache is built, otherwise the view has no bounds
            // to draw into.
            rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache();
            shareBitmap = rootView.getDrawingCache(true);
            ShareManager.getInstance().share(this, shareBitmap, type, 1);
        } catch (Exception e) {
            Toast.makeText(ShareTrainCalendarActivity.this,
                    getResources().getString(R.string.screenshots_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     照片来源
     */
    private void showPhotoSourceDialog() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this, R.style.ActionSheetDialogStyle);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = actionSheetDialog.getWindow().getAttributes();
        // The action sheet window is sized to the whole display.
        layoutParams.width = display.getWidth();
        layoutParams.height = display.getHeight();
        actionSheetDialog.getWindow().setAttributes(layoutParams);
        actionSheetDialog.setItems(getResources().getString(R.string.tv_camera),
                getResources().getString(R.string.tv_choose_photo));
        actionSheetDialog.build();
        actionSheetDialog.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClick(String text, int position) {
                // Item 0 asks for camera permission and then opens the picture-selection screen
                // (request 200); any other item asks for storage permission and then opens the
                // gallery (request 300).
                if (position == 0) {
                    String[] permissionItems = PermissionGroups.CAMERA;
                    PermissionManager.getInstance()
                            .request(new PermissionManager.Request().setPermissions(permissionItems)
                                    .setOnGrantedListener(new PermissionManager.OnGrantedListener() {
                                        @Override
                                        public void onGranted() {
                                            openSelectPicture();
                                        }
                                    })
                                    .setOnDeniedListener(new PermissionDeniedHandler(
                                            ShareTrainCalendarActivity.this, permissionItems)));
                } else {
                    String[] permissionItems = PermissionGroups.STORAGE;
                    PermissionManager.getInstance()
                            .request(new PermissionManager.Request().setPermissions(permissionItems)
                                    .setOnGrantedListener(new PermissionManager.OnGrantedListener() {
                                        @Override
                                        public void onGranted() {
                                            pickFromGallery();
                                        }
                                    })
                                    .setOnDeniedListener(new PermissionDeniedHandler(
                                            ShareTrainCalendarActivity.this, permissionItems)));
                }
                // The sheet is dismissed as soon as the permission request is issued, whatever the
                // grant result turns out to be.
                actionSheetDialog.dismiss();
            }

            private void openSelectPicture() {
                Intent intent = new Intent(ShareTrainCalendarActivity.this,
                        SelectPictureActivity.class);
                // Same extra is passed to the photo editor for gallery picks, so both routes
                // receive it.
                intent.putExtra("NoWatermark", true);
                startActivityForResult(intent, 200);
            }

            private void pickFromGallery() {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 300);
            }

        });
        actionSheetDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored for every request code, leaving the current cover
        // unchanged.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // 图片编辑返回
                case 2:
                    // Result of the editor started from the gallery branch below; only result code
                    // 2 carries a usable path.
                    if (resultCode == 2) {
                        String path = data.getStringExtra("path");
                        String name = data.getStringExtra("name");
                        String uuid = data.getStringExtra("uuid");

                        // The path and name extras are joined with no separator added.
                        String croppedFileUrl = path + name;
                        deleteButton.setImageResource(R.mipmap.share_bt_training_del);
                        coverView.setVisibility(View.VISIBLE);
                        coverPath = croppedFileUrl;
                        DraweeImageLoader.load(coverView, "file://" + croppedFileUrl);
                    }

                    break;

                // 选择图片返回
                case 200:
                    // The selection screen reports a picture with result code 4; other codes
                    // change nothing.
                    if (resultCode == 4) {
                        String path = data.getStringExtra("path");
                        String name = data.getStringExtra("name");
                        String uuid = data.getStringExtra("uuid");

                        String croppedFileUrl = path + name;
                        deleteButton.setImageResource(R.mipmap.share_bt_training_del);
                        coverView.setVisibility(View.VISIBLE);
                        coverPath = croppedFileUrl;
                        DraweeImageLoader.load(coverView, "file://" + croppedFileUrl);
                    }
                    break;

                // 相册选择后进入编辑
                case 300: {
                    // The gallery content URI is resolved to a file path and sent to the editor;
                    // its answer comes back as request 2, handled above.
                    String imagePath = ImageUtils.getPath(this, data.getData());
                    Intent intent = new Intent(this, PhotoEditingActivity.class);
                    intent.putExtra("NoWatermark", true);
                    intent.setData(Uri.fromFile(new java.io.File(imagePath)));
                    startActivityForResult(intent, 2);
                    break;
                }
            }
        }

    }

    /**
     * Given to the banner as its click listener; taps on banner images do nothing.
     */
    private class BannerClickListener implements ImageCycleView.OnImageClickListener {
        @Override
        public void onImageClick(int position, View imageView) {

        }
    }

    /**
     * Receives the loader's results. A failure leaves calendarList as it was, which is empty if no
     * load has succeeded yet.
     */
    private class CalendarDataCallback implements CalendarCallback {
        @Override
        public void onSuccess(List<AllCalendarBean> list) {
            // Clearing first means a repeated load replaces the days rather than appending
            // duplicates.
            calendarList.clear();
            calendarList.addAll(list);
            calendarAdapter.refreshData();
        }

        @Override
        public void onFailure(String error, int code, int action) {

        }
    }
}
