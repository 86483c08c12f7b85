/*
 * Lets the user write and publish a post, either a plain one or one tied to a finished workout
 * that carries its distance, time and route. onCreate finds the views and reads the guide flags.
 * It builds the picture grid, then reads the intent extras. Last it draws the route on an AMap map
 * for outdoor workouts, or as an InDoorRunView speed chart when action is 1 or 4. The shared
 * bitmapFilterUrl list holds the chosen pictures (code 0) and a trailing add tile (code 1) while
 * there are fewer than nine entries. That list drives the grid, the publish button state and the
 * uploads. Publishing first checks the text against a table of blocked words. It then uploads a
 * snapshot and the pictures through OSSClients and turns the post bean into JSON with Gson. Last
 * it sends the post through RetrofitHelper. Child screens are started with request code 1, and
 * onActivityResult tells their replies apart by result code.
 */
package com.galvoto.lightning.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.GvPictureAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.GuideBean;
import com.galvoto.lightning.bean.MorePictureBean;
import com.galvoto.lightning.bean.NewDynamicBean;
import com.galvoto.lightning.bean.NewDynamicPlayBean;
import com.galvoto.lightning.bean.SpeedMinMax;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.dialog.LoadingDialog;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.OSSClients;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.AchievementBean;
import com.galvoto.lightning.model.MapBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.CalcMinMax;
import com.galvoto.lightning.utils.DataUtils;
import com.galvoto.lightning.utils.DateUtils;
import com.galvoto.lightning.utils.DecimalFormatLanguageUtils;
import com.galvoto.lightning.utils.DensityUtil;
import com.galvoto.lightning.utils.KeyCLickUtil;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.utils.SharedPreferencesUtils;
import com.galvoto.lightning.utils.UIUtil;
import com.galvoto.lightning.utils.Utils;
import com.galvoto.lightning.view.InDoorRunView;
import com.galvoto.lightning.view.MyGridView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跑步动态页面
 */

