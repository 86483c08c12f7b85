/*
 * Builds a full-screen page where the user picks a week, month or total training summary, sets an
 * optional cover picture for each, and shares the result as an image. onCreate reads the chosen
 * tab and a ShareTrainDataBean from the Intent, then fills views, user details from
 * LocalDataStore, a two-image banner and the stats for that tab. Week and month stats come from
 * calendar presenters whose listener callbacks write into the on-screen text views; the total tab
 * reads straight from the bean. When sharing, shareType inflates a separate card layout, copies
 * the visible texts into it and renders it to a Bitmap for ShareManager. Picture picking goes
 * through camera or album activities whose results land in onActivityResult.
 */
package com.galvoto.lightning.activity.train;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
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
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.PhotoEditingActivity;
import com.galvoto.lightning.activity.SelectPictureActivity;
import com.galvoto.lightning.api.ShareManager;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.ShareTrainDataBean;
import com.galvoto.lightning.bean.TrainCalendarBarBean;
import com.galvoto.lightning.bean.TrainDataBean;
import com.galvoto.lightning.bean.TrainPercentBean;
import com.galvoto.lightning.bean.TrainRecordBean;
import com.galvoto.lightning.bean.TrainStateBean;
import com.galvoto.lightning.controller.MonthTrainController;
import com.galvoto.lightning.controller.WeekTrainController;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.dialog.ActionSheetDialog;
import com.galvoto.lightning.http.HttpConfig;
import com.galvoto.lightning.permission.PermissionChecker;
import com.galvoto.lightning.permission.PermissionConstants;
import com.galvoto.lightning.permission.PermissionManager;
import com.galvoto.lightning.presenter.MonthCalendarPresenter;
import com.galvoto.lightning.presenter.WeekCalendarPresenter;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.utils.CircleImageView;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.DraweeImageLoader;
import com.galvoto.lightning.utils.FileUtils;
import com.galvoto.lightning.utils.ImageLoader;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.view.ImageCycleView;
import com.galvoto.lightning.widget.CertificationMarkView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：分享训练记录；
 */
public class ShareTrainRecordActivity extends BaseActivity implements View.OnClickListener{
    private ImageView ivBack;//返回按钮
    private ImageView ivShare;//分享按钮
    /**
     * Banner on the page; its current page index decides which default background goes on the
     * shared card when no cover is chosen.
     */
    private ImageCycleView banner;   //轮播图
    private SimpleDraweeView cover;//封面图
    /**
     * Updated by the banner's page-change listener and read only in shareType; it starts at 0, so
     * the first default background is used until the user swipes.
     */
    private int bannerIndex;     //当前轮播图index

    /**
     * Each of the three tabs has a clickable container, a label whose colour changes and an
     * underline shown only when that tab is selected; changeNav keeps all three in step.
     */
    private LinearLayout llWeek;       //已周两个字为主的线性布局
    private TextView tvWeek;
    private View vWeek;                   //用于选中后的低部线条
    private LinearLayout llMonth;      //月
    private TextView tvMonth;
    private View vMonth;
    private LinearLayout llTotal;      //总
    private TextView tvTotal;
    private View vTotal;
    /**
     * Stats blocks for the week, month and total tabs; only the one matching selectedTab is
     * visible.
     */
    private RelativeLayout rlTrainWeek;
    private RelativeLayout rlTrainMonth;
    private RelativeLayout rlTrainTotal;

    /**
     * 0 is week, 1 is month, 2 is total. It is used as an index into coverList, so it must stay in
     * that range.
     */
    private int selectedTab;     //选中的选项卡
    private TextView tvMonthCount,tvMonthDate,tvWeekDate;
    private ImageView ivDelete;
    private TextView tvNewDate;

    private List<String> bannerUrls = new ArrayList<>();
    /**
     * Holds one entry per tab, in tab order; an empty entry means no cover was picked for that
     * tab, otherwise it holds the file path returned by the picture activities.
     */
    private List<String> coverList = new ArrayList<>();     //封面图地址
    /**
     * Stays null until the asynchronous head image load succeeds; shareType passes whatever is
     * here to the card.
     */
    private Bitmap headIcon;           //头像
    /**
     * Rendered share card; cleared when the share popup is dismissed.
     */
    private Bitmap bitmap;             //分享时的Bitmap
    private Bitmap coverBitmap;        //封面图bitmap

