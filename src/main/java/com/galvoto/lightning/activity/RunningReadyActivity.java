/*
 * Runs one workout session screen. The sport and mode come from the launch intent or from a cached
 * unfinished session. After a countdown (skipped on resume), a Timer thread works out elapsed
 * seconds once a second and posts codes to a main-thread Handler, which updates distance, pace,
 * calories, goal progress and voice prompts. Outdoor modes (action 0, 3, 6) add distance from
 * location fixes through refreshLine; indoor running turns accelerometer steps into distance, and
 * indoor riding counts gyroscope units or seconds. Totals are cached every five seconds for
 * resume, finishing writes a Training record, and match sessions also report progress and announce
 * ranks.
 */
package com.galvoto.lightning.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.PowerManager;
import androidx.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.GuideBean;
import com.galvoto.lightning.bean.TestBean;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.dialog.ErrorDialog;
import com.galvoto.lightning.dialog.PlayPromptDialog;
import com.galvoto.lightning.helper.InDoorPlayHelper;
import com.galvoto.lightning.helper.IndoorRidingHelper;
import com.galvoto.lightning.helper.OutDoorPlayHelper;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.manager.LocationServiceCallBack;
import com.galvoto.lightning.model.CreateCompetitionBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.RoomUserBean;
import com.galvoto.lightning.screenutils.ScreenManager;
import com.galvoto.lightning.screenutils.ScreenReceiverUtil;
import com.galvoto.lightning.service.LocalService;
import com.galvoto.lightning.service.PlayerSportsService;
import com.galvoto.lightning.step.StepCountListener;
import com.galvoto.lightning.step.StepDetector;
import com.galvoto.lightning.step.StepRideDetector;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.DateUtils;
import com.galvoto.lightning.utils.DecimalFormatLanguageUtils;
import com.galvoto.lightning.utils.DensityUtil;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.utils.PlayAudioUtil;
import com.galvoto.lightning.utils.PlayAudioUtil_en;
import com.galvoto.lightning.utils.PromptUtils;
import com.galvoto.lightning.utils.SharedPreferencesUtils;
import com.galvoto.lightning.utils.TestBeanUtils;
import com.galvoto.lightning.view.CircularReveal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始准备
 */

