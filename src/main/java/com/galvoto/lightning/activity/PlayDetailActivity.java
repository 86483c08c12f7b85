/*
 * Shows one recorded workout, either an outdoor run, ride or walk drawn as an AMap track or an
 * indoor run or ride drawn on a lane view, with its summary, splits, cadence, altitude and speed
 * charts, medals and, for competition records, a ranking. It opens in one of two modes: a "map"
 * extra holding a MessageInfoBean gives a read-only page built from fetched profile data, while a
 * "guid" extra selects a row of the local Training table that the page can calibrate, tag with a
 * mood, upload, hide, share or delete. onCreate runs a fixed chain of view binding, intent
 * reading, map setup and node loading, trying nodesCache JSON first, then the ref_map cache, then
 * the network. setInDoorOrOutDoor then draws the track, and initDetailsData walks the nodes once
 * to fill the split, step and chart lists that the chart builders read afterwards. Picking a mood
 * uploads the record, and any achievements and level-ups in the reply are shown as a chain of
 * dialogs, one after each dismissal.
 */
package com.galvoto.lightning.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.UrlTileProvider;
import com.brivirix.view.progressview.ProgressView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.AchievementMgvAdapter;
import com.galvoto.lightning.adapter.RankingMlvAdapter;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.api.ThirdApi;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.DateAndTimeBean;
import com.galvoto.lightning.bean.MarkerBean;
import com.galvoto.lightning.bean.SpeedMinMax;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.dialog.AchievementAndLevelupDialog;
import com.galvoto.lightning.dialog.ErroCountDialog;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.http.OSSClients;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.loopview.LoopView;
import com.galvoto.lightning.loopview.OnItemSelectedListener;
import com.galvoto.lightning.model.AchievementBean;
import com.galvoto.lightning.model.CompetitionDetailBean;
import com.galvoto.lightning.model.CompetitionProfileBean;
import com.galvoto.lightning.model.LevelUpBean;
import com.galvoto.lightning.model.MapBean;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.SimpleProfileBean;
import com.galvoto.lightning.model.TrainingUploadBean;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.utils.CalcMinMax;
import com.galvoto.lightning.utils.ColorDrawUtils;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.DataUtils;
import com.galvoto.lightning.utils.DateUtils;
import com.galvoto.lightning.utils.DecimalFormatLanguageUtils;
import com.galvoto.lightning.utils.DensityUtil;
import com.galvoto.lightning.utils.FileUtil;
import com.galvoto.lightning.utils.FrescoLoadUtil;
import com.galvoto.lightning.utils.NavigationBarUtils;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.utils.SharedPreferencesUtils;
import com.galvoto.lightning.utils.UIUtil;
import com.galvoto.lightning.utils.Utils;
import com.galvoto.lightning.view.GraphView;
import com.galvoto.lightning.view.InDoorRunView;
import com.galvoto.lightning.view.MapContainer;
import com.galvoto.lightning.view.MyGridView;
import com.galvoto.lightning.view.MyListView;
import com.galvoto.lightning.viewpagers3.ObservableScrollView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PlayDetailActivity";
    /**
     * Both table handles are created only in the local mode: userDBTraining in initGetIntent and
     * userDBProfile in initData. The remote path hides the delete, hide and share controls that
     * use them.
     */
    private UserDB userDBTraining;
    private UserDB userDBProfile;

    /**
     * Read from the "map_code" preference in initRquest for local records: 0 selects the normal
     * map and the first tile template in setGoogleMap, and any other value selects satellite and
     * the second template.
     */
    private int mapCode;
    private LinearLayout rl_play_details;
    private TextureMapView small_map;
    private AMap aMap;
    /**
     * The longer side, in metres, of the track's bounding box, set by initLine; clickLocation
     * turns it into pixels to fit the camera around the track.
     */
    private double distance;
    /**
     * Metres between the node being processed and the one before it. setPace sets it just before
     * calling initSpeedOrAltitude, which adds it to speedDistance, so the two calls must stay in
     * that order.
     */
    private float distanceM;
    /**
     * Midpoint of the track's bounding box; it is both the centre that clickLocation fits around
     * and the centre of the large masking circle added by initLine.
     */
    private LatLng centerdot;
    /**
     * Coordinates of the last track node (latitude, then longitude), sent as Latitude and
     * Longitude in the upload body built by clickState.
     */
    private double endx, endy;
    private SimpleDraweeView sdv_headIcon;
    private SimpleDraweeView sdv_head_detail_head;
    private String calory;
    private RelativeLayout rl_headIcon_background;
    private ImageView iv_sex, iv_match_ad, iv_trophy;
    /**
     * Key of the node list: the mapKey of the ref_map cache, the argument of the network map
     * request and an extra passed on when publishing.
     */
    private String nodes;
    /**
     * Mood chosen on the status panel: 0 smile, 1 neutral, 2 cry, as set at the top of onClick and
     * shown by setAnination.
     */
    private byte state;
    /**
     * Training type as text: "0" running, "1" riding, "2" walking, going by the titles and labels
     * initData and initGetIntent pick for each value.
     */
    private String type;
    /**
     * Activity kind, using the code's own labels: 0 GPS run, 1 indoor run, 3 ride, 4 indoor ride,
     * 6 walk. Only 0, 3 and 6 create a map, so aMap stays null for the others.
     */
    private int action;
    /**
     * Pace in seconds per kilometre. When it is 0, initData derives it as runTime / meter × 1000,
     * and the distance picker recomputes it after calibration.
     */
    private int speed;
    /**
     * Decoded track nodes. Every chart, split and map step reads it, and it is null until one of
     * the three loading paths fills it.
     */
    private ArrayList<MapBean> list;
    private int screenWidth, screenHeight;
    private String level;
    private String photoUrl;
    private String sexType;
    private MapContainer map_container;
    private ObservableScrollView scrollView;
    private GraphView gv_altitudes, gv_speed, gv_turns, gv_steps;
    //高度
    private List<String> altitudeX = new ArrayList<>();
    /**
     * Thinned copy of altitudeX used when the track is long enough; built together with
     * altitudeListNow so the two lists stay aligned.
     */
    private List<String> altitudeXNow = new ArrayList<>();
    /**
     * Cumulative distance labels for the ride speed chart, index-aligned with speedList; filled
     * only for action 3.
     */
    private List<String> speedX = new ArrayList<>();
    /**
     * Sum of node speeds since the last split. setPace pushes it into eachSpeedList and resets it
     * to 0 at each split boundary.
     */
    private int eachSpeed = 0;
    /**
     * Cumulative distance at each split boundary; timeList holds the node time at the same
     * boundary, so both lists always grow together.
     */
    private List<Float> distanceList = new ArrayList<>();
    private List<Integer> timeList = new ArrayList<>();
    private List<Integer> stepsList = new ArrayList<>();
    private List<Double> speedList = new ArrayList<>();
    private List<Integer> eachSpeedList = new ArrayList<>();
    /**
     * Duration in seconds of each split, derived from consecutive timeList entries. setDetailsData
     * scales the bars against its largest value.
     */
    private List<Integer> perMinute = new ArrayList<>();
    /**
     * Pace text per split in the form minutes'seconds", index-aligned with perMinute and timeList.
     */
    private List<String> paceList = new ArrayList<>();
    private List<Double> altitudeList = new ArrayList<>();
    private List<Double> altitudeListNow = new ArrayList<>();
    private List<Double> speedListNow = new ArrayList<>();
    private List<String> speedXNow = new ArrayList<>();

    private String profileId;
    private String nickname;
    private RelativeLayout rl_map_container, rl_indoor_run_map;
    private InDoorRunView idrv_details;
    private TextView tv_nickName, tv_level, tv_profileId, tv_date, tv_time, tv_play_type, tv_title_detail_head,
            tv_nickname_detail_head, tv_date_detail_head, tv_title, tv_speed, tv_finish, tv_speed_min, tv_speed_max;
    private CustomFontTextView cftv_km, cftv_time, cftv_kcal, cftv_speed,
            cftv_time_per_km, cftv_distance;
    private ImageView iv_delete, iv_share, iv_back, iv_location, iv_show_km, iv_hide, iv_more_map;

    private LinearLayout ll_smile_status, ll_nor_status, ll_cry_status, ll_achievement, ll_top_view_step, ll_top_view,
            ll_detail_head;
    private TextView tv_center_statue, tv_achievement, tv_distance_and_time;
    private ImageView iv_center_statue;
    private RelativeLayout rl_publish_dynamic, rl_delete, rl_share, rl_title, rl_details, rl_statue, rl_map, rl_next;
    private MyGridView mgv_medal;
    //分享图片
    private Bitmap bitShare;
    /**
     * Lets the camera-finish listener fit the track only after the first camera move, not after
     * every later pan or zoom.
     */
    private boolean first = true;
    /**
     * Map type stored with a remote record (0 normal, anything else satellite), used instead of
     * the local preference when a "map" extra is present.
     */
    private int isSatellite;
    /**
     * 1 when the local record has already been posted; this hides the next button, stops the
     * scroll toggling and makes changeMapHeight stretch the map.
     */
    private int isPost;
    private String guid;
    //其他个人信息
    private MessageInfoBean map;
    //动画设置
    private TranslateAnimation animation;
    private Bitmap bitmapHeadIcon;
    private int sdv_headIcon_width;
    private int sdv_headIcon_height;
    /**
     * Next minute boundary in seconds for grouping steps. setAddSteps advances it by 60 each time
     * a group closes.
     */
    private int defaltTime;
    /**
     * Step value per minute, keyed "0", "1", "2" and so on. Each entry is the largest step value
     * among the nodes of that minute, or 1 for padded minutes.
     */
    private Map<String, Integer> perMinuteFrequencyMap;
    /**
     * Next free minute key in perMinuteFrequencyMap, incremented after each put.
     */
    private int fen;
    private String postDate, meter, runTime, newSpeed;
    private int errorCount;
    private int listCount;
    private MyListView mlv_ranking;
    private RankingMlvAdapter adapterRanking;

    private int bestLapTime;

    private LinearLayout ll_pace, ll_steps, ll_altitude, ll_turns, ll_speed, ll_km,
            ll_pace_head, ll_view_lookdata, ll_graph_altitude, ll_graph_speed, ll_graph_turns, ll_graph_steps;
    private View view_line1;
    private View view_line2;
    private View view_line_pace;
    private View view_line_turns;
    private View view_line_altitude;
    private View view_line_speed;
    private View view_line_steps;
    private LinearLayout ll_step;
    private int paceMinute;
    private TextView tv_average, tv_text_average, tv_text_step, tv_average_turns, tv_text_average_turns, tv_text_turns, tv_maxAltitude, tv_maxSpeed, tv_v, tv_accumulation_time,
            tv_number;
    private TextView idrv_details_tv_date, idrv_details_tv_time;
    private ProgressView main_progressview;
    /**
     * True while the map is masked. clickHide flips it together with hideMap and the map gestures.
     */
    private boolean isVisible = false;
    /**
     * Next kilometre boundary in metres, starting at 1000 and raised by 1000 at each kilometre
     * split.
     */
    private float defaltDistance = 1000;
    /**
     * Number of kilometre splits reached so far; its text labels the km markers stored in
     * listLatLng.
     */
    private int km;
    private int totalSteps;
    private List<String> get;
    private List<String> stepsX;
    private List<Double> stepsY;
    /**
     * Distance reached so far: for outdoor nodes a running sum of hops shorter than 1000 m, and
     * for indoor nodes the node's own distance value.
     */
    private float eachDistance;
    /**
     * 0 shows the map normally and 1 masks it with an opaque circle and disables gestures. It is
     * read from the record and changed by clickHide.
     */
    private int hideMap = 0;
    private String achievements;
    private String profileIdLocal;
    private List<String> listAchievementArr = new ArrayList<>();
    /**
     * Indexes of the next level-up and achievement dialog to show; each dialog's dismissal
     * increments one of them before the chain continues.
     */
    private int levelUpIndex;
    private int achievementArrIndex;
    private AchievementAndLevelupDialog achievementArrDialog;
    private AchievementMgvAdapter adapter;
    private List<AchievementBean> achievementArr;
    private List<LevelUpBean> levelUp;
    /**
     * Raw bytes of the node list stored with the local record. When present they are parsed as
     * JSON instead of loading from the cache or the network, and they are uploaded to OSS before
     * the record itself.
     */
    private byte[] nodesCache;
    /**
     * Next 100 m boundary, used by setPace instead of the kilometre boundary when the whole
     * workout is shorter than 1000 m.
     */
    private float defaltDistanceMeter = 100;
    /**
     * False when viewing someone else's record, which disables the scroll-driven showing and
     * hiding of the next button.
     */
    private boolean isUserFlag = true;
    /**
     * Running total of hop distances used as the x label of each altitude and speed sample.
     */
    private float speedDistance;
    /**
     * True while km markers are not drawn, so the next tap on iv_show_km draws them; clickShowKm
     * flips it only when it actually draws.
     */
    private boolean isKmVisible = true;
    /**
     * One entry per completed kilometre, holding the node position and km number, filled by
     * setPace for outdoor tracks.
     */
    private List<MarkerBean> listLatLng = new ArrayList<>();
    private boolean isBreakpoint = true;
    /**
     * Random id appended to the server URL to form the "snapShoot" extra passed when publishing.
     */
    private UUID uuidScreenshot = UUID.randomUUID();
    /**
     * Free vertical space left below the fixed layout, added by changeMapHeight to the map height
     * and to the avatar and sex icon margins, then reused by the share image builder.
     */
    private int differenceHeight;
    private int longMap;
    private int screenWeight;
    /**
     * Extremes collected while walking the nodes; the charts take their y range from these fields,
     * not from the thinned lists.
     */
    double maxSpeed = Float.MIN_VALUE;
    double minSpeed = Float.MAX_VALUE;
    double maxAltitude = Float.MIN_VALUE;
    double minAltitude = Float.MAX_VALUE;
    /**
     * Ensure that only the first split equal to the largest, and the first equal to the smallest,
     * split time gets the highlight colour in setDetailsData.
     */
    boolean booMax = true;
    boolean booMin = true;
    /**
     * Starting index in the 21-item distance list built by showCheckPopwindow, where index 10 is
     * the unchanged distance and 11 is the +1 % entry. The wheel's selection listener overwrites
     * it.
     */
    int itemSelectPosition = 11;
    /**
     * Zero-based position of the user in the competition member list, found by nickname in
     * initData and stored and uploaded with the record.
     */
    private int MatchRank;
    /**
     * Nonzero only for records tied to a competition room; it switches on the competition header
     * and the competition-style share image.
     */
    private int MatchRoomId;
    private ErroCountDialog mErroCountDialog;
    private static final int DELETE = 1;//删除训练记录
    private static final int UPLOAD = 0;//上传训练记录
    private static final int PROFILE_MESSAGE = 3;
    /**
     * Static handle to the live instance. onDestroy clears it only if it still points to this
     * instance, so a newer instance stays registered.
     */
    public static PlayDetailActivity instant;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_detail);
        instant = this;
        // The order here matters: views must exist before initGetIntent fills them, initGetIntent
        // must set action, map and hideMap before initMap decides whether to create the map, and
        // aMap must exist before initRquest sets its type and draws the track.
        initView();
        initDetailView();
        initGetIntent();
        initMap(savedInstanceState);
        // Remote and already-posted records have no mood panel or next button, so the map is
        // stretched into the space they would take.
        if (map != null || isPost == 1) {
            changeMapHeight();
        }
        initRquest();
        // In remote mode initData runs later, from the profile request callback, once nickname,
        // level and photo have arrived.
        if (map == null) {
            initData();
        }

        Log.i(TAG, "onCreate: " +Math.max(-10,-12));


    }
    //错误次数

    private void initErroCount() {
        // Shown when the stored ErrorCount is 1. The dialog ignores touches outside it and closes
        // only through its own close button.
        mErroCountDialog = new ErroCountDialog(this, R.style.MyDialog);
        mErroCountDialog.setErroCountDialogClickListenr(new ErroCountDialog.ErroCountDialogClickListenr() {
            @Override
            public void OnCloceListenner() {
                mErroCountDialog.dismiss();
            }
        });
        mErroCountDialog.setCanceledOnTouchOutside(false);
        mErroCountDialog.show();
    }

    private void initMap(Bundle savedInstanceState) {

        // Only outdoor kinds get a map. Indoor kinds leave small_map and aMap null, and their
        // track is drawn by the indoor lane view instead.
        if (action == 0 || action == 3 || action == 6) {
            small_map = (TextureMapView) findViewById(R.id.small_map);
            // The TextureMapView must receive the lifecycle bundle before getMap is used.
            small_map.onCreate(savedInstanceState);
            if (aMap == null) {
                aMap = small_map.getMap();
                aMap.getUiSettings().setZoomControlsEnabled(false);
            } else {
                aMap.getUiSettings().setZoomControlsEnabled(false);
            }
            // A masked map also ignores gestures, matching what clickHide does when the user masks
            // it.
            if (hideMap == 1) {
                aMap.getUiSettings().setAllGesturesEnabled(false);
            }
        }

    }

    /**
     * Adds a remote 256 × 256 tile layer over AMap, but only when the start point lies where AMap
     * reports no data of its own.
     */
    private void setGoogleMap(double x, double y) {
        final UrlTileProvider urlTileProvider = new UrlTileProvider(256, 256) {
            @Override
            public URL getTileUrl(int x, int y, int z) {
                URL url = null;
                // The tile choice mirrors the map type: a local record follows the mapCode
                // preference and a remote record its stored isSatellite, with 0 choosing the first
                // URL template and any other value the second.
                if (map == null) {
                    switch (mapCode) {
                        case 0:
                            try {
                                url = new URL(String.format("http://mt2.google.cn/vt/lyrs=r@198&hl=en&gl=cn&src=app&x=%d&y=%d&z=%d&s=", x, y, z));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            try {
                                url = new URL(String.format("http://mt2.google.cn/vt/lyrs=y@198&hl=en&gl=cn&src=app&x=%d&y=%d&z=%d&s=", x, y, z));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                } else {
                    switch (isSatellite) {
                        case 0:
                            try {
                                url = new URL(String.format("http://mt2.google.cn/vt/lyrs=r@198&hl=en&gl=cn&src=app&x=%d&y=%d&z=%d&s=", x, y, z));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            try {
                                url = new URL(String.format("http://mt2.google.cn/vt/lyrs=y@198&hl=en&gl=cn&src=app&x=%d&y=%d&z=%d&s=", x, y, z));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
                return url;
            }
        };
        boolean flag = isInArea(this, x, y);
        if (!flag) {
            aMap.addTileOverlay(new TileOverlayOptions().tileProvider(urlTileProvider));
        }
    }

    /**
     * 经纬度是否在中国国内
     */

    private boolean isInArea(Context context, double x, double y) {
        // x is passed as latitude and y as longitude, the same order initLine uses when building
        // LatLng from node coordinates.
        CoordinateConverter converter = new CoordinateConverter(context);
        return converter.isAMapDataAvailable(x, y);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Returning to this screen, for example after the dialog's release button opened the
        // publish screen, closes the open dialog; its dismiss listener then advances the index and
        // shows the next pending dialog.
        if (achievementArrDialog != null && achievementArrDialog.isShowing()) {
            achievementArrDialog.dismiss();
        }
    }

    private void initView() {
        // Screen size from the deprecated Display getters. screenWidth decides the polyline width
        // and both values size the achievement dialog.
        Display dis = getWindowManager().getDefaultDisplay();
        screenWidth = dis.getWidth();
        screenHeight = dis.getHeight();
        ll_detail_head = (LinearLayout) findViewById(R.id.ll_detail_head);
        // These views sit inside the competition header, which stays hidden unless the record has
        // a MatchRoomId.
        tv_title_detail_head = (TextView) ll_detail_head.findViewById(R.id.tv_title_detail_head);
        tv_nickname_detail_head = (TextView) ll_detail_head.findViewById(R.id.tv_nickname_detail_head);
        tv_date_detail_head = (TextView) ll_detail_head.findViewById(R.id.tv_date_detail_head);
        sdv_head_detail_head = (SimpleDraweeView) ll_detail_head.findViewById(R.id.sdv_head_detail_head);
        iv_match_ad = (ImageView) ll_detail_head.findViewById(R.id.iv_match_ad);
        iv_trophy = (ImageView) ll_detail_head.findViewById(R.id.iv_trophy);
        cftv_time_per_km = (CustomFontTextView) ll_detail_head.findViewById(R.id.cftv_time_per_km);
        cftv_distance = (CustomFontTextView) ll_detail_head.findViewById(R.id.cftv_distance);
        tv_distance_and_time = (TextView) ll_detail_head.findViewById(R.id.tv_distance_and_time);
        mlv_ranking = (MyListView) ll_detail_head.findViewById(R.id.mlv_ranking);
        // Keeping the ranking list unfocusable stops it from taking focus inside the scroll view,
        // as its comment says for nested lists.
        mlv_ranking.setFocusable(false);//解决listvie和scrollView嵌套问题
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);

        rl_play_details = (LinearLayout) findViewById(R.id.rl_play_details);
        rl_map = (RelativeLayout) findViewById(R.id.rl_map);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_details = (RelativeLayout) findViewById(R.id.rl_details);

        map_container = (MapContainer) findViewById(R.id.map_container);
        map_container.setScrollView(scrollView);
        sdv_headIcon = (SimpleDraweeView) findViewById(R.id.sdv_headIcon);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        rl_headIcon_background = (RelativeLayout) findViewById(R.id.rl_headIcon_background);
        tv_nickName = (TextView) findViewById(R.id.tv_nickName);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_profileId = (TextView) findViewById(R.id.tv_profileId);
        tv_date = (TextView) findViewById(R.id.tv_date_detail);
        tv_time = (TextView) findViewById(R.id.tv_time_detail);
        tv_speed_min = (TextView) findViewById(R.id.tv_speed_min);
        tv_speed_max = (TextView) findViewById(R.id.tv_speed_max);
        tv_play_type = (TextView) findViewById(R.id.tv_play_type);
        cftv_km = (CustomFontTextView) findViewById(R.id.cftv_km);
        cftv_time = (CustomFontTextView) findViewById(R.id.cftv_time);
        cftv_kcal = (CustomFontTextView) findViewById(R.id.cftv_kcal);
        cftv_speed = (CustomFontTextView) findViewById(R.id.cftv_speed);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        iv_show_km = (ImageView) findViewById(R.id.iv_show_km);
        iv_hide = (ImageView) findViewById(R.id.iv_hide);
        ll_achievement = (LinearLayout) findViewById(R.id.ll_achievement);
        tv_achievement = (TextView) findViewById(R.id.tv_achievement);
        mgv_medal = (MyGridView) findViewById(R.id.mgv_medal);
        rl_next = (RelativeLayout) findViewById(R.id.rl_next);
        ll_smile_status = (LinearLayout) findViewById(R.id.ll_smile_status);
        ll_nor_status = (LinearLayout) findViewById(R.id.ll_nor_status);
        ll_cry_status = (LinearLayout) findViewById(R.id.ll_cry_status);
        rl_publish_dynamic = (RelativeLayout) findViewById(R.id.rl_publish_dynamic);
        rl_statue = (RelativeLayout) findViewById(R.id.rl_statue);
        iv_more_map = (ImageView) findViewById(R.id.iv_more_map);
        tv_center_statue = (TextView) findViewById(R.id.tv_center_statue);
        iv_center_statue = (ImageView) findViewById(R.id.iv_center_statue);
        rl_map_container = (RelativeLayout) findViewById(R.id.rl_map_container);

        rl_indoor_run_map = (RelativeLayout) findViewById(R.id.rl_indoor_run_map);
        idrv_details = (InDoorRunView) rl_indoor_run_map.findViewById(R.id.idrv_details);
        idrv_details_tv_date = (TextView) rl_indoor_run_map.findViewById(R.id.idrv_details_tv_date);
        idrv_details_tv_time = (TextView) rl_indoor_run_map.findViewById(R.id.idrv_details_tv_time);

        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_share = (ImageView) findViewById(R.id.iv_share);

        // Every listener here routes to onClick, which dispatches on the view id.
        iv_more_map.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        rl_delete.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ll_smile_status.setOnClickListener(this);
        ll_nor_status.setOnClickListener(this);
        ll_cry_status.setOnClickListener(this);
        rl_publish_dynamic.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        iv_show_km.setOnClickListener(this);
        iv_hide.setOnClickListener(this);
        sdv_headIcon.setOnClickListener(this);

    }

    private void initDetailView() {
        view_line1 = findViewById(R.id.view_line1);
        view_line2 = findViewById(R.id.view_line2);
        view_line_pace = findViewById(R.id.view_line_pace);
        view_line_turns = findViewById(R.id.view_line_turns);
        view_line_altitude = findViewById(R.id.view_line_altitude);
        view_line_speed = findViewById(R.id.view_line_speed);
        view_line_steps = findViewById(R.id.view_line_steps);

        ll_top_view = (LinearLayout) findViewById(R.id.ll_top_view);
        // This step column is looked up inside the sticky top view and is separate from the
        // ll_step rows that setDetailsData looks up in the activity.
        ll_top_view_step = (LinearLayout) ll_top_view.findViewById(R.id.ll_step);
        // The data panel's widgets are looked up inside ll_play_data, so ids repeated elsewhere in
        // the layout resolve to this panel.
        ll_view_lookdata = (LinearLayout) findViewById(R.id.ll_play_data);
        ll_pace = (LinearLayout) ll_view_lookdata.findViewById(R.id.ll_pace);
        ll_pace_head = (LinearLayout) ll_view_lookdata.findViewById(R.id.ll_pace_head);
        ll_steps = (LinearLayout) ll_view_lookdata.findViewById(R.id.ll_steps);
        ll_turns = (LinearLayout) ll_view_lookdata.findViewById(R.id.ll_turns);
        ll_altitude = (LinearLayout) ll_view_lookdata.findViewById(R.id.ll_altitude);
        ll_speed = (LinearLayout) ll_view_lookdata.findViewById(R.id.ll_speed);
        ll_km = (LinearLayout) ll_view_lookdata.findViewById(R.id.ll_datainfo);
        ll_graph_altitude = (LinearLayout) ll_view_lookdata.findViewById(R.id.ll_graph_altitude);
        ll_graph_speed = (LinearLayout) ll_view_lookdata.findViewById(R.id.ll_graph_speed);
        ll_graph_turns = (LinearLayout) ll_view_lookdata.findViewById(R.id.ll_graph_turns);
        ll_graph_steps = (LinearLayout) ll_view_lookdata.findViewById(R.id.ll_graph_steps);
        tv_average = (TextView) ll_view_lookdata.findViewById(R.id.tv_average);
        tv_text_average = (TextView) ll_view_lookdata.findViewById(R.id.tv_text_average);
        tv_text_step = (TextView) ll_view_lookdata.findViewById(R.id.tv_text);
        gv_steps = (GraphView) ll_view_lookdata.findViewById(R.id.graph_view_steps);//步频图表
        tv_average_turns = (TextView) ll_view_lookdata.findViewById(R.id.tv_average_turns);
        tv_text_average_turns = (TextView) ll_view_lookdata.findViewById(R.id.tv_text_average_turns);
        tv_text_turns = (TextView) ll_view_lookdata.findViewById(R.id.tv_text_turns);
        gv_turns = (GraphView) ll_view_lookdata.findViewById(R.id.graph_view_turns);//圈图表
        tv_maxAltitude = (TextView) ll_view_lookdata.findViewById(R.id.tv_maxAltitude);
        gv_altitudes = (GraphView) ll_view_lookdata.findViewById(R.id.graph_view_altitude);//海拔变化图表
        tv_maxSpeed = (TextView) ll_view_lookdata.findViewById(R.id.tv_maxSpeed);//最大速度
        tv_v = (TextView) ll_view_lookdata.findViewById(R.id.tv_v);//时速
        gv_speed = (GraphView) ll_view_lookdata.findViewById(R.id.graph_view_speed);//时速曲线图表
    }

    private void initAnim() {
        // Slides the smile panel in from 120 dp to the right and the cry panel from 120 dp to the
        // left over 600 ms; setAnination plays the reverse.
        setTranslateAnimation(ll_smile_status, 120, 0, 0, 0, 600);
        setTranslateAnimation(ll_cry_status, -120, 0, 0, 0, 600);

    }

    private void initGetIntent() {
        // A present "map" extra means a remote record; everything else in this method reads the
        // local Training row selected by the "guid" extra.
        map = (MessageInfoBean) getIntent().getSerializableExtra("map");
        if (map == null) {
            guid = getIntent().getStringExtra("guid");
            userDBTraining = new UserDB(getApplicationContext(), "Training");
            // The server Id of the row. "0" means the record has not been uploaded yet, which
            // decides below whether the mood panel appears.
            String id = userDBTraining.find("Id", "Guid", guid);
            postDate = userDBTraining.find("PostDate", "Guid", guid);
            // State, HideMap and Speed are parsed without a check, so those columns must hold
            // integer text; Action, TotalSteps, ErrorCount, BestLapTime and MatchRoomId are
            // checked first.
            state = Byte.parseByte(userDBTraining.find("State", "Guid", guid));
            hideMap = Integer.parseInt(userDBTraining.find("HideMap", "Guid", guid));
            meter = userDBTraining.find("Distance", "Guid", guid);
            runTime = userDBTraining.find("RunTime", "Guid", guid);
            type = userDBTraining.find("Type", "Guid", guid);
            if (userDBTraining.find("Action", "Guid", guid) != null) {
                action = Integer.parseInt(userDBTraining.find("Action", "Guid", guid));
            }
            calory = userDBTraining.find("Calory", "Guid", guid);
            String TotalSteps = userDBTraining.find("TotalSteps", "Guid", guid);
            // An empty value or the literal text "steps" is treated like null and leaves
            // totalSteps at 0.
            if (TotalSteps != null && !TotalSteps.equals("") && !TotalSteps.equals("steps")) {
                totalSteps = Integer.parseInt(TotalSteps);
            }
            nodes = userDBTraining.find("Nodes", "Guid", guid);
            String error = userDBTraining.find("ErrorCount", "Guid", guid);
            // The column may hold the literal text "null", which is treated like a missing value
            // and leaves errorCount at 0.
            if (error != null && !error.equals("null")) {
                errorCount = Integer.parseInt(error);
            }
            achievements = userDBTraining.find("Achievements", "Guid", guid);
            // Best lap time is read only for running records; for other types it stays 0 in the
            // upload body.
            if (type.equals("0")) {
                if (userDBTraining.find("BestLapTime", "Guid", guid) != null) {
                    bestLapTime = Integer.parseInt(userDBTraining.find("BestLapTime", "Guid", guid));
                }
            }

            speed = Integer.parseInt(userDBTraining.find("Speed", "Guid", guid));
            String matchRoomId = userDBTraining.find("MatchRoomId", "Guid", guid);
            // Missing or literal "null" means no competition, so MatchRoomId is 0 and the
            // competition header stays hidden.
            if (matchRoomId != null && !matchRoomId.equals("null")) {
                MatchRoomId = Integer.parseInt(matchRoomId);
            } else {
                MatchRoomId = 0;
            }
            nodesCache = userDBTraining.findByte("NodesCache", "Guid", guid);
            isPost = userDBTraining.findInt("IsPost", "Guid", guid);
            if (errorCount == 1) {
                initErroCount();
            }

            // Indoor records: a gray next button and the dark theme. An uploaded record shows only
            // the next button, while a new one first opens the distance picker, whose buttons then
            // open the mood panel.
            if (action == 1 || action == 4) {//室内
                rl_next.setBackgroundResource(R.mipmap.bg_ending_gray);//发布动态灰色
                setIndoorRunColor();
                if (Integer.parseInt(id) != 0) {
                    hideNext();
                    rl_statue.setVisibility(View.GONE);
                } else {
                    showCheckPopwindow(meter);
                }
            } else {
                // Outdoor records put the charts on white backgrounds; a record not yet uploaded
                // shows the mood panel with its slide-in animation.
                ll_graph_altitude.setBackgroundColor(Color.parseColor("#ffffff"));
                ll_graph_speed.setBackgroundColor(Color.parseColor("#ffffff"));
                ll_graph_steps.setBackgroundColor(Color.parseColor("#ffffff"));
                ll_pace.setBackgroundColor(Color.parseColor("#ffffff"));
                ll_turns.setBackgroundColor(Color.parseColor("#ffffff"));
                if (Integer.parseInt(id) != 0) {//判断是否Id 为0
                    hideNext();
                    rl_statue.setVisibility(View.GONE);
                } else {
                    rl_statue.setVisibility(View.VISIBLE);
                    initAnim();
                }
            }
        } else {//点跳转
            rl_statue.setVisibility(View.GONE);
            // A remote record takes its fields from the bean and fetches the owner's profile;
            // every editing and sharing control is hidden below and only back and the title
            // remain.
            profileId = String.valueOf(map.getProfileId());
            postDate = map.getPostDate();
            hideMap = map.getHideMap();
            nodes = map.getNodes();
            meter = String.valueOf(map.getDistance());
            runTime = String.valueOf(map.getRunTime());
            type = String.valueOf(map.getTrainingType());

            totalSteps = map.getTotalSteps();
            if (map.getTrainingAction() != null) {
                action = Integer.parseInt(map.getTrainingAction());
            }
            calory = String.valueOf(map.getCalory());
            speed = map.getSpeed();
            achievements = map.getAchievements();
            // The profile arrives asynchronously and its callback calls initData to fill the
            // header.
            initRequestData(profileId, PROFILE_MESSAGE);
            isUserFlag = false;
            rl_next.setVisibility(View.GONE);
            iv_hide.setVisibility(View.GONE);
            ((View) iv_more_map.getParent()).setVisibility(View.GONE);
            tv_finish.setVisibility(View.GONE);
            rl_delete.setVisibility(View.GONE);
            rl_share.setVisibility(View.GONE);
            iv_back.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
            // Types other than "0", "1" and "2" leave the title text unchanged.
            switch (type) {
                case "0":
                    tv_title.setText(getResources().getString(R.string.activity_enddata_running_details));
                    break;
                case "1":
                    tv_title.setText(getResources().getString(R.string.activity_enddata_ridingdning_details));
                    break;
                case "2":
                    tv_title.setText(getResources().getString(R.string.activity_enddata_working_details));
                    break;
            }
            //室内设置颜色
            if (action == 1 || action == 4) {
                setIndoorRunColor();
            } else {
                // A masked remote map also hides the parent of the location button, since there is
                // nothing to recentre.
                if (hideMap == 1) {
                    ((View) iv_location.getParent()).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void hideNext() {
        // An already-posted record never shows the next button; otherwise it is shown.
        if (isPost == 1) {
            rl_next.setVisibility(View.GONE);
        } else {
            rl_next.setVisibility(View.VISIBLE);
        }
    }

    private void changeMapHeight() {
        LinearLayout.LayoutParams layoutParams_map = (LinearLayout.LayoutParams) view_line1.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams_title = (RelativeLayout.LayoutParams) rl_title.getLayoutParams();
        // differenceHeight is the screen height minus view_line1 height, title height, 497 dp and
        // the status bar. Example: with a 1920 px screen, a 150 px title, 1491 px for 497 dp, a 72
        // px status bar and a 2 px line, the difference is 205 px.
        int heightMap = UIUtil.dip2px(PlayDetailActivity.this, 497);
        int heightTitle = layoutParams_title.height + heightMap + NavigationBarUtils.getStatusBarHeight(PlayDetailActivity.this);
        int heightRl = layoutParams_map.height + heightTitle;
        int height = getWindowManager().getDefaultDisplay().getHeight();
        screenWeight = getWindowManager().getDefaultDisplay().getWidth();
        differenceHeight = height - heightRl;
        // Only outdoor records have small_map. The avatar and sex icon margins grow by the same
        // difference so they stay at the same distance from the stretched map's bottom.
        if (action != 1 && action != 4) {
            ViewGroup.LayoutParams layoutParams1 = small_map.getLayoutParams();
            // longMap and screenWeight are kept so the share image builder can give its map image
            // the same size.
            longMap = layoutParams1.height + differenceHeight;
            layoutParams1.width = screenWeight;
            layoutParams1.height = longMap;
            RelativeLayout.LayoutParams layoutParamsSex = (RelativeLayout.LayoutParams) iv_sex.getLayoutParams();
            layoutParamsSex.setMargins(UIUtil.dip2px(PlayDetailActivity.this, 53), differenceHeight + UIUtil.dip2px(PlayDetailActivity.this, 357), 0, 0);
            RelativeLayout.LayoutParams layoutParamsHead = (RelativeLayout.LayoutParams) rl_headIcon_background.getLayoutParams();
            layoutParamsHead.setMargins(UIUtil.dip2px(PlayDetailActivity.this, 15), differenceHeight + UIUtil.dip2px(PlayDetailActivity.this, 317), 0, 0);
        }
    }

    /**
     * 室内跑改变文字颜色
     */
    private void setIndoorRunColor() {
        // Indoor records use a dark background, so labels become white and divider lines a dark
        // gray.
        tv_text_average.setTextColor(Color.parseColor("#ffffff"));
        tv_text_step.setTextColor(Color.parseColor("#ffffff"));
        tv_v.setTextColor(Color.parseColor("#ffffff"));
        tv_text_average_turns.setTextColor(Color.parseColor("#ffffff"));
        tv_text_turns.setTextColor(Color.parseColor("#ffffff"));
        view_line1.setBackgroundColor(Color.parseColor("#454545"));
        view_line2.setBackgroundColor(Color.parseColor("#454545"));
        view_line_pace.setBackgroundColor(Color.parseColor("#454545"));
        view_line_turns.setBackgroundColor(Color.parseColor("#454545"));
        view_line_altitude.setBackgroundColor(Color.parseColor("#454545"));
        view_line_speed.setBackgroundColor(Color.parseColor("#454545"));
        view_line_steps.setBackgroundColor(Color.parseColor("#454545"));
    }

    private void initRquest() {
        // Local records take the map type from the preference and remote ones from the record;
        // indoor kinds get the dark theme instead. Kinds not listed skip the styling, and every
        // kind goes on to load nodes.
        if (map == null) {
            switch (action) {
                case 0:
                case 3:
                case 6:
                    mapCode = (int) SharedPreferencesUtils.getParam(getApplicationContext(), "map_code", 0);
                    if (mapCode == 0) {
                        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                    } else {
                        aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                    }
                    break;
                case 1:
                case 4:

                    setInDoorColor();
                    break;
            }
        } else {
            switch (action) {
                case 0:
                case 3:
                case 6:
                    // The stored value is text and must parse as an integer: 0 selects the normal
                    // map and anything else selects satellite.
                    isSatellite = Integer.parseInt(map.getIsSatellite());
                    if (isSatellite==0) {
                        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                    } else {
                        aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                    }
                    break;
                case 1:
                case 4:
                    setInDoorColor();
                    break;
            }
        }
        setLoadNodes();
    }

    private void setLoadNodes() {//解析nodes
        // nodesCache holds the node list as JSON text, so drawing happens at once. Without it the
        // list comes from the ref_map cache or, failing that, asynchronously from the network.
        if (nodesCache != null) {
            String listsNodes = new String(nodesCache);
            Type nodesType = new TypeToken<List<MapBean>>() {
            }.getType();
            list = (ArrayList<MapBean>) new Gson().fromJson(listsNodes, nodesType);
            setInDoorOrOutDoor();
        } else {
            initRequestDataString();
        }
    }

    private void initRunLine() {//室内画图
        // Indoor drawing: listCount is set here because loadDetailsData needs it, and a null list
        // leaves it at 0, so no details are built.
        if (list != null) {
            listCount = list.size();
            // This local list is separate from the speedList field used by the ride chart;
            // Utils.getSpeedMinMax receives it along with the nodes and the distance.
            ArrayList<Float> speedList = new ArrayList<>();
            SpeedMinMax speedMinMax = Utils.getSpeedMinMax(list, meter, speedList);
            double minSpeed = speedMinMax.getMinSpeed();
            double maxSpeed = speedMinMax.getMaxSpeed();
            BigDecimal bigDecimal = new BigDecimal(meter);
            // The distance is rounded half-up to whole metres for the lane view, so a meter value
            // of 1234.5 becomes 1235.
            bigDecimal = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
            int intMeter = Integer.parseInt(bigDecimal.toString());
            idrv_details.setData(intMeter, speedMinMax.getListSpeed(), (float) maxSpeed, (float) minSpeed, 40, 40);
        }
    }

    private void setInDoorColor() {
        // Indoor records swap the map container for the lane view and recolour headers, labels and
        // icons for a dark background.
        rl_title.setBackgroundColor(Color.parseColor("#393939"));
        rl_details.setBackgroundColor(Color.parseColor("#393939"));
        tv_nickName.setTextColor(Color.parseColor("#ffffff"));
        cftv_km.setTextColor(Color.parseColor("#ffffff"));
        cftv_speed.setTextColor(Color.parseColor("#ffffff"));
        cftv_time.setTextColor(Color.parseColor("#ffffff"));
        cftv_kcal.setTextColor(Color.parseColor("#ffffff"));
        tv_finish.setTextColor(Color.parseColor("#ffffff"));
        tv_title.setTextColor(Color.parseColor("#ffffff"));
        tv_speed_min.setBackgroundColor(Color.parseColor("#393939"));
        tv_speed_max.setBackgroundColor(Color.parseColor("#393939"));
        rl_map_container.setVisibility(View.INVISIBLE);
        rl_indoor_run_map.setVisibility(View.VISIBLE);
        iv_delete.setImageResource(R.mipmap.bt_delete_indoor_white);
        iv_share.setImageResource(R.mipmap.bt_share_white);
        iv_back.setImageResource(R.mipmap.bt_back_loginnew_white);
        ll_achievement.setBackgroundColor(Color.parseColor("#393939"));
        tv_achievement.setTextColor(Color.parseColor("#ffffff"));
        ll_view_lookdata.setBackgroundColor(Color.parseColor("#393939"));
    }

    private void setInDoorOrOutDoor() {
        // Common entry point once list is set, reached from all three loading paths: indoor kinds
        // draw the lane, every other kind draws the map track, and then the details are computed.
        if (action == 1 || action == 4) {
            initRunLine();
        } else {
            initLine();
        }
        loadDetailsData();
    }

    private void loadDetailsData() {
        // Details need at least two nodes; listCount comes from initRunLine or initLine and stays
        // 0 when the list is null.
        if (listCount >= 2) {
            // initDetailsData must run first, because every chart and row builder below reads the
            // lists and the minute map it fills.
            initDetailsData();
            switch (action) {
                // Which charts appear depends on the kind: runs and walks get splits, steps and
                // altitude; indoor runs get splits and steps; rides get laps, speed and altitude;
                // indoor rides get laps only. Outdoor kinds pass 0 to ColorDrawUtils.setColor and
                // indoor kinds pass 1.
                case 0:
                    setDetailsData();
                    gv_steps.setColor(ColorDrawUtils.setColor(0));//步频图表
                    gv_altitudes.setColor(ColorDrawUtils.setColor(0));//海拔图表
                    initLineChartViewSteps();
                    initLineChartViewAltitude();
                    break;
                case 1:
                    setDetailsData();
                    gv_steps.setColor(ColorDrawUtils.setColor(1));//步频图表
                    initLineChartViewSteps();
                    break;
                case 3:
                    gv_speed.setColor(ColorDrawUtils.setColor(0));//时速变化图表
                    gv_altitudes.setColor(ColorDrawUtils.setColor(0));//海拔图表
                    gv_turns.setColor(ColorDrawUtils.setColor(0));//圈图
                    initTurnsChartViewSteps();//圈图
                    initLineChartViewSpeed();//时速图
                    initLineChartViewAltitude();//海拔图
                    break;
                case 4:
                    gv_turns.setColor(ColorDrawUtils.setColor(1));//初始化圈图
                    initTurnsChartViewSteps();
                    break;
                case 6:
                    setDetailsData();
                    gv_steps.setColor(ColorDrawUtils.setColor(0));//步频图表
                    gv_altitudes.setColor(ColorDrawUtils.setColor(0));//海拔图表
                    initLineChartViewSteps();//步频图
                    initLineChartViewAltitude();//海拔图
                    break;
            }

        }
    }

    private void initSpeedOrAltitude(int i) {
        // Called by setPace for outdoor nodes 1 to listCount−2. Each sample's x label is the
        // running distance, so hops of 12.5 m give labels "12.5", "25.0" and so on.
        if (i < listCount - 1) {
            speedDistance = speedDistance + distanceM;

            double speed;
            // Speed samples exist only for rides; the node speed is multiplied by 3.6, the factor
            // from metres per second to kilometres per hour, and the running extremes are updated.
            if (action == 3) {
                speed = list.get(i).getSpeed() * 3.6f;
                speedList.add(speed);
                speedX.add(speedDistance + "");
                minSpeed = Math.min(speed, minSpeed);
                maxSpeed = Math.max(speed, maxSpeed);
            }

            // Altitude is sampled for every outdoor kind, and the running extremes later set the
            // chart's y range.
            double altitude = list.get(i).getZ();
            altitudeList.add(altitude);
            altitudeX.add(speedDistance + "");
            minAltitude = Math.min(altitude, minAltitude);
            maxAltitude = Math.max(altitude, maxAltitude);

        }


    }

    private void initData() {
        if (map == null) {
            // Local mode reads the owner's profile from the Profile table; remote mode arrives
            // here with these fields already set by the profile request.
            userDBProfile = new UserDB(getApplicationContext(), "Profile");
            loadBitmapHeadIcon(userDBProfile.find("PhotoUrl"));
            photoUrl = userDBProfile.find("PhotoUrl");
            nickname = userDBProfile.find("NickName");
            level = userDBProfile.find("Level");
            profileId = userDBProfile.find("Id");
            sexType = userDBProfile.find("SexType");
            // Competition records show the header with the room name, target, the user's result
            // and a ranking list, all filled asynchronously from the room request.
            if (MatchRoomId != 0) {
                ll_detail_head.setVisibility(View.VISIBLE);
                tv_nickname_detail_head.setText(nickname);
                int sdv_headIcon_width = sdv_head_detail_head.getLayoutParams().width;
                int sdv_headIcon_height = sdv_head_detail_head.getLayoutParams().height;
                UserDB userDB = new UserDB(this, "Profile");
                String languageCode = userDB.find("LanguageCode");
                // The advert image depends on whether the stored language code contains "zh".
                if (languageCode.contains("zh")) {
                    iv_match_ad.setImageResource(R.mipmap.img_ending_ad_zh);
                } else {
                    iv_match_ad.setImageResource(R.mipmap.img_ending_ad_cn);
                }
                sdv_head_detail_head.setImageURI(photoUrl + JsonObjectRequestWithSession.setImageSizeUrl(sdv_headIcon_width, sdv_headIcon_height));
                RetrofitHelper.getInstance().getMatchRoomInfo(true, MatchRoomId, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int code, String msg) {
                        if (code == 0) {
                            CompetitionDetailBean competitionDetailBean = (CompetitionDetailBean) result.getResult();
                            final CompetitionDetailBean.RoomDetailBean room = competitionDetailBean.getRoom();
                            tv_title_detail_head.setText(room.getName());
                            final int matchType = room.getMatchType();
                            // Match type 0 shows a target in km and the user's time as the result;
                            // any other type shows a target in minutes and the distance covered.
                            if (room.getMatchType() == 0) {
                                cftv_time_per_km.setText(room.getMatchValue() / 1000 + "km");
                                tv_distance_and_time.setText(getResources().getText(R.string.newdynamic_time_text));
                                cftv_distance.setText(DateUtils.getStringTime(Integer.parseInt(runTime)));
                            } else {
                                cftv_time_per_km.setText(room.getMatchValue() + "min");
                                tv_distance_and_time.setText(getResources().getText(R.string.tv_distance));
                                DecimalFormat meters = DecimalFormatLanguageUtils.setLanguageFormat("########0.0");
                                // The distance is shown in km with one decimal, so 5230 m becomes
                                // 5.2.
                                cftv_distance.setText(meters.format(Double.parseDouble(meter) / 1000) + "km");
                            }
                            final List<CompetitionProfileBean> list = competitionDetailBean.getMember();
                            adapterRanking = new RankingMlvAdapter(PlayDetailActivity.this, list, matchType);
                            mlv_ranking.setAdapter(adapterRanking);
                            mlv_ranking.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    UserDB userDB = new UserDB(PlayDetailActivity.this, "Profile");
                                    String myId = userDB.find("Id").toString();
                                    String hisId = String.valueOf(list.get(position).getProfileId());
                                    // Tapping the user's own row opens their own page, and any
                                    // other row opens that member's page with their id.
                                    if (myId.equals(hisId)) {
                                        Intent intent = new Intent(PlayDetailActivity.this, MyActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(PlayDetailActivity.this, HisActivity3.class);
                                        intent.putExtra("Id", hisId);
                                        startActivity(intent);
                                    }

                                }
                            });

                            // The user's entry is found by nickname. Its index becomes MatchRank
                            // and is stored in the Training row; ranks 0, 1 and 2 get their own
                            // trophy and later ranks a common one. The loop stops at the first
                            // match.
                            for (int i = 0; i < list.size(); i++) {
                                CompetitionProfileBean profileBean = list.get(i);
                                if (nickname.equals(profileBean.getNickName())) {
                                    // For distance matches the time from the member entry replaces
                                    // the locally recorded time in both the header and the
                                    // summary.
                                    if (room.getMatchType() == 0) {
                                        cftv_distance.setText(DateUtils.getStringTime(Integer.parseInt(profileBean.getRunTime())));
                                        cftv_time.setText(DateUtils.getStringTime(Integer.parseInt(profileBean.getRunTime())));
                                    }
                                    MatchRank = i;
                                    userDBTraining.update("MatchRank", String.valueOf(MatchRank), "Guid", guid);
                                    switch (i) {
                                        case 0:
                                            iv_trophy.setImageResource(R.mipmap.match_the_first);
                                            break;
                                        case 1:
                                            iv_trophy.setImageResource(R.mipmap.match_the_second);
                                            break;
                                        case 2:
                                            iv_trophy.setImageResource(R.mipmap.match_the_third);
                                            break;
                                        default:
                                            iv_trophy.setImageResource(R.mipmap.match_others);
                                            break;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                });
            }

        }

        // Everything below runs in both modes with whichever profile fields are set; the avatar
        // URL carries size parameters for the view's layout size.
        sdv_headIcon_width = sdv_headIcon.getLayoutParams().width;
        sdv_headIcon_height = sdv_headIcon.getLayoutParams().height;
        sdv_headIcon.setImageURI(photoUrl + JsonObjectRequestWithSession.setImageSizeUrl(sdv_headIcon_width, sdv_headIcon_height));

        tv_nickName.setText(nickname);
        // Level may be decimal text and is floored, so "12.7" is shown as Lv.12.
        BigDecimal bigDecimal = new BigDecimal(level);
        bigDecimal = bigDecimal.setScale(0, BigDecimal.ROUND_FLOOR);
        int levelInt = Integer.parseInt(bigDecimal.toString());
        tv_level.setText("Lv." + levelInt);
        String displayId;
        if (map != null) {
            // The display id is padded to six digits, so 42 becomes 000042.
            displayId = new DecimalFormat("000000").format(map.DisplayId);
        } else {
            displayId = new DecimalFormat("000000").format(Integer.parseInt(userDBProfile.find("DisplayId")));
        }
        tv_profileId.setText("AgainID:" + displayId);
        //性别
        if (sexType == null || sexType.equals("null")) {
            iv_sex.setImageResource(R.mipmap.no_gender);
        } else {
            BigDecimal bigDecimal_time = new BigDecimal(sexType);
            bigDecimal_time = bigDecimal_time.setScale(0, BigDecimal.ROUND_FLOOR);
            int sex = Integer.parseInt(bigDecimal_time.toString());
            switch (sex) {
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
        setDateAndTime(postDate);
        switch (type) {
            case "0":
            case "2":
                if (type.equals("0")) {
                    if (action == 1) {
                        tv_play_type.setText(getResources().getString(R.string.activity_enddata_indoor_running));
                    } else {
                        tv_play_type.setText(getResources().getString(R.string.activity_enddata_running));
                    }
                }
                if (type.equals("2")) {
                    if (action == 6) {
                        tv_play_type.setText(getResources().getString(R.string.activity_enddata_walking));
                    } else {
                        tv_play_type.setText(getResources().getString(R.string.activity_enddata_walking));
                    }
                }
                // A stored pace of 0 is derived as seconds per kilometre, so 1500 s over 5000 m
                // gives 300.
                if (speed == 0) {
                    speed = Integer.parseInt(new BigDecimal((Double.parseDouble(runTime) / Double.parseDouble(meter)) * 1000).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
                }
                int speedMin = 0;
                int speedSec = speed;
                // Paces of a minute or more are split into minutes and seconds, so 300 becomes 5
                // and 0, shown as 05'00"; below 60 the minutes stay 0, so 59 shows as 00'59".
                if (speed >= 60) {
                    //配速拆分为分和秒
                    speedMin = Integer.parseInt(new BigDecimal(speed / 60).setScale(0, BigDecimal.ROUND_FLOOR).toString());
                    speedSec = Integer.parseInt(new BigDecimal(speed - speedMin * 60).setScale(0, BigDecimal.ROUND_FLOOR).toString());
                }
                DecimalFormat speed_integer = new DecimalFormat("#######00");
                cftv_speed.setText(speed_integer.format(speedMin) + "\'" + speed_integer.format(speedSec) + "\"");
                tv_speed.setText(getResources().getString(R.string.activity_enddata_data_ont_text));
                // The per-kilometre split list is hidden for workouts shorter than 1000 m.
                if (Float.parseFloat(meter) < 1000) {
                    ll_pace.setVisibility(View.GONE);
                } else {
                    ll_pace.setVisibility(View.VISIBLE);
                }
                ll_steps.setVisibility(View.VISIBLE);
                // Altitude is shown for outdoor kinds and hidden for indoor runs; other kinds keep
                // its current visibility.
                switch (action) {
                    case 0://GPS跑步
                    case 3://骑行
                    case 6://走路
                        ll_altitude.setVisibility(View.VISIBLE);
                        break;
                    case 1://室内跑
                        ll_altitude.setVisibility(View.GONE);
                        break;
                }
                ll_turns.setVisibility(View.GONE);
                ll_speed.setVisibility(View.GONE);
                break;
            case "1":
                if (action == 4) {
                    ll_speed.setVisibility(View.GONE);
                    ll_altitude.setVisibility(View.GONE);
                    tv_play_type.setText(getResources().getString(R.string.activity_detail_indoor_riding));
                } else {
                    ll_speed.setVisibility(View.VISIBLE);
                    ll_altitude.setVisibility(View.VISIBLE);
                    tv_play_type.setText(getResources().getString(R.string.activity_enddata_riding));
                }
                // Rides show average speed in km/h as metres per second × 3.6 with one decimal, so
                // 20000 m in 3600 s shows 20.0.
                DecimalFormat integer = DecimalFormatLanguageUtils.setLanguageFormat("########0.0");
                newSpeed = integer.format(Double.parseDouble(meter) / Double.parseDouble(runTime) * 3.6);
                cftv_speed.setText(String.valueOf(newSpeed));
                tv_speed.setText(getResources().getString(R.string.activity_enddata_data_two_text));
                ll_pace.setVisibility(View.GONE);
                ll_steps.setVisibility(View.GONE);
                break;
        }
        DecimalFormat integer = DecimalFormatLanguageUtils.setLanguageFormat("########0.0");
        cftv_km.setText(integer.format(Double.parseDouble(meter) / 1000) + "");
        cftv_time.setText(DateUtils.getStringTime(Integer.parseInt(runTime)));
        cftv_kcal.setText(calory);

        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                // For one's own unposted record, scrolling up reveals the next button and
                // scrolling down hides it.
                if (isUserFlag) {
                    if (isPost == 0 && y > 0) {
                        if (oldY - y > 0) {
                            rl_next.setVisibility(View.VISIBLE);
                        } else {
                            rl_next.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onScroll(ObservableScrollView scrollview, int x, int y, int oldX, int oldY) {
                // For GPS runs and walks of at least 1000 m, a sticky copy of the split header
                // appears once the scroll passes the top of the split list and disappears when
                // scrolled back above it; its step column shows only for walks.
                int top = ll_view_lookdata.getTop() + ll_pace.getTop();
                if (action == 0 || action == 6) {
                    if (y > 0 && y >= top) {
                        if (ll_top_view.getVisibility() == View.GONE
                                && meter != null
                                && Double.parseDouble(meter) >= 1000) {
                            ll_top_view.setVisibility(View.VISIBLE);
                            if (type.equals("2")) {
                                ll_top_view_step.setVisibility(View.VISIBLE);
                            } else {
                                ll_top_view_step.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (ll_top_view.getVisibility() == View.VISIBLE) {
                            ll_top_view.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // achievements is a JSON array text; a length over 2 excludes "[]" and the literal "null",
        // and Gson turns "[3,7]" into the entries "3" and "7".
        if (achievements != null && !achievements.equals("null") && (achievements.length() > 2)) {
            Type achievementsType = new TypeToken<List<String>>() {

            }.getType();
            Log.e(TAG, "initData: " + achievements);
            List<String> achievementList = new Gson().fromJson(achievements, achievementsType);
            listAchievementArr.clear();
            listAchievementArr.addAll(achievementList);
        }
        mgv_medal.setFocusable(false);
        adapter = new AchievementMgvAdapter(this, listAchievementArr, action);
        mgv_medal.setAdapter(adapter);
        // With no achievements the medal section is hidden; otherwise the known achievement ids
        // and the local profile id are loaded from the local tables.
        if (listAchievementArr.size() == 0) {
            ll_achievement.setVisibility(View.GONE);
        } else {
            get = new UserDB(this, "ref_achievement").findFieldValue("select AchievementId from achievement", "AchievementId");
            profileIdLocal = new UserDB(this, "Profile").find("Id");

        }
        mgv_medal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The banner screen receives the whole medal list, the tapped position and the
                // owner's profile id.
                Intent intent = new Intent(PlayDetailActivity.this, MedalBannerActivity.class);
                intent.putExtra("id", (Serializable) listAchievementArr);
                intent.putExtra("position", position);
                intent.putExtra("profileId", profileId);
                startActivity(intent);
                overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
            }
        });

    }


    private void setDateAndTime(String postDate) {
        // Utils.setDateAndTime splits postDate into parts that are written into the normal header,
        // the indoor lane header and the competition header.
        DateAndTimeBean dateAndTimeBean = Utils.setDateAndTime(postDate);
        tv_date.setText(dateAndTimeBean.getYear() + "/" + dateAndTimeBean.getMonth() + "/" + dateAndTimeBean.getDay());
        tv_time.setText(dateAndTimeBean.getHour() + ":" + dateAndTimeBean.getMinutes());
        idrv_details_tv_date.setText(dateAndTimeBean.getYear() + "/" + dateAndTimeBean.getMonth() + "/" + dateAndTimeBean.getDay());
        idrv_details_tv_time.setText(dateAndTimeBean.getHour() + ":" + dateAndTimeBean.getMinutes());
        tv_date_detail_head.setText(dateAndTimeBean.getYear() + "/" + dateAndTimeBean.getMonth() + "/" + dateAndTimeBean.getDay() + " " + dateAndTimeBean.getHour() + ":" + dateAndTimeBean.getMinutes());
    }

    /**
     * 根据Key读取Value
     **/
    private void initRequestDataString() {
        // The ref_map cache stores the node list under the nodes key; a missing row falls back to
        // the network.
        byte[] listValue = new UserDB(this, "ref_map").findByte("mapCache", "mapKey", nodes);
        if (listValue == null) {
            reLoadMap();
        } else {
            loadList(listValue);
            setInDoorOrOutDoor();
        }
    }

    private void reLoadMap() {//地图重新加载
        // Any cache row for this key is deleted before fetching; the key's single quotes are
        // doubled so it stays one SQL string literal.
        new UserDB(this, "ref_map").delete("delete from ref_map where mapKey = " + "'" + String.valueOf(nodes).replace("'", "''") + "'");
        RetrofitHelper.getInstance().getMap(true, nodes, new RetrofitHelper.OnMapCompletedListener() {
            @Override
            public void onComplete(ArrayList<MapBean> result) {
                // The network result arrives asynchronously; assigning list before drawing is
                // required because every drawing step reads the field.
                list = result;
                setInDoorOrOutDoor();
            }
        });
    }


    private void loadList(byte[] value) {
        ObjectInputStream ois = null;
        try {
            // The cache holds a Java-serialized ArrayList of MapBean. A read failure triggers a
            // network reload, while a missing class only logs and leaves list as it was.
            ois = new ObjectInputStream(new BufferedInputStream(new ByteArrayInputStream(value)));
            list = (ArrayList<MapBean>) ois.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            reLoadMap();
        } finally {
            if (ois != null)
                try {
                    ois.close();
                } catch (IOException e) {
                }
        }
    }

    //室外轨迹
    private void initLine() {

        if (list != null) {
            // listCount is set here for loadDetailsData; a null list skips the track and leaves
            // centerdot at its current value.
            listCount = list.size();
            //获取画线和最大最小经纬度
            CalcMinMax calcMinMax = Utils.getMinMax(list, type, action);
            PolylineOptions po = calcMinMax.getPo();
            List<Integer> colorList = calcMinMax.getColorList();
            double maxX = calcMinMax.getMaxX();
            double maxY = calcMinMax.getMaxY();
            double minX = calcMinMax.getMinX();
            double minY = calcMinMax.getMinY();
            // X is latitude and Y longitude. distanceA is the east-west side along the northern
            // edge and distanceB the north-south side along the western edge, and the longer one
            // is kept.
            double distanceA = AMapUtils.calculateLineDistance(new LatLng(maxX, maxY), new LatLng(maxX, minY));
            double distanceB = AMapUtils.calculateLineDistance(new LatLng(maxX, minY), new LatLng(minX, minY));
            if (distanceB > distanceA) {
                distance = distanceB;
            } else {
                distance = distanceA;
            }

            centerdot = new LatLng((maxX + minX) / 2, (maxY + minY) / 2);
            // Screens at least 1080 px wide get a 13 px line and narrower ones 8 px. zIndex 13
            // keeps the track above the masking circle at zIndex 10.
            if (screenWidth >= 1080) {
                po.width(13);
            } else {
                po.width(8);
            }
            po.useGradient(true);
            po.colorValues(colorList);
            po.zIndex(13);
            aMap.addPolyline(po);
            double startX = list.get(0).getX();
            double startY = list.get(0).getY();
            endx = list.get(listCount - 1).getX();
            endy = list.get(listCount - 1).getY();

            // The tile overlay check uses the start point only.
            setGoogleMap(startX, startY);
            LatLng start = new LatLng(startX, startY);
            LatLng end = new LatLng(endx, endy);
            setMarker(start, R.mipmap.ic_map_go, 0.5f, 1);
            setMarker(end, R.mipmap.ic_map_end, 0.5f, 1);
            // The camera first jumps to the start at zoom 13. clickLocation needs a camera scale
            // and projection to fit the track, so the fit is deferred to the first camera-finish
            // callback, and first stops it from repeating.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 13));

            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    if (first) {
                        clickLocation();
                        first = false;
                    }
                }
            });

        }

        String color = null;
        // The circle, about 20,000 km in radius, covers the whole visible map: fully transparent
        // when the map is shown and opaque dark gray when it is masked, so a masked map shows only
        // the track above it.
        switch (hideMap) {
            case 0:
                color = "#00ffffff";
                break;
            case 1:
                color = "#ff393939";
                break;
        }
        aMap.addCircle(new CircleOptions().center(centerdot)
                .radius(20000000)
                .strokeColor(Color.parseColor(color))
                .fillColor(Color.parseColor(color))
                .strokeWidth(0)).setZIndex(10);
    }


    //获取当前范围
    private void clickLocation() {
        if (aMap != null) {
            //每像素代表的米数
            float metersPerPixel = aMap.getScalePerPixel();
            //距离换算成像素
            float distancePixer = (float) distance / metersPerPixel;
            final int dis = Math.round(distancePixer);
            Projection projection = aMap.getProjection();
            if (centerdot != null) {
                Point centerLocation = projection.toScreenLocation(centerdot);
                // The bounds span dis pixels on each side of the centre, twice the longer side, so
                // fitting them with 13 px padding leaves a margin around the track.
                Point leftPoint = new Point(centerLocation.x + dis, centerLocation.y);
                Point rightPoint = new Point(centerLocation.x - dis, centerLocation.y);
                LatLng leftLatLng = projection.fromScreenLocation(leftPoint);
                LatLng rightLatLng = projection.fromScreenLocation(rightPoint);

                LatLngBounds bounds = LatLngBounds.builder()
                        .include(leftLatLng)
                        .include(rightLatLng).build();
                aMap.getMapScreenMarkers();
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 13));
            }
        }
    }

    private void setMarker(LatLng latlng, int resId, float anchorX, float anchorY) {
        // Markers use a resource image anchored at the horizontal middle of its bottom edge, so
        // the pin tip sits on the point.
        aMap.addMarker(new MarkerOptions().position(latlng)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), resId)))).setAnchor(anchorX, anchorY);
    }

    private void setMarker(LatLng latLng, Bitmap bitmap, float anchorX, float anchorY) {
        // Used for km labels, whose bitmaps come from convertViewToBitmap.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        aMap.addMarker(new MarkerOptions().position(latLng)
                .icon(bitmapDescriptor)).setAnchor(anchorX, anchorY);
    }

    @Override
    public void onClick(View v) {
        // The mood is recorded before the switch so the permission callback and the later upload
        // see it.
        if (v.getId() == R.id.ll_smile_status) {
            state = 0;
        } else if (v.getId() == R.id.ll_nor_status) {
            state = 1;
        } else if (v.getId() == R.id.ll_cry_status) {
            state = 2;
        }
        switch (v.getId()) {
            case R.id.ll_smile_status:
            case R.id.ll_nor_status:
            case R.id.ll_cry_status:
                // After storage permission is granted, the three mood buttons are disabled so one
                // upload runs; the row is marked with the mood and Upload = 1 before the upload
                // starts, and a failed upload reply makes the buttons clickable again.
                PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void successful() {
                        ll_smile_status.setClickable(false);
                        ll_nor_status.setClickable(false);
                        ll_cry_status.setClickable(false);
                        userDBTraining.update("State", String.valueOf(state), "Guid", guid);
                        userDBTraining.update("Upload", "1", "Guid", guid);
                        clickState();
                    }
                }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                break;
            case R.id.iv_more_map:
                showPopwindowMap();//地图类型
                break;
            case R.id.tv_finish:
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_show_km:
                clickShowKm();
                break;
            case R.id.iv_location:
                clickLocation();
                break;
            case R.id.iv_hide:
                clickHide();
                break;
            case R.id.rl_delete:
                clickDelete();
                break;
            case R.id.rl_share:
                // Competition records share the header composite with share code 3. The image is
                // built once and kept in bitShare, so later taps reuse it.
                if (MatchRoomId != 0) {
                    if (bitShare != null) {
                        showPopwindow(3);
                    } else {
                        shareCompitition();
                    }
                } else {

                    // Indoor runs and rides open their own share screens with the profile and
                    // record fields; the display id comes from the record bean in remote mode or
                    // the Profile table in local mode.
                    if (action == 1) {
                        Intent intent = new Intent(this, InDoorRunShareActivity.class);
                        intent.putExtra("nickName", nickname);
                        intent.putExtra("level", level);
                        intent.putExtra("sexType", sexType);
                        intent.putExtra("runTime", runTime);
                        intent.putExtra("meter", meter);
                        intent.putExtra("postDate", postDate);
                        intent.putExtra("calory", calory);
                        intent.putExtra("profileId", profileId);
                        if (map != null) {
                            intent.putExtra("DisplayId", map.DisplayId + "");
                        } else {
                            intent.putExtra("DisplayId", userDBProfile.find("DisplayId"));
                        }
                        intent.putExtra("photoUrl", photoUrl);
                        startActivity(intent);
                    } else if (action == 4) {
                        Intent intent = new Intent(this, InDoorRideShareActivity.class);
                        intent.putExtra("nickName", nickname);
                        intent.putExtra("level", level);
                        intent.putExtra("sexType", sexType);
                        intent.putExtra("runTime", runTime);
                        intent.putExtra("meter", meter);
                        intent.putExtra("postDate", postDate);
                        intent.putExtra("calory", calory);
                        intent.putExtra("profileId", profileId);
                        if (map != null) {
                            intent.putExtra("DisplayId", map.DisplayId + "");
                        } else {
                            intent.putExtra("DisplayId", userDBProfile.find("DisplayId"));
                        }
                        intent.putExtra("photoUrl", photoUrl);
                        startActivity(intent);
                    } else {

                        // Outdoor records take an asynchronous map screenshot, compose the full
                        // share image and share it with code 0; later taps reuse bitShare.
                        if (bitShare != null) {
                            showPopwindow(0);
                        } else {
                            shareMap();
                        }
                    }
                }
                break;
            case R.id.rl_publish_dynamic:
                // Opens the publish screen with the record's fields. runTime, type and calory must
                // be integer text and meter a number, or parsing fails here.
                Intent intent = new Intent(PlayDetailActivity.this, NewDynamicActivity.class);
                intent.putExtra("guid", guid);
                intent.putExtra("kilometer", Float.parseFloat(meter));
                intent.putExtra("postdate", postDate);
                intent.putExtra("time", Integer.parseInt(runTime));
                intent.putExtra("hideMap", hideMap);
                intent.putExtra("type", Byte.parseByte(type));
                intent.putExtra("state", state);
                intent.putExtra("kcal", Integer.parseInt(calory));
                intent.putExtra("speed", speed);
                intent.putExtra("totalSteps", totalSteps);
                intent.putExtra("action", action);
                intent.putExtra("nodes", nodes);
                intent.putExtra("snapShoot", JsonObjectRequestWithSession.serverUrl + uuidScreenshot);
                intent.putExtra("show_map", 1001);
                // The node list is handed over through the DataUtils singleton rather than as an
                // Intent extra.
                DataUtils dataUtils = DataUtils.getInstance();
                dataUtils.setData(list);
                intent.putExtra("achievementArr", (Serializable) achievementArr);
                startActivity(intent);

                break;
            case R.id.sdv_headIcon:
                // Tapping the avatar opens the user's own page when the record's profile id
                // matches the local one, and otherwise that profile's page.
                String id = new UserDB(this, "Profile").find("Id").toString();
                if (id.equals(String.valueOf(profileId))) {
                    Intent intent1 = new Intent(this, MyActivity.class);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(this, HisActivity3.class);
                    intent1.putExtra("Id", String.valueOf(profileId));
                    startActivity(intent1);
                }
                break;
        }
    }

    private void shareCompitition() {
        // The composite needs ll_detail_head to be laid out, since its measured height sizes the
        // snapshot.
        bitShare = convertView(PlayDetailActivity.this);
        if (bitShare != null) {
            showPopwindow(3);
        }
    }

    private void shareMap() {
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {

            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {
                // The two-argument callback is the one that composes the image; a null screenshot
                // leaves bitShare unset so the next tap tries again.
                if (bitmap != null) {
                    bitShare = convertView(PlayDetailActivity.this, rl_details, bitmap);
                    if (bitShare != null) {
                        showPopwindow(0);
                    }
                }
            }
        });
    }


    private void showPopwindow(final int code) {
        SharePopupWindow sharePopupWindow = new SharePopupWindow(this, rl_share);
        sharePopupWindow.setOnSharePopupWindowListener(new SharePopupWindow.OnSharePopupWindowListener() {
            @Override
            public void onClickShareListener(ShareType shareType) {
                // The share code chosen by the caller, 0 for a workout image and 3 for a
                // competition image, is passed straight to ThirdApi with the cached bitmap.
                ThirdApi.getInstant().shareImage(PlayDetailActivity.this, bitShare, shareType, code);
            }

            @Override
            public void onWindowDismissListener() {

            }
        });
    }


    private void clickShowKm() {
        if (isKmVisible) {
            // Chooses the smallest step from the list for which markers / step, in integer
            // division, is at most 12. With 30 markers, steps 1 and 2 give 30 and 15 and step 3
            // gives 10, so markers at indices 2, 5, …, 29 are labelled 3, 6, …, 30.
            int[] all = new int[]{1, 2, 3, 5, 10, 15, 20, 25, 30};

            for (int i = 0; i < all.length; i++) {
                int showNum = all[i];
                if (12 >= listLatLng.size() / showNum) {
                    // Starting at step − 1 labels kilometres that are multiples of the step, since
                    // marker j holds km j + 1.
                    for (int j = showNum - 1; j < listLatLng.size(); j += showNum) {
                        View view_km = getLayoutInflater().inflate(R.layout.view_km, null);
                        TextView tv_km_show = (TextView) view_km.findViewById(R.id.tv_km_show);
                        tv_km_show.setText(listLatLng.get(j).getKm());
                        Bitmap bitmap = convertViewToBitmap(view_km);
                        setMarker(listLatLng.get(j).getLatLng(), bitmap, 0.5f, 1);
                    }
                    iv_show_km.setImageResource(R.mipmap.bt_km_0);
                    isKmVisible = !isKmVisible;
                    // With 390 or more markers even step 30 gives more than 12, so nothing is
                    // drawn and the toggle is not flipped.
                    break;
                }
            }
        } else {
            // Hiding clears every overlay and redraws the track, masking circle and camera fit;
            // listLatLng is kept because only setPace fills it.
            iv_show_km.setImageResource(R.mipmap.bt_km_1);
            isKmVisible = !isKmVisible;
            aMap.clear();
            initLine();
            clickLocation();
            aMap.addCircle(new CircleOptions().center(centerdot)
                    .radius(20000000)).setZIndex(10);
        }


    }

    private void clickDelete() {
        //指定高度  标题大小
        TextView title = new TextView(getApplicationContext());
        title.setText(getResources().getString(R.string.activity_enddata));
        title.setTextSize(15);
        title.setPadding(DensityUtil.dip2px(getApplicationContext(), 20)
                , DensityUtil.dip2px(getApplicationContext(), 20), 0, 0);
        title.setTextColor(Color.argb(255, 0, 0, 0));
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setCustomTitle(title)
                .setPositiveButton(getResources().getString(R.string.setting_sign_out_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a record with a nonzero server Id sends a delete request, and its
                        // reply is ignored. The local row is always deleted, with single quotes in
                        // the guid doubled for the SQL literal, and the screen closes.
                        int id1 = Integer.parseInt(userDBTraining.find("Id", "Guid", guid));
                        if (id1 != 0) {
                            Log.i(TAG, "删除服务器");
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("Id", id1);
                                initRequestData(jsonObject, DELETE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        userDBTraining.delete("delete from Training where Guid = " + "'" + String.valueOf(guid).replace("'", "''") + "'");
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.setting_sign_out_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
        // 改变确定和取消按钮的字体颜色
        alertDialog.getButton(DialogInterface.BUTTON1).setTextColor(getResources().getColor(R.color.cursor));
        alertDialog.getButton(DialogInterface.BUTTON2).setTextColor(getResources().getColor(R.color.cursor));
    }

    private void initRequestData(JSONObject jsonObject, int i) {
        switch (i) {
            case UPLOAD:
                RetrofitHelper.getInstance().uploadPlayDetails(jsonObject, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int code, String msg) {
                        // A failed upload re-enables the mood buttons so the user can try again;
                        // nothing else changes.
                        if (code != 0) {
                            ll_smile_status.setClickable(true);
                            ll_nor_status.setClickable(true);
                            ll_cry_status.setClickable(true);
                            return;
                        }
                        // On success the mood panel slides away. The profile's Exp and ExpPer are
                        // updated in the row with _id 1, and the server Id is written so the
                        // record now counts as uploaded.
                        setAnination();
                        TrainingUploadBean datas = (TrainingUploadBean) result.getResult();
                        UserDB userDB = new UserDB(PlayDetailActivity.this, "Profile");
                        userDB.update("Exp", String.valueOf(datas.getExp()), "_id", "1");
                        userDB.update("ExpPer", String.valueOf(datas.getExpPer()), "_id", "1");
                        achievementArr = datas.getAchievement();
                        levelUp = datas.getLevelUp();
                        int id = datas.getId();
                        userDBTraining.update("Id", String.valueOf(id), "Guid", guid);
                        //成就
                        StringBuffer achievementsStr = new StringBuffer();
                        achievementsStr.append("[");
                        if (achievementArr.size() != 0) {
                            // Each new achievement is inserted into the achievement table, and the
                            // ids are joined into the same JSON array text the record stores, so
                            // ids 4 and 9 give "[4,9]".
                            for (int i = 0; i < achievementArr.size(); i++) {
                                UserDB achievement = new UserDB(getApplicationContext(), "achievement");
                                ContentValues values = new ContentValues();
                                values.put("Id", achievementArr.get(i).getId());
                                int achievementId = achievementArr.get(i).getAchievementId();
                                values.put("AchievementId", achievementId);
                                values.put("ProfileId", achievementArr.get(i).getProfileId());
                                values.put("Date", achievementArr.get(i).getDate());
                                achievement.add(values);
                                if (i == 0) {
                                    achievementsStr.append(achievementId);
                                } else {
                                    achievementsStr.append(",").append(achievementId);
                                }
                            }
                        }
                        achievementsStr.append("]");
                        userDBTraining.update("Achievements", achievementsStr.toString(), "Guid", guid);
                        // A length over 2 means at least one id, so the medal grid is refilled and
                        // shown.
                        if ((achievementsStr != null) && !achievementsStr.equals("null") && (achievementsStr.length() > 2)) {
                            Type type = new TypeToken<List<String>>() {
                            }.getType();
                            Log.e(TAG, "initData: " + achievementsStr);
                            List<String> achievementList = new Gson().fromJson(achievementsStr.toString(), type);
                            listAchievementArr.clear();
                            listAchievementArr.addAll(achievementList);
                            ll_achievement.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                        //升级信息
                        if (levelUp.size() != 0) {
                            // Each level-up is inserted into the levelup table and also written to
                            // the Profile level, so the last entry in the list is the level that
                            // remains.
                            for (int i = 0; i < levelUp.size(); i++) {
                                UserDB levelup = new UserDB(getApplicationContext(), "levelup");
                                ContentValues values = new ContentValues();
                                values.put("Id", levelUp.get(i).getId());
                                values.put("Level", levelUp.get(i).getLevel());
                                values.put("ProfileId", levelUp.get(i).getProfileId());
                                values.put("Date", levelUp.get(i).getDate());
                                levelup.add(values);
                                userDB.update("Level", String.valueOf(levelUp.get(i).getLevel()), "_id", "1");
                            }
                        }

                        // Starts the dialog chain with both indexes at their current values.
                        if (levelUp.size() != 0 || achievementArr.size() != 0) {
                            showLevelAndMedalDialog(achievementArr.size(), levelUp.size());
                        }
                    }
                });
                break;
            case DELETE:
                // The delete reply is not read; the caller has already removed the local row.
                RetrofitHelper.getInstance().deletePlayDetails(true, jsonObject, new RetrofitHelper.OnListDataCompletedListener() {
                    @Override
                    public void onComplete(ResultBean<List<Map<String, Object>>> result, int code, String msg) {

                    }
                });
                break;
        }

    }

    private void initRequestData(String profileId, int type) {
        // Requests the simple profile for the record's owner; only a successful, non-null reply
        // copies photo, nickname, level and sex and then calls initData to fill the page.
        RetrofitHelper.getInstance().getProfileSimpleId(true, profileId, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean result, int code, String msg) {
                if (code == 0 && result != null) {
                    SimpleProfileBean message = (SimpleProfileBean) result.getResult();
                    loadBitmapHeadIcon(message.getPhotoUrl());
                    photoUrl = message.getPhotoUrl();
                    nickname = message.getNickName();
                    level = String.valueOf(message.getLevel());
                    sexType = String.valueOf(message.getSexType());
                    initData();
                }
            }
        });

    }

    private void loadBitmapHeadIcon(String headIcon) {
        // Loads the avatar bitmap asynchronously into bitmapHeadIcon; failure or cancellation
        // leaves it null.
        FrescoLoadUtil.getInstance().loadImageBitmap(headIcon, new FrescoLoadUtil.FrescoBitmapCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri uri, Bitmap result) {
                bitmapHeadIcon = result;
            }

            @Override
            public void onFailure(Uri uri, Throwable throwable) {

            }

            @Override
            public void onCancel(Uri uri) {

            }
        });
    }

    private void setAnination() {
        // Slides the smile panel 120 dp right and the cry panel 120 dp left over 500 ms. The
        // listener attaches to the animation field, which now holds the cry panel's animation, so
        // the end handler runs when that slide ends.
        setTranslateAnimation(ll_smile_status, 0, 120, 0, 0, 2000 / 4);
        setTranslateAnimation(ll_cry_status, 0, -120, 0, 0, 2000 / 4);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the end the side panels vanish and the centre panel shows the chosen mood's
                // icon and text; moods outside 0 to 2 leave the centre as it was.
                ll_smile_status.setVisibility(View.INVISIBLE);
                ll_cry_status.setVisibility(View.INVISIBLE);
                ll_nor_status.setClickable(false);
                switch (state) {
                    case 0:
                        iv_center_statue.setImageResource(R.mipmap.bt_smile_status);
                        tv_center_statue.setText(getResources().getText(R.string.tv_statue_awesome));
                        break;
                    case 1:
                        iv_center_statue.setImageResource(R.mipmap.bt_nor_status);
                        tv_center_statue.setText(getResources().getText(R.string.tv_statue_general));
                        break;
                    case 2:
                        iv_center_statue.setImageResource(R.mipmap.bt_cry_status);
                        tv_center_statue.setText(getResources().getText(R.string.tv_statue_bad));
                        break;
                }
                setAlpha();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void setAlpha() {
        // An alpha animation from 1.0 to 1.0 leaves the view unchanged and acts as an 800 ms
        // pause, after which the next button appears and the mood panel goes away.
        Animation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
        alphaAnimation.setDuration(800);
        ll_nor_status.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl_next.setVisibility(View.VISIBLE);
                rl_statue.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void showLevelAndMedalDialog(int achievementArrSize, int levelUpSize) {
        // All achievement dialogs are shown first, in order, then the level-up dialogs; each
        // dismissal advances one index and calls this again. With 2 achievements and 1 level-up
        // the order is achievement 0, achievement 1, level-up 0, then the chain stops.
        if (achievementArrSize > 0) {
            if (achievementArrSize > achievementArrIndex) {
                showLevelDialog(0);
            } else if (levelUpSize > 0 && levelUpSize > levelUpIndex) {
                showLevelDialog(1);
            }
        } else if (levelUpSize > 0 && levelUpSize > levelUpIndex) {
            showLevelDialog(1);
        }
    }

    public void showLevelDialog(int code) {
        //创建dialog
        achievementArrDialog = new AchievementAndLevelupDialog(this, R.style.MyFullscreenDialog, code, screenWidth, screenHeight);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();//得到屏幕的大小
        WindowManager.LayoutParams attributes = achievementArrDialog.getWindow().getAttributes();//返回窗口属性
        int width = defaultDisplay.getWidth();//屏幕宽度
        int height = defaultDisplay.getHeight();//屏幕高度
        attributes.width = width;
        attributes.height = height;
        achievementArrDialog.getWindow().setAttributes(attributes);
        if (code == 0) {
            achievementArrDialog.initData(achievementArr.get(achievementArrIndex).getAchievementId()
                    , achievementArr.get(achievementArrIndex).getProfileId(), achievementArr.get(achievementArrIndex).getDate());
        } else {
            achievementArrDialog.initData(levelUp.get(levelUpIndex).getLevel()
                    , levelUp.get(levelUpIndex).getProfileId(), levelUp.get(levelUpIndex).getDate());
        }
        //设置dialog单击事件
        achievementArrDialog.setOnAchievementAndLevelupDialogClickListenr(new AchievementAndLevelupDialog.OnAchievementAndLevelupDialogClickListenr() {
            @Override
            public void OnCloceListenner() {
                achievementArrDialog.dismiss();
            }

            @Override
            public void OnReleaseListenner(Bitmap bitmap) {
                // The release button saves the dialog's bitmap as a file and opens the publish
                // screen with the record's fields, plus levelCode 1 and that file's URL.
                String imageUrl = saveBitmap(bitmap);
                Intent intent = new Intent(PlayDetailActivity.this, NewDynamicActivity.class);
                intent.putExtra("guid", guid);
                intent.putExtra("kilometer", Float.parseFloat(meter));
                intent.putExtra("postdate", postDate);
                intent.putExtra("time", Integer.parseInt(runTime));
                intent.putExtra("hideMap", hideMap);
                intent.putExtra("type", Byte.parseByte(type));
                intent.putExtra("state", state);
                intent.putExtra("kcal", Integer.parseInt(calory));
                intent.putExtra("action", action);
                intent.putExtra("speed", speed);

                intent.putExtra("nodes", nodes);
                intent.putExtra("snapShoot", JsonObjectRequestWithSession.serverUrl + String.valueOf(uuidScreenshot));
                intent.putExtra("show_map", 1001);
                DataUtils dataUtils = DataUtils.getInstance();
                dataUtils.setData(list);
                intent.putExtra("totalSteps", totalSteps);
                intent.putExtra("achievementArr", (Serializable) achievementArr);
                intent.putExtra("levelCode", 1);
                intent.putExtra("imageUrl", imageUrl);
                startActivity(intent);
            }
        });
        achievementArrDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Advances the index of the dialog kind just closed before continuing the chain,
                // so each item is shown once.
                if (code == 0) {
                    achievementArrIndex++;
                } else {
                    levelUpIndex++;
                }
                showLevelAndMedalDialog(achievementArr.size(), levelUp.size());
            }
        });
        achievementArrDialog.show();

    }

    /**
     * Bitmap转成文件保存
     */
    public String saveBitmap(Bitmap bitmap) {
        String path = Environment.getExternalStorageDirectory().toString() + File.separator + "Again" + File.separator + "pic" + File.separator;
        String fileName = UUID.randomUUID() + ".jpg";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] datas = baos.toByteArray();
        FileUtil.byte2File(datas, path, fileName);
        String imageUrl = "file://" + path + "/" + fileName;
        return imageUrl;
    }

    private void clickState() {
        // Refits the camera before uploading; with no map (indoor kinds) the call does nothing.
        clickLocation();
        //请求数据
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Guid", guid);
            // PostDate sent is the current time in RFC 3339 form, not the date stored with the
            // record; IsPost is always sent as 0.
            jsonObject.put("PostDate", DateUtils.getRFC3339Date());
            jsonObject.put("RunTime", Integer.parseInt(runTime));
            jsonObject.put("Distance", Float.parseFloat(meter));
            jsonObject.put("Speed", speed);
            jsonObject.put("Calory", Integer.parseInt(calory));
            jsonObject.put("State", state);
            jsonObject.put("Type", Byte.parseByte(type));
            jsonObject.put("Action", action);
            jsonObject.put("HideMap", hideMap);
            jsonObject.put("Nodes", nodes);
            jsonObject.put("Achievements", achievements);
            jsonObject.put("TotalSteps", totalSteps);
            jsonObject.put("BestLapTime", bestLapTime);
            jsonObject.put("HeartRate", 0);
            jsonObject.put("ErrorCount", errorCount);
            jsonObject.put("IsPost", 0);
            jsonObject.put("Latitude", endx);
            jsonObject.put("Longitude", endy);
            jsonObject.put("MatchRoomId", MatchRoomId);
            jsonObject.put("MatchRank", MatchRank);
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // The country code is the network's ISO code in upper case, or "CN" when the network
            // reports none.
            String countryCodesTxt = manager.getNetworkCountryIso().toUpperCase().toString();
            if (countryCodesTxt.equals("")) {
                jsonObject.put("CountryCode", "CN");
            } else {
                jsonObject.put("CountryCode", manager.getNetworkCountryIso().toUpperCase().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When node bytes exist they are saved to a file named after the guid and uploaded to OSS
        // under the guid parsed as a UUID, which must be a valid UUID string; only a successful
        // upload is followed by the record upload, and an OSS error sends nothing further.
        if (nodesCache != null) {
            FileUtil.createFileWithByte(nodesCache, guid);
            OSSClients ossClients = new OSSClients(this);
            ossClients.uploadFiles(nodesCache, UUID.fromString(guid), new OSSClients.OnUpLoadComplete() {
                @Override
                public void Success() {
                    initRequestData(jsonObject, UPLOAD);
                }

                @Override
                public void Erro(String erro) {

                }
            });
        } else {
            initRequestData(jsonObject, UPLOAD);
        }

    }

    /**
     * 状态上下移动动画
     *
     * @param view           需要移动的view对象
     * @param fromXDelta     开始X位置
     * @param toXDelta       结束X位置
     * @param fromYDelta     开始Y位置
     * @param toYDelta       结束Y位置
     * @param durationMillis 动画时间
     */
    public void setTranslateAnimation(View view, int fromXDelta, int toXDelta, int fromYDelta, int toYDelta, int durationMillis) {
        // All four deltas are given in dp and converted to pixels here.
        fromXDelta = DensityUtil.dip2px(getApplicationContext(), fromXDelta);

        toXDelta = DensityUtil.dip2px(getApplicationContext(), toXDelta);

        fromYDelta = DensityUtil.dip2px(getApplicationContext(), fromYDelta);

        toYDelta = DensityUtil.dip2px(getApplicationContext(), toYDelta);

        // The last animation built is kept in the field, which setAnination relies on to attach
        // its end listener.
        animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        animation.setDuration(durationMillis);
        //         动画是否需要保持结束状态（保持动画执行完后的状态）
        animation.setFillAfter(false);
        view.setAnimation(animation);
        view.startAnimation(animation);
    }

    private void clickHide() {
        // Toggles between shown and masked, stores the new HideMap value in the Training row and
        // sets map gestures to match.
        if (isVisible) {
            iv_hide.setImageResource(R.mipmap.bt_eye_0);
            isVisible = false;
            hideMap = 0;
            userDBTraining.update("HideMap", "0", "Guid", guid);
            if (aMap != null) {
                aMap.getUiSettings().setAllGesturesEnabled(true);
            }
        } else if (!isVisible) {
            iv_hide.setImageResource(R.mipmap.bt_eye_01);
            hideMap = 1;
            userDBTraining.update("HideMap", "1", "Guid", guid);
            isVisible = true;
            if (aMap != null) {
                aMap.getUiSettings().setAllGesturesEnabled(false);
            }
        }
        // The whole map is redrawn so the masking circle takes the new colour, then refitted.
        aMap.clear();
        initLine();
        clickLocation();

        // If km markers were showing, they are redrawn with the same at-most-12 rule, but only
        // with steps 1, 2, 3 and 5.
        if (!isKmVisible) {
            int[] all = new int[]{1, 2, 3, 5};

            for (int i = 0; i < all.length; i++) {
                int showNum = all[i];
                if (12 >= listLatLng.size() / showNum) {
                    for (int j = showNum - 1; j < listLatLng.size(); j += showNum) {
                        View view_km = getLayoutInflater().inflate(R.layout.view_km, null);
                        TextView tv_km_show = (TextView) view_km.findViewById(R.id.tv_km_show);
                        tv_km_show.setText(listLatLng.get(j).getKm());
                        Bitmap bitmap = convertViewToBitmap(view_km);
                        setMarker(listLatLng.get(j).getLatLng(), bitmap, 0.5f, 1);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 初始化详情数据
     */
    private void initDetailsData() {
        // Walks all nodes once, building the per-minute step map, the raw step list, the splits
        // and, for outdoor kinds through setPace, the altitude and speed samples.
        perMinuteFrequencyMap = new HashMap<>();

        if (list != null) {
            int steps = Integer.MIN_VALUE;
            for (int i = 0; i < listCount; i++) {
                int time_code = (int) list.get(i).getTime();
                int perSteps = list.get(i).getSteps();
                // Keeps the largest step value since the last minute boundary; a node whose time
                // passes the boundary closes the group, itself included. With times 0, 30, 61 and
                // steps 10, 20, 35, minute "0" gets 20 and minute "1" gets 35.
                steps = Math.max(steps, perSteps);
                if (time_code > defaltTime) {
                    setAddSteps(steps);
                    steps = Integer.MIN_VALUE;
                }
                // Whatever is still open at the last node is recorded as a final minute.
                if (i == listCount - 1) {
                    if (steps != Integer.MIN_VALUE) {
                        setAddSteps(steps);
                        steps = Integer.MIN_VALUE;
                    }
                }
                if (listCount < 2) {
                    return;
                }
                int stepFrequency = list.get(i).getSteps();
                stepsList.add(stepFrequency);
                // Outdoor nodes use k = listCount − 1 because setPace reads the time of node i +
                // 1; indoor nodes use their own time, so every node up to the last can be
                // processed.
                if (action == 0 || action == 3 || action == 6) {
                    setPace(i, listCount - 1, 0);
                }
                if (action == 1 || action == 4) {
                    setPace(i, listCount, 1);
                }
            }

        }
        //最后剩余不足一公里的部分
        if (Float.parseFloat(meter) >= defaltDistance && eachDistance < defaltDistance) {
            km++;
            defaltDistance += 1000;
            timeList.add((int) list.get(listCount - 1).getTime());

            eachSpeedList.add(eachSpeed);
            distanceList.add(eachDistance);
            eachSpeed = 0;
        }
        //步数
        BigDecimal bigDecimal = new BigDecimal(Integer.parseInt(runTime) / 60f);
        bigDecimal = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
        if (Integer.parseInt(String.valueOf(bigDecimal)) > 0) {
            //平均步频
            BigDecimal stepsBD = new BigDecimal((float) (totalSteps) / Integer.parseInt(String.valueOf(bigDecimal)));
            stepsBD = stepsBD.setScale(0, BigDecimal.ROUND_HALF_UP);
            tv_average.setText(String.valueOf(stepsBD));
            tv_average_turns.setText(String.valueOf(stepsBD));
        }

        //配速数据
        if (action != 3) {
            int time;
            for (int i = 0; i < distanceList.size(); i++) {
                // Split lengths come from consecutive cumulative distances, with the first taken
                // as 1000 m; entries at or below 1000 m keep the previous eachDistance value.
                if (distanceList.get(i) > 1000) {
                    if (i > 0) {
                        eachDistance = distanceList.get(i) - distanceList.get(i - 1);
                    } else {
                        eachDistance = 1000;
                    }
                }
                if (i == 0) {
                    time = timeList.get(i);
                } else {
                    if (i < distanceList.size()) {
                        time = timeList.get(i) - timeList.get(i - 1);
                    } else {
                        time = 0;
                    }
                }
                Log.i(TAG, "pace = " + time);
                perMinute.add(time);
                // Pace is time / distance × 1000 seconds, split into floored minutes and seconds,
                // so 300 s over 1000 m gives 5'0" (seconds are not zero-padded here).
                paceMinute = (int) (Math.floor(((time) / eachDistance * 1000) / 60));
                int paceSec = (int) Math.floor((((time) / eachDistance * 1000) / 60 - paceMinute) * 60);
                paceList.add(paceMinute + "'" + paceSec + "\"");
            }
        }

        // Pads the minute map with the value 1 until its keys reach runTime / 60. With runTime 600
        // and 8 entries, keys "8", "9" and "10" are added.
        int i = Integer.parseInt(runTime) / 60;
        if (perMinuteFrequencyMap.size() - 1 < i) {
            for (int f = perMinuteFrequencyMap.size() - 1; f < i; f++) {
                perMinuteFrequencyMap.put(fen++ + "", 1);
            }
        }
    }

    private void setAddSteps(int steps) {
        // Closes a minute group: moves the boundary 60 s on and stores the group's value under the
        // next minute key.
        defaltTime += 60;
        perMinuteFrequencyMap.put(fen++ + "", steps);
    }

    private void setPace(int i, int k, int code) {
        int time = 0;
        // Only nodes 1 to k−1 count, because node 0 has no previous node to measure a hop from.
        if (i < k && i >= 1) {
            eachSpeed += list.get(i).getSpeed();
            LatLng latLng = null;
            if (code == 0) {//室外
                LatLng latLng1 = new LatLng(list.get(i).getX(), list.get(i).getY());
                latLng = new LatLng(list.get(i - 1).getX(), list.get(i - 1).getY());
                // Outdoor hops are measured between this node and the previous one; hops of 1000 m
                // or more do not add to eachDistance.
                distanceM = AMapUtils.calculateLineDistance(latLng1, latLng);
                initSpeedOrAltitude(i);
                if (distanceM < 1000) {
                    eachDistance = distanceM + eachDistance;
                    Log.i(TAG, "setPace: " + eachDistance);
                }
            } else {//室内
                // Indoor nodes carry their own cumulative distance, which replaces eachDistance.
                eachDistance = list.get(i).getDistance();
            }
            // Workouts under 1000 m get a split every 100 m; longer ones get one per kilometre,
            // each adding a km marker at the previous node for outdoor tracks.
            if (Float.parseFloat(meter) < 1000) {//间隔100米 算配速
                if (eachDistance >= defaltDistanceMeter) {
                    defaltDistanceMeter += 100;
                    if (code == 0) {
                        time = (int) list.get(i + 1).getTime();
                    } else {
                        time = (int) list.get(i).getTime();
                    }
                    timeList.add(time);
                    eachSpeedList.add(eachSpeed);
                    distanceList.add(eachDistance);
                    eachSpeed = 0;
                }
            } else {
                if (eachDistance >= defaltDistance) {
                    km++;
                    defaltDistance += 1000;
                    if (code == 0) {
                        // Outdoor split times come from the node after the one that crossed the
                        // boundary. When the hops reach 1003 m at node 57, km becomes 1, the
                        // boundary moves to 2000 and the time of node 58 is used.
                        time = (int) list.get(i + 1).getTime();
                    } else {
                        time = (int) list.get(i).getTime();
                    }
                    timeList.add(time);
                    eachSpeedList.add(eachSpeed);
                    distanceList.add(eachDistance);
                    eachSpeed = 0;
                    if (code == 0) {
                        listLatLng.add(new MarkerBean(latLng, km + ""));
                    }

                }
            }
        }

    }

    private Bitmap convertView(PlayDetailActivity context) {
        Bitmap bitmap_compositionHead;
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = w.getDefaultDisplay().getWidth();
        // Snapshots the competition header at screen width and its measured height; it must be
        // laid out, since a zero height makes createBitmap throw.
        bitmap_compositionHead = Bitmap.createBitmap(width, ll_detail_head.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas1 = new Canvas(bitmap_compositionHead);
        ll_detail_head.draw(canvas1);
        View view1 = LayoutInflater.from(context).inflate(R.layout.view_compitition_share, null);
        ImageView iv_compitition = (ImageView) view1.findViewById(R.id.iv_compitition);
        iv_compitition.setImageBitmap(bitmap_compositionHead);

        // The share layout is measured without limits and laid out at its natural size before
        // being drawn into the final bitmap.
        view1.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view1.layout(0, 0, view1.getMeasuredWidth(), view1.getMeasuredHeight());
        int share_header = view1.getMeasuredHeight();
        Bitmap bmpp = Bitmap.createBitmap(view1.getMeasuredWidth(), share_header, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmpp);
        view1.draw(canvas);
        return bmpp;
    }


    public Bitmap convertView(PlayDetailActivity context, View compositionHead, Bitmap bitmap) {
        Bitmap bitmap_details, bitmap_steps, bitmap_altitude, bitmap_speed, bitmap_turns, bitmap_achievement;
        Bitmap bitmap_pace;
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = w.getDefaultDisplay().getWidth();
        int height = w.getDefaultDisplay().getHeight();
        //不同的运动类型获取控件位图
        switch (type) {
            case "0":
            case "2":
                if (ll_pace.getVisibility() == View.VISIBLE) {
                    bitmap_pace = Bitmap.createBitmap(width, ll_pace.getMeasuredHeight(), Bitmap.Config.RGB_565);
                    Canvas canvas_pace = new Canvas(bitmap_pace);
                    ll_pace.draw(canvas_pace);
                } else {
                    bitmap_pace = null;
                }

                bitmap_steps = Bitmap.createBitmap(width, ll_steps.getMeasuredHeight(), Bitmap.Config.RGB_565);
                Canvas canvas_steps = new Canvas(bitmap_steps);
                ll_steps.draw(canvas_steps);

                bitmap_speed = null;
                bitmap_turns = null;
                break;
            case "1":
                bitmap_steps = null;
                bitmap_pace = null;
                bitmap_turns = Bitmap.createBitmap(width, ll_turns.getMeasuredHeight(), Bitmap.Config.RGB_565);
                Canvas canvas_turns = new Canvas(bitmap_turns);
                ll_turns.draw(canvas_turns);
                bitmap_speed = Bitmap.createBitmap(width, ll_speed.getMeasuredHeight(), Bitmap.Config.RGB_565);
                Canvas canvas_speed = new Canvas(bitmap_speed);
                ll_speed.draw(canvas_speed);
                break;
            default:
                bitmap_pace = null;
                bitmap_steps = null;
                bitmap_altitude = null;
                bitmap_speed = null;
                bitmap_turns = null;
                break;
        }
        //成就
        if (listAchievementArr.size() != 0) {
            bitmap_achievement = Bitmap.createBitmap(width, ll_achievement.getMeasuredHeight(), Bitmap.Config.RGB_565);
            Canvas canvas_achievement = new Canvas(bitmap_achievement);
            ll_achievement.draw(canvas_achievement);
        } else {
            bitmap_achievement = null;
        }


        //高度图
        bitmap_altitude = Bitmap.createBitmap(width, ll_altitude.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas_altitude = new Canvas(bitmap_altitude);
        ll_altitude.draw(canvas_altitude);


        //头部
        bitmap_details = Bitmap.createBitmap(width, compositionHead.getLayoutParams().height, Bitmap.Config.RGB_565);
        Canvas canvas_details = new Canvas(bitmap_details);
        compositionHead.draw(canvas_details);
        View view = context.getLayoutInflater().inflate(R.layout.view_share_play_details, null);
        //日期
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(postDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        TextView tv_date1 = (TextView) view.findViewById(R.id.tv_date);
        TextView tv_time1 = (TextView) view.findViewById(R.id.tv_time);
        DateAndTimeBean dateAndTimeBean = Utils.setDateAndTime(postDate);
        tv_date1.setText(dateAndTimeBean.getYear() + "/" + dateAndTimeBean.getMonth() + "/" + dateAndTimeBean.getDay());
        tv_time1.setText(dateAndTimeBean.getHour() + ":" + dateAndTimeBean.getMinutes());
        //头像
        SimpleDraweeView sdv_headIcon = (SimpleDraweeView) view.findViewById(R.id.sdv_headIcon_share);
        RelativeLayout rl_headIcon = (RelativeLayout) view.findViewById(R.id.rl_headIcon_share);
        ImageView iv_sex = (ImageView) view.findViewById(R.id.iv_sex_share);

        //地图
        ImageView MapView = (ImageView) view.findViewById(R.id.small_map);
        // Remote and posted outdoor records get the same stretched map size and shifted avatar
        // margins that changeMapHeight gave the live screen.
        if (map != null || isPost == 1) {
            if (action != 1 && action != 4) {
                RelativeLayout.LayoutParams layoutParamsHead = (RelativeLayout.LayoutParams) rl_headIcon.getLayoutParams();
                layoutParamsHead.setMargins(UIUtil.dip2px(this, 15), differenceHeight + UIUtil.dip2px(this, 317), 0, 0);
                RelativeLayout.LayoutParams layoutParamsSex = (RelativeLayout.LayoutParams) iv_sex.getLayoutParams();
                layoutParamsSex.setMargins(UIUtil.dip2px(this, 53), differenceHeight + UIUtil.dip2px(this, 357), 0, 0);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) MapView.getLayoutParams();
                layoutParams.width = screenWeight;
                layoutParams.height = longMap;
            }

        }
        sdv_headIcon.setImageURI(photoUrl + JsonObjectRequestWithSession.setImageSizeUrl(sdv_headIcon_width, sdv_headIcon_height));
        //性别
        if (sexType == null || sexType.equals("null")) {
            iv_sex.setImageResource(R.mipmap.no_gender);
        } else {
            BigDecimal bigDecimal_time = new BigDecimal(sexType);
            bigDecimal_time = bigDecimal_time.setScale(0, BigDecimal.ROUND_FLOOR);
            int sex = Integer.parseInt(bigDecimal_time.toString());
            switch (sex) {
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

        //地图部分
        MapView.setImageBitmap(bitmap);
        //总数据
        ((ImageView) view.findViewById(R.id.iv_details)).setImageBitmap(bitmap_details);

        //分布图部分
        ImageView iv_chart1, iv_chart2, iv_chart3;
        iv_chart1 = (ImageView) view.findViewById(R.id.iv_chart1);
        iv_chart2 = (ImageView) view.findViewById(R.id.iv_chart2);
        iv_chart3 = (ImageView) view.findViewById(R.id.iv_chart3);
        // Runs and walks fill chart slots 1 and 2 with steps and altitude; rides fill slots 1 to 3
        // with speed, laps and altitude.
        switch (type) {
            case "0":
            case "2":
                iv_chart1.setImageBitmap(bitmap_steps);
                iv_chart2.setImageBitmap(bitmap_altitude);
                break;
            case "1":
                iv_chart1.setImageBitmap(bitmap_speed);
                iv_chart2.setImageBitmap(bitmap_turns);
                iv_chart3.setImageBitmap(bitmap_altitude);
                break;

        }

        LinearLayout ll_achievement = (LinearLayout) view.findViewById(R.id.ll_achievement);
        if (listAchievementArr.size() != 0) {
            ll_achievement.setVisibility(View.VISIBLE);
            ImageView iv_achievement = (ImageView) view.findViewById(R.id.iv_achievement);
            iv_achievement.setImageBitmap(bitmap_achievement);
        } else {
            ll_achievement.setVisibility(View.GONE);
        }

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //设置layout大小 位置
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        //绘制
        int share_header = view.getMeasuredHeight();
        int measuredWidth = view.getMeasuredWidth();
        Bitmap bmpp = Bitmap.createBitmap(measuredWidth, share_header, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmpp);
        view.draw(canvas);
        // The composite is scaled to screen height, keeping its aspect: a 1080 × 3000 image on a
        // 1920 px screen becomes 691 × 1920.
        Bitmap bitmapfinally = Bitmap.createScaledBitmap(bmpp, measuredWidth * height / share_header, height, true);
        return bitmapfinally;

    }

    public static Bitmap convertViewToBitmap(View view) {//路径显示图片
        // Measures and lays out a detached view at its natural size and returns its drawing cache;
        // clickShowKm uses this for km marker icons.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    private void setDetailsData() {
        // Builds one row per split; timeList, paceList and perMinute are filled together, so they
        // have the same length. With no splits nothing is added.
        if (perMinute.size() <= 0) {
            return;
        }
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        int maxSpeed = Collections.max(perMinute);
        int minSpeed = Collections.min(perMinute);
        Log.i(TAG, "type = " + type);
        for (int i = 0; i < timeList.size(); i++) {

            View view = inflater.inflate(R.layout.item_datainfo, null);
            view.setLayoutParams(params);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_accumulation_time = (TextView) view.findViewById(R.id.tv_accumulation_time);
            main_progressview = (ProgressView) view.findViewById(R.id.main_progressview);
            if (action == 1) {
                main_progressview.setBackgroundColor(Color.parseColor("#454545"));
            }
            if (action == 4) {
                main_progressview.setBackgroundColor(Color.parseColor("#454545"));
            }
            ll_step = (LinearLayout) findViewById(R.id.ll_step);
            main_progressview.setText(paceList.get(i));
            float a = perMinute.get(i);
            float k = Collections.max(perMinute);
            // Each bar is the split's seconds as a percentage of the longest split, so 300 s
            // against 360 s gives 83.
            int rateOfProgress = (int) ((a / k) * 100);
            main_progressview.setProgress(rateOfProgress);
            tv_accumulation_time.setText(DateUtils.getStringTime(timeList.get(i)));
            tv_number.setText(i + 1 + "");
            // Walks colour the first longest split #ff3833 and the first shortest #8ef046, and
            // show the step column.
            if (type.equals("2")) {
                ll_step.setVisibility(View.VISIBLE);
                if (maxSpeed == perMinute.get(i)) {
                    if (booMax) {
                        main_progressview.setProgressColor(Color.parseColor("#ff3833"));
                        booMax = !booMax;
                    }
                }
                if (minSpeed == perMinute.get(i)) {
                    if (booMin) {
                        main_progressview.setProgressColor(Color.parseColor("#8ef046"));
                        booMin = !booMin;
                    }
                }
            }
            ll_km.addView(view);
        }
    }

    private void initLineChartViewSteps() {
        stepsX = new ArrayList<String>();
        stepsY = new ArrayList<Double>();
        int size = perMinuteFrequencyMap.size();
        // Thins the minute map to about 100 points: at 100 minutes or more the stride is size /
        // 100 + 1, so 250 minutes gives stride 3 and keys 0, 3, …, 249. Missing keys plot as 0.
        int i = size / 100;
        int length;
        if (i > 0) {
            length = i + 1;
        } else {
            length = 1;
        }
        for (int j = 0; j < size; j += length) {
            String str = String.valueOf(j);
            if (perMinuteFrequencyMap.get(str) != null) {
                int stepsFrequency = perMinuteFrequencyMap.get(str);
                stepsY.add((double) stepsFrequency);
                stepsX.add(str);
            } else {
                stepsY.add(0d);
                stepsX.add(str);
            }
        }

        // The y maximum is the largest raw step value, and the chart is filled only when there are
        // step samples.
        if (stepsList.size() > 0) {
            float stepxMax = Float.parseFloat(Collections.max(stepsList).toString());
            gv_steps.setData(stepsY, stepsX, stepxMax, 0, 0);
        }
    }

    /**
     * Same thinning and data as the steps chart, drawn in the lap chart instead.
     */
    private void initTurnsChartViewSteps() {
        stepsX = new ArrayList<String>();
        stepsY = new ArrayList<Double>();
        int size = perMinuteFrequencyMap.size();
        int i = size / 100;
        int length;
        if (i > 0) {
            length = i + 1;
        } else {
            length = 1;
        }
        for (int j = 0; j < size; j += length) {
            if (perMinuteFrequencyMap.get(j + "") != null) {
                int stepsFrequency = perMinuteFrequencyMap.get(j + "");
                stepsY.add((double) stepsFrequency);
                stepsX.add(j + "");
            } else {
                stepsY.add(0d);
                stepsX.add(j + "");
            }
        }

        if (stepsList.size() > 0) {
            float stepxMax = Float.parseFloat(Collections.max(stepsList).toString());
            gv_turns.setData(stepsY, stepsX, stepxMax, 0, 0);
        }
    }


    private void initLineChartViewAltitude() {
        if (list != null) {
            BigDecimal bigDecimal = new BigDecimal(maxAltitude);
            bigDecimal = bigDecimal.setScale(0, BigDecimal.ROUND_DOWN);
            tv_maxAltitude.setText(bigDecimal + "");
            // altitudeCode is the total labelled distance divided by 15, truncated, and serves as
            // the bucket width in metres. A 3000 m track gives 200, so about 15 buckets.
            int altitudeCode = Integer.parseInt(new BigDecimal(altitudeX.get(altitudeX.size() - 1)).setScale(0, BigDecimal.ROUND_DOWN).toString()) / 15;
            int time = 0;
            double maxAltitude = 0.0, minAltitude = 0.0;
            int maxIndex = 0, minIndex = 0;
            // Tracks long enough for a width over 20 are thinned; shorter ones plot every sample.
            // Fewer than 5 samples leaves the chart unset.
            if (altitudeCode > 20) {
                int size = altitudeList.size();
                if (size < 5) {
                    return;
                }
                for (int i = 0; i < size - 1; i++) {
                    double valueTime = Double.parseDouble(altitudeX.get(i));
                    // When a sample passes the bucket edge, the finished bucket's lowest and
                    // highest points are emitted in the order they occurred, the first sample
                    // being emitted as itself. The trackers then restart, with 0 meaning not set
                    // yet.
                    if (valueTime > time) {
                        time += altitudeCode;
                        if (i == 0) {
                            altitudeListNow.add(altitudeList.get(i));
                            altitudeXNow.add(altitudeX.get(i));
                        } else if (i == size - 1) {
                            altitudeListNow.add(altitudeList.get(size - 1));
                            altitudeXNow.add(altitudeX.get(size - 1));
                        } else {
                            if (minIndex > maxIndex) {
                                altitudeListNow.add(altitudeList.get(maxIndex));
                                altitudeXNow.add(altitudeX.get(maxIndex));
                                altitudeListNow.add(altitudeList.get(minIndex));
                                altitudeXNow.add(altitudeX.get(minIndex));
                            } else {
                                altitudeListNow.add(altitudeList.get(minIndex));
                                altitudeXNow.add(altitudeX.get(minIndex));
                                altitudeListNow.add(altitudeList.get(maxIndex));
                                altitudeXNow.add(altitudeX.get(maxIndex));

                            }
                        }
                        maxAltitude = 0.0;
                        minAltitude = 0.0;
                    }

                    if (maxAltitude == 0) {
                        maxAltitude = altitudeList.get(i);
                        maxIndex = i;
                    } else {
                        if (maxAltitude < altitudeList.get(i)) {
                            maxAltitude = altitudeList.get(i);
                            maxIndex = i;
                        }
                    }
                    if (minAltitude == 0) {
                        minAltitude = altitudeList.get(i);
                        minIndex = i;
                    } else {
                        if (minAltitude > altitudeList.get(i)) {
                            minAltitude = altitudeList.get(i);
                            minIndex = i;
                        }
                    }

                }
                // The chart's y range comes from the fields holding the extremes of all samples,
                // not from the thinned points.
                gv_altitudes.setData(altitudeListNow, altitudeXNow, this.maxAltitude, this.minAltitude, 1);
            } else {
                gv_altitudes.setData(altitudeList, altitudeX, this.maxAltitude, this.minAltitude, 1);
            }
        }

    }

    private void initLineChartViewSpeed() {
        if (list != null) {
            // Shows the ride's top speed truncated to whole km/h.
            tv_maxSpeed.setText((int) maxSpeed + "");
            // speedCode is the total labelled distance / 100, the bucket width in metres, so
            // thinning starts above 2000 m. A 10000 m ride gives 100 m buckets and at most about
            // 200 points, each bucket contributing its lowest and highest sample in order.
            double speedCode = Double.parseDouble(speedX.get(speedX.size() - 1)) / 100;
            double maxSpeed = 0.0, minSpeed = 0.0;
            int maxIndex = 0, minIndex = 0;
            int time = 0;
            if (speedCode > 20) {
                for (int i = 0; i < speedList.size() - 1; i++) {
                    double valueTime = Double.parseDouble(speedX.get(i));
                    if (valueTime > time) {
                        time += speedCode;
                        if (i == 0) {
                            speedListNow.add(speedList.get(i));
                            speedXNow.add(speedX.get(i));
                        } else if (i == speedList.size() - 1) {
                            speedListNow.add(speedList.get(speedList.size() - 1));
                            speedXNow.add(speedX.get(speedList.size() - 1));
                        } else {
                            if (minIndex > maxIndex) {
                                speedListNow.add(speedList.get(maxIndex));
                                speedXNow.add(speedX.get(maxIndex));
                                speedListNow.add(speedList.get(minIndex));
                                speedXNow.add(speedX.get(minIndex));
                            } else {
                                speedListNow.add(speedList.get(minIndex));
                                speedXNow.add(speedX.get(minIndex));
                                speedListNow.add(speedList.get(maxIndex));
                                speedXNow.add(speedX.get(maxIndex));
                            }
                        }
                        maxSpeed = 0;
                        minSpeed = 0;
                    }
                    if (maxSpeed == 0) {
                        maxSpeed = speedList.get(i);
                        maxIndex = i;
                    } else {
                        if (maxSpeed < speedList.get(i)) {
                            maxSpeed = speedList.get(i);
                            maxIndex = i;
                        }
                    }
                    if (minSpeed == 0) {
                        minSpeed = speedList.get(i);
                        minIndex = i;
                    } else {
                        if (minSpeed > speedList.get(i)) {
                            minSpeed = speedList.get(i);
                            minIndex = i;
                        }
                    }
                }
                gv_speed.setData(speedListNow, speedXNow, this.maxSpeed, this.minSpeed, 2);
            } else {
                gv_speed.setData(speedList, speedX, this.maxSpeed, this.minSpeed, 2);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The share bitmap is created and owned by this screen, so it is recycled here.
        if (bitShare != null) {
            bitShare.recycle();
        }
        // Clears the static handle only if a newer instance has not replaced it.
        if (instant == this) {
            instant = null;
        }

    }


    /**
     * 弹出地图类型的窗口
     */
    private void showPopwindowMap() {
        int[] location = new int[2];
        // The popup is placed 60 dp from the right edge and 40 dp above the button, and the window
        // is dimmed to 0.6 alpha until it is dismissed.
        iv_more_map.getLocationOnScreen(location);
        int y = location[1];
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.view_more_map, null);
        PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A background drawable together with the outside-touchable flag lets a touch outside the
        // popup dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置屏幕透明度
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        popWindow.showAtLocation((View) findViewById(R.id.iv_more_map),
                Gravity.TOP | Gravity.RIGHT, DensityUtil.dip2px(this, 60), y - DensityUtil.dip2px(this, 40));
        LinearLayout ll_streetmap_sports = (LinearLayout) view.findViewById(R.id.ll_streetmap_sports);
        final ImageView iv_streetmap_sports = (ImageView) view.findViewById(R.id.iv_streetmap_sports);
        final TextView tv_streetmap_sports = (TextView) view.findViewById(R.id.tv_streetmap_sports);
        LinearLayout ll_satellitemap_sports = (LinearLayout) view.findViewById(R.id.ll_satellitemap_sports);
        final ImageView iv_satellitemap_sports = (ImageView) view.findViewById(R.id.iv_satellitemap_sports);
        final TextView tv_satellitemap_sports = (TextView) view.findViewById(R.id.tv_satellitemap_sports);
        //获取地图类型的类型
        int map_code = (int) SharedPreferencesUtils.getParam(getApplicationContext(), "map_code", 0);
        if (map_code == 0) {
            iv_streetmap_sports.setImageResource(R.mipmap.bt_sel_streetmap_sports);
            iv_satellitemap_sports.setImageResource(R.mipmap.bt_nor_satellitemap_sports);
            tv_streetmap_sports.setTextColor(Color.parseColor("#00ddcc"));
            tv_satellitemap_sports.setTextColor(Color.parseColor("#ffffff"));
        } else {
            iv_streetmap_sports.setImageResource(R.mipmap.bt_nor_streetmap_sports);
            iv_satellitemap_sports.setImageResource(R.mipmap.bt_sel_satellitemap_sports);
            tv_streetmap_sports.setTextColor(Color.parseColor("#ffffff"));
            tv_satellitemap_sports.setTextColor(Color.parseColor("#00ddcc"));
        }
        //设置监听
        ll_streetmap_sports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                SharedPreferencesUtils.setParam(getApplicationContext(), "map_code", 0);
                iv_streetmap_sports.setImageResource(R.mipmap.bt_sel_streetmap_sports);
                iv_satellitemap_sports.setImageResource(R.mipmap.bt_nor_satellitemap_sports);
                tv_streetmap_sports.setTextColor(Color.parseColor("#00ddcc"));
                tv_satellitemap_sports.setTextColor(Color.parseColor("#ffffff"));
            }
        });
        ll_satellitemap_sports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                SharedPreferencesUtils.setParam(getApplicationContext(), "map_code", 1);
                iv_streetmap_sports.setImageResource(R.mipmap.bt_nor_streetmap_sports);
                iv_satellitemap_sports.setImageResource(R.mipmap.bt_sel_satellitemap_sports);
                tv_streetmap_sports.setTextColor(Color.parseColor("#ffffff"));
                tv_satellitemap_sports.setTextColor(Color.parseColor("#00ddcc"));
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Offers 21 options from -10 % to +10 % of the recorded distance in 1 % steps, in km with
     * three decimals. 5,000 m gives 4.500 ... 5.000 (index 10) ... 5.500. Confirming writes the
     * pick back in metres (5.050 becomes about 5050), stores it with its new pace, and refreshes
     * the speed (a ride's km/h, a run's pace) and km labels; cancelling keeps the distance. Both
     * buttons then open the mood panel.
     */
    private void showCheckPopwindow(String meter) {
        // The distance picker is a hidden panel in the layout that is made transparent and shown.
        // Cancel keeps the distance and confirm stores the pick; both then open the mood panel.
        final LinearLayout ll_check_distance = (LinearLayout) findViewById(R.id.ll_check_distance);
        ll_check_distance.setBackgroundColor(Color.parseColor("#00000000"));
        final List<String> array = new ArrayList<>();
        ll_check_distance.setVisibility(View.VISIBLE);
        final LoopView loopView = (LoopView) ll_check_distance.findViewById(R.id.loopView);
        final TextView tv_check_distance = (TextView) ll_check_distance.findViewById(R.id.tv_check_distance);
        tv_check_distance.setText(getResources().getText(R.string.tv_calibrate_distance));
        TextView tv_cancel_distance = (TextView) ll_check_distance.findViewById(R.id.tv_cancel_distance);
        TextView tv_determine_distance = (TextView) ll_check_distance.findViewById(R.id.tv_determine_distance);
        tv_cancel_distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_check_distance.setVisibility(View.GONE);
                rl_statue.setVisibility(View.VISIBLE);
                initAnim();
            }
        });

        tv_determine_distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_check_distance.setVisibility(View.GONE);
                rl_statue.setVisibility(View.VISIBLE);
                initAnim();
                PlayDetailActivity.this.meter = String.valueOf(Float.parseFloat(array.get(itemSelectPosition)) * 1000);//数据库存的是米
                userDBTraining.update("Distance", PlayDetailActivity.this.meter, "Guid", guid);
                // The pace, in seconds per km, follows the new distance, as the record stores it.
                speed = Integer.parseInt(new BigDecimal((Double.parseDouble(runTime) / Double.parseDouble(PlayDetailActivity.this.meter)) * 1000).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
                userDBTraining.update("Speed", String.valueOf(speed), "Guid", guid);
                DecimalFormat dec = DecimalFormatLanguageUtils.setLanguageFormat("########0.0");
                newSpeed = dec.format(Double.parseDouble(PlayDetailActivity.this.meter) / Double.parseDouble(runTime) * 3.6);
                if (type.equals("1")) {
                    cftv_speed.setText(newSpeed + "");
                } else {
                    // A run's label shows its pace, as initData writes it.
                    DecimalFormat speed_integer = new DecimalFormat("#######00");
                    cftv_speed.setText(speed_integer.format(speed / 60) + "\'" + speed_integer.format(speed % 60) + "\"");
                }
                DecimalFormat meters = DecimalFormatLanguageUtils.setLanguageFormat("########0.0");
                cftv_km.setText(meters.format(Double.parseDouble(PlayDetailActivity.this.meter) / 1000) + "");
            }
        });
        loopView.setNotLoop();
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Log.i(TAG, "onItemSelected: " + index);
                itemSelectPosition = index;
            }
        });
        float distanceMeter = Float.parseFloat(meter);
        // Each entry is the distance in km times (1 + i / 100) for i from −10 to 10, rounded
        // half-down to three decimals and computed in float.
        for (int i = -10; i < 11; i++) {
            BigDecimal bigDecimal = new BigDecimal(distanceMeter / 1000.f + (float) i / 100.f * distanceMeter / 1000.f);
            bigDecimal = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_DOWN);
            array.add(bigDecimal.toString());
        }
        loopView.setItems(array);
        // The wheel opens at itemSelectPosition, which is 11 on first use.
        loopView.setInitPosition(itemSelectPosition);
    }
}
