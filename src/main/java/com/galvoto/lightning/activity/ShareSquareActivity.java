/*
 * Builds a shareable square image of a finished workout from figures passed in the launching
 * Intent. It draws the recorded track on an AMap view, taking the points from a local blob cache
 * or, failing that, from the network. The user picks one of three backdrops: the live map, a white
 * board with the track drawn by RunLineView, or a photo from camera or gallery. onCreate runs a
 * fixed sequence in which the Intent extras are read first, because the map, stats and icon steps
 * all read those fields. On share, the chosen backdrop is captured as a bitmap, placed in an
 * off-screen layout with the profile and totals, rasterized, and handed to ShareManager.
 */
package com.galvoto.lightning.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.UrlTileProvider;
import com.galvoto.lightning.R;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.api.ShareManager;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.MarkerBean;
import com.galvoto.lightning.db.helper.DatabaseHelper;
import com.galvoto.lightning.http.HttpConfig;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.permission.PermissionChecker;
import com.galvoto.lightning.permission.PermissionConstants;
import com.galvoto.lightning.permission.PermissionManager;
import com.galvoto.lightning.model.MapBean;
import com.galvoto.lightning.popupwindow.PhotoSourcePopup;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.utils.CircleImageView;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.ImageLoader;
import com.galvoto.lightning.utils.FileUtils;
import com.galvoto.lightning.utils.PrefUtils;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.DateParser;
import com.galvoto.lightning.utils.TrackResult;
import com.galvoto.lightning.utils.TrackMarkerHolder;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.utils.NumberFormats;
import com.galvoto.lightning.view.RunLineView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 广场分享
 */