public class RunningReadyActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RunningReadyActivity";

    private ImageView iv_more_map;
    private ImageView iv_notice_indoor;
    private TextureMapView mAmapView;
    private AMap mAmap;
    private LatLng oldlatlng;
    private ImageView iv_lock;
    private ImageView iv_back;
    private FrameLayout fl_map;
    private LinearLayout ll_end;
    private ImageView iv_reduce;
    private FrameLayout fl_down;
    private LinearLayout ll_data;
    private ImageView iv_set;
    private RelativeLayout rl_background,rl_lock;
    private ImageView iv_gps;
    private TextView tv_percentage;
    private TextView tv_target;
    private ImageView iv_gps_start;
    private ImageView iv_reposition;
    private ImageView iv_runimage;
    private ImageView iv_twinkle_dot;
    private LinearLayout.LayoutParams mParams;
    private LinearLayout mContainerLayout;
    private LinearLayout ll_continue;
    private RelativeLayout rl_suspend;
    private ImageView iv_background;
    private ImageView iv_indoor_run;
    private TextView tv_map_line;
    private RelativeLayout rl_roundmap;
    private RelativeLayout rl_gps;
    private CustomFontTextView cftv_km;
    private RelativeLayout rl_countdown;
    private CustomFontTextView cftv_kcal;
    private CustomFontTextView cftv_timer;
    private CustomFontTextView cftv_countdown,cftv_countdown2,cftv_countdown1;  //马上开始倒计时
    private CustomFontTextView cftv_time_per_km;
    private TextView tv_km;
    private ImageView iv_sense_ride;
    private ImageView iv_time_ride;
    /**
     * Centre of rl_roundmap in dp, computed when the round map button is tapped and reused by
     * iv_reduce so the reveal collapses back to the same point.
     */
    private int x, y;
    private TextView tv_rununit;
    private TextView tv_runtime;
    private TextView tv_kcal;
    private ImageView iv_runtime;
    private ImageView iv_kacl;
    private TextView tv_start;
    private ImageView iv_pause_image;
    private TextView tv_resume;
    /**
     * height in cm and weight in kg come from the Profile table, with defaults 170 and 60.
     * movementType picks the sport (0 uses the running prompts and "setdata", 1 cycling and
     * "bikesetdata", 2 walking and "walksetdata"). action picks the mode (0, 3, 6 outdoor with
     * location, 1 indoor running, 4 indoor riding).
     */
    private int height, weight, movementType, action, playType; //playType 0 时间  1 感应
    /**
     * Static handle to the live screen; set in onCreate, and finished and cleared in onDestroy.
     */
    public static RunningReadyActivity instant = null;
    private AlphaAnimation alphaAnimation;
    private TranslateAnimation animation;
    private int screenWidth;
    private TextView tv_set_voice, tv_sport_trajectory, tv_guide_lock_screen;
    private boolean isSetVoice, isLookTrajectory, isLockScreen; // 布尔值
    private TextView tv_steps_all,tv_text;
    /**
     * Non-zero only for match sessions; the timer task reports progress to the match room only
     * when this is set.
     */
    private int MemberId;
    private CreateCompetitionBean createRoomInfo;
    private int MatchRoomId;
    /**
     * tempoaryType 1 means the session resumes from the TemporaryTraining cache; 200 is the
     * missing-extra default. ErrorCount becomes 1 when isSpeedLimit finds the average above 35
     * km/h, and it is sent with each match update.
     */
    private int MatchType, tempoaryType, ProfileId, ErrorCount;
    /**
     * Match goal: metres for MatchType 0, minutes for MatchType 1.
     */
    private int MatchValue;
    /**
     * Seeded from the smallest stored running lap and lowered by playAudio whenever a faster
     * kilometre is finished; saved with each record.
     */
    private int bestLapTime; //以1公里计算最佳配速时间
    /**
     * minutesSteps is cleared on minute marks after its value has gone into a sample. nowSteps is
     * the window that indoorRunKm turns into distance every ten seconds, and it is cleared right
     * after.
     */
    private int minutesSteps, nowSteps;     //每分钟步数,本次统计步数
    private boolean isPlayAudioFirst = true;      //第一次播放条件
    /**
     * Lets updatePace divide each new segment by only the seconds since the previous accepted fix.
     */
    private int lastCount;      //上次更新配速时的时间
    // 记录步数的变量
    private SensorManager sensorManager;
    private StepDetector stepDetector;
    private StepRideDetector stepRideDetector;

    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private PlayPromptDialog dialog;

    /**
     * Handler message codes; the timer task picks one per tick from action and playType. Code 321
     * is used separately to start the countdown.
     */
    private final int UPDATE_TEXTVIEW = 0;
    private final int UPDATE_INDOOR_TEXTVIEW = 1;
    private final int UPDATE_AUTO_PAUSE = 2;
    private final int UPDATE_INDOOR_TIME_RIDING = 3;    //室内骑行模式(时间)
    private final int UPDATE_INDOOR_SENSE_RIDING = 4;   //室内骑行模式(感应)


    /**
     * Holds at most two pending far-away fixes so errLatlng can confirm a jump of 60 m or more
     * before it is drawn; cleared on pause and on any normal-length step.
     */
    private List<LatLng> mLatLng = new ArrayList<>();

    private IndoorRidingHelper indoorRidingHelper;
    private InDoorPlayHelper inDoorPlayHelper;
    private OutDoorPlayHelper outDoorPlayHelper;

    /**
     * One Timer thread drives the session; count is whole seconds of activity, recomputed from the
     * wall clock on each tick rather than incremented.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private int count = 0;
    private boolean isPause = false;
    private int delay = 0;  //延时时间
    private int period = 1000;
    /**
     * Samples serialized into byteJson. Outdoor samples carry x, y, speed, z, steps and time;
     * indoor samples carry distance, speed, steps, time and debug. The whole list is re-encoded on
     * every append.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    private boolean isStart = false;  //是否倒计时结束，运动开始。
    private String paceAverage;

    /**
     * indoorRunKm scales each window's step distance by this value.
     */
    private float heightDis; //把身高cm转换为米。
    /**
     * Announcement guards: each starts true and is set false once its prompt has played, so every
     * milestone is spoken at most once per session.
     */
    private boolean isMovementTargetAnnounced = true;
    private boolean isHalfTargetAnnounced = true;
    private boolean isNearTargetAnnounced = true;
    private boolean isTargetEndAnnounced = true;
    private boolean isNearEndAnnounced = true;
    private boolean isFiveMinutesAnnounced = true;
    private boolean isTimeRecordAnnounced = true;
    private boolean isDistanceRecordAnnounced = true;
    private boolean isExtraFlag = true;
    /**
     * Whole kilometres already handled by playAudio; a larger km value re-arms the announcement.
     */
    private int temp = 0;      //播报状态变量
    /**
     * Next whole-kilometre boundary used for lap timing in playAudio, starting at 1.
     */
    private int kmNumber = 1;  //记录最佳配速公里数
    /**
     * Personal records for this sport, read from the Training table; a value of 0 disables the
     * matching record prompt.
     */
    private float maxPace;
    private int maxDistance;
    private int maxRunTime;
    /**
     * JSON bytes of list, stored as NodesCache in both the cache row and the final record.
     */
    private byte[] byteJson;
    private UserDB userDB;
    private boolean isScreenOn = true;
    private float target; //目标
    private float decimalMinute; //配速小数 分钟
    private int paceMinute, paceSecond;
    /**
     * mi2km is meter / 1000 for display. distance is zeroed by updatePace after each outdoor
     * segment, so it only ever holds the newest increment.
     */
    private float mi2km, meter, distance; //里程，meter距离，distance单次距离
    private float kilometerPerHour; //时间,分钟
    private float met; //代谢率
    /**
     * kcal is recomputed from the totals on each call to indoorRunMet rather than accumulated;
     * kcalTotal is filled only from the cache.
     */
    private int kcalTotal, kcal;
    /**
     * Speed in km/h, shown as the second metric when cycling and cached as Perhour.
     */
    private float speedType; //速度
    /**
     * Snapshot of nowGoSteps taken at each full minute; outdoor samples store the steps taken
     * since this snapshot.
     */
    private int oldSteps; //历史记录步数
    private int nowGoSteps; //现走步数（总）
    /**
     * Length of the current streak of accelerometer peaks less than 3 s apart; getUpdateSteps
     * counts steps only once the streak has reached 5.
     */
    private int stepCount;    //计算步数
    /**
     * Epoch seconds of the last counted step or reset, compared with the clock for step-based
     * auto-pause.
     */
    private long timeOfLastPeak, timeOfThisPeak; //最后步数更新时间检测的临时变量
    /**
     * Result of registerListener; gates the sensor-riding countdown and the sensor unregistration
     * in onDestroy.
     */
    private boolean isAvailable;  //返回步数是否可用
    private ScreenReceiverUtil mScreenListener;
    private ScreenManager mScreenManager;
    /**
     * 0 means no goal, 1 a distance goal in km, 2 a time goal in minutes; read together with
     * target from the sport's settings file.
     */
    private int targetType;
    /**
     * Announce every this many whole kilometres; read from PlayFrequency, default 1.
     */
    private int eachKmPlay; //用户添加每多少公里播报信息
    private boolean isPlayAudio;
    private boolean isAutoPause;
    private boolean satellitesBoo = false;
    /**
     * true uses real fixes; false feeds positions from TestBeanUtils instead and treats satellites
     * as locked.
     */
    private boolean isOpenVirtualData = true;       //是否打开虚拟路径
    /**
     * When resuming with a stored track, the first live fix continues from the last cached point
     * instead of starting a new line.
     */
    private boolean isTempoaryLatLng;
    /**
     * True while the next accepted fix should place the start marker and write the first sample.
     */
    private boolean isFirstLatLng;
    /**
     * Set from the isStart extra; onCreate then goes straight to sensor setup and the countdown,
     * without the start button.
     */
    private boolean isStartSports;
    /**
     * Indoor riding writes a sample each time meter passes this threshold, which then rises by 10.
     */
    private float deffaultMeter = 10;    //默认 10 米
    /**
     * Room standings from the first ranking reply; updateRank uses it to tell whether a baseline
     * rank exists yet.
     */
    private List<RoomUserBean> listFirstRoomUser;
    private int nowRank;
    private LatLng latLng;
    /**
     * Step total from the cache, added to the live steps when a walk resumes.
     */
    private String totalSteps;
    /**
     * count at the last announced or marked kilometre, so the lap time that is spoken covers one
     * km.
     */
    private int lastKmCount;


    /**
     * Created on the main thread, so every case runs there; the timer thread only hands over codes
     * through sendMessage. Each case updates the display for one mode and then calls playSound.
     */
    private Handler mHandler = new Handler() {   //接收器
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TEXTVIEW:   //普通跑步和户外骑行(计步器)
                    cftv_timer.setText(DateUtils.getStringTime(count));
                    // Outdoor meter is raised in refreshLine when fixes arrive; here only its text
                    // is refreshed.
                    if (action == 0 || action == 3 || action == 6) {
                        refreshMeter();
                    }
                    playSound();
                    break;
                case UPDATE_INDOOR_TEXTVIEW:    //室内跑步
                    // Tick zero is skipped, so nothing is recorded before the first full second.
                    if (count != 0) {
                        cftv_timer.setText(DateUtils.getStringTime(count));
                        // Every ten seconds the step window becomes distance. Example: 20 steps at
                        // height 170 cm gives 20/17 × 20 × 1.7/3 ≈ 13.3 m, and the stored speed is
                        // about 1.33 m/s.
                        if (count % 10 == 0) {
                            indoorRunKm();
                            Log.i(TAG, "handleMessage: " + minutesSteps + "__" + nowSteps + "__" + nowGoSteps);
                            // Must follow indoorRunKm, which has just consumed the window; keeping
                            // the value would count the same steps again in the next window.
                            nowSteps = 0;
                            Map<String, Object> maps = new LinkedHashMap<>();
                            maps.put("distance", meter);
                            // Speed over the ten-second window, in m/s.
                            maps.put("speed", distance / 10);
                            maps.put("steps", minutesSteps);
                            maps.put("time", count);
                            maps.put("debug", nowGoSteps);
                            // Cleared only after its value went into this sample, so the sample at
                            // each minute mark holds that minute's steps.
                            if (count % 60 == 0) {
                                minutesSteps = 0;
                            }
                            list.add(maps);
                            String json = new Gson().toJson(list);
                            byteJson = json.getBytes();
                            // Calories from the new total first, then pace from this window, which
                            // relies on distance still holding the window's value.
                            indoorRunMet();
                            indoorRunSpeed();
                        }
                        playSound();
                    }
                    break;
                case UPDATE_AUTO_PAUSE: //户外定位暂停
                    playSuspend();
                    break;
                case UPDATE_INDOOR_TIME_RIDING: //室内骑行模式(时间)
                    if (count != 0) {
                        cftv_timer.setText(DateUtils.getStringTime(count));
                        // Time mode adds one unit per second regardless of sensors; indoorRunKm
                        // converts units at 4.2 m each, so 100 s gives 420 m.
                        minutesStepsCount++;
                        nowGoSteps++;
                        cftv_time_per_km.setText(String.valueOf(nowGoSteps));
                        indoorRunKm();
                        // A sample every 10 m. Example: at count 3, meter 12.6 is above 10, speed
                        // = 12.6 × 3.6 / 3 ≈ 15.1 km/h, and the next threshold is 20.
                        if (meter > deffaultMeter) {
                            deffaultMeter = deffaultMeter + 10;
                            speedType = (float) (meter * 3.6 / count);
                            Map<String, Object> maps = new LinkedHashMap<>();
                            maps.put("distance", meter);
                            maps.put("speed", speedType);
                            maps.put("steps", minutesStepsCount);
                            maps.put("time", count);
                            maps.put("debug", nowGoSteps);
                            if (count % 60 == 0) {
                                minutesStepsCount = 0;
                            }
                            list.add(maps);
                            String json = new Gson().toJson(list);
                            byteJson = json.getBytes();
                            indoorRunMet();
                        }
                        playSound();
                    }
                    break;
                case UPDATE_INDOOR_SENSE_RIDING:    //室内骑行(感应)
                    // Sensor mode: nowGoSteps grows only from gyroscope callbacks through getSteps
                    // and updateSteps; distance and samples follow the same 10 m rule as time
                    // mode.
                    if (count != 0) {
                        cftv_timer.setText(DateUtils.getStringTime(count));
                        indoorRunKm();
                        if (meter > deffaultMeter) {
                            deffaultMeter = deffaultMeter + 10;
                            speedType = (float) (meter * 3.6 / count);
                            Map<String, Object> maps = new LinkedHashMap<>();
                            maps.put("distance", meter);
                            maps.put("speed", speedType);
                            maps.put("steps", minutesSteps);
                            maps.put("time", count);
                            maps.put("debug", nowGoSteps);
                            if (count % 60 == 0) {
                                minutesSteps = 0;
                            }
                            list.add(maps);
                            String json = new Gson().toJson(list);
                            byteJson = json.getBytes();
                            indoorRunMet();
                        }
                        playSound();
                    }
                    break;
                // Countdown start sent by countDownToStart. With voice on, clip completions pace
                // the numbers; otherwise a one-second timer does.
                case 321:
                    if (isPlayAudio) {
                        runPlayAudioOnMainThread();
                    } else {
                        runCountDownOnMainThread();
                    }
                    break;
            }
        }
    };

    //步数监听
    StepCountListener listener = new StepCountListener() {
        // Accelerometer peaks count only after the countdown (isStart), and they pass through the
        // streak filter in getUpdateSteps.
        @Override
        public void countStep() {
            if (isStart) {
                getUpdateSteps();
            }
        }
    };

    /**
     * Gyroscope ride detector: each callback after the countdown counts as one step directly, with
     * no streak filter.
     */
    StepCountListener stepListener = new StepCountListener() {
        @Override
        public void countStep() {
            if (isStart) {
                getSteps(1);
            }
        }
    };


    /**
     * 屏幕监听接口
     */
    private ScreenReceiverUtil.SreenStateListener mScreenListenerer = new ScreenReceiverUtil.SreenStateListener() {

        @Override
        public void onUserPresent() {
        }

        // Screen back on: close the lock-screen activity opened in onSreenOff.
        @Override
        public void onSreenOn() {
            mScreenManager.finishActivity();
            isScreenOn = true;
        }

        // Screen off: ScreenManager's activity starts first. Only while a session runs is the
        // keyguard disabled and this screen plus ScreenLockActivity brought forward;
        // ScreenLockActivity gets the current timer, distance and pace text.
        @Override
        public void onSreenOff() {
            isScreenOn = false;
            mScreenManager.startActivity();
            if (isStart) {
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                if (keyguardLock == null) {
                    // One KeyguardLock is created and reused; onDestroy re-enables the keyguard
                    // through it.
                    keyguardLock = km.newKeyguardLock("");
                }
                keyguardLock.disableKeyguard();//解锁
                Intent intent = new Intent(getApplicationContext(), RunningReadyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                Intent screenLock = new Intent(getApplicationContext(), ScreenLockActivity.class);
                screenLock.putExtra("movementType", movementType);
                screenLock.putExtra("timer", cftv_timer.getText().toString());
                screenLock.putExtra("km", cftv_km.getText().toString());
                screenLock.putExtra("time_per_km", cftv_time_per_km.getText().toString());
                screenLock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(screenLock);
                overridePendingTransition(R.anim.zoomin, 0);
            }
        }
    };


    private PowerManager.WakeLock wakeLock;
    private KeyguardManager.KeyguardLock keyguardLock;
    private Intent intent;

    private String languageCode;

    /**
     * Remaining voice clips before the session starts. tickAnimCountertimer is one higher because
     * the silent timer fires its first tick at once.
     */
    int tickAnimCounter = 3;
    int tickAnimCountertimer = 4;
    /**
     * Epoch seconds taken as time zero; on resume it is moved back by the restored count so
     * elapsed time continues.
     */
    long startTime = 0;
    /**
     * Seconds spent paused, subtracted from elapsed time. It grows only when MatchType is 0;
     * otherwise count keeps advancing while paused.
     */
    int pauseTime = 0;
    /**
     * isEndSport stops further match requests once the goal has been reported; isFirstEndSport
     * lets the finishing reply end the session only once.
     */
    private boolean isEndSport = true;
    private boolean isFirstEndSport = true;


    float xx1 = 0;
    float xx2 = 0;
    float Y1 = 0;
    float Y2 = 0;
    /**
     * Session id, written as Guid and appended to url for the Nodes field in both tables.
     */
    private UUID uuidLocation = UUID.randomUUID();

    String url = JsonObjectRequestWithSession.serverUrl;

    /**
     * Taken at creation, so the week, month and year in records are those of the session start.
     */
    private Calendar createdAt = Calendar.getInstance();
    /**
     * Average speed in km/h (meter / count × 3.6), which feeds the MET estimate.
     */
    private float qianMiMeiShi;
    private double lat;
    private double lon;
    /**
     * isKmAnnounceReady is re-armed when a new kilometre is reached and cleared after it is
     * announced. isLapMarkPending asks the next kilometre that is not announced to reset
     * lastKmCount.
     */
    private boolean isKmAnnounceReady = true;
    private boolean isLapMarkPending = false;
    /**
     * count at the previous kilometre boundary; briefly holds the lap length when a boundary is
     * crossed.
     */
    private int time = 0;
    /**
     * Location fixes above or below 0.5 m/s since the last pause or resume; setAutoPause acts on
     * the fourth.
     */
    private int continueCount = 0, suspendCount = 0;
    /**
     * Per-minute units for time-mode riding, cleared on minute marks after they have gone into a
     * sample.
     */
    int minutesStepsCount;

    /**
     * Order matters here. Views must exist before initIntent styles them. initIntent sets
     * movementType and action, which the database queries and targets use. initDataBase sets
     * languageCode before audio setup. initTarget picks the settings file that initData writes to.
     * initTemporaryType runs last because resuming redraws the track and starts the timer.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_runningready);
        instant = this;
        // Screen width in pixels; setUpMap2 draws thicker lines on screens 1080 px wide or more.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        mScreenListener = new ScreenReceiverUtil(this);
        mScreenManager = ScreenManager.getScreenManagerInstance(this);
        mScreenListener.setScreenReceiverListener(mScreenListenerer);
        startPlayMusicService();
        initView();
        initIntent();
        initGuide();
        initListener();
        initDataBase();
        PlayAudioUtil.isReady(languageCode);
        initTarget();
        initData();
        setTitleBar();
        setMiuiStatusBarDarkMode(this, true);
        initFinishReceiver(3);
        if (action == 0 || action == 3 || action == 6) {
            PromptUtils.showDialog(this);
            outDoorPlayHelper = new OutDoorPlayHelper(this);
            mAmapView = new TextureMapView(this);
            setUpMap();
            setMapUi(savedInstanceState);
            // Location updates begin only from the grant callback; without the grant no distance
            // accrues outdoors.
            PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
                @SuppressLint("MissingPermission")
                @Override
                public void successful() {
                    initMap();
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (action == 1) {
            initPromptDialog("TipSettings", "isPlayPromptDialog");
            inDoorPlayHelper = new InDoorPlayHelper(this);
        }
        if (action == 4) {
            initPromptDialog("TipSettings", "isTimePromptDialog");
            indoorRidingHelper = new IndoorRidingHelper(this);
        }
        initTemporaryType();
        // Launched with isStart: skip the start button and go straight to sensor setup and the
        // countdown.
        if (isStartSports) {
            startSports();
        }
    }

    /**
     * 提示弹窗
     */
    private void initPromptDialog(final String tab, final String key) {
        final SharedPreferences sharedPreferences = getSharedPreferences(tab, Context.MODE_PRIVATE);
        String isPlayPromptDialog = sharedPreferences.getString(key, "0");
        if (isPlayPromptDialog.equals("0")) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new PlayPromptDialog(this, R.style.PlayPromptDialogStyle, 0, action, playType);
            dialog.setOnCancelPromptListener(new PlayPromptDialog.OnCancelPromptListener() {
                @Override
                public void onCancel() {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(key, "1");
                    editor.commit();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 语音播报
     */
    private void playSound() {
        if (isScreenOn) {
            if (ScreenLockActivity.instant != null) {
                ScreenLockActivity.instant.onChangeData(cftv_timer.getText().toString(), cftv_km.getText().toString(), cftv_time_per_km.getText().toString());
            }
        }
        playAudio();
        switch (targetType) {
            case 1:
                rangeTarget();
                break;
            case 2:
                timeTarget();
                break;
        }
    }

    //室内配速
    private void indoorRunSpeed() {
        if (distance == 0) {
            decimalMinute = 0;
        } else {
            decimalMinute = (float) 10 / distance * 1000 / 60;
        }
        paceMinute = (int) Math.floor(decimalMinute);
        paceSecond = (int) Math.floor((decimalMinute - paceMinute) * 60);
        cftv_time_per_km.setText(new DecimalFormat("#######00").format(paceMinute) + "'" + new DecimalFormat("#######00").format(paceSecond) + "\"");
    }

    //计算代谢率
    private void indoorRunMet() {
        qianMiMeiShi = (float) (meter / count * 3.6);
        if (qianMiMeiShi > 0 && qianMiMeiShi < 8) {
            met = Math.max(qianMiMeiShi, 1.5f) - 1.5f + 2;
        } else if (qianMiMeiShi > 8) {
            met = qianMiMeiShi;
        } else if (qianMiMeiShi <= 0) {
            met = 0;
        }
        switch (movementType) {
            case 0:
                break;
            case 1:
                met = (float) (met * 0.5);
                break;
            case 2:
                break;
        }
        kilometerPerHour = (float) count / 60;
        kcal = (int) Math.floor(met * (3.5f * weight * kilometerPerHour) * 5 / 1000);
        cftv_kcal.setText(String.valueOf(kcal));
    }

    //室内计算
    private void indoorRunKm() {
        if (action == 1) {
            distance = ((float) nowSteps / 17) * nowSteps * (heightDis / 3f);
            meter += distance;
        } else if (action == 4) {
            meter = (float) nowGoSteps * 4.2f;
        }
        refreshMeter();
    }

    /**
     * 设置屏幕常量
     */
    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * 释放屏幕常量
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Shows the first-use hints that GuideBean still flags; the trajectory hint is skipped for
     * indoor modes, which have no map.
     */
    private void initGuide() {
        isSetVoice = GuideBean.getInstant().isSetVoice();
        if (isSetVoice) {
            tv_set_voice.setVisibility(View.VISIBLE);
        }
        if (action != 1 && action != 4) {
            isLookTrajectory = GuideBean.getInstant().isLookTrajectory();
            if (isLookTrajectory) {
                tv_sport_trajectory.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化地图
     */
    private void setMapUi(Bundle savedInstanceState) {
        mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainerLayout.addView(mAmapView, mParams);
        mAmapView.onCreate(savedInstanceState);
        int mapCode = (int) SharedPreferencesUtils.getParam(getApplicationContext(), "map_code", 0);
        if (mapCode == 0) {
            mAmapView.getMap().setMapType(AMap.MAP_TYPE_NORMAL);
        } else {
            mAmapView.getMap().setMapType(AMap.MAP_TYPE_SATELLITE);
        }
    }


    /**
     * Queues the countdown clips and a start clip in order. Each completion callback decrements
     * tickAnimCounter and fades the shown number. At zero the session starts: lock button and
     * guide shown, countdown hidden, count reset, timer started, and isStart set so steps and
     * fixes begin to count.
     */
    private void runPlayAudioOnMainThread() { //语音播报数字
        final PlayAudioUtil.PlaySoundHandler countdownHandler = new PlayAudioUtil.PlaySoundHandler() {
            @Override
            public void onComplete() {
                tickAnimCounter--;
                AlphaAnimation aa = new AlphaAnimation(1, 0);
                aa.setDuration(1000);
                aa.setFillAfter(true);
                cftv_countdown.setText(String.valueOf(tickAnimCounter));
                cftv_countdown.startAnimation(aa);
                if (tickAnimCounter == 0) {
                    isFirstLatLng = true;
                    rl_lock.setVisibility(View.VISIBLE);
                    isLockScreen = GuideBean.getInstant().isLockScreen();
                    if (isLockScreen) {
                        tv_guide_lock_screen.setVisibility(View.VISIBLE);
                    }
                    rl_countdown.setVisibility(View.GONE);
                    count = 0;
                    startTimer();
                    setTwinkle();
                    isStart = true;
                }
            }
        };
        // Fades the first number at once, before any clip has finished.
        final AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setDuration(1000);
        aa.setFillAfter(true);
        cftv_countdown.startAnimation(aa);
        // Sensor riding counts down from 5, matching the tickAnimCounter of 5 set in
        // isCanStartPlay.
        if (action == 4 && playType == 1) {
            PlayAudioUtil.player(isPlayAudio, "daojishi5", countdownHandler);
            PlayAudioUtil.player(isPlayAudio, "daojishi4", countdownHandler);
        }
        PlayAudioUtil.player(isPlayAudio, "daojishi3", countdownHandler);
        PlayAudioUtil.player(isPlayAudio, "daojishi2", countdownHandler);
        PlayAudioUtil.player(isPlayAudio, "daojishi1", countdownHandler);
        switch (movementType) {
            case 0:
                PlayAudioUtil.player(isPlayAudio, "running_star", countdownHandler);
                break;
            case 1:
                PlayAudioUtil.player(isPlayAudio, "cycling_star", countdownHandler);
                break;
            case 2:
                PlayAudioUtil.player(isPlayAudio, "starting_walking", countdownHandler);
                break;
        }
    }

    /**
     * Silent countdown: a Timer fires at once and then every period (1000 ms). It decrements
     * tickAnimCountertimer off the main thread and touches views only through runOnUiThread.
     * Starting at 4 it shows 3, 2 and 1; at 0 it cancels itself and starts the session the same
     * way as the voice path.
     */
    private void runCountDownOnMainThread() { //语音播报数字
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tickAnimCountertimer--;
                runOnUiThread(new Runnable() {
                    public void run() {
                        AlphaAnimation aa = new AlphaAnimation(1, 0);
                        aa.setDuration(1000);
                        cftv_countdown.setText(String.valueOf(tickAnimCountertimer));
                        cftv_countdown.startAnimation(aa);
                        if (tickAnimCountertimer == 0) {
                            isFirstLatLng = true;
                            rl_lock.setVisibility(View.VISIBLE);
                            rl_countdown.setVisibility(View.GONE);
                            count = 0;
                            timer.cancel();
                            startTimer();
                            setTwinkle();
                            isStart = true;
                        }
                    }
                });
            }
        }, 0, period);
    }

    /**
     * Stores the sport type and mode as float entries in the outgoing persistable state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putFloat("movementType", movementType);
        outState.putFloat("action", action);
    }

    /**
     * When tempoaryType is 1, rebuilds an interrupted session from the TemporaryTraining table:
     * totals, play mode, second metric, samples and, outdoors, the drawn track. It then starts
     * sensors and the timer with no countdown and empties the cache table, which the timer
     * rewrites every five seconds. Otherwise any stale cache is cleared so it cannot be resumed
     * later.
     */
    private void initTemporaryType() {
        if (tempoaryType == 1) {
            UserDB userDB = new UserDB(this, "TemporaryTraining");
            count = Integer.parseInt(userDB.find("RunTime"));
            meter = Float.parseFloat(userDB.find("Distance"));
            kcalTotal = Integer.parseInt(userDB.find("Calory"));
            playType = Integer.parseInt(userDB.find("playType"));
            String Perhour = userDB.find("Perhour");
            totalSteps = userDB.find("TotalSteps");
            switch (movementType) {
                case 0:
                    // Perhour holds decimal minutes per km for running; 5.75 becomes 05'45".
                    float minute = (int) Math.floor(Float.parseFloat(Perhour));
                    float second = (int) Math.floor((Float.parseFloat(Perhour) - minute) * 60);
                    cftv_time_per_km.setText(new DecimalFormat("#######00").format(minute) + "'" + new DecimalFormat("#######00").format(second) + "\"");
                    break;
                case 1:
                    if (action == 4) {
                        cftv_time_per_km.setText(totalSteps);
                        if (playType == 0) {
                            // Time-mode riding rebuilds distance from the stored units at 4.2 m
                            // each, and hides the other mode button so the mode cannot change.
                            nowGoSteps = Integer.parseInt(totalSteps);
                            meter = (float) nowGoSteps * 4.2f;
                            iv_sense_ride.setVisibility(View.GONE);
                            iv_time_ride.setClickable(false);
                            iv_time_ride.setImageResource(R.mipmap.bt_time_indoor_ride_line_half);
                        } else if (playType == 1) {
                            nowGoSteps = Integer.parseInt(totalSteps);
                            meter = (float) nowGoSteps * 4.2f;
                            iv_time_ride.setVisibility(View.GONE);
                            iv_sense_ride.setClickable(false);
                            iv_sense_ride.setImageResource(R.mipmap.bt_sense_indoor_ride_line_half);
                        }
                    } else {
                        cftv_time_per_km.setText("" + DecimalFormatLanguageUtils.setLanguageFormat("########0.00").format(Double.parseDouble(Perhour)));
                    }
                    break;
                case 2:
                    Log.i(TAG, "totalSteps = " + totalSteps);
                    cftv_time_per_km.setText(totalSteps);
                    break;
            }
            indoorRunMet();
            refreshMeter();
            tv_start.setVisibility(View.INVISIBLE);
            iv_back.setVisibility(View.GONE);
            // Missing samples decode as an empty list; byteJson keeps the raw cached bytes until
            // the next sample re-encodes list.
            byte[] Json = userDB.findByte("NodesCache");
            String json = Json == null ? "[]" : new String(Json);
            Type type = new TypeToken<List<Map<String, Object>>>() {
            }.getType();
            List<Map<String, Object>> maps = new Gson().fromJson(json, type);
            list.addAll(maps);
            byteJson = Json;
            // Redraws the outdoor track: a start marker at the first sample and one segment for
            // each consecutive pair.
            if ((action == 0 || action == 3 || action == 6) && !list.isEmpty()) {
                LatLng oldLatlng = new LatLng(Double.parseDouble(list.get(0).get("x").toString()), Double.parseDouble(list.get(0).get("y").toString()));
                mAmapView.getMap().addMarker(new MarkerOptions().position(oldLatlng).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_map_go)))).setAnchor(0.5f, 0.5f);
                for (int i = 0; i < list.size() - 1; i++) {
                    LatLng oldlatlng = new LatLng(Double.parseDouble(list.get(i).get("x").toString()), Double.parseDouble(list.get(i).get("y").toString()));
                    LatLng newLatlng = new LatLng(Double.parseDouble(list.get(i + 1).get("x").toString()), Double.parseDouble(list.get(i + 1).get("y").toString()));
                    setUpMap2(oldlatlng, newLatlng);
                }
            }
            // Gson reads numbers in an Object map as Double, so time comes back as text like
            // "300.0"; its integer part replaces count when it is larger. Any failure here,
            // including an empty list, is swallowed, and count stays as read from RunTime.
            try {
                if (list != null) {
                    Object time = list.get(list.size() - 1).get("time");
                    if (time != null && !time.equals("null") && time.toString().contains(".")) {
                        String[] split = time.toString().split("\\.");
                        int TmepTime = Integer.parseInt(split[0]);
                        if (count < TmepTime) {
                            count = TmepTime;
                        }
                    }
                }
            } catch (Exception e) {

            }
            // Resumes as already started. isTempoaryLatLng makes the next fix join the stored
            // track, and a new start marker is placed only if there was no track.
            isStart = true;
            isTempoaryLatLng = !list.isEmpty();
            isFirstLatLng = list.isEmpty();
            rl_lock.setVisibility(View.VISIBLE);
            // With tempoaryType 1, setupService registers sensors but skips isCanStartPlay, so no
            // countdown runs.
            setupService();
            startTimer();
            setTwinkle();
            userDB.deleteTableData();
        } else {
            UserDB userDB = new UserDB(this, "TemporaryTraining");
            userDB.deleteTableData();
        }
    }

    /**
     * Formats total distance in km with fewer decimals as it grows. Below 1 km it shows two
     * integer digits and two decimals (500 m shows 00.50); up to 100 km two decimals; up to 1000
     * km one decimal; beyond that whole km only.
     */
    private void refreshMeter() {
        mi2km = meter / 1000;
        if (mi2km < 1) {
            DecimalFormat decimalFormat = DecimalFormatLanguageUtils.setLanguageFormat("#######00.00");
            cftv_km.setText(decimalFormat.format(mi2km));
        } else if (mi2km >= 1 && mi2km < 100) {
            DecimalFormat decimalFormat = DecimalFormatLanguageUtils.setLanguageFormat("########0.00");
            cftv_km.setText(decimalFormat.format(mi2km));
        } else if (mi2km >= 100 && mi2km < 1000) {
            DecimalFormat decimalFormat = DecimalFormatLanguageUtils.setLanguageFormat("########0.0");
            cftv_km.setText(decimalFormat.format(mi2km));
        } else if (mi2km >= 1000) {
            cftv_km.setText("" + (int) mi2km);
        }
    }

    /**
     * Reads sport, mode, the resume flag and an optional match room from the launch intent, with
     * 200 marking a missing extra. When sport, mode and resume type are all missing, sport and
     * mode come from the cache and tempoaryType is forced to 1, so the cached session resumes. The
     * switch then restyles the screen for the sport and mode.
     */
    private void initIntent() {
        Intent intent = getIntent();
        movementType = intent.getIntExtra("movementType", 200);
        action = intent.getIntExtra("action", 200);
        isStartSports = intent.getBooleanExtra("isStart", false);
        //比赛数据
        MemberId = intent.getIntExtra("MemberId", 0);
        // Present only for match sessions; MatchType 0 ends on distance, 1 on elapsed minutes.
        createRoomInfo = (CreateCompetitionBean) getIntent().getSerializableExtra("CreateRoomInfo");
        if (createRoomInfo != null) {
            MatchType = createRoomInfo.getMatchType();
            MatchValue = createRoomInfo.getMatchValue();
            MatchRoomId = createRoomInfo.getId();
        }
        tempoaryType = intent.getIntExtra("tempoaryType", 200);
        if ((movementType == 200) & (action == 200) & (tempoaryType == 200)) {
            UserDB userDB = new UserDB(getApplicationContext(), "TemporaryTraining");
            movementType = Integer.parseInt(userDB.find("Type"));
            action = Integer.parseInt(userDB.find("Action"));
            tempoaryType = 1; //缓存数据
        }
        switch (movementType) {
            case 0:
                // Indoor running: map, GPS and trajectory views are hidden and a dark theme is
                // applied.
                if (action == 1) {
                    rl_roundmap.setVisibility(View.GONE);
                    iv_background.setVisibility(View.GONE);
                    rl_background.setBackgroundColor(Color.parseColor("#242424"));
                    rl_gps.setVisibility(View.GONE);
                    tv_map_line.setVisibility(View.GONE);
                    iv_indoor_run.setVisibility(View.VISIBLE);
                    cftv_kcal.setTextColor(Color.parseColor("#ffffff"));
                    cftv_timer.setTextColor(Color.parseColor("#ffffff"));
                    cftv_time_per_km.setTextColor(Color.parseColor("#ffffff"));
                    cftv_km.setTextColor(Color.parseColor("#ffffff"));
                    iv_back.setImageResource(R.mipmap.bt_back_loginnew_white);
                    iv_set.setImageResource(R.mipmap.bt_runstart_setup_white);
                    tv_start.setBackgroundResource(R.mipmap.bt_bg_begin);
                    tv_start.setTextColor(Color.parseColor("#242424"));
                    rl_suspend.setBackgroundResource(R.mipmap.ic_pause_begin);
                    iv_pause_image.setVisibility(View.GONE);
                    iv_lock.setBackgroundResource(R.mipmap.ic_lock_run_start_white);
                    ((View) iv_notice_indoor.getParent()).setVisibility(View.VISIBLE);
                }
                iv_background.setVisibility(View.GONE);
                tv_rununit.setText(getResources().getString(R.string.activity_runningready_min_km));
                cftv_time_per_km.setText("00'00''");
                iv_runimage.setImageResource(R.mipmap.ic_hour_runhome);
                break;
            case 1:
                // Outdoor cycling shows speed in km/h instead of pace.
                if (action == 3) {
                    cftv_time_per_km.setText("0.00");
                    tv_rununit.setText(getResources().getString(R.string.activity_runningready_km_hour));
                    iv_runimage.setImageResource(R.mipmap.ic_pace_runstart);
                    tv_start.setBackgroundResource(R.mipmap.startbt_cycling);
                    cftv_km.setTextColor(Color.WHITE);
                    cftv_time_per_km.setTextColor(Color.WHITE);
                    cftv_timer.setTextColor(Color.WHITE);
                    cftv_kcal.setTextColor(Color.WHITE);
                    rl_suspend.setBackgroundResource(R.mipmap.bt_pause_cycling);
                    iv_lock.setBackgroundResource(R.mipmap.ic_lock_run_start_white);
                }
                // Indoor riding: both ride-mode buttons are shown so the user can pick time or
                // sensor mode before starting, and the second metric becomes a unit counter.
                if (action == 4) {
                    rl_roundmap.setVisibility(View.GONE);
                    iv_background.setVisibility(View.GONE);
                    rl_background.setBackgroundResource(R.mipmap.bg_indoor_cycling);
                    rl_gps.setVisibility(View.GONE);
                    tv_map_line.setVisibility(View.GONE);
                    iv_indoor_run.setVisibility(View.VISIBLE);
                    iv_indoor_run.setImageResource(R.mipmap.img_indoor_cycling);
                    iv_back.setImageResource(R.mipmap.bt_back_loginnew_white);
                    iv_set.setImageResource(R.mipmap.bt_runstart_setup_white);
                    tv_start.setBackgroundResource(R.drawable.btn_shape_indoor_ride);
                    tv_start.setTextColor(Color.WHITE);
                    rl_suspend.setBackgroundResource(R.mipmap.ic_indoor_pause_begin);
                    iv_pause_image.setVisibility(View.GONE);
                    iv_lock.setBackgroundResource(R.mipmap.ic_indoor_lock_run_start);
                    ((View) iv_notice_indoor.getParent()).setVisibility(View.VISIBLE);
                    cftv_km.setTextColor(Color.WHITE);
                    cftv_time_per_km.setTextColor(Color.WHITE);
                    cftv_timer.setTextColor(Color.WHITE);
                    cftv_kcal.setTextColor(Color.WHITE);
                    iv_sense_ride.setVisibility(View.VISIBLE);
                    iv_time_ride.setVisibility(View.VISIBLE);
                    iv_background.setVisibility(View.GONE);
                    tv_rununit.setText(getResources().getString(R.string.activity_indoor_riding));
                    tv_runtime.setTextColor(getResources().getColor(R.color.color_320373));
                    tv_kcal.setTextColor(getResources().getColor(R.color.color_320373));
                    tv_rununit.setTextColor(getResources().getColor(R.color.color_320373));
                    tv_km.setTextColor(Color.WHITE);
                    cftv_time_per_km.setText("0");
                    iv_runimage.setImageResource(R.mipmap.img_rounds_indoor_cycling);
                    iv_runtime.setImageResource(R.mipmap.ic_indoor_time_runstart);
                    iv_kacl.setImageResource(R.mipmap.ic_indoor_kcal_runhome);
                    tv_text.setTextColor(Color.WHITE);
                    tv_resume.setTextColor(Color.WHITE);
                    ll_continue.setBackgroundResource(R.mipmap.bt_indoor_continue_sport);
                }
                break;
            case 2:
                // Walking shows a step count as the second metric.
                Log.i(TAG, "健走");
                cftv_km.setTextColor(Color.WHITE);
                iv_runimage.setImageResource(R.mipmap.img_shoe_walk_start);
                ViewGroup.LayoutParams walkRuning = iv_runimage.getLayoutParams();
                walkRuning.height = DensityUtil.dip2px(getApplicationContext(), 21);
                walkRuning.width = DensityUtil.dip2px(getApplicationContext(), 23);
                iv_runimage.setLayoutParams(walkRuning);
                cftv_time_per_km.setText("0");
                cftv_time_per_km.setTextColor(Color.WHITE);
                cftv_timer.setTextColor(Color.WHITE);
                cftv_kcal.setTextColor(Color.WHITE);
                tv_rununit.setText(getResources().getString(R.string.activity_enddata_data_step_text));
                iv_background.setBackgroundResource(R.mipmap.bg_black_walk_home);
                ViewGroup.LayoutParams layoutParams = iv_runtime.getLayoutParams();
                layoutParams.height = DensityUtil.dip2px(getApplicationContext(), 22);
                layoutParams.width = DensityUtil.dip2px(getApplicationContext(), 15);
                iv_runtime.setLayoutParams(layoutParams);
                iv_runtime.setImageResource(R.mipmap.img_grayman_walk_home);
                tv_start.setBackgroundResource(R.drawable.btn_shape);
                tv_start.setTextColor(Color.parseColor("#393939"));
                rl_suspend.setBackgroundResource(R.drawable.btn_shape);
                iv_lock.setBackgroundResource(R.mipmap.ic_lock_run_start_white);
                iv_pause_image.setBackgroundResource(R.mipmap.bt_pause_malk);
                tv_resume.setTextColor(Color.parseColor("#393939"));
                ll_continue.setBackgroundResource(R.mipmap.bt_continue_walk);
                break;
        }
    }

    /**
     * 数据库数据
     */

    private void initDataBase() {
        UserDB userDB = new UserDB(getApplicationContext(), "Profile");
        String code = userDB.find("LanguageCode");
        if (code != null && !code.equals("null")) {
            if (code.contains("zh")) {
                languageCode = "zh";
            } else {
                languageCode = "en";
            }
        }
        ProfileId = Integer.parseInt(userDB.find("Id").toString());
        if ((userDB.find("Weight") == null || (userDB.find("Weight")).equals("null")) || userDB.find("Weight").equals("0")) {
            weight = 60;
        } else {
            weight = Integer.parseInt(userDB.find("Weight"));
        }
        if ((userDB.find("Height") == null) || (userDB.find("Height")).equals("null") || userDB.find("Height").equals("0")) {
            height = 170;
        } else {
            height = Integer.parseInt(userDB.find("Height"));
        }
        heightDis = height / (float) 100;
        userDB = new UserDB(getApplicationContext(), "Training");
        maxRunTime = userDB.getMax("RunTime", "Type", movementType + "");
        maxPace = userDB.getMin("Speed", "Type", movementType + "");
        Log.i(TAG, "maxPace = " + maxPace);
        maxDistance = userDB.getMax("Distance", "Type", movementType + "");
        // Only running seeds bestLapTime from stored records.
        if (movementType == 0) {
            bestLapTime = userDB.getMin("BestLapTime", "Type", "0 and BestLapTime != 0 ");
        }
    }

    // 记录步数初始化
    private void setupService() {
        //设置步数监听器
        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        // Registers the step source: a gyroscope ride detector for cycling, an accelerometer step
        // detector otherwise, both at game rate. isAvailable records whether registration
        // succeeded; a device without the sensor gets false. A fresh session then starts the
        // countdown, but sensor riding waits for a working sensor; resumed sessions skip the
        // countdown.
        if (movementType == 1) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            isAvailableSuccess(sensor);
            stepRideDetector = new StepRideDetector();
            isAvailable = sensorManager.registerListener(stepRideDetector, sensor, SensorManager.SENSOR_DELAY_GAME);
            stepRideDetector.initListener(stepListener);
        } else {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            stepDetector = new StepDetector();
            isAvailable = sensorManager.registerListener(stepDetector, sensor, SensorManager.SENSOR_DELAY_GAME);
            stepDetector.initListener(listener);
        }
        if (tempoaryType != 1) {
            if (action == 4 && playType == 1) {
                if (isAvailable) {
                    isCanStartPlay();
                }
            } else {
                isCanStartPlay();
            }
        }
    }

    //判断手机是否支持Android Sensor
    private void isAvailableSuccess(Sensor sensor) {
        if (sensor == null && action == 4 && playType == 1) {
            final ErrorDialog errorDialog = new ErrorDialog(this, R.style.PlayPromptDialogStyle);
            errorDialog.setOnErrorListener(new ErrorDialog.OnExitListener() {
                @Override
                public void onSure() {
                    errorDialog.dismiss();
                }
            });
            errorDialog.show();
        }
    }

    /**
     * 获取更新的步数
     */

    private void getUpdateSteps() {
        //监测实时步数变化
        timeOfLastPeak = timeOfNowPeak;
        // Filters accelerometer peaks. A peak within 3 s of the previous one extends the streak, a
        // longer gap restarts it at 1, and only peaks after the streak has reached 5 are counted.
        // Example: eight peaks one second apart count 3 steps; a 4 s gap starts over.
        timeOfNowPeak = System.currentTimeMillis();
        if (timeOfNowPeak - timeOfLastPeak <= 3000) {
            if (stepCount < 5) {
                stepCount++;
            } else {
                getSteps(1);
            }
        } else {
            stepCount = 1;
        }
    }

    /**
     * Adds steps to the indoor-running and sensor-riding windows. Except when cycling, it stamps
     * timeOfThisPeak so the timer's auto-pause sees recent movement. Then it updates the totals.
     */
    private void getSteps(int stepCount) {
        if (action == 1 || (action == 4 && playType == 1)) {
            minutesSteps += stepCount;
            nowSteps += stepCount;
        }
        if (movementType != 1) {
            timeOfThisPeak = (new Date().getTime()) / 1000;
        }
        updateSteps(stepCount);
    }

    /**
     * 更新步数
     */

    private void updateSteps(int i) {
        if (isPause) {
            if (isAutoPause && (timeOfThisPeak - timeManualOfThisPeak) > 2 && movementType != 1) {
                playContinue();
            }
        } else {
            if (action != 4 || playType != 0) {
                nowGoSteps += i;
                if (movementType == 2) {
                    // A resumed walk shows the cached steps plus the new ones; nowGoSteps itself
                    // holds only the steps taken since this screen opened.
                    if (tempoaryType == 1) {
                        cftv_time_per_km.setText(String.valueOf(nowGoSteps + Integer.parseInt(totalSteps)));
                    } else {
                        cftv_time_per_km.setText(String.valueOf(nowGoSteps));
                    }
                }
                // Sensor riding shows the unit count directly as the second metric.
                if (action == 4 && playType == 1) {
                    cftv_time_per_km.setText(String.valueOf(nowGoSteps));
                }
            }
        }
    }

    /**
     * 目标为时间
     */
    private void timeTarget() {
        if (target > 10 && count > ((target - 5) * 60) && isFiveMinutesAnnounced) {
            switch (movementType) {
                case 0:
                    PlayAudioUtil.player(isPlayAudio, "five_minutes_from_the_time_goal");
                    break;
                case 1:
                    PlayAudioUtil.player(isPlayAudio, "five_minutes_from_the_time_goal");
                    break;
                case 2:
                    PlayAudioUtil.player(isPlayAudio, "target_five_minutes");
                    break;
            }
            isFiveMinutesAnnounced = false;
        }
        Log.i(TAG, "时间数 = " + count + "\t\t总时间 = " + target * 60 + "\t\t" + meter);
        tv_target.setText(getResources().getString(R.string.activity_target) + "  " + (int) target + "  " + getResources().getString(R.string.activity_min) + "  ");
        int ceil = (int) Math.floor(count / (target * 60) * 100);
        if (ceil >= 50 && target > 10 && isHalfTargetAnnounced) {
            PlayAudioUtil.player(isPlayAudio, "complete_half_of_the_timing_target");
            isHalfTargetAnnounced = false;
        }
        if (ceil >= 100) {
            tv_percentage.setText(getResources().getString(R.string.activity_completed));
            if (isMovementTargetAnnounced) {
                PlayAudioUtil.player(isPlayAudio, "complete_the_movement_target");
                isMovementTargetAnnounced = false;
            }
        } else {
            tv_percentage.setText(getResources().getString(R.string.activity_completed) + "  " + ceil + "%");
        }
    }


    /**
     * 目标为距离
     */
    private void rangeTarget() {
        if (target == 21.0975f) {
            if (isNearEndAnnounced && meter / 1000 >= (target - 1)) {
                PlayAudioUtil.player(isPlayAudio, "half_marathon_before_finishing");
                isNearEndAnnounced = false;
            }
            if (isTargetEndAnnounced && meter / 1000 >= (target)) {
                PlayAudioUtil.player(isPlayAudio, "half_marathon_ends");
                isTargetEndAnnounced = false;
            }
            tv_target.setText(getResources().getString(R.string.activity_target) + "  " + target + getResources().getString(R.string.activity_km) + "  ");
        } else if (target == 42.195f) {
            if (isNearEndAnnounced && meter / 1000 >= (target - 1)) {
                PlayAudioUtil.player(isPlayAudio, "full_marathon_before_the_end_of_the_prompt");
                isNearEndAnnounced = false;
            }
            if (isTargetEndAnnounced && meter / 1000 >= (target)) {
                PlayAudioUtil.player(isPlayAudio, "the_whole_marathon_ends");
                isTargetEndAnnounced = false;
            }
            tv_target.setText(getResources().getString(R.string.activity_target) + "  " + target + getResources().getString(R.string.activity_km) + "  ");
        } else {
            tv_target.setText(getResources().getString(R.string.activity_target) + "  " + (int) target + getResources().getString(R.string.activity_km) + "  ");
        }
        float range = target * 1000;
        int ceil = (int) Math.floor((meter / range) * 100);
        if (ceil >= 50 && target > 1 && isHalfTargetAnnounced) {
            PlayAudioUtil.player(isPlayAudio, "complete_half_of_the_target_distance");
            isHalfTargetAnnounced = false;
        }
        switch (movementType) {
            case 0:
                float remainMeter = target - 0.5f;
                if (meter / 1000 >= remainMeter && target > 1 && isNearTargetAnnounced) {
                    PlayAudioUtil.player(isPlayAudio, "five_hundred_meters_from_the_time_goal");
                    isNearTargetAnnounced = false;
                }
                break;
            case 1:
                remainMeter = target - 1;
                if (meter / 1000 >= remainMeter && target > 2 && isNearTargetAnnounced) {
                    PlayAudioUtil.player(isPlayAudio, "one_km_to_your_riding_target");
                    isNearTargetAnnounced = false;
                }
                break;
            case 2:
                remainMeter = target - 0.5f;
                if (meter / 1000 >= remainMeter && target > 1 && isNearTargetAnnounced) {
                    PlayAudioUtil.player(isPlayAudio, "target_five_hundred_meters");
                    isNearTargetAnnounced = false;
                }
                break;
        }
        if (ceil >= 100) {
            tv_percentage.setText(getResources().getString(R.string.activity_completed));
            if (isMovementTargetAnnounced) {
                PlayAudioUtil.player(isPlayAudio, "complete_the_movement_target");
                isMovementTargetAnnounced = false;
            }
        } else {
            tv_percentage.setText(getResources().getString(R.string.activity_completed) + ceil + "%");
        }
    }

    /**
     * Clears isStart in the settings file chosen by initTarget; isCanStartPlay later sets it
     * through the same editor.
     */
    private void initData() {
        editor = sharedPreferences.edit();
        editor.putBoolean("isStart", false);
        editor.commit();
    }

    /**
     * Loads the goal and goal type from the sport's settings file, plus the announcement and
     * auto-pause preferences. It runs again in onRestart, so changes made in DataSetActivity take
     * effect on return. Indoor riding never reads auto-pause, so it stays off.
     */
    private void initTarget() {
        if (movementType == 1) {
            sharedPreferences = getSharedPreferences("bikesetdata", Context.MODE_PRIVATE);
        } else if (movementType == 0) {
            sharedPreferences = getSharedPreferences("setdata", Context.MODE_PRIVATE);
        } else if (movementType == 2) {
            sharedPreferences = getSharedPreferences("walksetdata", Context.MODE_PRIVATE);
        }
        target = sharedPreferences.getFloat("data", 0);
        targetType = sharedPreferences.getInt("tag", 0);
        eachKmPlay = (int) SharedPreferencesUtils.getParam(MyApp.getAppContext(), "PlayFrequency", 1);
        isPlayAudio = (boolean) SharedPreferencesUtils.getParam(MyApp.getAppContext(), "isPlayAudio", true);
        if (action != 4) {
            isAutoPause = (boolean) SharedPreferencesUtils.getParam(MyApp.getAppContext(), "isAutoPause", false);
        }
        switch (targetType) {
            case 0:
                tv_target.setText("");
                tv_percentage.setText("");
                break;
            case 1:
                if (target == 21.0975f) {
                    tv_target.setText(getResources().getString(R.string.activity_target) + "  " + getResources().getString(R.string.activity_distance_half_marathon));
                    tv_percentage.setText("  " + getResources().getString(R.string.activity_completed) + "  " + "0%");
                } else if (target == 42.195f) {
                    tv_target.setText(getResources().getString(R.string.activity_target) + "  " + getResources().getString(R.string.activity_distance_all_marathon));
                    tv_percentage.setText("  " + getResources().getString(R.string.activity_completed) + "  " + "0%");
                } else {
                    tv_target.setText(getResources().getString(R.string.activity_target) + "  " + (int) target + "  " + getResources().getString(R.string.activity_km));
                    Log.i(TAG, "" + tv_target.getText().toString());
                    tv_percentage.setText("  " + getResources().getString(R.string.activity_completed) + "  " + "0%");
                }
                break;
            case 2:
                tv_target.setText(getResources().getString(R.string.activity_target) + "  " + (int) target + "  " + getResources().getString(R.string.activity_min));
                tv_percentage.setText("  " + getResources().getString(R.string.activity_completed) + "  " + "0%");
                break;
        }
    }

    /**
     * Returning from settings or the lock screen: re-reads goals, closes the lock-screen activity
     * and applies again the map type that showPopwindow may have changed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "生命周期：onRestart" + isPause);
        initTarget();
        mScreenManager.finishActivity();
        if (action == 0 || action == 3 || action == 6) {
            int mapCode = (int) SharedPreferencesUtils.getParam(getApplicationContext(), "map_code", 0);
            if (mapCode == 0) {
                mAmapView.getMap().setMapType(AMap.MAP_TYPE_NORMAL);
            } else {
                mAmapView.getMap().setMapType(AMap.MAP_TYPE_SATELLITE);
            }
        }
    }

    /**
     * Back works only while iv_back is visible, which is before the countdown; once a session
     * runs, back is ignored. mHandler is nulled so sendMessage drops any late tick.
     */
    @Override
    public void onBackPressed() {
        if (iv_back.getVisibility() != View.GONE) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            count = 0;
            mHandler = null;
            super.onBackPressed();
        }
    }

    long newTime;
    private long timeOfNowPeak;
    private long timeManualOfThisPeak;

    /**
     * 启动计时
     */
    private void startTimer() {
        timeOfThisPeak = (new Date().getTime()) / 1000;
        if (count != 0) {
            startTime = (new Date().getTime()) / 1000 - count;
        } else {
            startTime = (new Date().getTime()) / 1000;
        }
        // An existing timer and task are reused rather than replaced.
        if (mTimer == null) {   //第一个定时器
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    newTime = (new Date().getTime()) / 1000;
                    // Step-based auto-pause: more than 4 s with no counted step pauses the
                    // session. Cycling is excluded; it uses location speed in setAutoPause
                    // instead.
                    if (isAutoPause && !isPause && (movementType != 1) && (newTime - timeOfThisPeak) > 4) {
                        sendMessage(UPDATE_AUTO_PAUSE);
                    }
                    if (MatchType == 0 && isPause) {
                        pauseTime++;
                    } else {
                        count = (int) (newTime - startTime) - pauseTime;
                        // At each full minute, snapshot the steps for the next outdoor samples and
                        // start the two services again.
                        if (count > 0 && (count % 60) == 0) {
                            oldSteps = nowGoSteps;
                            startDaemonService();
                            startPlayMusicService();
                        }
                        if (action == 1) {
                            sendMessage(UPDATE_INDOOR_TEXTVIEW);
                        } else if (action == 4 && playType == 0) {
                            sendMessage(UPDATE_INDOOR_TIME_RIDING);
                        } else if (action == 4 && playType == 1) {
                            sendMessage(UPDATE_INDOOR_SENSE_RIDING);
                        } else {
                            sendMessage(UPDATE_TEXTVIEW);
                        }
                        if (count > 0) {
                            // Every 5 s the cache row is rewritten for resume, and a wake lock is
                            // taken and released.
                            if (count % 5 == 0) {  //每5秒记录数据库
                                addTemporaryRecordToDatabase();
                                //记录屏幕常量
                                acquireWakeLock();
                                releaseWakeLock();
                            }

                            // Match sessions only. The finishing request goes out once when the
                            // goal is met: distance in metres for type 0, after a speed check, or
                            // minutes for type 1. Before that, progress is sent every 10 s.
                            if (MemberId != 0) {
                                switch (MatchType) {
                                    case 0:
                                        if (MatchValue <= meter) {
                                            if (isEndSport) {
                                                isEndSport = false;
                                                isSpeedLimit();
                                                requestMatchInfo();
                                            }
                                        }
                                        break;
                                    case 1:
                                        if (MatchValue * 60 <= count) {
                                            if (isEndSport) {
                                                isEndSport = false;
                                                requestMatchInfo();
                                            }
                                        }
                                        break;
                                }
                                if ((count % 10 == 0)) {
                                    if (isEndSport) {
                                        requestMatchInfo();
                                    }
                                }
                            }
                        }
                    }
                }

            };
        }

        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, delay, period);  //1000ms
    }


    /**
     * Posts the distance and error flag for this member; a finished distance race reports exactly
     * MatchValue. The reply handler acts only when size is 0. Once the goal is met it announces
     * the result and ends the session with flag 1; otherwise it passes the standings to
     * updateRank.
     */
    private void requestMatchInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("MemberId", MemberId);
            obj.put("Error", ErrorCount);
            if (MatchType == 0 && meter >= MatchValue) {
                obj.put("Distance", MatchValue);
            } else {
                obj.put("Distance", meter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitHelper.getInstance().getMatchRoomUpdate(obj, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int size, String data) {
                if (size == 0) {
                    // True only when the reply is handled while count is 60, which gives a
                    // one-time rank announcement in updateRank.
                    boolean isGameOver = (count == 60);
                    switch (MatchType) {
                        case 0:
                            if (MatchValue <= meter) {
                                if (isFirstEndSport) {
                                    isFirstEndSport = false;
                                    isWinFirst(MatchType, (List<RoomUserBean>) resultBean.getResult());
                                    endSports(1);
                                }
                            } else {
                                updateRank(resultBean.getResult(), isGameOver, 0);
                            }
                            break;
                        case 1:
                            if (MatchValue * 60 <= count) {
                                if (isFirstEndSport) {
                                    isFirstEndSport = false;
                                    isWinFirst(MatchType, (List<RoomUserBean>) resultBean.getResult());
                                    endSports(1);
                                }
                            } else {
                                updateRank(resultBean.getResult(), isGameOver, 1);
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Average speed in km/h, rounded half up; above 35 sets ErrorCount to 1. Example: 10000 m in
     * 900 s is 40 km/h and is flagged.
     */
    private void isSpeedLimit() {    //是否超速
        BigDecimal bigDecimal = new BigDecimal((3.6 * (meter / count)));
        int i = Integer.parseInt(bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).toString());
        if (i > 35) {
            ErrorCount = 1;
        }
    }

    //是否第一名
    private void isWinFirst(int MatchType, List<RoomUserBean> tempList) {
        int nowRank = getNowRank(tempList);
        if (MatchType == 0) {
            int hour = count / 3600;
            int min = count % 3600 / 60;
            int ss = count % 60;
            if (nowRank == 0) {
                PlayAudioUtil.player(isPlayAudio, "match_congratulations_championship");
                PlayAudioUtil.player(isPlayAudio, "time");
                if (languageCode.equals("zh")) {
                    PlayAudioUtil.playerHMS(isPlayAudio, hour, min, ss);
                } else {
                    PlayAudioUtil_en.playerHMS(isPlayAudio, hour, min, ss);
                }
            } else {
                PlayAudioUtil.player(isPlayAudio, "match_congratulation_you_have_finished_the_game");
                PlayAudioUtil.playerRank(isPlayAudio, nowRank);
                PlayAudioUtil.player(isPlayAudio, "match_total_time");
                if (languageCode.equals("zh")) {
                    PlayAudioUtil.playerHMS(isPlayAudio, hour, min, ss);
                } else {
                    PlayAudioUtil_en.playerHMS(isPlayAudio, hour, min, ss);
                }
            }
        } else {
            PlayAudioUtil.player(isPlayAudio, "match_congratulation_you_have_finished_the_game");
            PlayAudioUtil.playerRank(isPlayAudio, nowRank);
            float km = meter / 1000;
            if (km > 0) {
                PlayAudioUtil.player(isPlayAudio, "match_total_km");
                if (languageCode.equals("zh")) {
                    PlayAudioUtil.playDistancePoint(isPlayAudio, km);
                } else {
                    PlayAudioUtil_en.playerKM(isPlayAudio, km);
                }
            }
        }
    }

    /**
     * Called from the timer thread; the null check covers onBackPressed, which clears mHandler
     * while a tick may still run.
     */
    public void sendMessage(int flag) {
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, flag);
            mHandler.sendMessage(message);
        }
    }


    /**
     * 初始化控件
     */
    private void initView() {
        tv_set_voice = (TextView) findViewById(R.id.tv_set_voice);
        tv_sport_trajectory = (TextView) findViewById(R.id.tv_sport_trajectory);
        tv_guide_lock_screen = (TextView) findViewById(R.id.tv_guide_lock_screen);
        tv_steps_all = (TextView) findViewById(R.id.tv_steps_all);
        tv_text = (TextView) findViewById(R.id.tv_text);

        iv_notice_indoor = (ImageView) findViewById(R.id.iv_notice_indoor);
        iv_more_map = (ImageView) findViewById(R.id.iv_more_map);
        iv_runimage = (ImageView) findViewById(R.id.iv_runimage);
        mContainerLayout = (LinearLayout) findViewById(R.id.map_container);
        iv_lock = (ImageView) findViewById(R.id.iv_lock);
        rl_background = (RelativeLayout) findViewById(R.id.rl_background);
        iv_set = (ImageView) findViewById(R.id.iv_set);
        iv_gps = (ImageView) findViewById(R.id.iv_gps);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        fl_map = (FrameLayout) findViewById(R.id.fl_map);
        tv_target = (TextView) findViewById(R.id.tv_target);
        ll_end = (LinearLayout) findViewById(R.id.ll_end);
        iv_reduce = (ImageView) findViewById(R.id.iv_reduce);
        fl_down = (FrameLayout) findViewById(R.id.fl_down);
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        rl_lock = (RelativeLayout) findViewById(R.id.rl_lock);
        tv_percentage = (TextView) findViewById(R.id.tv_percentage);
        iv_gps_start = (ImageView) findViewById(R.id.iv_gps_start);
        iv_reposition = (ImageView) findViewById(R.id.iv_reposition);
        iv_twinkle_dot = (ImageView) findViewById(R.id.iv_twinkledot);
        ll_continue = (LinearLayout) findViewById(R.id.ll_continue);
        rl_suspend = (RelativeLayout) findViewById(R.id.rl_suspend);
        iv_background = (ImageView) findViewById(R.id.iv_background);
        iv_indoor_run = (ImageView) findViewById(R.id.iv_indoor_run);
        tv_map_line = (TextView) findViewById(R.id.tv_map_line);
        rl_roundmap = (RelativeLayout) findViewById(R.id.rl_roundmap);
        rl_gps = (RelativeLayout) findViewById(R.id.rl_gps);
        cftv_km = (CustomFontTextView) findViewById(R.id.cftv_km);
        rl_countdown = (RelativeLayout) findViewById(R.id.rl_countdown);
        cftv_kcal = (CustomFontTextView) findViewById(R.id.cftv_kcal);
        cftv_timer = (CustomFontTextView) findViewById(R.id.cftv_timer);
        cftv_countdown = (CustomFontTextView) findViewById(R.id.cftv_countdown);
        cftv_countdown2 = (CustomFontTextView) findViewById(R.id.cftv_countdown2);
        cftv_countdown1 = (CustomFontTextView) findViewById(R.id.cftv_countdown1);
        cftv_time_per_km = (CustomFontTextView) findViewById(R.id.cftv_time_per_km);
        tv_km = (TextView) findViewById(R.id.tv_km);
        iv_sense_ride = (ImageView) findViewById(R.id.iv_sense_ride);
        iv_time_ride = (ImageView) findViewById(R.id.iv_time_ride);
        tv_rununit = (TextView) findViewById(R.id.tv_rununit);
        tv_kcal = (TextView) findViewById(R.id.tv_kcal);
        tv_runtime = (TextView) findViewById(R.id.tv_runtime);
        iv_runtime = (ImageView) findViewById(R.id.iv_runtime);
        iv_kacl = (ImageView) findViewById(R.id.iv_kacl);
        tv_start = (TextView) findViewById(R.id.tv_start);
        iv_pause_image = (ImageView) findViewById(R.id.iv_pause_image);
        tv_resume = (TextView) findViewById(R.id.tv_resume);
    }

    /**
     * 监听控件
     */
    private void initListener() {
        iv_notice_indoor.setOnClickListener(this);
        iv_more_map.setOnClickListener(this);
        fl_map.setOnClickListener(this);
        ll_end.setOnClickListener(this);
        iv_set.setOnClickListener(this);
        rl_lock.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        iv_reduce.setOnClickListener(this);
        rl_suspend.setOnClickListener(this);
        ll_continue.setOnClickListener(this);
        rl_roundmap.setOnClickListener(this);
        iv_reposition.setOnClickListener(this);
        iv_time_ride.setOnClickListener(this);
        iv_sense_ride.setOnClickListener(this);
        fl_down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i(TAG, "ACTION_DOWN");
                        xx1 = event.getX();
                        Y1 = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i(TAG, "ACTION_UP");
                        xx2 = event.getX();
                        Y2 = event.getY();
                        // 向下滑动超过100时收起锁屏层
                        if (!((Y1 - Y2) > 100) && (Y2 - Y1) > 100) {
                            final TranslateAnimation aa = new TranslateAnimation(0, 0, 0, 900);
                            aa.setInterpolator(new DecelerateInterpolator());
                            aa.setDuration(300);
                            fl_down.startAnimation(aa);
                            aa.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    fl_down.setVisibility(View.GONE);
                                    rl_suspend.clearAnimation();
                                    if (isPause) {
                                        rl_suspend.setVisibility(View.INVISIBLE);
                                        ll_continue.setVisibility(View.VISIBLE);
                                        ll_end.setVisibility(View.VISIBLE);
                                        rl_lock.setVisibility(View.INVISIBLE);
                                    } else {
                                        rl_suspend.setVisibility(View.VISIBLE);
                                        ll_continue.setVisibility(View.INVISIBLE);
                                        ll_end.setVisibility(View.INVISIBLE);
                                        rl_lock.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i(TAG, "ACTION_MOVE");
                        break;
                }
                // Returning true on every event keeps the gesture's later events coming here and
                // stops touches reaching the controls under the overlay.
                return true;
            }

        });
    }

    /**
     * Blinks the recording dot: a fade over 800 ms, repeated 10000 times.
     */
    private void setTwinkle() {
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(800);
        alphaAnimation.setRepeatCount(10000);
        alphaAnimation.setFillAfter(false);
        iv_twinkle_dot.startAnimation(alphaAnimation);
    }

    private void setTitleBar() {
        // 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * Looks up a vendor-specific window flag by reflection and sets or clears it. On systems
     * without that class the exception is caught and false is returned.
     */
    private boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag
                    : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs only from the permission grant callback in onCreate.
     */
    private void initMap() {
        startLocationService();
    }

    /**
     * Configures the map before it is added to the layout: the built-in location and zoom buttons
     * off, current-location display on with a custom icon and a translucent accuracy circle, and
     * zoom level 18.
     */
    private void setUpMap() {
        MapsInitializer.loadWorldGridMap(true);
        mAmap = mAmapView.getMap();
        mAmap.getUiSettings().setMyLocationButtonEnabled(false); // 禁用默认定位按钮
        mAmap.getUiSettings().setZoomControlsEnabled(false); //禁用缩放工具层
        mAmap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        mAmap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        //设置小蓝点的图标
        MyLocationStyle myLocationStyle = new MyLocationStyle(); //设置典型样式
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_running_run_viwemap));
        myLocationStyle.strokeColor(Color.argb(50, 0, 0, 180));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(50, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1);// 设置圆形的边框粗细
        mAmap.setMyLocationStyle(myLocationStyle);
        mAmap.moveCamera(CameraUpdateFactory.zoomTo(18));
    }

    /**
     * Click dispatch for the session controls. Start, pause and resume go into the same methods
     * that sensors and location use.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                if (mTimerTask != null) {
                    mTimerTask.cancel();
                    mTimerTask = null;
                }
                finish();
                break;
            case R.id.tv_start:
                // Starting requires the GPS provider to be enabled, in every mode.
                if (isOPen()) {
                    startSports();
                } else {
                    Toast.makeText(this, getResources().getText(R.string.tv_gps_not_turned_on), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_more_map:
                showPopwindow();
                break;
            case R.id.rl_suspend:
                // Manual pause moves the manual mark 18 s ahead, so step-based auto-resume waits
                // for steps more than 20 s later.
                if (isAutoPause) {
                    timeManualOfThisPeak = ((new Date().getTime()) / 1000) + 18;
                }
                playSuspend();
                break;
            case R.id.ll_continue:
                // Resume backdates the last-step time by 2 s, so with no steps auto-pause fires
                // about 3 s later instead of 5.
                if (isAutoPause) {
                    timeManualOfThisPeak = (new Date().getTime()) / 1000;
                    timeOfThisPeak = ((new Date().getTime()) / 1000) - 2;
                }
                playContinue();
                break;
            case R.id.rl_roundmap:
                // Expands the map panel from the centre of the round map button; the centre is
                // kept in x and y for iv_reduce.
                mAmap.moveCamera(CameraUpdateFactory.zoomTo(18));
                x = DensityUtil.px2dip(getApplicationContext(), (rl_roundmap.getLeft() + rl_roundmap.getRight()) / 2);
                y = DensityUtil.px2dip(getApplicationContext(), (rl_roundmap.getTop() + rl_roundmap.getBottom()) / 2);
                CircularReveal.handleToolBar(getApplicationContext(), fl_map, x, y);
                if (tv_sport_trajectory.getVisibility() == View.VISIBLE) {
                    tv_sport_trajectory.setVisibility(View.GONE);
                    GuideBean.getInstant().setLookTrajectory(false);
                    GuideBean.getInstant().setGuideState(this);
                }
                break;
            case R.id.iv_reduce:
                CircularReveal.handleToolBar(getApplicationContext(), fl_map, x, y);
                break;
            case R.id.iv_set:
                intent = new Intent(this, DataSetActivity.class);
                intent.putExtra("movementType", movementType);
                startActivity(intent);
                if (tv_set_voice.getVisibility() == View.VISIBLE) {
                    tv_set_voice.setVisibility(View.GONE);
                    GuideBean.getInstant().setSetVoice(false);
                    GuideBean.getInstant().setGuideState(this);
                }
                break;
            case R.id.rl_lock:
                Log.i(TAG, "加锁");
                if (tv_guide_lock_screen.getVisibility() == View.VISIBLE) {
                    tv_guide_lock_screen.setVisibility(View.GONE);
                    GuideBean.getInstant().setLockScreen(false);
                    GuideBean.getInstant().setGuideState(this);
                    isLockScreen = GuideBean.getInstant().isLockScreen();
                }
                // Locking shows the slide-down overlay and hides every control until the overlay
                // is swiped away.
                rl_lock.setVisibility(View.INVISIBLE);
                fl_down.setVisibility(View.VISIBLE);
                ll_continue.setVisibility(View.INVISIBLE);
                ll_end.setVisibility(View.INVISIBLE);
                rl_lock.clearAnimation();
                fl_down.setX(0);
                rl_suspend.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_end:
                TextView titleTv = new TextView(getApplicationContext());
                // Under 100 m, endSports discards the session on confirm, so a different warning
                // is shown.
                if (meter < 100) {
                    titleTv.setText(getResources().getString(R.string.activity_out));
                } else {
                    switch (movementType) {
                        case 0:
                            titleTv.setText(getResources().getString(R.string.activity_out_run));
                            break;
                        case 1:
                            titleTv.setText(getResources().getString(R.string.activity_out_cycling));
                            break;
                        case 2:
                            titleTv.setText(getResources().getString(R.string.activity_out_walk));
                            break;
                    }
                }
                titleTv.setTextSize(15);
                titleTv.setPadding(40, 40, 40, 0);
                titleTv.setTextColor(Color.argb(255, 0, 0, 0));
                new AlertDialog.Builder(this).setCustomTitle(titleTv).setPositiveButton(getResources().getString(R.string.setting_sign_out_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        endSports(0);
                    }
                }).setNegativeButton(getResources().getString(R.string.setting_sign_out_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
                break;
            case R.id.iv_reposition:
                // Adds an invisible marker at the last accepted fix.
                MarkerOptions markerOptions1 = new MarkerOptions().position(new LatLng(lat, lon)).title("当前位置").visible(false);
                mAmap.addMarker(markerOptions1);  //标记当前位置
                break;
            case R.id.iv_time_ride:
                // Chooses a ride mode before start; isCanStartPlay later locks the choice.
                playType = 0;
                iv_time_ride.setImageResource(R.mipmap.bt_time_indoor_ride_fill);
                iv_sense_ride.setImageResource(R.mipmap.bt_sense_indoor_ride_line);
                initPromptDialog("TipSettings", "isTimePromptDialog");
                break;
            case R.id.iv_sense_ride:
                playType = 1;
                iv_sense_ride.setImageResource(R.mipmap.bt_sense_indoor_ride_fill);
                iv_time_ride.setImageResource(R.mipmap.bt_time_indoor_ride_line);
                initPromptDialog("TipSettings", "isSensePromptDialog");
                break;
            case R.id.iv_notice_indoor:
                new PlayPromptDialog(this, R.style.PlayPromptDialogStyle, 1, action, playType).show();
                break;
        }
    }

    /**
     * True when the GPS provider is enabled in system settings.
     */
    public boolean isOPen() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps;
    }

    //加入数据
    private void updateRank(Object tempList, boolean isGameOverFlag, int diffFlag) {
        if (listFirstRoomUser == null) {
            listFirstRoomUser = new ArrayList<>();
        }

        if (isGameOverFlag) {
            listFirstRoomUser.addAll((List<RoomUserBean>) tempList);
            nowRank = getNowRank(listFirstRoomUser);
            PlayAudioUtil.player(isPlayAudio, "match_game_going_on_you_rank");
            PlayAudioUtil.playerRank(isPlayAudio, nowRank);
        }
        if (count > 60) {
            List<RoomUserBean> tempRankList = (List<RoomUserBean>) tempList;
            // Index 0 of the reply is taken as the current leader.
            double tempMeter = tempRankList.get(0).getDistance(); //找到排名第一

            if (diffFlag == 0) {
                if (tempMeter < MatchValue) {  //判断距离是否达到
                    if (listFirstRoomUser.size() == 0) {
                        listFirstRoomUser.addAll(tempRankList);
                        nowRank = getNowRank(listFirstRoomUser);
                    } else {
                        int newNowRank = getNowRank(tempRankList);
                        if (newNowRank != nowRank) {
                            nowRank = newNowRank;
                            PlayAudioUtil.player(isPlayAudio, "match_you_currently_rank");
                            PlayAudioUtil.playerRank(isPlayAudio, nowRank);
                        }
                    }
                } else {
                    if (MatchType == 0 && isPlayAudioFirst) {
                        nowRank = getNowRank(tempRankList);
                        float resultDiff = (float) (tempMeter - meter);
                        if (resultDiff > 1000) {
                            isPlayAudioFirst = false;
                            PlayAudioUtil.player(isPlayAudio, "match_the_first_was_born_game_over");
                            // Remaining distance in km to this runner's own finish; MatchValue
                            // 5000 and meter 3500 give 1.5.
                            float lastKm = (MatchValue - meter) / 1000;
                            if (lastKm > 0) {
                                if (languageCode.equals("zh")) {
                                    PlayAudioUtil.playDistancePoint(isPlayAudio, lastKm);
                                } else {
                                    PlayAudioUtil_en.playerKM(isPlayAudio, lastKm);
                                    PlayAudioUtil.player(isPlayAudio, "match_to_finsih_the_game_currently_rank");
                                }
                            }
                            PlayAudioUtil.player(isPlayAudio, "match_you_rank");
                            PlayAudioUtil.playerRank(isPlayAudio, nowRank);
                        } else {
                            isPlayAudioFirst = false;
                            if (languageCode.equals("zh")) {
                                PlayAudioUtil.player(isPlayAudio, "match_champion_was_born_single");
                                PlayAudioUtil.player(isPlayAudio, "match_you_rank");
                            } else {
                                PlayAudioUtil.player(isPlayAudio, "match_the_first_was_born_game_over");
                                PlayAudioUtil.player(isPlayAudio, "match_you_currently_rank");
                            }
                            PlayAudioUtil.playerRank(isPlayAudio, nowRank);
                        }
                    }
                }
            } else {
                if (listFirstRoomUser.size() == 0) {
                    listFirstRoomUser.addAll(tempRankList);
                    nowRank = getNowRank(listFirstRoomUser);
                } else {
                    int newNowRank = getNowRank(tempRankList);
                    if (newNowRank != nowRank) {
                        nowRank = newNowRank;
                        PlayAudioUtil.player(isPlayAudio, "match_you_currently_rank");
                        PlayAudioUtil.playerRank(isPlayAudio, nowRank);
                    }
                }
            }
        }
    }

    /**
     * Zero-based position of this profile in the list; a missing profile also returns 0, the same
     * as first place.
     */
    private int getNowRank(List<RoomUserBean> listTemp) {
        for (int i = 0; i < listTemp.size(); i++) {
            if (ProfileId == listTemp.get(i).getProfileId()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * flag 0 is a stop by the user and plays the closing clip; flag 1 is a finished match and
     * stores the room id. Sessions under 100 m close without saving. Otherwise average pace is
     * count / meter × 1000 / 60 min/km, so 1500 s over 5000 m gives 05'00".
     */
    private void endSports(int flag) {
        if (listFirstRoomUser != null) {
            listFirstRoomUser.clear();
            listFirstRoomUser = null;
        }
        if (flag == 0) {
            PlayAudioUtil.player(isPlayAudio, "ending_running");
        }
        if (meter < 100) {
            finish();
        } else {
            float perhour = (float) count / meter * 1000 / 60;
            float minute = (int) Math.floor(perhour);
            float second = (int) Math.floor((perhour - minute) * 60);
            paceAverage = new DecimalFormat("#######00").format(minute) + "'" + new DecimalFormat("#######00").format(second) + "\"";
            addRecordToDatabase(flag);
        }
    }

    /**
     * Starting goes through sensor registration, which in turn starts the countdown.
     */
    private void startSports() {
        setupService();
    }

    /**
     * Hides the start and back buttons, shows the countdown and, for indoor riding, locks in the
     * chosen mode. Sensor riding counts from 5, every other mode from 3. isStart is then saved as
     * true through the editor made in initData, which belongs to the same per-sport settings file
     * picked here.
     */
    private void isCanStartPlay() {
        tv_start.setVisibility(View.INVISIBLE);
        iv_back.setVisibility(View.GONE);
        rl_countdown.setVisibility(View.VISIBLE);
        if (action == 4) {
            if (playType == 0) {
                iv_sense_ride.setVisibility(View.GONE);  //感应游戏消失
                iv_time_ride.setClickable(false);
                iv_time_ride.setImageResource(R.mipmap.bt_time_indoor_ride_line_half);
                countDownToStart(3, 4, "3");
            } else if (playType == 1) {
                iv_time_ride.setVisibility(View.GONE);
                iv_sense_ride.setClickable(false);
                iv_sense_ride.setImageResource(R.mipmap.bt_sense_indoor_ride_line_half);
                countDownToStart(5, 6, "5");
            }
        } else {
            countDownToStart(3, 4, "3");
        }
        switch (movementType) {
            case 0:
                sharedPreferences = getSharedPreferences("setdata", Context.MODE_PRIVATE);
                break;
            case 1:
                sharedPreferences = getSharedPreferences("bikesetdata", Context.MODE_PRIVATE);
                break;
            case 2:
                sharedPreferences = getSharedPreferences("walksetdata", Context.MODE_PRIVATE);
                break;
        }
        editor.putBoolean("isStart", true);
        editor.commit();
    }

    /**
     * start seeds the voice counter and end the silent timer counter. The 321 message is handled
     * on the main thread, which chooses voice or timer.
     */
    private void countDownToStart(int start, int end, String num) {
        tickAnimCounter = start;
        tickAnimCountertimer = end;
        cftv_countdown.setText(num);
        Message message = new Message();
        message.what = 321;
        mHandler.sendMessage(message);
    }

    /**
     * Toggles isPause, so it must alternate with playContinue. It resets the suspend counter,
     * hides the active ride-mode button and, unless the lock overlay is showing, slides the
     * continue and end buttons out from the centre. The jump buffer is cleared so GPS filtering
     * restarts after the pause.
     */
    private void playSuspend() {
        suspendCount = 0;
        if (action == 4) {
            if (playType == 0) {
                iv_time_ride.setVisibility(View.GONE);
            } else if (playType == 1) {
                iv_sense_ride.setVisibility(View.GONE);
            }
        }
        PlayAudioUtil.player(isPlayAudio, "running_pause");
        isPause = !isPause;
        Log.i(TAG, "暂停");
        if (fl_down.getVisibility() != View.VISIBLE) {
            rl_lock.setVisibility(View.INVISIBLE);
            if (isLockScreen) {
                tv_guide_lock_screen.setVisibility(View.GONE);
            }
            rl_suspend.setVisibility(View.INVISIBLE);
            ll_continue.setVisibility(View.VISIBLE);
            ll_end.setVisibility(View.VISIBLE);
            setAnimationX(ll_continue, -187, 0, 0, 0);
            setAnimationX(ll_end, 187, 0, 0, 0);
            // animation is the one setAnimationX created for ll_end, the last call; the buttons
            // become clickable when it ends.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ll_end.setClickable(true);
                    ll_continue.setClickable(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mLatLng.clear();
        }
    }

    /**
     * Reverse of playSuspend: toggles isPause back, slides the two buttons in and blocks clicks
     * while they move, then shows the pause button again. Walking also swaps its background image.
     */
    private void playContinue() {
        continueCount = 0;
        if (action == 4) {
            if (playType == 0) {
                iv_time_ride.setVisibility(View.VISIBLE);
            } else if (playType == 1) {
                iv_sense_ride.setVisibility(View.VISIBLE);
            }
        }
        PlayAudioUtil.player(isPlayAudio, "keeping_running");
        isPause = !isPause;
        if (fl_down.getVisibility() != View.VISIBLE) {
            rl_lock.setVisibility(View.VISIBLE);
            if (isLockScreen) {
                tv_guide_lock_screen.setVisibility(View.VISIBLE);
            }
            ll_continue.setVisibility(View.INVISIBLE);
            ll_end.setVisibility(View.INVISIBLE);
            setAnimationX(ll_end, 0, 187, 0, 0);
            setAnimationX(ll_continue, 0, -187, 0, 0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    ll_end.setClickable(false);
                    ll_continue.setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    switch (movementType) {
                        case 0:
                            rl_suspend.setVisibility(View.VISIBLE);
                            ll_end.setVisibility(View.GONE);
                            ll_continue.setVisibility(View.GONE);
                            ll_end.setClickable(true);
                            ll_continue.setClickable(true);
                            break;
                        case 1:
                            rl_suspend.setVisibility(View.VISIBLE);
                            ll_end.setVisibility(View.GONE);
                            ll_continue.setVisibility(View.GONE);
                            ll_end.setClickable(true);
                            ll_continue.setClickable(true);
                            break;
                        case 2:
                            ll_end.setClickable(true);
                            ll_continue.setClickable(true);
                            ll_end.setVisibility(View.GONE);
                            ll_continue.setVisibility(View.GONE);
                            iv_pause_image.setVisibility(View.GONE);
                            rl_suspend.setVisibility(View.VISIBLE);
                            rl_suspend.setBackgroundResource(R.mipmap.bt_pause_malk);
                            break;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Writes the finished session to Training, deletes the cache so it is not resumed, closes the
     * lock screen and opens the detail screen for this Guid. Speed is stored as seconds per km,
     * rounded half up: 1500 s over 5000 m gives 300.
     */
    private void addRecordToDatabase(int flag) {
        int totalTime = count;
        int a1 = Integer.parseInt(new BigDecimal((totalTime / meter) * 1000).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
        // getErrorCount flags the record from this pace.
        int error = getErrorCount(a1, movementType, action);
        UserDB userDB = new UserDB(getApplicationContext(), "Training");
        ContentValues values = new ContentValues();
        values.put("Guid", uuidLocation + "");
        values.put("Id", 0);
        values.put("ErrorCount", error);
        values.put("PostDate", DateUtils.getRFC3339Date());
        values.put("RunTime", totalTime);
        values.put("Distance", meter);
        values.put("Speed", a1);
        values.put("Calory", kcal);
        values.put("State", 0);
        values.put("Type", movementType);
        values.put("Action", action);
        values.put("HideMap", 0);
        values.put("Nodes", url + uuidLocation);
        values.put("NodesCache", byteJson);
        // Calendar counts Sunday as day 1, so where weeks start on Sunday, Sunday goes into the
        // previous week and weeks run Monday to Sunday. createdAt was taken when the activity was
        // created, so these dates are those of the session start.
        int week = createdAt.get(Calendar.DAY_OF_WEEK) == 1 && createdAt.getFirstDayOfWeek() == Calendar.SUNDAY ? (createdAt.get(Calendar.WEEK_OF_YEAR) - 1) : createdAt.get(Calendar.WEEK_OF_YEAR);
        values.put("Week", week);
        values.put("Month", createdAt.get(Calendar.MONTH) + 1);
        values.put("Year", createdAt.get(Calendar.YEAR));
        values.put("ProfileId", ProfileId);
        values.put("TotalSteps", nowGoSteps);
        values.put("Pace", paceAverage);
        values.put("BestLapTime", bestLapTime);
        if (flag == 1) {
            values.put("MatchRoomId", MatchRoomId);
        } else {
            values.put("MatchRoomId", 0);
        }
        userDB.add(values);
        userDB = new UserDB(this, "TemporaryTraining");
        userDB.deleteTableData();
        intent = new Intent(this, PlayDetailActivity.class);
        intent.putExtra("guid", uuidLocation.toString());
        if (ScreenLockActivity.instant != null) {
            ScreenLockActivity.instant.finish();
        }
        // count is reset before leaving so no further tick reuses it.
        count = 0;
        startActivity(intent);
        finish();
    }

    /**
     * Turns seconds per km into whole km/h by integer division and flags outdoor records over the
     * limit: 35 for running and walking, 60 for cycling. Example: 300 s/km is 12 km/h and not
     * flagged; 90 s/km is 40 and is flagged when running. Indoor modes and a pace of zero return
     * 0.
     */
    private int getErrorCount(int a1, int Type, int action) {
        if (a1 > 0) {
            switch (Type) {
                case 0:
                    if (action == 0) {
                        if (3600 / a1 > 35) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                    break;
                case 1:
                    if (action == 3) {
                        if (3600 / a1 > 60) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                    break;
                case 2:
                    if (action == 6) {
                        if (3600 / a1 > 35) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                    break;
            }
        }
        return 0;
    }

    /**
     * Snapshot for resume, taken every 5 s. Speed stays 0 until some distance exists, which avoids
     * dividing by zero.
     */
    private void addTemporaryRecordToDatabase() {
        int totalTime = count;
        int a1 = 0;
        if (meter > 0) {
            a1 = Integer.parseInt(new BigDecimal((totalTime / meter) * 1000).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
        }
        UserDB userDB = new UserDB(getApplicationContext(), "TemporaryTraining");
        ContentValues values = new ContentValues();
        values.put("Guid", uuidLocation + "");
        values.put("Id", 0);
        values.put("PostDate", DateUtils.getRFC3339Date());
        values.put("RunTime", totalTime);
        values.put("Distance", meter);
        values.put("Speed", a1);
        values.put("Calory", kcal);
        values.put("State", 0);
        values.put("Type", movementType);
        values.put("Action", action);
        values.put("PlayType", playType);  //0.时间游戏  1.感应游戏
        values.put("HideMap", 0);
        values.put("Nodes", url + uuidLocation);
        values.put("NodesCache", byteJson);
        int week = createdAt.get(Calendar.DAY_OF_WEEK) == 1 && createdAt.getFirstDayOfWeek() == Calendar.SUNDAY ? (createdAt.get(Calendar.WEEK_OF_YEAR) - 1) : createdAt.get(Calendar.WEEK_OF_YEAR);
        values.put("Week", week);
        values.put("Month", createdAt.get(Calendar.MONTH) + 1);
        values.put("Year", createdAt.get(Calendar.YEAR));
        values.put("ProfileId", ProfileId);
        values.put("TotalSteps", nowGoSteps);
        values.put("Pace", paceAverage);
        values.put("MatchRoomId", MatchRoomId);
        // BestLapTime is kept only once the first km is complete.
        if (meter > 1000) {
            values.put("BestLapTime", bestLapTime);
        } else {
            values.put("BestLapTime", 0);
        }
        Log.i(TAG, "BestLapTime = " + bestLapTime);
        // Perhour stores what initTemporaryType reads back: decimal pace minutes for running and
        // walking, km/h for cycling.
        switch (movementType) {
            case 0:
                values.put("Perhour", "" + decimalMinute);
                break;
            case 1:
                values.put("Perhour", "" + speedType);
                break;
            case 2:
                values.put("Perhour", "" + decimalMinute);
                break;
        }
        userDB.addToRepeat(values);
    }

    /**
     * Appends one outdoor sample (latitude as x, longitude as y, speed, altitude as z, steps since
     * the last minute snapshot, elapsed seconds) and re-encodes the list.
     */
    private void saveRunData(float speed, double ele, LatLng point) {
        final Map<String, Object> mapToJson = new LinkedHashMap<>();
        mapToJson.put("x", point.latitude);
        mapToJson.put("y", point.longitude);
        mapToJson.put("speed", speed);
        mapToJson.put("z", ele);
        mapToJson.put("steps", nowGoSteps - oldSteps);
        mapToJson.put("time", count);
        list.add(mapToJson);
        String json = new Gson().toJson(list);
        byteJson = json.getBytes();
    }

    /**
     * Pace from the last accepted segment only: seconds since lastCount over distance. Example: 25
     * m in 5 s gives 3.33 min, shown as 03'20"; cycling shows 3.6 × 25 / 5 = 18 km/h. It then
     * marks the time and zeroes distance for the next segment.
     */
    private void updatePace() {
        if (distance != 0) {
            switch (movementType) {
                case 0:
                    if (distance == 0) {
                        decimalMinute = 0;
                    } else {
                        decimalMinute = (float) (count - lastCount) / distance * 1000 / 60;
                    }
                    paceMinute = (int) Math.floor(decimalMinute);
                    paceSecond = (int) Math.floor((decimalMinute - paceMinute) * 60);
                    cftv_time_per_km.setText(new DecimalFormat("#######00").format(paceMinute) + "'" + new DecimalFormat("#######00").format(paceSecond) + "\"");
                    break;
                case 1:
                    speedType = (float) (3.6 * distance / (count - lastCount));
                    cftv_time_per_km.setText("" + DecimalFormatLanguageUtils.setLanguageFormat("########0.00").format(speedType));
                    break;
            }
        }
        lastCount = count;
        distance = 0;
    }

    /**
     * Number of decimal digits of a non-negative int, by table lookup: 7 gives 1, 42 gives 2, 105
     * gives 3.
     */
    public int sizeOfInt(int x) {
        int[] sizeTable = {9, 99, 999, 9999, 99999, 999999, 9999999,
                99999999, 999999999, Integer.MAX_VALUE};
        for (int i = 0; ; i++)
            if (x <= sizeTable[i])
                return i + 1;
    }

    /**
     * 语音播报
     */
    private void playAudio() {
        // Whole kilometres; 2499 m gives 2.
        int km = (int) Math.floor(meter) / 1000;
        int hour = count / 3600;
        int min = (count % 3600) / 60;
        int ss = count % 60;
        if (temp < km) {
            isKmAnnounceReady = true;
            isLapMarkPending = true;
        }
        // Kilometres that are not announced only advance temp.
        if (km % eachKmPlay != 0) {
            temp = km;
        }
        if (km > 0 && km % eachKmPlay == 0) {
            Log.i(TAG, "km = " + km + "      eachKmPlay " + eachKmPlay);
            if (isKmAnnounceReady) {
                temp = km;
                isKmAnnounceReady = false;
                isLapMarkPending = false;
                int sizeOfInt = sizeOfInt(km);
                // Lap length since the last mark, split into hours, minutes and seconds.
                int lastOneKmHour = (count - lastKmCount) / 3600;
                int lastOneKmMin = ((count - lastKmCount) % 3600) / 60;
                int lastOneKmSs = (count - lastKmCount) % 60;
                lastKmCount = count;
                // Any language other than zh uses the English clip set.
                switch ("zh".equals(languageCode) ? "zh" : "en") {
                    case "zh":
                        switch (movementType) {
                            case 0:
                                PlayAudioUtil.player(isPlayAudio, "youve_running");
                                playDistanceAndTime(sizeOfInt, km, hour, min, ss);
                                lastOneKnTime(km, lastOneKmHour, lastOneKmMin, lastOneKmSs);
                                break;
                            case 1:
                                PlayAudioUtil.player(isPlayAudio, "you_have_been_riding");
                                playDistanceAndTime(sizeOfInt, km, hour, min, ss);
                                lastOneKnTime(km, lastOneKmHour, lastOneKmMin, lastOneKmSs);
                                break;
                            case 2:
                                PlayAudioUtil.player(isPlayAudio, "you_have_walked");
                                playDistanceAndTime(sizeOfInt, km, hour, min, ss);
                                lastOneKnTime(km, lastOneKmHour, lastOneKmMin, lastOneKmSs);
                                break;
                        }
                        break;
                    case "en":
                        PlayAudioUtil.player(isPlayAudio, "time");
                        PlayAudioUtil_en.playerHMS(isPlayAudio, hour, min, ss);
                        PlayAudioUtil_en.playerKM(isPlayAudio, km);
                        Log.i(TAG, "用时 hour " + hour + " min " + min + " second " + ss);
                        if (km != 1) {
                            PlayAudioUtil.player(isPlayAudio, "kms_completed");
                            Log.i(TAG, "公里" + km);
                        }
                        switch (movementType) {
                            case 0:
                                PlayAudioUtil_en.playerPace(isPlayAudio, paceMinute, paceSecond);
                                break;
                            case 1:
                                PlayAudioUtil_en.playerSpeed(isPlayAudio, speedType);
                                break;
                            case 2:
                                PlayAudioUtil_en.playerPace(isPlayAudio, paceMinute, paceSecond);
                                break;
                        }
                        if (km > 1) {
                            PlayAudioUtil.player(isPlayAudio, "last_km_en");
                            PlayAudioUtil_en.playerHMS(isPlayAudio, lastOneKmHour, lastOneKmMin, lastOneKmSs);
                        }
                        isLapMarkPending = true;
                        break;
                }
                // Record prompts fire at most once, only on an announcement tick, and only when a
                // stored record exists.
                if (count > maxRunTime && maxRunTime != 0 && isTimeRecordAnnounced) {
                    switch (movementType) {
                        case 0:
                            PlayAudioUtil.player(isPlayAudio, "break_the_running_time_record");
                            break;
                        case 1:
                            PlayAudioUtil.player(isPlayAudio, "break_the_ride_time_record");
                            break;
                        case 2:
                            PlayAudioUtil.player(isPlayAudio, "broken_longest_walking_time_record");
                            break;
                    }
                    isTimeRecordAnnounced = false;
                }
                if (meter > maxDistance && maxDistance != 0 && isDistanceRecordAnnounced) {
                    switch (movementType) {
                        case 0:
                            PlayAudioUtil.player(isPlayAudio, "break_the_running_distance_record");
                            break;
                        case 1:
                            PlayAudioUtil.player(isPlayAudio, "break_the_ride_distance_record");
                            break;
                        case 2:
                            PlayAudioUtil.player(isPlayAudio, "broken_longest_walking_distance_record");
                            break;
                    }
                    isDistanceRecordAnnounced = false;
                }
            }
        } else {
            // Marks the start of the next single km for the lap time spoken later.
            if (isLapMarkPending) {
                lastKmCount = count;
                isLapMarkPending = isLapMarkPending ? false : true;
            }
        }
        // Lap timing: when meter passes the next whole km, time becomes the lap length. Example:
        // first km at 330 s and second at 620 s give 290; against a best of 300, running announces
        // a record and 290 becomes the best. With no stored best, the first lap, under 2 km, seeds
        // it.
        if (meter > (kmNumber * 1000)) {
            time = count - time;
            if (time < bestLapTime) {
                switch (movementType) {
                    case 0:
                        PlayAudioUtil.player(isPlayAudio, "break_the_running_speed_record");
                        break;
                    case 1:
                        if (paceMinute > maxPace) {

                        }
                        break;
                    case 2:

                        break;
                }
                bestLapTime = time;
            } else if (meter < 2000 && bestLapTime == 0) {
                bestLapTime = time;
                Log.i(TAG, "< 2000 并且数据库最小==0 第一公里配速 = 最高配速 配速" + "\ttime = " + time + "\t\tbestLapTime = " + bestLapTime);
            }
            kmNumber++;
            time = count;
        }
    }

    /**
     * 播放公里数和时间
     */
    private void playDistanceAndTime(int sizeOfInt, int km, int hour, int min, int ss) {
        switch (sizeOfInt) {
            case 1:
                PlayAudioUtil.playerSingle(isPlayAudio, km);   //单字节
                break;
            case 2:
                PlayAudioUtil.playerTen(isPlayAudio, km);      //十字节
                break;
            case 3:
                PlayAudioUtil.playerHundred(isPlayAudio, km);   //百字节
                break;
        }
        PlayAudioUtil.player(isPlayAudio, "km");
        PlayAudioUtil.player(isPlayAudio, "time");
        PlayAudioUtil.playerHMS(isPlayAudio, hour, min, ss);
    }

    /**
     * The lap time is spoken only from the second km on, since the first has no earlier mark; the
     * lap mark is then requested again.
     */
    private void lastOneKnTime(int km, int hour, int min, int ss) {
        if (km > 1) {
            PlayAudioUtil.player(isPlayAudio, "last_km_zh");
            PlayAudioUtil.playerHMS(isPlayAudio, hour, min, ss);
        }
        isLapMarkPending = true;
    }

    /**
     * 根据GPS信号强度赋予不同的图片
     *
     * @param f getAccuracy()
     *          范围0~40 较佳
     */
    private boolean setSignalIntensity(float f) {

        if (f < 0) {
            iv_gps_start.setBackgroundResource(R.mipmap.signal_dis_runhome_01);
            iv_gps.setBackgroundResource(R.mipmap.signal_dis_runhome_01);
        } else if (f >= 163) {
            iv_gps_start.setBackgroundResource(R.mipmap.signal_sel_runhome_01);
            iv_gps.setBackgroundResource(R.mipmap.signal_sel_runhome_01);
        } else if (f < 163 & f >= 48) {
            iv_gps_start.setBackgroundResource(R.mipmap.signal_sel_runhome_02);
            iv_gps.setBackgroundResource(R.mipmap.signal_sel_runhome_02);
        } else if (f < 48 & f >= 0) {
            iv_gps_start.setBackgroundResource(R.mipmap.signal_sel_runhome_03);
            iv_gps.setBackgroundResource(R.mipmap.signal_sel_runhome_03);
        }
        if (f > 0 && f < 40) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Draws one track segment in a single colour above other overlays: 13 px wide on screens 1080
     * px or wider, 8 px otherwise.
     */
    private void setUpMap2(LatLng latLng1, LatLng latLng2) {
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#00ddcc"));
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.add(latLng1, latLng2);
        polylineOptions.colorValues(colors);
        if (screenWidth >= 1080) {
            polylineOptions.width(13);
        } else {
            polylineOptions.width(8);
        }
        polylineOptions.useGradient(true);
        polylineOptions.zIndex(11);
        mAmap.addPolyline(polylineOptions);

    }

    /**
     * The max/min pair returns speed itself, so the hue is speed × 12 degrees at full saturation
     * and value; 5 gives hue 60.
     */
    public int getColor(float speed) {
        float level = Math.max(Math.min(10, speed), speed) / 10 * 120.0f;
        float[] hsv = new float[3];
        hsv[0] = level;
        hsv[1] = 1;
        hsv[2] = 1;
        return Color.HSVToColor(hsv);
    }

    /**
     * Forwards state saving to the map view, which exists only in outdoor modes.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mAmapView != null)
            mAmapView.onSaveInstanceState(outState);
    }


    /**
     * The map view lifecycle and the analytics session follow the activity's resume and pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mAmapView != null)
            mAmapView.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "生命周期：onPause-" + isPause);
        if (mAmapView != null)
            mAmapView.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Releases what the session acquired: finish receiver, screen receiver, keyguard (re-enabled),
     * location updates, timer, music service and map view. Sensors are unregistered only if
     * registration succeeded.
     */
    @Override
    protected void onDestroy() {
        if (listFirstRoomUser != null) {
            listFirstRoomUser.clear();
            listFirstRoomUser = null;
        }
        unregisterReceiver(mFinishReceiver);
        mScreenListener.stopScreenReceiverListener();
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
        stopLocationService();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        stopPlayMusicService();
        if (mAmapView != null)
            mAmapView.onDestroy();
        if (instant != null) {
            instant.finish();
            instant = null;
        }
        if (movementType == 1) {
            if (isAvailable) {
                sensorManager.unregisterListener(stepRideDetector);
            }
        } else {
            if (isAvailable) {
                sensorManager.unregisterListener(stepDetector);
            }
        }
        super.onDestroy();
    }

    /**
     * 平移动画
     */
    public void setAnimationX(View view, int fromX, int toX, int fromY, int toY) {
        fromX = DensityUtil.dip2px(getApplicationContext(), fromX) / 3;
        toX = DensityUtil.dip2px(getApplicationContext(), toX) / 3;
        fromY = DensityUtil.dip2px(getApplicationContext(), fromY) / 3;
        toY = DensityUtil.dip2px(getApplicationContext(), toY) / 3;
        animation = new TranslateAnimation(fromX, toX,
                fromY, toY);
        animation.setDuration(200);
        animation.setFillAfter(false);
        view.setAnimation(animation);
        animation.startNow();
    }

    /**
     * 开启播放音乐指定的服务
     */
    private void startPlayMusicService() {
        startService(new Intent(this, PlayerSportsService.class));
    }


    /**
     * 停止播放音乐指定的服务
     */
    private void stopPlayMusicService() {
        stopService(new Intent(this, PlayerSportsService.class));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 使屏幕半透明的PopupWindow 弹出显示
     */

    private void showPopwindow() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View convertView = mLayoutInflater.inflate(R.layout.view_more_map, null);
        final PopupWindow popupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable lets touches outside dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        popupWindow.showAtLocation((View) findViewById(R.id.iv_more_map), Gravity.BOTTOM | Gravity.LEFT, DensityUtil.dip2px(this, 15), DensityUtil.dip2px(this, 162));
        LinearLayout ll_streetmap_sports = (LinearLayout) convertView.findViewById(R.id.ll_streetmap_sports);
        final ImageView iv_streetmap_sports = (ImageView) convertView.findViewById(R.id.iv_streetmap_sports);
        final TextView tv_streetmap_sports = (TextView) convertView.findViewById(R.id.tv_streetmap_sports);
        LinearLayout ll_satellitemap_sports = (LinearLayout) convertView.findViewById(R.id.ll_satellitemap_sports);
        final ImageView iv_satellitemap_sports = (ImageView) convertView.findViewById(R.id.iv_satellitemap_sports);
        final TextView tv_satellitemap_sports = (TextView) convertView.findViewById(R.id.tv_satellitemap_sports);

        int mapCode = (int) SharedPreferencesUtils.getParam(getApplicationContext(), "map_code", 0);
        if (mapCode == 0) {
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

        ll_streetmap_sports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAmap.setMapType(AMap.MAP_TYPE_NORMAL);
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
                mAmap.setMapType(AMap.MAP_TYPE_SATELLITE);
                SharedPreferencesUtils.setParam(getApplicationContext(), "map_code", 1);
                iv_streetmap_sports.setImageResource(R.mipmap.bt_nor_streetmap_sports);
                iv_satellitemap_sports.setImageResource(R.mipmap.bt_sel_satellitemap_sports);
                tv_streetmap_sports.setTextColor(Color.parseColor("#ffffff"));
                tv_satellitemap_sports.setTextColor(Color.parseColor("#00ddcc"));
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 启动GPS定位
     */
    private void startLocationService() {
        outDoorPlayHelper.initLocationManager();
        outDoorPlayHelper.registerCallback(new LocationServiceCallBack() {
            @Override
            public void positionLocation(AMapLocation amapLocation, boolean isOpen) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        setAutoPause(amapLocation);
                        Log.i(TAG, "positionLocation: " + amapLocation.getLatitude());
                        LatLng latLng;
                        float speed;
                        boolean b = setSignalIntensity(amapLocation.getAccuracy());
                        if (b) {
                            if (isOpenVirtualData) {
                                lat = amapLocation.getLatitude();
                                lon = amapLocation.getLongitude();
                                latLng = new LatLng(lat, lon);
                                speed = amapLocation.getSpeed(); //获取速度
                            } else {
                                TestBean testTryData = TestBeanUtils.getTestTryData(!isPause);
                                if (testTryData == null) {
                                    // Test data exhausted: ignore the fix.
                                    return;
                                }
                                lat = testTryData.getLat();
                                lon = testTryData.getLon();
                                latLng = new LatLng(lat, lon);
                                speed = testTryData.getSpeed(); //获取速度
                            }
                            if (isOpenVirtualData) {
                                satellitesBoo = isOpen;
                            } else {
                                satellitesBoo = true;
                            }
                            if (oldlatlng != latLng && isStart && satellitesBoo) {
                                if (isFirstLatLng) {
                                    RunningReadyActivity.this.latLng = new LatLng(lat, lon);
                                    mAmap.addMarker(new MarkerOptions().position(RunningReadyActivity.this.latLng).icon(BitmapDescriptorFactory.
                                            fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_map_go)))).setAnchor(0.5f, 0.5f);
                                    oldlatlng = latLng;
                                    saveRunData(speed, amapLocation.getAltitude(), latLng);
                                    isFirstLatLng = false;
                                }
                                if (tempoaryType == 1 && isTempoaryLatLng) {
                                    // Resumed outdoor session: the first live fix measures from
                                    // the last stored point, then the flag is cleared.
                                    oldlatlng = new LatLng(Double.parseDouble(list.get(list.size() - 1).get("x").toString()), Double.parseDouble(list.get(list.size() - 1).get("y").toString()));
                                    isTempoaryLatLng = isTempoaryLatLng ? false : true;
                                }
                                if (!isPause) {
                                    refreshLine(mLatLng, latLng, speed, amapLocation.getAltitude());
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Confirms a jump of 60 m or more before drawing it. The first far fix is buffered; a second
     * one 10 to 60 m from it joins the buffer, while any other clears it. With two buffered, a
     * third 10 to 60 m from the second clears the buffer and, when the jump is at most 1000 m,
     * draws the segment from oldlatlng. Longer jumps are never drawn, though refreshLine still
     * counts them.
     */
    private void errLatlng(List<LatLng> mLatLng, LatLng newlatlng, LatLng oldlatlng) {
        if (distance <= 1000) {
            if (mLatLng.size() == 0) {
                mLatLng.add(newlatlng);
            } else if (mLatLng.size() == 1) {
                float distance1 = AMapUtils.calculateLineDistance(mLatLng.get(0), newlatlng);
                if ((distance1 < 60) && (distance1 > 10)) {
                    mLatLng.add(newlatlng);
                } else {
                    mLatLng.clear();
                }
            } else if (mLatLng.size() == 2) {
                float distance2 = AMapUtils.calculateLineDistance(mLatLng.get(1), newlatlng);
                if ((distance2 < 60) && (distance2 > 10)) {
                    setUpMap2(oldlatlng, newlatlng);
                    mLatLng.clear();
                }
            }
        } else {
            if (mLatLng.size() == 0) {
                mLatLng.add(newlatlng);
            } else if (mLatLng.size() == 1) {
                float distance1 = AMapUtils.calculateLineDistance(mLatLng.get(0), newlatlng);
                if ((distance1 < 60) && (distance1 > 10)) {
                    mLatLng.add(newlatlng);
                } else {
                    mLatLng.clear();
                }
            } else if (mLatLng.size() == 2) {
                float distance2 = AMapUtils.calculateLineDistance(mLatLng.get(1), newlatlng);
                if ((distance2 < 60) && (distance2 > 10)) {
                    mLatLng.clear();
                }
            }
        }
    }

    /**
     * Measures the straight-line distance from the last accepted point. 10 m or less is ignored
     * and oldlatlng kept, so small moves add up until they pass 10 m. Between 10 and 60 m the
     * segment is drawn; 60 m or more is drawn only when errLatlng confirms it. Every accepted move
     * adds to meter, becomes the new oldlatlng, is sampled, and updates pace and calories.
     */
    private void refreshLine(List<LatLng> mLatLng, LatLng newlatlng, float speed, double altitude) {
        distance = AMapUtils.calculateLineDistance(oldlatlng, newlatlng);
        // A normal-length step means the earlier far fixes were noise, so the buffer is dropped.
        if (mLatLng.size() > 0 && distance < 60) {
            mLatLng.clear();
        }
        if (!(distance <= 10)) {
            if (distance < 60) {
                setUpMap2(oldlatlng, newlatlng);
            } else if (distance >= 60) {
                errLatlng(mLatLng, newlatlng, oldlatlng);
            }
            meter += distance;
            oldlatlng = newlatlng;
            saveRunData(speed, altitude, newlatlng);
            updatePace();
            indoorRunMet();
        }
    }


    /**
     * 户外骑行时根据定位速度自动暂停或继续
     */
    private void setAutoPause(AMapLocation amapLocation) {
        if (!isStart) {
            return;
        }
        if (isAutoPause && (action == 3)) {
            if (isPause) {
                if (amapLocation.getSpeed() > 0.5) {
                    if (continueCount >= 3) {
                        // Resets the reference time so the pause check after this resume waits
                        // more than 4 s.
                        timeOfThisPeak = (new Date().getTime()) / 1000;
                        playContinue();
                    } else {
                        continueCount++;
                    }
                }
            } else {
                if (amapLocation.getSpeed() < 0.5) {
                    if (suspendCount >= 3) {
                        if ((!isPause) && (newTime - timeOfThisPeak) > 4) {
                            playSuspend();
                        }
                    } else {
                        suspendCount++;
                    }
                }
            }
        }
    }

    /**
     * Started from the timer task at each full minute; LocalService runs beside the session.
     */
    private void startDaemonService() {
        startService(new Intent(this, LocalService.class));
    }

    /**
     * 停止定位
     */
    private void stopLocationService() {
        if (outDoorPlayHelper != null) {
            outDoorPlayHelper.stopLocationManager();
        }
    }

}