public class NewDynamicActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "NewDynamicActivity";
    /**
     * One random key per activity instance. The map or chart snapshot is uploaded under it, and
     * url plus this key is sent as the snapshot address of a workout post.
     */
    private UUID uuidScreenshot = UUID.randomUUID();
    /**
     * Server base address. It is put in front of an upload key to form the address of an uploaded
     * file.
     */
    String url = JsonObjectRequestWithSession.serverUrl;
    /**
     * Static handle to the live instance. onCreate sets it, onDestroy clears it, and the
     * blocked-word toast uses it as its context.
     */
    public static NewDynamicActivity instant;
    //自定义工具
    private KeyCLickUtil keyCLickUtil;
    //初始化控件
    private ImageView iv_newdynamic_back;
    private EditText et_newdynamic;
    private TextView cftv_kmnum;
    private TextView cftv_timenum;
    private TextView tv_released;
    private TextView tv_addlocation;
    private TextView tv_follow_item_finish;
    private TextView tv_follow_item_getfive;
    private MyGridView gv_picture;
    private RelativeLayout rl_newdynamic__remindwho;
    private RelativeLayout rl_newdynamic_addlocation;
    private RelativeLayout rl_newdynamic_addtopic;
    private RelativeLayout rl_newdynamic_pic;
    private RelativeLayout rl_guide_add_topic;
    private TextView tv_guide_add_topic;
    private TextView tv_guide_call_friend;
    private MapView small_map;
    private AMap aMap;
    private LinearLayout ll_idrv_line;
    private InDoorRunView idrv_line;

    //接收的值
    private ArrayList<MapBean> list;

    private String multiPicture;
    /**
     * The next fields are filled from the intent extras in initIntent and passed, with little
     * change, into the workout post bean.
     */
    private byte state;
    private int runtime;
    private float kilometer;
    private int averageSpeed;
    private int kcal;
    private byte type;
    /**
     * When action is 1 or 4, the indoor chart is drawn in place of the map and a chart snapshot is
     * uploaded. It defaults to -1 when the extra is absent.
     */
    private int action;
    /**
     * Picks the colour of the overlay circles drawn on the map: value 0 gives one colour and value
     * 1 the other.
     */
    private byte hideMap;
    private String guid;
    private String imageUrl;
    private int levelCode;
    private String topic;
    private String nodes;
    private String cityCode;
    private String postdate;
    private String cityName;
    private GvPictureAdapter gvAdapter;
    private Intent intent;
    private MyTextWatcher textWatcher;
    /**
     * Counts the ticks of the camera-fitting timer task started in initLine; the task stops itself
     * on the fourth tick.
     */
    private int fitRuns;
    // 用户
    private List<String> allUser;
    // 封面图片
    private String photo = null;
    // 多图
    private List<String> multiPhoto = new ArrayList<>();
    private int screenWidth;
    /**
     * Upload key of the picture being uploaded. It is replaced before each picture upload in
     * publishDynamic.
     */
    private String uuid;
    private OSSClients ossClients;
    /**
     * Ensures the timer and map-loaded refit in initLine are set up only on the first finished
     * camera change.
     */
    private boolean first = true;
    private Timer timer;
    /**
     * First and last route points, set in initLine. endx and endy are also sent as floats in the
     * workout post.
     */
    private double startx, starty, endx, endy;
    private LatLng start, end;
    /**
     * Larger of the route's north-south and east-west spans in metres. It is set in initLine and
     * turned into a pixel span by clickLocation.
     */
    private double distance;
    /**
     * Middle of the route's bounding box. clickLocation centres the map on it, and initLine
     * centres the overlay circle on it.
     */
    private LatLng centerdot;
    /**
     * Map style read from preferences: 0 shows the normal map, any other value the satellite map.
     * It is sent with the workout post as a byte.
     */
    private int mapCode;
    //进度显示的dialog
    private LoadingDialog loadingDialog;
    //徽章
    private List<AchievementBean> achArr;
    /**
     * Ids of the medals earned, in the same order as achArr, filled while the medal titles are
     * built.
     */
    private int[] achArrId;
    private int totalSteps;
    private boolean isAddTopic;
    private boolean isCallFriend;
    private boolean isBreakpoint;
    private ExecutorService pool;
    /**
     * Entries shown in the picture grid. Code 0 holds a picture path or URL, and code 1 with an
     * empty URL is the add tile. The adapter holds this same list object, so changes show after
     * notifyDataSetChanged.
     */
    private java.util.List<MorePictureBean> bitmapFilterUrl = new ArrayList<MorePictureBean>();
    private int isPost = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views must exist before initGuide and initData use them. gvAdapter
        // must exist before initIntent notifies it. action must be read in initIntent before the
        // map block checks it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newdynamic2);
        instant = this;
        keyCLickUtil = new KeyCLickUtil(this);
        initView();
        initGuide();
        initData();
        initIntent();
        // The map is only created and zoomed in for outdoor workouts. For actions 1 and 4, aMap
        // stays null and no map call is made.
        if (!(action == 1 || action == 4)) {
            small_map.onCreate(savedInstanceState);
            initMap();
            aMap.moveCamera(CameraUpdateFactory.zoomIn());
        }
        // Draws the chart or route and sets the publish button state from what is already
        // attached.
        initDrawLine();
        initFinishReceiver(3);
    }

    /**
     * Shows the one-time hints for adding a topic and mentioning friends. onClick hides each hint
     * and saves its flag as false once the matching row is tapped.
     */
    private void initGuide() {
        isAddTopic = GuideBean.getInstant().isAddTopic();
        if (isAddTopic) {
            rl_guide_add_topic.setVisibility(View.VISIBLE);
        }
        isCallFriend = GuideBean.getInstant().isCallFriend();
        if (isCallFriend) {
            tv_guide_call_friend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same action test as onCreate chooses the drawing. initLine needs aMap, which onCreate
     * creates only outside actions 1 and 4. Without a route list, neither is drawn and only the
     * button state is updated.
     */
    private void initDrawLine() {
        if (list != null) {
            if (action == 1 || action == 4) {
                small_map.setVisibility(View.GONE);
                idrv_line.setVisibility(View.VISIBLE);
                ll_idrv_line.setVisibility(View.VISIBLE);
                initInDoorRunLine();
            } else {
                small_map.setVisibility(View.VISIBLE);
                idrv_line.setVisibility(View.GONE);
                ll_idrv_line.setVisibility(View.GONE);
                initLine();
            }
        }
        setPublishDynamic();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mFinishReceiver);
        // Clears the static handle only when it still points here, so a newer instance that has
        // already set it is left alone.
        if (instant == this) {
            instant = null;
        }
        // Swaps in an empty layout before the base teardown runs.
        setContentView(R.layout.view_null);
        super.onDestroy();
    }

    /**
     * @Description 截图显示
     */
    private void getScreenshot() {
        // The screenshot arrives asynchronously in the two-argument callback. It is compressed to
        // PNG at full quality and uploaded under uuidScreenshot with no completion listener.
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {

            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                // A null bitmap uploads nothing, so the snapshot address in the post then points
                // at a key with no upload behind it.
                if (bitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] bytes = baos.toByteArray();
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ossClients.uploadFiles(bytes, uuidScreenshot, null);
                }
            }
        });
    }

    /**
     * Draws the chart container into a bitmap and uploads it as PNG under uuidScreenshot, the same
     * key the map screenshot uses. The width is the display width minus 30dp: on a 1080 px display
     * where 30dp is 90 px, that gives 990.
     */
    private void getRunMapshot() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth() - UIUtil.dip2px(MyApp.getAppContext(), 30);
        int height = ll_idrv_line.getMeasuredHeight();

        // createBitmap throws when the width or height is not positive, so the container must
        // already be measured and non-empty.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        ll_idrv_line.draw(canvas);
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ossClients.uploadFiles(bytes, uuidScreenshot, null);
        }
    }

    // 获取传过来的值
    private void initIntent() {
        // Rebuilds the grid list from the extras. With levelCode 1, the passed image becomes the
        // first picture, and an add tile follows while there are fewer than nine entries.
        bitmapFilterUrl.clear();
        Intent intent = getIntent();
        guid = intent.getStringExtra("guid");
        imageUrl = intent.getStringExtra("imageUrl");
        levelCode = intent.getIntExtra("levelCode", 0);
        if (levelCode == 1) {
            bitmapFilterUrl.add(new MorePictureBean(0, imageUrl));
            gvAdapter.notifyDataSetChanged();
        }
        if (bitmapFilterUrl.size() < 9) {
            bitmapFilterUrl.add(new MorePictureBean(1, ""));
        }
        //动态取值
        String k = intent.getStringExtra("null");
        // Only when show_map equals 1001 is the route list taken from the DataUtils singleton.
        // Otherwise list stays null and the post is treated as a plain one.
        int i = intent.getIntExtra("show_map", 0);
        if (i == 1001) {
            list = (ArrayList<MapBean>) DataUtils.getInstance().getData();
        }
        String keyword = intent.getStringExtra("keyword");
        if (keyword != null) {
            et_newdynamic.setText(keyword);
            et_newdynamic.setSelection(keyword.length());
        }
        // When the extra read into k is present, the picture row is hidden.
        if (k != null) {
            rl_newdynamic_pic.setVisibility(View.GONE);
        }
        cityName = intent.getStringExtra("cityName");
        postdate = intent.getStringExtra("postdate");
        cityCode = intent.getStringExtra("cityCode");
        topic = intent.getStringExtra("topic");
        // Distance arrives in metres. It is divided by 1000 for display, so 5230 shows as "5.23".
        kilometer = intent.getFloatExtra("kilometer", 0);
        //千米
        runtime = intent.getIntExtra("time", 0);
        //时间
        kcal = intent.getIntExtra("kcal", 0);
        //千卡
        hideMap = (byte) intent.getIntExtra("hideMap", 0);
        //可以显示地图和路径图
        averageSpeed = intent.getIntExtra("speed", 0);
        //时速
        totalSteps = intent.getIntExtra("totalSteps", 0);
        //步数
        type = intent.getByteExtra("type", (byte) 0);
        //运动类型，0跑步，1骑行，2走路
        state = intent.getByteExtra("state", (byte) 0);
        nodes = intent.getStringExtra("nodes");
        //关键点
        action = intent.getIntExtra("action", -1);
        //室内跑 室内骑行 室外骑行-1
        achArr = (List<AchievementBean>) intent.getSerializableExtra("achievementArr");
        //增加了徽章，判断，如果有徽章就显示，没有就隐藏
        String title = "";
        // Looks up each medal's title in the ref_achievement table by id and joins the titles with
        // " , ", with none after the last. Medals A and B give "A , B", which is then prefixed
        // with the medal label.
        UserDB userDB = new UserDB(getApplicationContext(), "ref_achievement");
        // With no medal extra the medal row is hidden. An empty list leaves the title empty and
        // the row's text blank.
        if (achArr != null) {
            achArrId = new int[achArr.size()];
            for (int z = 0; z < achArr.size(); z++) {
                if (z == (achArr.size() - 1)) {
                    title = title + userDB.getValue("title", "ref_achievement", "id", "" + achArr.get(z).getAchievementId());
                } else {
                    title = title + userDB.getValue("title", "ref_achievement", "id", "" + achArr.get(z).getAchievementId()) + " , ";
                }
                achArrId[z] = achArr.get(z).getAchievementId();
            }
        } else {
            tv_follow_item_getfive.setVisibility(View.GONE);
        }
        if (!title.equals("")) {
            title = getResources().getString(R.string.activity_detail_medals) + " " + title;
        }
        tv_follow_item_getfive.setText(title);
        cftv_kmnum.setText(DecimalFormatLanguageUtils.setLanguageFormat("########0.00").format(kilometer / 1000) + "");
        cftv_timenum.setText(DateUtils.getStringTime(runtime));
        //室内跑步，室内骑行，跑步，步行，骑行
        switch (type) {
            case 0:
                //如果是跑步页面，type=0
                switch (action) {
                    case 1:
                        tv_follow_item_finish.setText(getResources().getString(R.string
                                .activity_comment_indoor_run));
                        break;
                    default:
                        tv_follow_item_finish.setText(getResources().getString(R.string
                                .activity_comment_run));
                        break;
                }
                break;
            case 1:
                switch (action) {
                    case 4:
                        tv_follow_item_finish.setText(getResources().getString(R.string
                                .activity_indoor_ride_finish));
                        break;
                    default:
                        tv_follow_item_finish.setText(getResources().getString(R.string
                                .activity_comment_ride));
                        break;
                }
                break;
            case 2:
                //如果是步行(散步)页面，type=2
                tv_follow_item_finish.setText(getResources().getString(R.string
                        .activity_comment_walk));
                break;
        }
    }

    //室内跑步的图层
    private void initInDoorRunLine() {
        // Utils.getSpeedMinMax fills the speed series and its minimum and maximum from the route.
        // The chart is then given the distance rounded to a whole number.
        if (list != null) {
            ArrayList<Float> spees = new ArrayList<>();
            SpeedMinMax data = Utils.getSpeedMinMax(list, String.valueOf(kilometer), spees);
            double minSpeed = data.getMinSpeed();
            double maxSpeed = data.getMaxSpeed();
            BigDecimal b = new BigDecimal(kilometer);
            // Local variable that hides the field. Rounding half up with BigDecimal turns 5230.5
            // into 5231, and the field keeps its float value.
            int kilometer = Integer.parseInt(b.setScale(0, BigDecimal.ROUND_HALF_UP).toString());
            idrv_line.setData(kilometer, data.getListSpeed(), (float) maxSpeed, (float) minSpeed, 15, 15);
        }
    }


    /**
     * 加载小图层
     */
    private void initLine() {
        // Derives the route's bounding box, where X is latitude and Y is longitude. maxXY is the
        // east-west span along latitude maxX and minXY the north-south span. The larger becomes
        // distance: spans of 800 m and 1200 m give 1200.
        PolylineOptions po = null;
        List<Integer> colorList = null;
        if (list != null) {
            CalcMinMax minMax = Utils.getMinMax(list, String.valueOf(type), action);
            po = minMax.getPo();
            colorList = minMax.getColorList();
            double maxX = minMax.getMaxX();
            double maxY = minMax.getMaxY();
            double minX = minMax.getMinX();
            double minY = minMax.getMinY();
            double maxXY = AMapUtils.calculateLineDistance(new LatLng(maxX, maxY), new LatLng(maxX, minY));
            double minXY = AMapUtils.calculateLineDistance(new LatLng(maxX, minY), new LatLng(minX, minY));
            if (minXY > maxXY) {
                distance = minXY;
            } else {
                distance = maxXY;
            }
            centerdot = new LatLng((maxX + minX) / 2, (minY + maxY) / 2);
        }
        // The line is thicker on screens 1080 px or wider.
        if (screenWidth >= 1080) {
            po.width(13);
        } else {
            po.width(8);
        }
        // Colours each segment from colorList as a gradient. Its z-index of 13 keeps the line
        // above the overlay circles at 10.
        po.useGradient(true);
        po.colorValues(colorList);
        po.zIndex(13);
        aMap.addPolyline(po);
        //起始点
        startx = list.get(0).getX();
        starty = list.get(0).getY();
        endx = list.get(list.size() - 1).getX();
        endy = list.get(list.size() - 1).getY();
        start = new LatLng(startx, starty);
        end = new LatLng(endx, endy);
        //添加标注
        setMarker(start, R.mipmap.ic_map_go, 0.5f, 1f);
        setMarker(end, R.mipmap.ic_map_end, 0.5f, 1f);
        // First fit of the camera to the route, at whatever zoom the map has now.
        clickLocation();
        // On the first finished camera move, this refits the camera repeatedly on a timer and once
        // more when the map finishes loading. Then it removes itself, so later camera moves start
        // nothing.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (first) {
                    clickLocation();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            Log.i(TAG, "执行定位");
                            clickLocation();
                            fitRuns++;
                            // fitRuns is incremented before this check, so the task runs four times
                            // (0, 300, 600 and 900 ms). It then adds the start and end markers
                            // again, zooms out one level, and stops both the task and the timer.
                            if (fitRuns > 3) {
                                setMarker(start, R.mipmap.ic_map_go, 0.5f, 1f);
                                setMarker(end, R.mipmap.ic_map_end, 0.5f, 1f);
                                aMap.moveCamera(CameraUpdateFactory.zoomOut());
                                Log.i(TAG, "停止执行");
                                timer.cancel();
                                this.cancel();
                            }
                        }
                    };
                    timer = new Timer();
                    // Runs the task at once and then every 300 ms until it cancels itself.
                    timer.schedule(task, 0, 300);
                    aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                        @Override
                        public void onMapLoaded() {
                            clickLocation();
                            // The load listener removes itself, so the extra refit happens at most
                            // once.
                            aMap.setOnMapLoadedListener(null);
                        }
                    });
                    first = false;
                }
                aMap.setOnCameraChangeListener(null);
            }
        });
        // Overlay colour from hideMap, as in initMap. Here the circle is much larger and has no
        // stroke, sits at z-index 10 under the route line, and is centred on the route middle.
        String a = null;
        switch (hideMap) {
            case 0:
                a = "#00ffffff";
                break;
            case 1:
                a = "#ff393939";
                break;
        }
        aMap.addCircle(new CircleOptions().center(centerdot)
                .radius(20000000).strokeColor(Color.parseColor(a))
                .fillColor(Color.parseColor(a)).strokeWidth(0)).setZIndex(10);
    }

    /**
     * 根据轨迹范围和中心点坐标确定边界坐标，并移动地图
     */
    private void clickLocation() {
        // Turns distance from metres to pixels at the current scale. It then builds bounds from
        // two screen points around the route centre and moves the camera to fit them. For 1200 m
        // at 2 m per pixel, outPixel is 600. A centre at (540, 800) then gives a right point of
        // (1140, 800) and a left point of (-60, 600). The result depends on the scale at the time
        // of the call, so each repeated call starts from the zoom the last one left.
        Log.i(TAG, "定位了");
        //定位
        float PerPixel = aMap.getScalePerPixel();
        int outPixel = Math.round(((float) distance / PerPixel));
        //getProjection()接口，根据地理坐标得到像素坐标
        Projection proj = aMap.getProjection();
        //getScreenLocation(LatLng)接口，由地理坐标系统中的坐标得到屏幕上的二维坐标。
        //LatLng类返回一个经纬度的坐标，通过getProjection()接口中的getScreenLocation(LatLng)得到像素二维坐标
        Point point = proj.toScreenLocation(centerdot);
        //point.x  point.y   为经纬度的二维像素坐标
        Point outPointRight = new Point(point.x + outPixel, point.y);
        // The left point is also lifted by a third of the span, so the bounds cover more height
        // than a single horizontal line would.
        Point outPointLeft = new Point(point.x - outPixel, point.y - (outPixel / 3));
        //getProjection()接口，根据像素坐标得到经纬度  fromScreenLocation(point)根据二维坐标得到经纬度
        LatLng OutGeoRight = proj.fromScreenLocation(outPointRight);
        LatLng OutGeoLeft = proj.fromScreenLocation(outPointLeft);
        LatLngBounds bounds = LatLngBounds.builder().include(OutGeoRight).include(OutGeoLeft).build();
        aMap.getMapScreenMarkers();
        //地图的移动
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
    }

    /**
     * 自定义Marker图标
     */

    private Marker setMarker(LatLng latlng, int resId, float anchorX, float anchorY) {
        // Decodes the icon resource on each call and returns the marker after anchoring it.
        Marker marker = aMap.addMarker(new MarkerOptions()
                .position(latlng)
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(), resId))));
        marker.setAnchor(anchorX, anchorY);
        return marker;
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The null check makes setup run once. It applies the stored map style, hides the zoom
        // buttons and turns off all gestures, so the small map stays a fixed preview.
        if (aMap == null) {
            aMap = small_map.getMap();
            mapCode = (int) SharedPreferencesUtils.getParam(getApplicationContext(), "map_code", 0);
            if (mapCode == 0) {
                //普通地图
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            } else {
                //卫星地图
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
            }
            aMap.getUiSettings().setZoomControlsEnabled(false);
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setAllGesturesEnabled(false);
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    Log.i(TAG, "111111111111111111111111111");
                }
            });
            // Overlay circle with the same hideMap colour rule, here 10000 in radius with a stroke
            // of 15. It is centred on centerdot as that field stands when initMap runs.
            String a = null;
            switch (hideMap) {
                case 0:
                    a = "#00ffffff";
                    break;
                case 1:
                    a = "#ff393939";
                    break;
            }
            aMap.addCircle(new CircleOptions().center(centerdot)
                    .radius(10000).fillColor(Color.parseColor(a))
                    .strokeColor(Color.parseColor(a)).strokeWidth(15)).setZIndex(10);

        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Finds the views and wires the listeners. The publish button starts unclickable, and the
        // watcher and setPublishDynamic turn it on once there is content.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        tv_guide_add_topic = findViewById(R.id.tv_guide_add_topic);
        tv_guide_call_friend = findViewById(R.id.tv_guide_call_friend);
        rl_guide_add_topic = findViewById(R.id.rl_guide_add_topic);
        small_map = findViewById(R.id.small_map);
        ll_idrv_line = (LinearLayout) findViewById(R.id.ll_idrv_line);
        idrv_line = (InDoorRunView) findViewById(R.id.idrv_line);
        rl_newdynamic_pic = findViewById(R.id.rl_newdynamic_pic);
        iv_newdynamic_back = findViewById(R.id.iv_newdynamic_back);
        gv_picture = findViewById(R.id.gv_picture);
        rl_newdynamic__remindwho = findViewById(R.id.rl_newdynamic_remindwho);
        rl_newdynamic_addtopic = findViewById(R.id.rl_newdynamic_addtopic);
        rl_newdynamic_addlocation = findViewById(R.id.rl_newdynamic_addlocation);
        tv_addlocation = findViewById(R.id.tv_addlocation);
        et_newdynamic = findViewById(R.id.et_newdynamic);
        // The first watcher re-evaluates the publish button on every text change.
        et_newdynamic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                setPublishDynamic();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // While the text box can scroll, this asks the parent not to steal touch events, so
        // dragging scrolls the text. It releases that on ACTION_UP. Returning false lets the box
        // handle the touch normally.
        et_newdynamic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.et_newdynamic) {
                    if (canVerticalScroll(et_newdynamic)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
        cftv_kmnum = findViewById(R.id.cftv_kmnum);
        cftv_timenum = findViewById(R.id.cftv_timenum);
        tv_released = findViewById(R.id.tv_released);
        tv_follow_item_finish = findViewById(R.id.tv_follow_item_finish);
        tv_follow_item_getfive = findViewById(R.id.tv_follow_item_getfive);
        et_newdynamic.setText(topic);
        if (topic != null) {
            et_newdynamic.setSelection(topic.length());
        }

        // The second watcher restyles the text after each edit; see MyTextWatcher.
        textWatcher = new MyTextWatcher();
        et_newdynamic.addTextChangedListener(textWatcher);
        et_newdynamic.setOnClickListener(this);
        rl_newdynamic_addlocation.setOnClickListener(this);
        rl_newdynamic_addtopic.setOnClickListener(this);
        iv_newdynamic_back.setOnClickListener(this);
        rl_newdynamic__remindwho.setOnClickListener(this);
        tv_released.setOnClickListener(this);
        tv_released.setClickable(false);
    }

    /**
     * Compares the laid-out text height with the visible height inside the compound padding. With
     * 600 px of text in a 400 px box, the difference is 200: at scrollY 0 the test 0 < 199 is
     * true. With 300 px of text, the difference is -100 and both tests are false, so the result is
     * false.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }


    private void initData() {
        // Creates a pool of three threads and the grid adapter over the shared bitmapFilterUrl
        // list.
        pool = Executors.newFixedThreadPool(3);
        //显示九宫格
        gvAdapter = new GvPictureAdapter(this, bitmapFilterUrl);
        gv_picture.setAdapter(gvAdapter);
        gvAdapter.setOnClickPictureListener(new GvPictureAdapter.OnClickPictureListener() {
            @Override
            public void onClickMorePictureListener(int position) {
                // Only real pictures (code 0) go to the viewer, so the add tile never shows there.
                // onActivityResult treats result code 200 as the viewer's edited list.
                List<String> temporaryBitmapUrl = new ArrayList<>();
                for (int i = 0; i < bitmapFilterUrl.size(); i++) {
                    if (bitmapFilterUrl.get(i).getPictureCode() == 0) {
                        temporaryBitmapUrl.add(bitmapFilterUrl.get(i).getPictureUrl());
                    }
                }
                Intent intent = new Intent(NewDynamicActivity.this, ShowBannerImageActivity.class);
                intent.putExtra("imageUrl", (Serializable) temporaryBitmapUrl);
                intent.putExtra("imagePosition", position);
                intent.putExtra("imageCode", 200);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void onClickJumpPhotoListener() {
                PermissionUtils.getInstant().requestPermission(NewDynamicActivity.this, new PermissionUtils.OnPermissionListener() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void successful() {
                        // Counts the pictures already chosen. When the last entry is a picture
                        // there is no add tile, so the count is the size; otherwise it is the size
                        // minus one. Two pictures plus the tile give 2.
                        int selectableImage = 0;
                        if (bitmapFilterUrl.get(bitmapFilterUrl.size() - 1).getPictureCode() == 0) {
                            selectableImage = bitmapFilterUrl.size();
                        } else {
                            selectableImage = bitmapFilterUrl.size() - 1;
                        }
                        UserDB userDB = new UserDB(NewDynamicActivity.this, "Profile");
                        int Level = Integer.parseInt(userDB.find("Level").toString());
                        // With three or more pictures already chosen, the picker opens only when
                        // the stored profile Level is 10 or more; otherwise a toast explains the
                        // level needed. Below three, it opens for any level.
                        if (selectableImage >= 3) {
                            if (Level >= 10) {
                                intent = new Intent(getApplication(), CustomCameraActivity.class);
                                intent.putExtra("count", selectableImage);
                                startActivityForResult(intent, 1);
                            } else {
                                Toast.makeText(getApplication(), getResources().getText(R.string.need_to_reach_levels), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            intent = new Intent(getApplication(), CustomCameraActivity.class);
                            intent.putExtra("count", selectableImage);
                            startActivityForResult(intent, 1);
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
    }


    /**
     * @Description 点击事件显示操作
     */
    @Override
    public void onClick(View v) {
        // Every child screen is started with request code 1 and answers with its own result code:
        // 1 for a topic, 2 for a location, 3 for mentioned users, and 4 for picked pictures.
        switch (v.getId()) {
            case R.id.et_newdynamic:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                break;
            case R.id.iv_newdynamic_back:
                // Leaves at once only when nothing would be lost: blank text, no route, and at
                // most the add tile in the grid. Otherwise it asks first.
                if (et_newdynamic.getText().toString().trim().length() < 1 && list == null && bitmapFilterUrl.size() <= 1) {
                    finish();
                } else {
                    showIsBack();
                }
                break;
            case R.id.rl_newdynamic_addlocation:
                // The location picker opens only after fine location permission is granted.
                PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void successful() {
                        intent = new Intent(getApplication(), AddLocationActivity.class);
                        startActivityForResult(intent, 1);
                    }
                }, Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case R.id.rl_newdynamic_addtopic:
                intent = new Intent(getApplication(), AddTopicActivity.class);
                startActivityForResult(intent, 1);
                // Tapping the row hides the topic hint and saves the guide state, so the hint
                // never shows again.
                if (rl_guide_add_topic.getVisibility() == View.VISIBLE) {
                    rl_guide_add_topic.setVisibility(View.GONE);
                    GuideBean.getInstant().setAddTopic(false);
                    GuideBean.getInstant().setGuideState(this);
                }
                break;
            case R.id.rl_newdynamic_remindwho:
                intent = new Intent(getApplication(), RemindWhoActivity.class);
                startActivityForResult(intent, 1);
                if (tv_guide_call_friend.getVisibility() == View.VISIBLE) {
                    tv_guide_call_friend.setVisibility(View.GONE);
                    GuideBean.getInstant().setCallFriend(false);
                    GuideBean.getInstant().setGuideState(this);
                }
                break;
            case R.id.tv_released://发布按钮
                // The button is disabled at once to block a second submit. It is enabled again on
                // a sensitive word, on a network error, on a refused post, or after a successful
                // post.
                tv_released.setClickable(false);
                loadDialog();
                String s = null;
                // Loads every key from the ref_check_word table and stops at the first one found
                // in the trimmed text. That key is shown in the toast. For example, a key "abc"
                // blocks the text "hi abc".
                String fliteSql = "select * from ref_check_word";
                UserDB userDB = new UserDB(MyApp.getAppContext(), "ref_check_word");
                List<String> keys = userDB.findFieldValue(fliteSql, "key");
                for (String key : keys) {
                    if (et_newdynamic.getText().toString().trim().contains(key)) {
                        s = key;
                        break;
                    }
                }
                if (s == null) {
                    publishDynamic();
                } else {
                    //包含敏感词汇
                    Toast.makeText(instant, getResources().getString(R.string.newdynamic_not_published) + "'" + s + "'", Toast.LENGTH_SHORT).show();
                    loadDismiss();
                    tv_released.setClickable(true);
                }
                break;
        }
    }

    /**
     * @Description 放弃发布确认弹框
     */
    private void showIsBack() {
        // Builds the leave-confirmation dialog. The positive button only closes it, and the
        // negative button finishes the activity.
        TextView msgTV = new TextView(getApplicationContext());
        msgTV.setText(getResources().getString(R.string.newdynamic_not_post));
        msgTV.setTextSize(15);
        msgTV.setPadding(DensityUtil.dip2px(getApplicationContext(), 20),
                DensityUtil.dip2px(getApplicationContext(), 20), 0, 0);
        msgTV.setTextColor(Color.argb(0xFF, 0, 0, 0));
        AlertDialog dialog = new AlertDialog.Builder(this).setCustomTitle(msgTV).
                setPositiveButton(getResources().getString(R.string.newdynamic_not_post_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).
                setNegativeButton(getResources().getString(R.string.newdynamic_not_post_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).show();
        // The buttons are read after show(), since AlertDialog creates them only once the dialog
        // is shown.
        Button btnok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button btncancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnok.setAllCaps(false);
        btncancel.setAllCaps(false);
        btnok.setTextColor(getResources().getColor(R.color.cursor));
        btncancel.setTextColor(getResources().getColor(R.color.cursor));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Keeps the keyboard hidden when returning from a child screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 得到所有的话题
     */
    private List<String> getAllTopic() {
        // Splits the text on '#' and keeps the odd-numbered pieces, which lie after an odd count
        // of hashes. "a#run#b#fun#" splits to [a, run, b, fun] and yields "#run#" and "#fun#".
        // With no '#', the list is empty.
        String question = et_newdynamic.getText().toString();
        List<String> list2 = null;
        if (question.contains("#")) {
            list2 = new ArrayList<String>();
            String[] arr = question.split("#");
            for (int i = 0; i < arr.length; i++) {
                if (i % 2 == 1) {
                    list2.add("#" + arr[i] + "#");
                }
            }
        } else {
            list2 = new ArrayList<String>();
        }
        return list2;
    }

    /**
     * 得到所有的用户
     */
    private List<String> getAllUser() {
        // Splits on '@' from the first '@' onward and keeps each piece after it up to the first
        // space. "hi @ann @bob ok" gives "@ann @bob ok", which splits to ["", "ann ", "bob ok"]
        // and yields ann and bob. Duplicates are kept.
        String question = et_newdynamic.getText().toString();
        List<String> list2 = null;
        if (question.contains("@")) {
            list2 = new ArrayList<String>();
            String str = question.substring(question.indexOf("@"), question.length());
            String[] arr = str.split("@");
            for (int i = 1; i < arr.length; i++) {
                // 用户名到空格为止，没有空格时取到结尾
                int end = arr[i].indexOf(" ");
                if (end >= 0) {
                    arr[i] = arr[i].substring(0, end);
                }
                list2.add(arr[i]);
            }
        } else {
            list2 = new ArrayList<String>();
        }
        return list2;
    }

    //确定发布按钮是否被点击
    public void setPublishDynamic() {
        // Enables publishing when the text is not blank, when a route is attached, or when the
        // grid holds a picture. A single entry counts as a picture unless it is the add tile (code
        // 1), and two or more entries count as holding one. An empty grid disables the button.
        if (et_newdynamic.getText().toString().trim().length() >= 1) {
            tv_released.setTextColor(Color.parseColor("#12bcb5"));
            tv_released.setClickable(true);
        } else {
            if (list != null) {
                tv_released.setTextColor(Color.parseColor("#12bcb5"));
                tv_released.setClickable(true);
            } else {
                if (bitmapFilterUrl.size() > 0) {
                    if (bitmapFilterUrl.size() == 1) {
                        if (bitmapFilterUrl.get(bitmapFilterUrl.size() - 1).getPictureCode() != 1) {
                            tv_released.setTextColor(Color.parseColor("#12bcb5"));
                            tv_released.setClickable(true);
                        } else {
                            tv_released.setTextColor(Color.parseColor("#393939"));
                            tv_released.setClickable(false);
                        }
                    } else {
                        tv_released.setTextColor(Color.parseColor("#12bcb5"));
                        tv_released.setClickable(true);
                    }
                } else {
                    tv_released.setTextColor(Color.parseColor("#393939"));
                    tv_released.setClickable(false);
                }
            }
        }
    }

    /**
     * Copies the whole file into baos in 1 KB chunks. It throws when the file cannot be opened or
     * read.
     */
    public static void readImage(ByteArrayOutputStream baos, String filename) throws Exception {
        File file = new File(filename);
        FileInputStream fis = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = fis.read(buffer)) != -1) {
            baos.write(buffer, 0, len); //输出
        }
        fis.close();
    }

    public static byte[] getBytes(MorePictureBean morePictureBean) throws Exception {
        //创建一个字节数组输出流对象
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String path = morePictureBean.getPictureUrl();
        //判断是否以file开头
        if (path.startsWith("file")) {
            path = path.substring(7, path.length());
        }
        //读取图片的字节数组并放到ByteArrayOutputStream中
        readImage(baos, path);
        baos.flush();
        return baos.toByteArray();//得到图片的字节数组
    }

    //发布动态
    private void publishDynamic() {
        // Each publish starts with an empty list of picture URLs and a new upload client. The
        // snapshot upload is picked by action, like the drawing in initDrawLine.
        multiPhoto.clear();
        ossClients = new OSSClients(this);
        if (action == 1 || action == 4) {
            getRunMapshot();
        } else {
            getScreenshot();
        }
        // With more than two entries, the first picture is uploaded as the cover, and each
        // picture, the first included, is uploaded again for the multi-picture list. Two pictures
        // plus the tile give three entries, so the post has a cover plus both pictures.
        // multiPicture is the Gson JSON array of multiPhoto.
        if (bitmapFilterUrl.size() > 2) {
            try {
                uuid = UUID.randomUUID().toString();
                ossClients.uploadFiles(getBytes(bitmapFilterUrl.get(0)), UUID.fromString(uuid), new OSSClients.OnUpLoadComplete() {
                    @Override
                    public void Success() {
                        photo = JsonObjectRequestWithSession.serverUrl + uuid;
                    }

                    @Override
                    public void Erro(String param) {

                    }
                });
                for (int i = 0; i < bitmapFilterUrl.size(); i++) {
                    if (bitmapFilterUrl.get(i).getPictureCode() == 0) {
                        uuid = UUID.randomUUID().toString();
                        byte[] arr = getBytes(bitmapFilterUrl.get(i));
                        ossClients.uploadFiles(arr, UUID.fromString(uuid), new OSSClients.OnUpLoadComplete() {
                            @Override
                            public void Success() {
                                multiPhoto.add(JsonObjectRequestWithSession.serverUrl + uuid);
                            }

                            @Override
                            public void Erro(String param) {

                            }
                        });
                    }
                }
                Gson gson = new Gson();
                multiPicture = gson.toJson(multiPhoto);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (bitmapFilterUrl.size() > 1) {
            uuid = UUID.randomUUID().toString();
            try {
                ossClients.uploadFiles(getBytes(bitmapFilterUrl.get(0)), UUID.fromString(uuid), new OSSClients.OnUpLoadComplete() {
                    @Override
                    public void Success() {
                        photo = JsonObjectRequestWithSession.serverUrl + uuid;
                    }

                    @Override
                    public void Erro(String param) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JSONObject jobj = null;
        // A location label that still reads as one of the two placeholder strings is sent as null,
        // so the post carries no location.
        String l = tv_addlocation.getText().toString().trim();
        //@
        List<String> allUser = getAllUser();
        //#
        List<String> allTopic = getAllTopic();
        try {
            NewDynamicBean newDynamic = null;
            NewDynamicPlayBean newDynamicPlay = null;
            if (list == null) {
                //发布普通动态
                if (l.equals(getResources().getString(R.string.activity_addlocattion_not_show_location)) || l.equals(getResources().getString(R.string.activity_addlocattion_title))) {
                    l = null;
                }
                newDynamic = new NewDynamicBean(et_newdynamic.getText().toString(),
                        photo, multiPicture, allTopic, allUser, cityCode, l);
                Gson gson = new Gson();
                String strJson = gson.toJson(newDynamic);
                jobj = new JSONObject(strJson);
            } else {
                //跑步动态
                TelephonyManager manager;
                manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String countryCode;
                // An empty network country code falls back to "CN"; otherwise the upper-cased code
                // is sent.
                if (manager.getNetworkCountryIso().toUpperCase().equals("")) {
                    //中国
                    countryCode = "CN";
                } else {
                    countryCode = manager.getNetworkCountryIso().toUpperCase();
                }
                UserDB userDB = new UserDB(getApplicationContext(), "Training");
                // Reads the medal JSON and row id of this workout from the Training table by guid.
                // A value longer than two characters is sent as it is, and anything shorter, such
                // as "[]", or null, is sent as "[]".
                String find = userDB.find("Achievements", "Guid", guid);
                int tuid = userDB.findInt("Id", "Guid", guid);
                if (find != null && find.length() > 2) {
                    newDynamicPlay = new NewDynamicPlayBean(runtime, kilometer, averageSpeed, kcal, state, type,
                            action, hideMap, et_newdynamic.getText().toString(),
                            photo, multiPicture, nodes, url + uuidScreenshot,
                            allTopic, allUser, cityCode, ((l.equals(getResources().getString(R.string.activity_addlocattion_not_show_location))) ||
                            (l.equals(getResources().getString(R.string.activity_addlocattion_title)))) ? null : l, postdate, find,
                            totalSteps, (float) endx, (float) endy, countryCode, 0, (byte) mapCode, tuid);
                } else {
                    newDynamicPlay = new NewDynamicPlayBean(runtime, kilometer, averageSpeed, kcal, state, type,
                            action, hideMap, et_newdynamic.getText().toString(),
                            photo, multiPicture, nodes, url + uuidScreenshot,
                            allTopic, allUser, cityCode, ((l.equals(getResources().getString(R.string.activity_addlocattion_not_show_location))) ||
                            (l.equals(getResources().getString(R.string.activity_addlocattion_title)))) ? null : l, postdate, "[]",
                            totalSteps, (float) endx, (float) endy, countryCode, 0, (byte) mapCode, tuid);
                }
                Gson gson = new Gson();
                String strJson = gson.toJson(newDynamicPlay);
                jobj = new JSONObject(strJson);
            }
            // Any JSONException while building the body is only printed, and then no request is
            // sent.
            publishDynamicData(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //加载发布后的界面
    private void publishDynamicData(JSONObject jobj) {
        // On success, the new post id, the text, the first grid entry's path and levelCode go to
        // the finish screen. The loading dialog is closed and the button is enabled again on every
        // outcome.
        RetrofitHelper.getInstance().publishDynamicData(false, jobj, new RetrofitHelper.OnCompletedOrErrorListener() {
            @Override
            public void onComplete(ResultBean value, int statu, String msg) {
                // Status 0 is success. The training record with this guid is then marked posted,
                // so it is not offered for posting again. Any other status shows the server's
                // message and lets the user post again.
                if (statu == 0) {
                    UserDB userDB = new UserDB(getApplicationContext(), "Training");
                    userDB.update("IsPost", "1", "Guid", guid);
                    Intent intent = new Intent(getApplication(), ReleasedFinishActivity.class);
                    intent.putExtra("id", (String) value.getResult());
                    intent.putExtra("detail", et_newdynamic.getText().toString());
                    // The first entry's URL has its seven-character "file" prefix cut off, as in
                    // getBytes, before it is passed on as a file path.
                    if (bitmapFilterUrl.get(0).getPictureUrl().startsWith("file")) {
                        intent.putExtra("filePath", bitmapFilterUrl.get(0).getPictureUrl().substring(7, bitmapFilterUrl.get(0).getPictureUrl().length()));
                    } else {
                        intent.putExtra("filePath", bitmapFilterUrl.get(0).getPictureUrl());
                    }
                    intent.putExtra("levelCode", levelCode);
                    startActivity(intent);
                    loadDismiss();
                    tv_released.setClickable(true);
                } else {
                    Toast.makeText(NewDynamicActivity.this, getResources().getString(R.string.newdynamic_not_published) + msg, Toast.LENGTH_SHORT).show();
                    loadDismiss();
                    tv_released.setClickable(true);
                }
            }

            @Override
            public void onError() {
                Toast.makeText(NewDynamicActivity.this, getResources().getString(R.string
                        .NoConnectionError), Toast.LENGTH_SHORT).show();
                loadDismiss();
                tv_released.setClickable(true);
            }
        });
    }

    // 并处理插入信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replies come in under request code 1, and each result code below handles one kind of
        // child screen.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            String result = data.getStringExtra("result");
            if (result == null) return;
            // Inserts the returned topic at the cursor, adding a space before it when the text
            // ends in '#' and after it when the rest starts with '#'. Inserting "#run#" in
            // "ab#|#cd" gives "ab# #run# #cd".
            int currentCursor = et_newdynamic.getSelectionStart();
            if (currentCursor >= 0) {
                String temp = et_newdynamic.getText().toString()
                        .substring(currentCursor, et_newdynamic.getText().toString().length());

                //防止在两个#中间插入内容
                boolean b1 = et_newdynamic.getText().toString().substring(0, currentCursor).endsWith("#");
                if (b1) {
                    result = " " + result;
                }
                boolean b = temp.startsWith("#");
                if (b) {
                    result = result + " ";
                }
                et_newdynamic.getText().insert(currentCursor, result);
            }
        }
        //地点返回
        if (requestCode == 1 && resultCode == 2) {
            // The picked location is only shown here; publishDynamic reads it back from this
            // label.
            String loca = data.getStringExtra("location");
            tv_addlocation.setText(loca);
        }
        //返回 AT
        if (requestCode == 1 && resultCode == 3) {
            // Inserts "@name " at the cursor for each returned user, so [ann, bob] gives "@ann
            // @bob ". The allUser field keeps a de-duplicated copy, but publishing re-parses the
            // text with getAllUser.
            List<String> remindWho = (List<String>) data.getSerializableExtra("user");
            if (remindWho == null) return;
            allUser = new ArrayList<>();
            allUser.addAll(remindWho);
            String substring = "";
            for (int i = 0; i < remindWho.size(); i++) {
                substring += "@" + remindWho.get(i) + " ";
            }
            int cursor = et_newdynamic.getSelectionStart();
            if (cursor >= 0) {
                et_newdynamic.getText().insert(cursor, substring);
                removeDuplicate(allUser);
            }
        }
        if (requestCode == 1 && resultCode == 4) {
            //返回添加图片
            if (bitmapFilterUrl.size() <= 9) {
                bitmapFilterUrl.remove(bitmapFilterUrl.size() - 1);
            }
            List<String> list = (List<String>) data.getSerializableExtra("bitmapFilterUrl");
            for (int i = 0; i < list.size(); i++) {
                bitmapFilterUrl.add(new MorePictureBean(0, list.get(i)));
            }
            if (bitmapFilterUrl.size() < 9) {
                bitmapFilterUrl.add(new MorePictureBean(1, ""));
            }
            gvAdapter.notifyDataSetChanged();
            setPublishDynamic();
        }
        // The viewer returns the remaining picture paths, and the grid is rebuilt only when their
        // count differs from the current entry count. Three pictures plus the tile make four
        // entries, so a reply of three paths rebuilds it as three pictures plus the tile.
        if (requestCode == 1 && resultCode == 200) {
            //返回删除或添加图片
            List<String> list = (List<String>) data.getSerializableExtra("bitmapFilterUrl");
            if (list.size() != bitmapFilterUrl.size()) {
                bitmapFilterUrl.clear();
                for (int i = 0; i < list.size(); i++) {
                    bitmapFilterUrl.add(new MorePictureBean(0, list.get(i)));
                }
                if (bitmapFilterUrl.size() < 9) {
                    bitmapFilterUrl.add(new MorePictureBean(1, ""));
                }
                gvAdapter.notifyDataSetChanged();
                setPublishDynamic();
            }
        }

    }

    /**
     * 位图到字节数组的转化
     */
    private byte[] Bitmap2Bytes(Bitmap bm) {
        // Compresses the bitmap to JPEG at quality 100 in memory.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 获取BitmapFactory.Options
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        // Requests a garbage collection, then returns decode options. inSampleSize 2 decodes at
        // half the width and height, so a quarter of the pixels. inPurgeable is ignored on newer
        // Android versions.
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * 去除list里相同的字符串
     */
    public List removeDuplicate(List list) {
        // Keeps the first copy of each value and edits the list in place. j runs from the end, so
        // a removal never shifts an index still to be checked. [a, b, a, a] loses index 3, then
        // index 2, and ends as [a, b].
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).equals(list.get(i))) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        // Same test as the back icon in onClick: leave quietly when nothing would be lost,
        // otherwise confirm.
        if (et_newdynamic.getText().toString().trim().length() < 1 && list == null && bitmapFilterUrl.size() <= 1) {
            super.onBackPressed();
        } else {
            showIsBack();
        }
    }


    //动画的开关
    public void loadDialog() {
        // Creates a new full-screen loading dialog on each call. loadDismiss closes the most
        // recent one only while it is showing.
        loadingDialog = new LoadingDialog(this, R.style.MyFullscreenDialog_transparent);
        loadingDialog.show();
    }

    public void loadDismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the analytics session with the activity.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Restyles the text after each edit with keyCLickUtil.getWeiBoContent. It removes itself
     * first, since setText would otherwise call afterTextChanged again without end, and adds
     * itself back after. The cursor is put back at its saved offset, which must still fit in the
     * new text. setText also fires the first watcher, so the publish button is re-checked.
     */
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int currentPosition = et_newdynamic.getSelectionStart();
            et_newdynamic.removeTextChangedListener(textWatcher);
            SpannableString spannableString = keyCLickUtil.getWeiBoContent(getApplicationContext(), editable.toString(), et_newdynamic);
            et_newdynamic.setText(spannableString);
            et_newdynamic.addTextChangedListener(textWatcher);
            et_newdynamic.setSelection(currentPosition);
        }
    }
}