    private String nickName;
    private int profileId;
    /**
     * Passed unchanged to CertificationMarkView.setBadge when building the share card.
     */
    private int spCertificate,spTalent,spPersonalTrainer,spSuperStar;   //是否认证，是否达人，是否私教，是否明星
    private CustomFontTextView cftvWeekTime,cftvWeekDays,cftvWeekCount;
    private CustomFontTextView cftvMonthTime,cftvMonthDays,cftvMonthCount;
    private CustomFontTextView cftvTotalTime,cftvTotalDays,cftvTotalCount;

    private WeekCalendarPresenter weekCalendarPresenter;
    private MonthCalendarPresenter monthCalendarPresenter;

    /**
     * May hold a preselected week or month bar plus the totals shown on the total tab.
     */
    private ShareTrainDataBean trainDataBean;          //从Intent获取的分享数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the page uses the whole screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share_train_record);

        initData();
        initView();
        initListener();
        initManager();
        changeNav(selectedTab);
        initPhotoUrl(selectedTab);
    }

    private void initData(){
        // Defaults to 0, the week tab, when the caller sends no "branch" extra.
        selectedTab = getIntent().getIntExtra("branch", 0);
        trainDataBean = (ShareTrainDataBean)getIntent().getSerializableExtra("ShareTrainDataBean");
    }

    private void initView(){
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        banner = (ImageCycleView) findViewById(R.id.banner);
        cover = (SimpleDraweeView) findViewById(R.id.sdv_cover);
        llWeek = (LinearLayout) findViewById(R.id.ll_week);
        tvWeek = (TextView) findViewById(R.id.tv_week);
        vWeek = findViewById(R.id.v_week);
        llMonth = (LinearLayout) findViewById(R.id.ll_month);
        tvMonth = (TextView) findViewById(R.id.tv_month);
        vMonth = findViewById(R.id.v_month);
        llTotal = (LinearLayout) findViewById(R.id.ll_total);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        vTotal = findViewById(R.id.v_total);

        rlTrainWeek = (RelativeLayout) findViewById(R.id.rl_train_week);
        rlTrainMonth = (RelativeLayout)findViewById(R.id.rl_train_month);
        rlTrainTotal = (RelativeLayout)findViewById(R.id.rl_train_total);
        // The three stats blocks reuse the same child ids, so each text view is looked up inside
        // its own container rather than through the activity.
        cftvWeekTime = (CustomFontTextView) rlTrainWeek.findViewById(R.id.cftv_time);
        cftvWeekDays = (CustomFontTextView) rlTrainWeek.findViewById(R.id.cftv_days);
        cftvWeekCount = (CustomFontTextView) rlTrainWeek.findViewById(R.id.cftv_count);
        cftvMonthTime = (CustomFontTextView) rlTrainMonth.findViewById(R.id.cftv_time);
        cftvMonthDays = (CustomFontTextView) rlTrainMonth.findViewById(R.id.cftv_days);
        cftvMonthCount = (CustomFontTextView) rlTrainMonth.findViewById(R.id.cftv_count);
        cftvTotalTime = (CustomFontTextView) rlTrainTotal.findViewById(R.id.cftv_time);
        cftvTotalDays = (CustomFontTextView) rlTrainTotal.findViewById(R.id.cftv_days);
        cftvTotalCount = (CustomFontTextView) rlTrainTotal.findViewById(R.id.cftv_count);
        tvMonthCount = (TextView) findViewById(R.id.tv_month_count);
        tvMonthDate = (TextView) findViewById(R.id.tv_month_date);
        tvWeekDate = (TextView) findViewById(R.id.tv_week_date);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        tvNewDate = (TextView) findViewById(R.id.tv_new_date);
    }

    private void initListener(){
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        llWeek.setOnClickListener(this);
        llMonth.setOnClickListener(this);
        llTotal.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }

    private void initManager(){
        // Reads the stored user profile: head image path, nickname, display id and the four badge
        // flags used on the share card.
        LocalDataStore localDataStore = new LocalDataStore(this, "");
        String headPath = localDataStore.getString("PhotoUrl");            //获取头像地址
        nickName = localDataStore.getString("NickName");
        profileId = localDataStore.getInt("DisplayId");
        spCertificate = localDataStore.getInt("IsCertified");
        spTalent = localDataStore.getInt("IsTalent");
        spPersonalTrainer = localDataStore.getInt("IsPersonalTrainer");
        spSuperStar = localDataStore.getInt("IsSuperStar");

        // One empty slot per tab, so every tab starts with no custom cover and initPhotoUrl shows
        // the camera icon.
        coverList.add("");
        coverList.add("");
        coverList.add("");
        bannerUrls.add("res:///" + R.mipmap.weekly_share_map1);
        bannerUrls.add("res:///" + R.mipmap.weekly_share_map2);
        // Banner taps do nothing; only page changes are tracked.
        banner.setImages(bannerUrls, new ImageCycleView.OnItemClickListener() {
            @Override
            public void onItemClick(int index, View imageView) {
            }
        });
        banner.setOnChangeListener(new ImageCycleView.OnPageChangeListener() {
            @Override
            public void onPageChanged(int index) {
                bannerIndex = index;
            }
        });
        // The date shown on screen is fixed when the page opens, while shareType formats the
        // current time again when the card is built.
        String createTime = TimeFormatter.format(System.currentTimeMillis(), "yyyy/MM/dd");     //获取时间
        tvNewDate.setText(createTime);

        // The same pixel value goes in as width and height so the requested head image is square.
        int imageWhWidth = DensityUtils.dp2px(this, 44f);//宽高需要设置成一样
        String url = headPath + HttpConfig.imageSizeParams(imageWhWidth, imageWhWidth);
        // Loads asynchronously; cancel and failure leave headIcon unchanged, so a share made
        // before success gets no head image.
        ImageLoader.getInstance().loadBitmap(url, new ImageLoader.ImageLoadCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri uri, Bitmap result) {
                headIcon = result;
            }

            @Override
            public void onCancel(Uri uri) {

            }

            @Override
            public void onFailure(Uri uri, Throwable throwable) {

            }
        });
    }

    /**
     * Runs on startup and on every tab click. It syncs the cover preview and delete/camera icon
     * with the tab's coverList entry, then fills that tab's stats.
     */
    private void initPhotoUrl(int branch){
        //初始化背景图
        if (coverList.get(branch).equals("")) {              //如果没有图片则显示相机图标
            ivDelete.setImageResource(R.mipmap.share_bt_training_camera);
            cover.setVisibility(View.GONE);
        }else {
            ivDelete.setImageResource(R.mipmap.share_bt_training_del);
            DraweeImageLoader.load(cover,coverList.get(branch));
            cover.setVisibility(View.VISIBLE);
        }

        //初始化分享的数据
        switch (branch){
            case 0:
                // A new presenter is created on each visit to the week tab and replaces the field,
                // so WeekTrainListener.onCalendarBars always drives the most recent one.
                weekCalendarPresenter = new WeekCalendarPresenter(new WeekTrainListener());
                TrainCalendarBarBean weekPresenterTrainWeek = trainDataBean.getTrainWeek();
                // Without a bar from the caller, load() is called; otherwise the given bar is
                // selected and its data loaded directly.
                if (weekPresenterTrainWeek == null) {
                    weekCalendarPresenter.load();
                }else {
                    weekCalendarPresenter.selectBar(weekPresenterTrainWeek);
                    weekCalendarPresenter.loadBarData(weekPresenterTrainWeek);
                }
                break;
            case 1:
                monthCalendarPresenter = new MonthCalendarPresenter(new MonthTrainListener());
                TrainCalendarBarBean trainMonth = trainDataBean.getTrainMonth();
                if (trainMonth == null) {
                    monthCalendarPresenter.load();
                }else {
                    // The bar's own text goes into the month count view right away; onCalendarBars
                    // does the same for a loaded bar.
                    tvMonthCount.setText(trainMonth.bar);
                    monthCalendarPresenter.selectBar(trainMonth);
                    monthCalendarPresenter.loadBarData(trainMonth);
                }
                break;
            case 2:
                // The total tab uses no presenter: time, days and count all come from the bean
                // passed in the Intent.
                cftvTotalTime.setText(TimeFormatter.formatMinutes(trainDataBean.getTime()));
                cftvTotalDays.setText(trainDataBean.getDays());
                cftvTotalCount.setText(trainDataBean.getDayCounts());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Routes back, share, the three tab containers and the cover button.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.ll_week:
                // selectedTab is set before changeNav and initPhotoUrl because initPhotoUrl, the
                // cover button and shareType all read it.
                selectedTab = 0;
                changeNav(selectedTab);
                initPhotoUrl(selectedTab);
                break;
            case R.id.ll_month:
                selectedTab = 1;
                changeNav(selectedTab);
                initPhotoUrl(selectedTab);
                break;
            case R.id.ll_total:
                selectedTab = 2;
                changeNav(selectedTab);
                initPhotoUrl(selectedTab);
                break;
            case R.id.iv_delete:
                // The same button toggles: with a cover set it clears that tab's entry and hides
                // the preview; with none it opens the camera/album chooser.
                if(!coverList.get(selectedTab).equals("")){         //如果存在图片则需要删除图片
                    coverList.set(selectedTab, "");
                    ivDelete.setImageResource(R.mipmap.share_bt_training_camera);
                    cover.setVisibility(View.GONE);
                }else {
                    showDialog();
                }
                break;
        }
    }

    //分享按钮
    private void share(){
        // Shows the share-target popup anchored to the share button.
        SharePopupWindow sharePopupWindow = new SharePopupWindow(this, ivShare, false);
        sharePopupWindow.show(new SharePopupWindow.SharePopupListener() {
            @Override
            public void onShare(ShareType which) {
                shareType(which);
            }

            @Override
            public void onDismiss() {
                // Drops the references to the rendered card and decoded cover once the popup
                // closes.
                bitmap = null;
                coverBitmap = null;
                System.gc();
            }
        });
    }

    //具体分享的类型
    private void shareType(ShareType shareType){
        // Builds the shared image off screen. The card is a freshly inflated layout, and its stats
        // are copied from the on-screen views, so it shows exactly what the page displays at share
        // time.
        try{
            LayoutInflater inflater = getLayoutInflater();
            View shareView = inflater.inflate(R.layout.view_share_train_record,null);
            CircleImageView iv_headIcon = (CircleImageView) shareView.findViewById(R.id.iv_headIcon);
            TextView tv_nickName = (TextView) shareView.findViewById(R.id.tv_nickName);
            TextView iv_profileId = (TextView) shareView.findViewById(R.id.tv_profileId);
            TextView tv_createTime = (TextView) shareView.findViewById(R.id.tv_new_date);
            ImageView ivCover = (ImageView) shareView.findViewById(R.id.iv_cover);

            RelativeLayout shareWeek = (RelativeLayout)shareView.findViewById(R.id.rl_train_week);
            RelativeLayout shareMonth = (RelativeLayout)shareView.findViewById(R.id.rl_train_month);
            RelativeLayout shareTotal = (RelativeLayout)shareView.findViewById(R.id.rl_train_total);
            CustomFontTextView cftv_share_week_time = (CustomFontTextView) shareWeek.findViewById(R.id.cftv_time);
            CustomFontTextView cftv_share_week_days = (CustomFontTextView) shareWeek.findViewById(R.id.cftv_days);
            CustomFontTextView cftv_share_week_count = (CustomFontTextView) shareWeek.findViewById(R.id.cftv_count);
            CustomFontTextView cftv_share_month_time = (CustomFontTextView) shareMonth.findViewById(R.id.cftv_time);
            CustomFontTextView cftv_share_month_days = (CustomFontTextView) shareMonth.findViewById(R.id.cftv_days);
            CustomFontTextView cftv_share_month_count = (CustomFontTextView) shareMonth.findViewById(R.id.cftv_count);
            CustomFontTextView cftv_share_total_time = (CustomFontTextView) shareTotal.findViewById(R.id.cftv_time);
            CustomFontTextView cftv_share_total_days = (CustomFontTextView) shareTotal.findViewById(R.id.cftv_days);
            CustomFontTextView cftv_share_total_count = (CustomFontTextView) shareTotal.findViewById(R.id.cftv_count);

            TextView tvShareMonthCount = (TextView) shareMonth.findViewById(R.id.tv_month_count);   //次数
            TextView tvShareMonthDate = (TextView) shareMonth.findViewById(R.id.tv_month_date);     //日期
            TextView tvShareWeekDate = (TextView) shareWeek.findViewById(R.id.tv_week_date);
            CertificationMarkView cmvMark = (CertificationMarkView)shareView.findViewById(R.id.cmv_mark);
            // Badges come from the four flags read from LocalDataStore in initManager.
            cmvMark.setBadge(spCertificate, spTalent, spPersonalTrainer, spSuperStar);

            iv_headIcon.setImageBitmap(headIcon);                   //设置图片
            tv_nickName.setText(nickName);
            iv_profileId.setText("AgainID:" + profileId);


            //设置分享的背景图
            if (coverList.get(selectedTab).equals("")) {            //如果当前期分享的背景图为空，则默认选中轮播图
                // With no custom cover, banner page 0 maps to the first default background and any
                // other page to the second; with the two banner images, page 1 gives
                // share_week_bg2.
                if (bannerIndex == 0) {
                    ivCover.setImageResource(R.mipmap.share_week_bg1);
                }else {
                    ivCover.setImageResource(R.mipmap.share_week_bg2);
                }
            }else {                                                 //否则显示用户选择的背景图
                // The stored path is decoded into a Bitmap for the card, and the reference is kept
                // in coverBitmap until the popup is dismissed.
                Bitmap bitmapZoom = FileUtils.decodeBitmap(Uri.parse(coverList.get(selectedTab)));
                ivCover.setImageBitmap(bitmapZoom);
                this.coverBitmap = bitmapZoom;
            }
            tv_createTime.setText(TimeFormatter.format(System.currentTimeMillis(), "yyyy/MM/dd"));


            // Only the selected tab's stats block is shown on the card, mirroring changeNav on the
            // page.
            shareWeek.setVisibility(selectedTab == 0 ? View.VISIBLE : View.GONE);
            shareMonth.setVisibility(selectedTab == 1 ? View.VISIBLE : View.GONE);
            shareTotal.setVisibility(selectedTab == 2 ? View.VISIBLE : View.GONE);
            switch (selectedTab){
                case 0:
                    cftv_share_week_time.setText(cftvWeekTime.getText());
                    cftv_share_week_days.setText(cftvWeekDays.getText());
                    cftv_share_week_count.setText(cftvWeekCount.getText());
                    tvShareWeekDate.setText(tvWeekDate.getText());
                    break;
                case 1:
                    cftv_share_month_time.setText(cftvMonthTime.getText());
                    cftv_share_month_days.setText(cftvMonthDays.getText());
                    cftv_share_month_count.setText(cftvMonthCount.getText());
                    tvShareMonthCount.setText(tvMonthCount.getText());
                    tvShareMonthDate.setText(tvMonthDate.getText());
                    break;
                case 2:
                    cftv_share_total_time.setText(cftvTotalTime.getText());
                    cftv_share_total_days.setText(cftvTotalDays.getText());
                    cftv_share_total_count.setText(cftvTotalCount.getText());
                    break;
            }

            // 绘制Bitmap；
            shareView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
            shareView.setDrawingCacheEnabled(true);
            shareView.buildDrawingCache();
            // The drawing cache taken after layout becomes the Bitmap handed to ShareManager
            // together with the chosen target.
            bitmap = shareView.getDrawingCache(true);
            ShareManager.getInstance().share(this, bitmap, shareType, 1);

        }catch (Exception ex){
            // Any exception while building or sharing the card ends here and only shows a short
            // toast.
            Toast.makeText(this, getResources().getString(R.string.screenshots_failed), Toast.LENGTH_SHORT).show();
        }
    }

    //改变导航栏；
    private void changeNav(int navIndex){
        // Selected tab gets the accent colour, a visible underline and its stats block; the others
        // get white text, an invisible underline (keeping its space) and a gone stats block.
        tvWeek.setTextColor(getResources().getColor(navIndex == 0 ? R.color.color_12bcb5 : R.color.white));      //设置周导航栏；
        vWeek.setVisibility(navIndex == 0 ? View.VISIBLE : View.INVISIBLE);
        rlTrainWeek.setVisibility(navIndex == 0 ? View.VISIBLE : View.GONE);

        tvMonth.setTextColor(getResources().getColor(navIndex == 1 ? R.color.color_12bcb5 : R.color.white));    //设置月导航栏；
        vMonth.setVisibility(navIndex == 1 ? View.VISIBLE : View.INVISIBLE);
        rlTrainMonth.setVisibility(navIndex == 1 ? View.VISIBLE : View.GONE);

        tvTotal.setTextColor(getResources().getColor(navIndex == 2 ? R.color.color_12bcb5 : R.color.white));    //设置总导航栏；
        vTotal.setVisibility(navIndex == 2 ? View.VISIBLE : View.INVISIBLE);
        rlTrainTotal.setVisibility(navIndex == 2 ? View.VISIBLE : View.GONE);
    }

    //管理所有的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is ignored for every request code, leaving the current cover
        // untouched.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode){
            // Camera flow started by openCamera; only result code 4 is handled. Path and name are
            // joined into the file path stored for the current tab.
            case 200:
                if (resultCode == 4) {
                    String path = data.getStringExtra("path");  //图片地址
                    String name = data.getStringExtra("name");  //图片名字
                    String uuid = data.getStringExtra("uuid");
                    String picturePath = path + name;
                    ivDelete.setImageResource(R.mipmap.share_bt_training_del);
                    cover.setVisibility(View.VISIBLE);
                    coverList.set(selectedTab, picturePath);
                    DraweeImageLoader.load(cover, "file://"+picturePath);
                }
                break;
            // Second step of the album flow: the result of PhotoEditingActivity started under case
            // 300, handled only when the result code is 2.
            case 2:
                if (resultCode == 2) {
                    String Path = data.getStringExtra("path");      //图片地址
                    String Name = data.getStringExtra("name");      //图片名字
                    String uuid = data.getStringExtra("uuid");
                    String picturePath = Path + Name;
                    ivDelete.setImageResource(R.mipmap.share_bt_training_del);
                    cover.setVisibility(View.VISIBLE);
                    coverList.set(selectedTab, picturePath);
                    DraweeImageLoader.load(cover, "file://"+picturePath);
                }

                break;
            case 300:
                // Album pick: the returned content Uri is turned into a file path and sent to
                // PhotoEditingActivity with request code 2, so the cover is set only after editing
                // returns.
                String photoPath = FileUtils.getPath(this, data.getData());
                Intent intent = new Intent(this, PhotoEditingActivity.class);
                intent.putExtra("NoWatermark", true);
                intent.setData(Uri.fromFile(new java.io.File(photoPath)));
                startActivityForResult(intent, 2);
                break;
            default:
                break;

        }
    }

    /**
     * Bottom action sheet sized to the full screen, offering the camera (position 0) or the album
     * (any other position).
     */
    private void showDialog(){
        final ActionSheetDialog dlg = new ActionSheetDialog(this, R.style.ActionSheetDialogStyle);
        Display display = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams attributes = dlg.getWindow().getAttributes(); // 获取对话框当前的参数值
        attributes.width = display.getWidth(); // 宽度设置为屏幕宽度
        attributes.height = display.getHeight();
        dlg.getWindow().setAttributes(attributes);
        dlg.setItems(this.getResources().getString(R.string.tv_camera), this.getResources().getString(R.string.tv_choose_photo));
        dlg.build();
        dlg.setOnItemClickListener(new ActionSheetDialog.ActionSheetItemListener() {
            @Override
            public void onItemClick(String text, int pos) {
                // Each choice first asks for its permission group and opens the picker only from
                // the granted callback; the dialog closes right after the request, whatever the
                // outcome.
                if (pos == 0) {
                    String[] permission = PermissionConstants.PermissionGroups.CAMERA;
                    PermissionManager.getInstance().request(new PermissionManager.PermissionRequest().permissions(permission).onGranted(() -> openCamera()).checker(new PermissionChecker(ShareTrainRecordActivity.this, permission)));
                } else {
                    String[] permission = PermissionConstants.PermissionGroups.STORAGE;
                    PermissionManager.getInstance().request(new PermissionManager.PermissionRequest().permissions(permission).onGranted(() -> openAlbum()).checker(new PermissionChecker(ShareTrainRecordActivity.this, permission)));
                }

                dlg.dismiss();
            }

            //打开相机
            private void openCamera() {
                Intent intent = new Intent(ShareTrainRecordActivity.this, SelectPictureActivity.class);
                intent.putExtra("NoWatermark", true);
                // Request code 200 routes the result to the camera branch of onActivityResult.
                startActivityForResult(intent, 200);   //200拍照
            }

            //打开相册
            private void openAlbum() {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 300 routes the picked image to the album branch, which forwards it
                // for editing.
                startActivityForResult(intent, 300);
            }

        });
        dlg.show();
    }

    //周触发器
    private class WeekTrainListener implements WeekTrainController.WeekTrainCallback{

        @Override
        public void onTrainData(TrainDataBean result) {       //初始化周数据
            // UI updates are posted to the main looper so the text views are changed on the UI
            // thread whichever thread calls back.
            new Handler(Looper.getMainLooper()).post(() -> {
                cftvWeekDays.setText(result.days + "");
                cftvWeekTime.setText(TimeFormatter.formatMinutes(result.mins));
                cftvWeekCount.setText(result.times + "");
            });
        }

        @Override
        public void onPercentData(List<TrainPercentBean> result) {
            //不需要
        }

        @Override
        public void onPercentDetail(List<TrainPercentBean> result) {
            //不需要
        }

        @Override
        public void onCalendarBars(List<TrainCalendarBarBean> result) {
            // The last bar in the list is taken as the one to show; an empty list would make
            // get(-1) throw. Selecting it and loading its data mirrors what initPhotoUrl does when
            // a week bar comes with the Intent.
            TrainCalendarBarBean trainCalendarBarBean = result.get(result.size() - 1);      //拿出最后一周
            weekCalendarPresenter.selectBar(trainCalendarBarBean);
            weekCalendarPresenter.loadBarData(trainCalendarBarBean);
        }

        @Override
        public void onTrainState(TrainStateBean result) {
            //不需要
        }

        @Override
        public void onTrainRecords(List<TrainRecordBean> result) {
            //不需要
        }

        @Override
        public void onDateText(String dateStr) {
            // The week date label goes through the main looper, like the stats.
            new Handler(Looper.getMainLooper()).post(() -> tvWeekDate.setText(dateStr));
        }

    }

    //月触发器
    private class MonthTrainListener implements MonthTrainController.MonthTrainCallback {
        @Override
        public void onTrainData(TrainDataBean result) {
            //初始化月数据
            new Handler(Looper.getMainLooper()).post(() -> {
                cftvMonthDays.setText(result.days + "");
                cftvMonthTime.setText(TimeFormatter.formatMinutes(result.mins));
                cftvMonthCount.setText(result.times + "");
            });
        }
        @Override
        public void onPercentData(List<TrainPercentBean> result) {
            //不需要
        }
        @Override
        public void onPercentDetail(List<TrainPercentBean> result) {
            //不需要
        }
        @Override
        public void onCalendarBars(List<TrainCalendarBarBean> result) {
            // As with weeks, the last bar is used; its bar text also fills the month count view
            // before it is selected and its data loaded.
            TrainCalendarBarBean trainCalendarBarBean = result.get(result.size() - 1);
            tvMonthCount.setText(trainCalendarBarBean.bar);
            monthCalendarPresenter.selectBar(trainCalendarBarBean);
            monthCalendarPresenter.loadBarData(trainCalendarBarBean);
        }
        @Override
        public void onTrainState(TrainStateBean result) {
            //不需要
        }
        @Override
        public void onDateText(String dateStr) {
            // The month date label is posted to the main looper before being set.
            new Handler(Looper.getMainLooper()).post(() -> tvMonthDate.setText(dateStr));
        }
        @Override
        public void onTrainRecords(List<TrainRecordBean> result) {
            //不需要
        }
    }
}