public class ShareSquareActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * 0 shows the horizontal stats strip and 1 the vertical one; switchMode always resets it to 0.
     */
    private int orientation = 0;          // 横竖切换
    private RelativeLayout detailLayout;  //详情布局
    private LinearLayout verticalLayout;  //竖版分享布局
    private LinearLayout horizontalLayout;//横版分享布局
    private TextView mapTab;              //地图模式
    private TextView localTab;            //线路模式
    private TextView pictureTab;          //图片模式
    private TextView typeText;            //活动类型
    private TextView kcalVerticalLabel,kcalHorizontalLabel; //速度单位
    private CustomFontTextView daysText, minutesText, kmText, kmHorizontalText,timeHorizontalText,kcalHorizontalText,
            kmVerticalText,timeVerticalText,kcalVerticalText; //训练天数，训练分钟，公里数，横竖版数据
    private ImageView backgroundPhotoView;//上传的背景图片
    private ImageView photoView;          //上传的图片
    private ImageView orientationButton;  //横竖板切换

    private TextureMapView mapView;             //地图布局
    private RelativeLayout whiteMapLayout;      //白色地图布局
    private RunLineView runLineView; // 轨迹画板

    private RelativeLayout backButton;    //返回
    private RelativeLayout nextButton;    //分享

    /**
     * Filled asynchronously by loadHeadIcon and only on success, so it is still null if the load
     * failed or has not finished when the user shares.
     */
    private Bitmap headBitmap;
    // 训练天数
    private long dayCount;
    // 分钟数
    private int trainingMinutes;

    /**
     * Set only by the map screenshot callback in map mode; shareImage reads it as the backdrop
     * when shareMode is 0.
     */
    private Bitmap mapScreenshot;
    private Uri picUri;
    private String storageDir;
    /**
     * Non-null means a user photo is on show; the photoView tap uses this to choose between
     * clearing the photo and picking a new one.
     */
    private Bitmap pictureBitmap;
    private UUID uuid;
    /**
     * Shared by all drawing methods; it must be assigned in initMap before any track is drawn.
     */
    private AMap aMap;
    /**模式（0.地图  1.白板  2.图片）*/
    private int shareMode;
    //地图类型
    private int mapCode;
    // 屏幕宽度
    private int screenWidth;
    private String nickName;// 昵称
    private String level;// 级别
    private String blankExtra;
    private String runTime;// 跑步时间
    private String meter;// 跑步距离
    private String postDate;
    private String calory;// 消耗的卡路里
    private String profileId;
    private String photoUrl;
    private String displayId; //用户ID
    private String speed;// 速度
    private String speedUnit; // 速度单位
    private String playType; //活动类型
    private boolean showKm; //是否展示公里数,不展示会默认添加marker公里数打点

    /**
     * The same key serves as the mapCache lookup, the ref_map delete filter and the network
     * request argument.
     */
    private String nodes;// 地图缓存key
    /**
     * Taken from the TrackMarkerHolder singleton, not the Intent, so the caller must fill the
     * holder before starting this activity.
     */
    private List<MarkerBean> markers;//marker打点集合
    private String sportType;// 运动类型
    /**
     * 0表示可以手势操作，1表示禁止手势操作
     */
    private int hideMapFlag;
    private ArrayList<MapBean> mapBeans;
    /**
     * Passed through unchanged to DateParser.parseTrack along with sportType.
     */
    private int action;

    /**
     * Distance in km with one decimal place, built in fillStatsText from meter.
     */
    private String kmString; //公里数


    /**
     * The calls below depend on each other's order: the extras must be read first because the map,
     * icon and stats steps use those fields, and views must be bound before the map and listeners
     * use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView, or Android rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share_square);

        //读取Intent传值
        readIntentExtras();
        //ids
        bindViews();
        //mapView
        initMap(savedInstanceState);
        //点击事件绑定
        setClickListeners();
        //加载头像
        loadHeadIcon();
        //初始化layout大小
        initLayoutSize();
        //加载总时间和总天数
        loadTrainingStats();
        //设置数字
        fillStatsText();
    }

    private void loadHeadIcon() {
        // The thumbnail side is 50 dp converted to pixels, and the same value is used for width
        // and height, giving a square request.
        int round = DensityUtils.dpToPx(this, 25 * 2);
        ImageLoader.getInstance().load(photoUrl + HttpConfig.getThumbnailParams(round, round), new ImageLoader.ImageLoadCallback<Bitmap>() {
            @Override
            public void onStart(Uri uri) {

            }

            @Override
            public void onSuccess(Uri uri, Bitmap bitmap) {
                // Only success stores a bitmap; start and failure are left empty, so a failed load
                // leaves headBitmap null.
                headBitmap = bitmap;
            }

            @Override
            public void onFailure(Uri uri, Throwable throwable) {

            }
        });
    }

    /**
     * 读取Intent的参数
     */
    private void readIntentExtras()
    {
        // Every string extra is null when absent. meter, runTime and displayId must be numeric
        // strings, because later steps parse them.
        nickName = getIntent().getStringExtra("nickName");
        level = getIntent().getStringExtra("level");
        blankExtra = getIntent().getStringExtra("");
        runTime = getIntent().getStringExtra("runTime");
        meter = getIntent().getStringExtra("meter");
        postDate = getIntent().getStringExtra("postDate");
        calory = getIntent().getStringExtra("calory");
        profileId = getIntent().getStringExtra("profileId");

        photoUrl = getIntent().getStringExtra("photoUrl");
        displayId = getIntent().getStringExtra("DisplayId");
        speed = getIntent().getStringExtra("speed");
        speedUnit = getIntent().getStringExtra("speed_unit");
        playType = getIntent().getStringExtra("play_type");

        nodes = getIntent().getStringExtra("nodes");
        // action and hideMap default to 0 when absent, which leaves gestures enabled.
        action = getIntent().getIntExtra("action", 0);
        sportType = getIntent().getStringExtra("type");
        hideMapFlag = getIntent().getIntExtra("hideMap", 0);
        // Defaults to true, in which case addKmMarkers is never called; only an explicit false
        // adds the km labels.
        showKm = getIntent().getBooleanExtra("isKmVisible", true);
        markers = TrackMarkerHolder.getInstance().getMarkers();

    }

    /**
     * Plain view lookups. The per-orientation stat views are looked up inside their own
     * containers.
     */
    private void bindViews() {
        backButton = (RelativeLayout) findViewById(R.id.rl_back);
        nextButton = (RelativeLayout) findViewById(R.id.rl_next);
        typeText = (TextView) findViewById(R.id.tv_type);
        daysText = (CustomFontTextView) findViewById(R.id.cftv_days);
        minutesText = (CustomFontTextView) findViewById(R.id.cftv_minutes);
        kmText = (CustomFontTextView) findViewById(R.id.cftv_km);
        detailLayout = (RelativeLayout) findViewById(R.id.rl_share_detail);
        verticalLayout = (LinearLayout) findViewById(R.id.ll_share_ver);
        horizontalLayout = (LinearLayout) findViewById(R.id.ll_share_hor);
        whiteMapLayout = (RelativeLayout) findViewById(R.id.rl_white_map);
        mapView = (TextureMapView) findViewById(R.id.mv_trajectory);
        orientationButton = (ImageView) findViewById(R.id.iv_change_orientation);

        mapTab = (TextView) findViewById(R.id.tv_map);
        localTab = (TextView) findViewById(R.id.tv_local);
        pictureTab = (TextView) findViewById(R.id.tv_picture);
        runLineView = (RunLineView) findViewById(R.id.rlv_white_trajectory);
        // The white-board track is drawn rotated a quarter turn counter-clockwise, since negative
        // rotation is counter-clockwise on Android.
        runLineView.setRotation(-90);

        //横版分享
        kmHorizontalText = (CustomFontTextView) horizontalLayout.findViewById(R.id.cftv_km_horizontal);
        timeHorizontalText = (CustomFontTextView) horizontalLayout.findViewById(R.id.cftv_time_horizontal);
        kcalHorizontalText = (CustomFontTextView) horizontalLayout.findViewById(R.id.cftv_kcal_horizontal);
        kcalHorizontalLabel = (TextView) horizontalLayout.findViewById(R.id.tv_kcal_horizontal);
        //竖版分享
        kmVerticalText = (CustomFontTextView) verticalLayout.findViewById(R.id.cftv_km_vertical);
        timeVerticalText = (CustomFontTextView) verticalLayout.findViewById(R.id.cftv_time_vertical);
        kcalVerticalText = (CustomFontTextView) verticalLayout.findViewById(R.id.cftv_kcal_vertical);
        kcalVerticalLabel = (TextView) verticalLayout.findViewById(R.id.tv_kcal_vertical);

        backgroundPhotoView = (ImageView) findViewById(R.id.iv_background_photo);
        photoView = (ImageView) findViewById(R.id.iv_photo);
    }

    /**
     * The map is set up first because loadCachedMap can draw synchronously from the cache, and
     * that drawing uses the aMap field.
     */
    private void initMap(Bundle savedInstanceState) {
        aMap = setupMap(savedInstanceState, mapView);
        loadCachedMap();
    }

    private AMap setupMap(Bundle savedInstanceState, TextureMapView textureMapView) {
        // The TextureMapView lifecycle onCreate must run before getMap returns a usable map.
        textureMapView.onCreate(savedInstanceState);
        AMap aMap = textureMapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings(); //地图设置辅助类
        // Negative margins push the map logo outside the visible area.
        uiSettings.setLogoLeftMargin(-200);           //高德logo左边距
        uiSettings.setLogoBottomMargin(-200);         //高德logo底边距
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放按钮
        // With hideMap set to 1 the map cannot be panned or zoomed by touch; any other value keeps
        // gestures on.
        if (hideMapFlag == 1) {
            // 禁止手势操作
            aMap.getUiSettings().setAllGesturesEnabled(false);
        }
        // 根据设置选择地图类型
        this.mapCode = (int) PrefUtils.getValue(getApplicationContext(), "map_code", 0);
        if (mapCode == 0) {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL); // 普通地图
        } else {
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE); // 卫星地图
        }
        return aMap;
    }


    /**
     * 设置按钮点击响应监听
     */
    private void setClickListeners()
    {
        // Every clickable view routes to onClick, which switches on the view id.
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        orientationButton.setOnClickListener(this);
        mapTab.setOnClickListener(this);
        localTab.setOnClickListener(this);
        pictureTab.setOnClickListener(this);
        photoView.setOnClickListener(this);
    }

    /**
     * 初始化layout的大小
     */
    private void initLayoutSize() {
        storageDir = Environment.getExternalStorageDirectory().toString() + File.separator + "Again" + File.separator
                + "" + File.separator;

        // Screen width is stored for later use: drawTrajectory picks the polyline width from it.
        WindowManager window = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        screenWidth = display.getWidth();//屏幕宽度

        // The detail area is made square with side = screen width minus 30 dp. For example, if 30
        // dp is 90 px on a 1080 px screen, the height becomes 990.
        int width = screenWidth - DensityUtils.dpToPx(this, 30);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailLayout.getLayoutParams();
        params.height = width;
    }

    /**
     * 加载训练天数和训练总时间
     */
    private void loadTrainingStats() {
        // Days are counted from the account's CreateDate to today, both in yyyy-MM-dd form.
        SharedPreferences sp = getSharedPreferences("account", Context.MODE_PRIVATE);
        String timeStart = sp.getString("CreateDate", "");
        String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        dayCount = TimeFormatter.differenceDays(timeStart, time, "yyyy-MM-dd");
        daysText.setText( String.valueOf(dayCount));
        // Sums RunTime over Training rows whose ErrorCount is 0.
        trainingMinutes = new DatabaseHelper(this, "").queryInt("SELECT SUM (RunTime) from Training where ErrorCount = 0");
        // The raw sum is kept and divided by 60 only for display, using integer division, so a sum
        // of 3725 shows as 62.
        minutesText.setText(String.valueOf(trainingMinutes / 60));
    }

    /**设置活动信息*/
    private void fillStatsText() {
        // meter is divided by 1000 and shown with one decimal place, so "5234" becomes 5.234 and
        // then "5.2". The pattern keeps at least one integer digit.
        kmString = NumberFormats.getDecimalFormat("########0.0").format(Double.parseDouble(meter)/1000).toString();
        // runTime must parse as an int; TimeFormatter turns it into the displayed duration string.
        String timeText = TimeFormatter.formatDuration(Integer.parseInt(runTime));
        typeText.setText(playType);
        kmText.setText(kmString);

        kmHorizontalText.setText(kmString);
        timeHorizontalText.setText(timeText);
        // The on-screen strips show speed with speedUnit as its label in the views named kcal. The
        // shared image fills its matching slots with calory instead.
        kcalHorizontalText.setText(speed);
        kcalHorizontalLabel.setText(speedUnit);

        kmVerticalText.setText(kmString);
        timeVerticalText.setText(timeText);
        kcalVerticalText.setText(speed);
        kcalVerticalLabel.setText(speedUnit);
    }

    /**
     * 添加marker标注点
     */
    private void addKmMarkers(AMap aMap) {
        // Picks the first interval whose marker count divided by the interval is at most 12. It
        // then labels every interval-th marker, starting at index interval-1. For example, 40
        // markers: 40/1=40, 40/2=20 and 40/3=13 all exceed 12, but 40/5=8 does not. So indices 4,
        // 9, …, 39 get labels, 8 in all.
        int[] intervals = new int[]{1, 2, 3, 5, 10, 15, 20, 25, 30};
        // If even 30 leaves more than 12 (390 markers or more), no interval matches and no labels
        // are added. An empty list matches 1 and the inner loop does nothing.
        for (int i = 0; i < 9; i++) {
            if (12 >= markers.size() / intervals[i]) {
                for (int j = intervals[i] - 1; j < markers.size(); j += intervals[i]) {
                    // Each label is inflated and rasterized separately, because every marker needs
                    // its own bitmap.
                    View nextPageView = getLayoutInflater().inflate(R.layout.view_km, null);
                    TextView tv = (TextView) nextPageView.findViewById(R.id.tv_km_show);
                    tv.setText(markers.get(j).getKm());
                    final Bitmap bitmap = viewToBitmap(nextPageView);
                    addBitmapMarker(markers.get(j).getLatLng(), bitmap, 0.5f, 1.0f,aMap);
                }
                // Stops after the first matching interval, so only one spacing is ever drawn.
                break;
            }
        }
    }

    /***
     * view转bitmap
     * @param view
     * @return
     */
    public static Bitmap viewToBitmap(View view) {
        // UNSPECIFIED specs let the detached view take its natural size. measure and layout must
        // both run before the drawing cache can hold anything.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // Returns the view's own drawing-cache bitmap rather than a separate copy.
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_next:
                shareScreenshot();
                break;
            case R.id.iv_change_orientation:
                // Toggles between the horizontal (0) and vertical (1) strips and swaps the button
                // icon to match.
                if (orientation == 0) {
                    orientation = 1;
                    verticalLayout.setVisibility(View.VISIBLE);
                    horizontalLayout.setVisibility(View.GONE);
                    orientationButton.setImageResource(R.mipmap.bt_change_1);
                } else {
                    orientation = 0;
                    verticalLayout.setVisibility(View.GONE);
                    horizontalLayout.setVisibility(View.VISIBLE);
                    orientationButton.setImageResource(R.mipmap.bt_change_0);
                }
                break;
            case R.id.tv_map:
                // shareMode is stored before switchMode runs, because shareScreenshot and
                // shareImage branch on it later.
                shareMode = 0;
                switchMode(0);
                break;
            case R.id.tv_local:
                shareMode = 1;
                switchMode(1);
                break;
            case R.id.tv_picture:
                shareMode = 2;
                switchMode(2);
                break;
            case R.id.iv_photo:
                //点击相机和删除
                if (pictureBitmap != null) {
                    clearPhoto();
                }else {
                    choosePhoto();
                }
            default:
                break;
        }
    }

    /**截屏分享*/
    private void shareScreenshot() {
        // Map mode needs an asynchronous SDK screenshot, so the share list opens only from its
        // callback. The other modes capture detailLayout synchronously later, in shareImage.
        if (shareMode == 0) {
            aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {

                @Override
                public void onMapScreenShot(Bitmap bitmap) {

                }

                @Override
                public void onMapScreenShot(Bitmap bitmap, int status) {
                    if (null == bitmap) {
                        return;
                    }
                    mapScreenshot = bitmap;
                    showShareDialog();
                }
            });
        } else {
            showShareDialog();
        }
    }

    /**显示分享列表*/
    private void showShareDialog() {

        // The popup is anchored at the share button. Picking a target renders and shares the
        // image, and cancelling does nothing.
        new SharePopupWindow(ShareSquareActivity.this, nextButton, false)
                .setSharePopupListener(new SharePopupWindow.SharePopupListener() {
                    @Override
                    public void onShareSelected(ShareType shareType) {
                        shareImage(shareType);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**分享截屏图片*/
    private void shareImage(ShareType type) {
        try {
            // The share layout is inflated off-screen and never attached, so it is measured and
            // laid out by hand at the end of this method.
            View view = getLayoutInflater().inflate(R.layout.view_share_outdoor_picture, null);
            CircleImageView headIcon = (CircleImageView) view.findViewById(R.id.sdv_headIcon);
            TextView tvNickName = (TextView) view.findViewById(R.id.tv_nickName);
            TextView tvProfileId = (TextView) view.findViewById(R.id.tv_profileId);
            TextView share_type = (TextView) view.findViewById(R.id.tv_type);
            ImageView iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
            share_type.setText(playType);
            CustomFontTextView days = (CustomFontTextView) view.findViewById(R.id.cftv_days);
            CustomFontTextView times = (CustomFontTextView) view.findViewById(R.id.cftv_times);

            // headBitmap may still be null here if the avatar load has not succeeded.
            headIcon .setImageBitmap(headBitmap);
            tvNickName.setText(nickName);
            // displayId is zero-padded to six digits, so "42" gives AgainID:000042. A missing or
            // non-numeric id throws NumberFormatException, which the catch turns into the failure
            // toast.
            tvProfileId.setText("AgainID" + ":" + new DecimalFormat("000000").format(Integer.parseInt(displayId)));
            days.setText(String.valueOf(dayCount));
            times.setText(String.valueOf(trainingMinutes / 60));

            if (shareMode == 0) {
                // Without a screenshot the background keeps whatever the layout defines.
                if (null != mapScreenshot) {
                    iv_bg.setImageBitmap(mapScreenshot);
                }
            } else {
                // Uses detailLayout's measured height for both sides, matching the square height
                // set in initLayoutSize. RGB_565 drops alpha and uses half the bytes per pixel of
                // ARGB_8888. A zero height makes createBitmap throw, and the catch reports it.
                Bitmap bitmap = Bitmap.createBitmap(
                        detailLayout.getMeasuredHeight(),
                        detailLayout.getMeasuredHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                detailLayout.draw(canvas);
                iv_bg.setImageBitmap(bitmap);
            }
            // The stats strip inside the shared layout is filled only in map mode, with
            // orientation choosing horizontal or vertical. Its values are recomputed from meter,
            // runTime and calory.
            if (shareMode == 0) {
                if (orientation == 0) {
                    LinearLayout share_ll_hor = (LinearLayout) view.findViewById(R.id.ll_indoor_ride_share_hor);
                    share_ll_hor.setVisibility(View.VISIBLE);
                    CustomFontTextView horizontalKmText =  (CustomFontTextView) share_ll_hor.findViewById(R.id.cftv_km_horizontal);
                    CustomFontTextView horizontalTimeText =  (CustomFontTextView) share_ll_hor.findViewById(R.id.cftv_time_horizontal);
                    CustomFontTextView horizontalKcalText =  (CustomFontTextView) share_ll_hor.findViewById(R.id.cftv_kcal_horizontal);
                    horizontalKmText.setText(NumberFormats.getDecimalFormat("########0.0").format(Double.parseDouble(meter)/1000).toString());
                    horizontalTimeText.setText(TimeFormatter.formatDuration(Integer.parseInt(runTime)));
                    horizontalKcalText.setText(calory);
                } else {
                    LinearLayout share_ll_ver = (LinearLayout) view.findViewById(R.id.ll_indoor_ride_share_ver);
                    share_ll_ver.setVisibility(View.VISIBLE);
                    CustomFontTextView verticalKmText =  (CustomFontTextView) share_ll_ver.findViewById(R.id.cftv_km_vertical);
                    CustomFontTextView verticalTimeText =  (CustomFontTextView) share_ll_ver.findViewById(R.id.cftv_time_vertical);
                    CustomFontTextView verticalKcalText =  (CustomFontTextView) share_ll_ver.findViewById(R.id.cftv_kcal_vertical);
                    verticalKmText.setText(NumberFormats.getDecimalFormat("########0.0").format(Double.parseDouble(meter)/1000).toString());
                    verticalTimeText.setText(TimeFormatter.formatDuration(Integer.parseInt(runTime)));
                    verticalKcalText.setText(calory);
                }
            }
            // The detached layout must be measured and laid out before it can be drawn into its
            // cache.
            view.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view
                    .getMeasuredHeight());
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            // The true argument asks for an auto-scaled cache bitmap, which is passed straight to
            // ShareManager.
            Bitmap bitmap = view.getDrawingCache(true);
            ShareManager.getInstance().share(this,bitmap,type,0);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.screenshots_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 清除图片
     */
    private void clearPhoto() {
        // Restores the camera icon, empties the backdrop and nulls pictureBitmap, so the next tap
        // on photoView picks a photo again.
        photoView.setImageResource(R.mipmap.share_record_crnema);
        backgroundPhotoView.setImageDrawable(null);
        pictureBitmap = null;
    }

    /**
     * 选择图片
     */
    private void choosePhoto() {
        // Position 0 asks for camera permissions and then opens SelectPictureActivity with request
        // 200. Any other position asks for storage permissions and opens the system image picker
        // with request 300. Both results come back in onActivityResult.
        PhotoSourcePopup photoSourcePopup = new PhotoSourcePopup(this,photoView);
        photoSourcePopup.setOptions(getResources().getString(R.string.tv_camera),
                getResources().getString(R.string.tv_choose_photo));
        photoSourcePopup.setListener(new PhotoSourcePopup.PhotoSourceListener() {
            @Override
            public void onItemSelected(String item, int position) {
                if (position == 0) {
                    String[] permissions = PermissionConstants.PermissionGroups.cameraPermissions;
                    PermissionManager.getInstance().request(new PermissionManager.PermissionRequest().permissions(permissions).onGranted(() -> openCamera()).check(new PermissionChecker(ShareSquareActivity.this, permissions  )));
                } else {
                    String[] permissions = PermissionConstants.PermissionGroups.storagePermissions;
                    PermissionManager.getInstance().request(new PermissionManager.PermissionRequest().permissions(permissions).onGranted(() -> openGallery()).check(new PermissionChecker(ShareSquareActivity.this, permissions  )));
                }
            }


            private void openCamera() {
                Intent intent = new Intent(ShareSquareActivity.this, SelectPictureActivity.class);
                intent.putExtra("NoWatermark",true);
                startActivityForResult(intent, 200);
            }

            private void openGallery() {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(intent, 300);
            }
        });
    }

    /**
     * 切换模式
     */
    private void switchMode(int mode) {
        // Orientation is reset to horizontal on every mode change, so a vertical choice never
        // carries over between modes.
        orientation = 0;
        verticalLayout.setVisibility(View.GONE);
        horizontalLayout.setVisibility(View.VISIBLE);
        orientationButton.setImageResource(R.mipmap.bt_change_0);

        // White-board mode (1) hides the stats strip entirely, while modes 0 and 2 show the
        // horizontal strip.
        horizontalLayout.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        //竖版布局关闭
        verticalLayout.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the button's space in the layout in white-board mode.
        orientationButton.setVisibility(mode == 1 ? View.INVISIBLE : View.VISIBLE);

        // Mode 0 shows only the map. Modes 1 and 2 show the photo views. Mode 1 also shows the
        // white board.
        mapView.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        backgroundPhotoView.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        photoView.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        whiteMapLayout.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        // 地图模式
        Drawable drawable = getResources().getDrawable(
                mode == 0 ? R.mipmap.share_record_map : R.mipmap.share_record_map_nor);
        // Bounds must be set by hand because setCompoundDrawables draws with the drawable's
        // existing bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mapTab.setCompoundDrawables(null, drawable, null, null);
        // The selected tab gets the accent colour and the other two turn white; the icons follow
        // the same rule.
        mapTab.setTextColor(getResources().getColor(
                mode == 0 ? R.color.color_12bcb5 : R.color.white));
        // 线路模式
        drawable = getResources().getDrawable(
                mode == 1 ? R.mipmap.share_record_local : R.mipmap.share_record_local_nor);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        localTab.setCompoundDrawables(null, drawable, null, null);
        localTab.setTextColor(getResources().getColor(
                mode == 1 ? R.color.color_12bcb5 : R.color.white));
        // 图片模式
        drawable = getResources().getDrawable(
                mode == 2 ? R.mipmap.share_record_img : R.mipmap.share_record_img_nor);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        pictureTab.setCompoundDrawables(null, drawable, null, null);
        pictureTab
                .setTextColor(getResources().getColor(
                        mode == 2 ? R.color.color_12bcb5 : R.color.white));
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is ignored for every request code; super is called in all cases.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 200:
                    // For the camera flow, result code 4 means a picture was saved. Its file
                    // location is rebuilt by joining path and name into one Uri.
                    if (resultCode == 4) {
                        String path = data.getStringExtra("path");
                        String name = data.getStringExtra("name");
                        String uuid = data.getStringExtra("uuid");
                        Uri uri = Uri.parse(path + name);
                        try {
                            // If decoding throws, the error is only logged and the photo state
                            // stays unchanged. The delete icon is shown only when decoding
                            // returned a bitmap.
                            pictureBitmap = FileUtils.decodeBitmap(uri);
                            backgroundPhotoView.setImageBitmap(pictureBitmap);
                            if (pictureBitmap != null) {
                                photoView.setImageResource(R.mipmap.share_record_del);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 300:
                    // The picked content Uri is turned into a file path, then sent to
                    // PhotoEditingActivity. Its answer returns under request code 2.
                    String path = com.galvoto.lightning.utils.FileUtils.getPathFromUri(this, data.getData());

                    Intent intent = new Intent(this, PhotoEditingActivity.class);
                    intent.putExtra("NoWatermark",true);
                    intent.setData(Uri.fromFile(new File(path)));
                    startActivityForResult(intent, 2);
                    break;
                case 2:
                    // For the editor flow, result code 2 carries the saved image location, handled
                    // the same way as the camera result.
                    if (resultCode == 2) {
                        String path2 = data.getStringExtra("path");
                        String name = data.getStringExtra("name");
                        String uuid2 = data.getStringExtra("uuid");
                        Uri uri = Uri.parse(path2 + name);
                        try {
                            pictureBitmap = FileUtils.decodeBitmap(uri);
                            backgroundPhotoView.setImageBitmap(pictureBitmap);
                            if (pictureBitmap != null) {
                                photoView.setImageResource(R.mipmap.share_record_del);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // amap -----------start-------------------
    private void setMapData(ArrayList<MapBean> mapBean) {
        // The single entry for drawing, used by both the cache path and the network callback.
        this.mapBeans = mapBean;
        drawTrajectory(aMap);
    }

    /**
     * 绘制用户轨迹
     * @param aMap
     */
    private void drawTrajectory(AMap aMap) {
        // A null list draws nothing. A non-null list must hold at least one point, because the
        // first and last points are read below.
        if (null==mapBeans)return;

        int size = mapBeans.size();
        //DateParser解析点集合
        TrackResult trackResult = DateParser.parseTrack(mapBeans, sportType, action);
        PolylineOptions rectOptions = trackResult.getPolylineOptions();//点线对象
        List<Integer> colors = trackResult.getColors();//颜色集合
        double maxLat = trackResult.getMaxLat(); // 点集合最大纬度
        double maxLng = trackResult.getMaxLng(); // 点集合最大经度
        double minLat = trackResult.getMinLat(); // 点集合最小纬度
        double minLng = trackResult.getMinLng(); // 点集合最小经度

        // usedDistance1 is the east-west span measured along the top latitude, and usedDistance2
        // is the north-south span along the west longitude. The larger one is kept, so a track 2
        // km wide and 3 km tall gives 3000 m.
        float usedDistance1 = AMapUtils.calculateLineDistance(new LatLng(maxLat,maxLng), new LatLng(maxLat,minLng));
        float usedDistance2 = AMapUtils.calculateLineDistance(new LatLng(maxLat, minLng), new LatLng(minLat,minLng));
        float usedDistance = usedDistance2>usedDistance1?usedDistance2:usedDistance1; // 纬度距离和经度距离比较
        LatLng centerPoint = new LatLng((maxLat + minLat)/2, (maxLng + minLng)/2); // 点集合中心点
        // 绘制直线
        runLineView.setPoints(mapBeans, maxLat, maxLng, minLat, minLng);
        // The line is 13 px wide on screens at least 1080 px wide, and 8 px otherwise.
        if (screenWidth >= 1080) {
            rectOptions.width(13);
        } else {
            rectOptions.width(8);
        }
        // 渐变色
        rectOptions.useGradient(true);
        rectOptions.colorValues(colors);
        // z-index 13 keeps the track above the backdrop circle, which sits at 10.
        rectOptions.zIndex(13);
        aMap.addPolyline(rectOptions);// 轨迹
        // getX is used as latitude and getY as longitude, matching the LatLng(lat, lng) order.
        double byPassX = mapBeans.get(0).getX(); // 开始纬度
        double byPassY = mapBeans.get(0).getY(); // 开始经度
        double endPassX = mapBeans.get(size - 1).getX();// 结束纬度
        double endPassY = mapBeans.get(size - 1).getY();// 结束经度
        // 开始点
        LatLng byPassLatLng = new LatLng(byPassX, byPassY);
        // 添加瓦片图层
        addTileLayer(byPassX, byPassY, aMap);
        // 添加结束点
        LatLng endLatLng = new LatLng(endPassX, endPassY);
        // Start and end icons are anchored at bottom-centre, so each pin's tip sits on its point.
        addResourceMarker(byPassLatLng, R.mipmap.ic_map_go, 0.5f, 1.0f, aMap);
        addResourceMarker(endLatLng, R.mipmap.ic_map_end, 0.5f, 1.0f, aMap);

        String color = null;
        switch (hideMapFlag) {
            case 0: // 显示用户轨迹
                color = "";
                break;
            case 1: // 隐藏用户轨迹
                color = "";
                break;
        }
        // 设置背景圆
        Circle circle = aMap.addCircle(new CircleOptions()
                .center(centerPoint)
                .radius(20000000)
                .strokeColor(Color.parseColor(color))
                .fillColor(Color.parseColor(color))
                .strokeWidth(0));
        // The circle has a 20,000,000 m radius around the track centre, which spreads it over the
        // whole visible map as a backdrop layer. It sits under the track but above the base map.
        circle.setZIndex(10);
        // The first camera move centres on the start point at zoom 13. Its finish event then
        // triggers the real framing in the listener below.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(byPassLatLng, 13));
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            // The flag makes the framing and km-label step run once, on the first camera finish
            // only; later camera moves are ignored.
            boolean t = true;
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

                if (t) {
                    //移动到Track上
                    moveCameraToTrack(aMap, centerPoint, usedDistance);
                    t = false;
                }
            }
        });
    }


    /**
     * 移动到运动轨迹
     */
    private void moveCameraToTrack(AMap aMap, LatLng centerPoint, float usedDistance) {

        if (aMap == null) {
            return ;
        }
        // Converts the track extent from metres to pixels at the current zoom. For example, 3000 m
        // at 2.5 m per pixel gives 1200 px.
        int length = Math.round(usedDistance / aMap.getScalePerPixel());
        Projection projection = aMap.getProjection();
        if (centerPoint != null) {
            // Points that many pixels left and right of the track centre are mapped back to
            // coordinates. So the bounds cover twice the track extent horizontally, centred on the
            // track.
            Point mapCenterPoint = projection.toScreenLocation(centerPoint);
            Point centerRightPoint = new Point(mapCenterPoint.x + length, mapCenterPoint.y);
            Point centerLeftPoint = new Point(mapCenterPoint.x - length, mapCenterPoint.y);
            LatLng centerRightLatLng = projection.fromScreenLocation(centerRightPoint);
            LatLng centerLeftLatLng = projection.fromScreenLocation(centerLeftPoint);
            LatLngBounds bounds = LatLngBounds.builder().include(centerRightLatLng).include(centerLeftLatLng).build();
            aMap.getMapScreenMarkers();
            // The camera fits those bounds with 13 px of padding.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 13));//左右边距为Padding的值
        }

        // 是否显示公里数
        if (!showKm) {
            // 添加marker打点
            addKmMarkers(aMap);
        }
    }

    /**
     * 给地图添加bitmap的标注
     *
     * @param latLng
     * @param bitmap
     * @param x
     * @param y
     */
    private void addBitmapMarker(LatLng latLng, Bitmap bitmap, float x, float y,AMap aMap) {
        // The anchor is given in fractions of the icon size; (0.5, 1.0) pins the bottom-centre to
        // the point.
        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
        Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).icon(bd));
        marker.setAnchor(x, y);
    }

    /**
     * 给地图添加Resource图片的标注
     *
     * @param latLng
     * @param resource
     * @param x
     * @param y
     */
    private void addResourceMarker(LatLng latLng, int resource, float x, float y,AMap aMap) {

        // The resource is decoded again on every call; the start and end markers each decode their
        // own icon.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), resource);
        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bm);
        //设置Marker
        Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).icon(bd));
        marker.setAnchor(x, y);
    }

    /**
     * 添加瓦片图层
     *
     * @param latitude
     * @param longitude
     */
    private void addTileLayer(double latitude, double longitude,AMap aMap) {
        // 坐标不在高德数据范围内时添加瓦片图层
        if (!isInChina(this, latitude, longitude)) {
            // Tiles are 256 by 256 px. The x, y and z of each requested tile are formatted into
            // the URL, and mapCode picks between the two URL templates.
            UrlTileProvider tileProvider = new UrlTileProvider(256, 256) {
                @Override
                public URL getTileUrl(int x, int y, int z) {
                    URL url = null;

                    try {
                        if (mapCode == 0) {
                            url = new URL(String.format("", x, y, z));
                        } else {
                            url = new URL(String.format("", x, y, z));
                        }
                    } catch (MalformedURLException e) {
                        // A malformed URL is only logged, and the provider returns null for that
                        // tile.
                        e.printStackTrace();
                    }
                    return url;
                }
            };

            // 添加图层
            aMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
        }
    }

    /**
     * 判断坐标是否在高德数据范围内
     * @param context
     * @param lat
     * @param lng
     * @return
     */
    private boolean isInChina(Context context, double lat, double lng) {
        // The result comes straight from the converter's isAMapDataAvailable check for the point;
        // addTileLayer adds its tiles only when this is false.
        CoordinateConverter converter = new CoordinateConverter(context);
        return converter.isAMapDataAvailable(lat, lng);
    }

    /**
     * 加载缓存地图
     */
    private void loadCachedMap() {

        // Looks up the serialized track in mapCache under nodes. With no row the track is fetched
        // from the network; otherwise it is deserialized and drawn at once.
        DatabaseHelper dh = new DatabaseHelper(this, "");
        byte[] mapBytes = dh.queryBlob("mapCache", "mapKey", nodes);
        if (null == mapBytes) {
            // 读取地图服务
            fetchMapData();
        } else {
            // If reading the blob throws IOException, a network fetch has already started and null
            // comes back. drawTrajectory then returns early, and the fetch callback draws later. A
            // ClassNotFoundException also yields null, but with no refetch.
            mapBeans = deserializeMapBeans(mapBytes);
            // 绘制用户轨迹
            setMapData(mapBeans);
        }
    }

    /**
     * 读取地图服务
     */
    private void fetchMapData() {
        DatabaseHelper dh = new DatabaseHelper(this, "");
        // Old ref_map rows for this key are removed first. Single quotes are doubled so the key
        // stays one SQL literal, so a'b becomes 'a''b'.
        dh.execSql("delete from ref_map where mapKey = '" + String.valueOf(nodes).replace("'", "''") + "'");
        // The callback hands the loaded list to setMapData, which draws it on the same aMap.
        ApiClient.getInstance().getMapData(true, nodes, new ApiClient.MapDataListener() {
            @Override
            public void onMapDataLoaded(ArrayList<MapBean> mapBeanList) {
                setMapData(mapBeanList);
            }
        });
    }


    /**
     * 地图反序列化
     * @param mapBytes 字节数组(要序列运动数据)
     * @return
     */
    private ArrayList<MapBean> deserializeMapBeans(byte[] mapBytes) {
        // Returns null on any read failure. The cast trusts that the blob was written as an
        // ArrayList of MapBean.
        ArrayList<MapBean> dataList = null;
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new BufferedInputStream(new ByteArrayInputStream(mapBytes)));
            dataList = (ArrayList<MapBean>) ois.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            fetchMapData(); // 重新读取地图服务(如果缓存地图出错)
        } finally {
            // The stream is closed in finally whether or not reading succeeded; an error while
            // closing is ignored.
            if (null != ois) {
                try {
                    ois.close();
                } catch (IOException ignored) {
                }
            }
        }
        return dataList;
    }


    // amap -----------end-------------------


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The TextureMapView lifecycle requires onDestroy so the map releases its resources. The
        // bitmap fields are then dropped.
        mapView.onDestroy();
        pictureBitmap = null;
        headBitmap = null;
        mapScreenshot = null;
    }
}
