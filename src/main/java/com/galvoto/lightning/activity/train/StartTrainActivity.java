/*
 * Runs a guided workout session: it plays each action's video in turn, counts a preparation
 * countdown, counts down each action's time, accumulates total training and rest time, and shows
 * rest, pause and finish overlays. onCreate first reads the saved Bundle, then loads the training
 * group and action list either from the Intent (a new session, which inserts a database record
 * keyed by a random UUID) or from that record (a resumed or recreated session), then builds the
 * views and shows the current action. The shared TrainTimer calls onTimerTick on each tick, and
 * the four tick methods each run only while their isStart* flag is set by the enter*State methods.
 * After each recorded action the completed items, muscle usage, next index, mode and mute flag are
 * written back to the record, so an unfinished session can be resumed from it.
 */
package com.galvoto.lightning.activity.train;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.LevelDescriptionActivity;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.FinishBean;
import com.galvoto.lightning.bean.RestBean;
import com.galvoto.lightning.controller.StartTrainController;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.dialog.ActionSheetDialog2;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.ResUserTrainingActionTimeBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.model.train.TrainItemCompleteBean;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.utils.TrainEventReporter;
import com.galvoto.lightning.utils.TrainTimer;
import com.galvoto.lightning.utils.cache.CachePaths;
import com.galvoto.lightning.videoplayer.player.IjkVideoView;
import com.galvoto.lightning.videoplayer.player.PlayerConfig;
import com.galvoto.lightning.view.trainView.ActionFinishView;
import com.galvoto.lightning.view.trainView.ActionRestView;
import com.galvoto.lightning.view.trainView.ActionStopView;
import com.galvoto.lightning.view.trainView.LockView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class StartTrainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = StartTrainActivity.class.getSimpleName();
    private ImageView backButton, actionDetailButton, stopButton, restButton, leftButton, rightButton, playStateButton, muteButton, lockButton, changeScreenButton;// 返回，详情,结束，休息,上一个，下一个，开始/暂停/简易,静音、锁屏、横竖屏
    private CustomFontTextView actionTimeText, trainTotalTimeText, restTotalTimeText, newTrainIndexText;// 动作时间、训练，休息总时间、新动作
    private TextView easyModelText,actionTitleText;// 简易跟练模式、当前动作名称
    private CustomFontTextView downTimeText;// 倒计时时间
    private RelativeLayout pauseLayout,guideLayout;// 暂停布局、指引布局
    private IjkVideoView videoPlayer;
    private ActionFinishView actionFinishView;// 动作完成
    private ActionStopView actionStopView;// 动作停止
    private ActionRestView actionRestView;// 动作休息
    private LockView lockView;// 锁屏盖子
    private List<ResUserTrainingActionTimeBean> actionList;// 全部运动项目
    private LocalDataStore settingsDb;// “设置”数据库
    private LocalDataStore dbHelper;// "数据库"管理对象
    private StartTrainController controller;
    /**
     * actionTime is the remaining time of the current action and only decreases; trainTotalTime
     * grows by one per tick while isStartTrain is set, restTotalTime while isStartRest is set.
     */
    private int actionTime, trainTotalTime, restTotalTime;// 单动作倒计时、训练总时间、休息总时间、
    /**
     * actionIndex runs over every repeat of the list, from 0 to trainGroup.getCount() *
     * actionCount - 1, and is reduced modulo actionCount to pick an entry of actionList. playState
     * cycles 0, 1, 2, which switchPlayState's comments call auto, manual and easy mode. downTime
     * is put back to 5 whenever the preparation countdown restarts.
     */
    private int actionCount, downTime = 5, actionIndex, playState;// 动作个数、倒计时、动作序号、状态序号
    /**
     * muted is 1 when sound is off and 0 otherwise; lockCode is 1 while the lock cover is shown.
     * stopTime only carries the pause view's elapsed time across a recreation.
     */
    private int screenHeight, stopTime, actionId/*新动作id*/, muted, lockCode = 0;// 屏幕大小、停留时间、动作id、静音状态、锁屏状态、
    private long videoSeekPosition;// 视频定位
    /**
     * isStartDown, isStartAction, isStartTrain and isStartRest each gate one tick method.
     * isDownTime is true while the preparation countdown is showing. isFinish is set to false
     * whenever an overlay or dialog takes over and back to true on resume; a restored session
     * restarts its video only while it is true.
     */
    private boolean isStartDown = true, isStartAction, isStartTrain, isStartRest, isFinish = true, isDownTime = true;/*按钮状态*/
    /**
     * Visibility values read from the Bundle; initViews reopens the matching overlay when one of
     * them is VISIBLE.
     */
    private int restButtonVisibility = View.GONE, stopButtonVisibility = View.GONE, finishButtonVisibility = View.GONE;/*休息、暂停、完成布局显示状态*/
    private RestBean restBean;// 传BEAN
    private FinishBean finishBean;// 传BEAN
    private ResUserTrainingGroupBean trainGroup;// 训练组
    /**
     * One entry is appended per recorded action by saveActionRecord, and the whole list is
     * rewritten as JSON into the TrainingInfo column each time.
     */
    private List<TrainItemCompleteBean> trainItems = new ArrayList<>();// 动作完成数据
    /**
     * Parallel to trainItems: each entry is the muscle-part map of one recorded action, stored as
     * JSON in the MuscleUsage column.
     */
    private List<HashMap<Integer, Integer>> muscleUsage = new ArrayList<>();//肌群使用
    private String trainUuid;// 当前训练的唯一标志
    private int tempCode;// 训练标志--从"未完成训练界面进入的"还是"从分配创建进入"--1：从"未完成训练界面进入的"、0：从"分配创建进入"
    /**
     * Snapshot of trainTotalTime taken when the current action starts. An action's recorded
     * duration is the difference, e.g. a snapshot of 300 and a total of 345 gives 45.
     */
    private int newTrainTotalTime;// 当前动作开始时的训练总时间
    private int planId;// 训练计划Id
    private int spareCount;
    private int userSetting;// 用户设置
    private String languageCode;// 语言代码



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in a fixed order: the Bundle is read first because the saved-state branch
        // of initTrainData needs trainUuid from it; initViews needs the restored overlay and lock
        // values; the controller must exist before showAction hands it to the video player.
        super.onCreate(savedInstanceState);
        Log.i(TAG, "");
        // Full screen and keep-screen-on, so the display does not dim while the user follows a
        // video.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        restoreSavedState(savedInstanceState);
        setContentView(R.layout.activity_train_video);
        initTrainData(savedInstanceState);
        initViews();
        initController(savedInstanceState);
        showRestoredTotalTimes();
        showAction(actionIndex, savedInstanceState);
        releaseEventReporter();
    }

    private void releaseEventReporter() {
        TrainEventReporter.getInstance().release();
    }

    private void initTrainData(Bundle savedInstanceState) {
        // userSetting is parsed with Integer.parseInt, so a stored value that is not numeric
        // throws NumberFormatException here.
        settingsDb = new LocalDataStore(this, "");
        userSetting = Integer.parseInt(settingsDb.getString(""));
        languageCode = settingsDb.getString("LanguageCode");
        // A recreated activity reloads only the lists from the record, using the trainUuid read
        // from the Bundle; counters, flags and index already came from the Bundle in
        // restoreSavedState.
        if (savedInstanceState != null){// 从数据库取值
            dbHelper = new LocalDataStore(this, "");
            String trainGroupJson = dbHelper.queryString("TrainGroup", "Guid", trainUuid);
            String actionListJson = dbHelper.queryString("ActionList", "Guid", trainUuid);
            Gson gson = new Gson();
            trainGroup = gson.fromJson(trainGroupJson, new TypeToken<ResUserTrainingGroupBean>() {
            }.getType());
            actionList = gson.fromJson(actionListJson, new TypeToken<List<ResUserTrainingActionTimeBean>>() {
            }.getType());
            // actionCount is taken from the list and is the divisor for every index-to-position
            // reduction in this class.
            actionCount = actionList.size();
            String trainItemJson = dbHelper.queryString("TrainingInfo", "Guid", trainUuid);
            List<TrainItemCompleteBean> trainItemCompleteBeans = gson.fromJson(trainItemJson, new TypeToken<List<TrainItemCompleteBean>>() {}.getType());
            // Gson returns null for an empty JSON string, which is what insertTrainRecord stores
            // before any action is recorded, so in that case the existing empty list is kept.
            if (trainItemCompleteBeans != null) {
                trainItems.clear();
                trainItems.addAll(trainItemCompleteBeans);
            }
            // 肌群使用
            String muscleUsageJson = dbHelper.queryString("MuscleUsage", "Guid", trainUuid);
            List<HashMap<Integer, Integer>> muscleUsages = gson.fromJson(muscleUsageJson, new TypeToken<List<HashMap<Integer, Integer>>>() {
            }.getType());
            if (muscleUsages != null) {
                muscleUsage.clear();
                muscleUsage.addAll(muscleUsages);
            }
            // Returning here skips the Intent extras, which describe the session as it was first
            // started, not its current progress.
            return;
        }
        // An extra of 1 marks a session picked up from the unfinished-training screen; any other
        // value, including the default 0, starts a new session from the Intent.
        tempCode = getIntent().getIntExtra("TempoaryCode", 0);
        if (tempCode == 1) {// 从恢复界面跳转过来
            loadUnfinishedTrain();
        } else {// 从分配创建页面跳转过来
            // A new session receives the group and action list as Serializable extras and gets a
            // fresh record from insertTrainRecord.
            trainGroup = (ResUserTrainingGroupBean) getIntent().getSerializableExtra("TrainGroup");
            planId = getIntent().getIntExtra("PlanId", 0);
            actionList = (List<ResUserTrainingActionTimeBean>) getIntent().getSerializableExtra("ActionList");
            actionCount = actionList.size();
            insertTrainRecord();
        }

    }

    private void loadUnfinishedTrain() {// 未完成数据的取值
        // Every value is read back from the record whose Guid column equals the uuid extra; the
        // numeric columns are parsed with Integer.parseInt, so a non-numeric value throws.
        trainUuid = getIntent().getStringExtra("uuid");
        dbHelper = new LocalDataStore(this, "");
        String totalTrainingTime = dbHelper.queryString("TotalTrainingTime", "Guid", trainUuid);
        String totalRestTime = dbHelper.queryString("TotalRestTime", "Guid", trainUuid);
        String newActionStartTime = dbHelper.queryString("NewActionStartTime", "Guid", trainUuid);
        this.trainTotalTime = Integer.parseInt(totalTrainingTime);
        this.restTotalTime = Integer.parseInt(totalRestTime);
        // Restoring the start snapshot lets the current action's duration include the time trained
        // before the session was interrupted.
        this.newTrainTotalTime = Integer.parseInt(newActionStartTime);
        Gson gson = new Gson();
        // 训练数据
        String trainItemJson = dbHelper.queryString("TrainingInfo", "Guid", trainUuid);
        List<TrainItemCompleteBean> trainItemCompleteBeans = gson.fromJson(trainItemJson, new TypeToken<List<TrainItemCompleteBean>>() {}.getType());
        if (trainItemCompleteBeans != null) {
            trainItems.clear();
            trainItems.addAll(trainItemCompleteBeans);
        }
        // 肌群使用
        String muscleUsageJson = dbHelper.queryString("MuscleUsage", "Guid", trainUuid);
        // A muscle-usage JSON that fails to parse leaves the list empty instead of ending the
        // activity.
        try {
            List<HashMap<Integer, Integer>> muscleUsages = new Gson().fromJson(muscleUsageJson, new TypeToken<List<HashMap<Integer, Integer>>>() {
            }.getType());
            if (muscleUsages != null) {
                muscleUsage.clear();
                muscleUsage.addAll(muscleUsages);
            }
        }catch (Exception e){
            muscleUsage.clear();
        }
        // 跟练动作序号
        String newActionIndex = dbHelper.queryString("ActionIndex", "Guid", trainUuid);
        // saveActionRecord stores actionIndex + 1, so a resumed session starts at the action after
        // the last recorded one; a stored 0 keeps the default index 0.
        if (Integer.parseInt(newActionIndex) > 0) {
            actionIndex = Integer.parseInt(newActionIndex);
        }
        // 状态/静音
        playState = Integer.parseInt(dbHelper.queryString("Method", "Guid", trainUuid));
        muted = Integer.parseInt(dbHelper.queryString("Mute", "Guid", trainUuid));
        // 动作组json数据单独、训练组单独
        String trainGroupJson = dbHelper.queryString("TrainGroup", "Guid", trainUuid);
        String actionListJson = dbHelper.queryString("ActionList", "Guid", trainUuid);
        trainGroup = gson.fromJson(trainGroupJson, new TypeToken<ResUserTrainingGroupBean>() {
        }.getType());
        // Assigns actionList and takes its size in one expression; both are needed before
        // showAction runs.
        actionCount = (actionList = gson.fromJson(actionListJson, new TypeToken<List<ResUserTrainingActionTimeBean>>() {
        }.getType())).size();
    }

    private void insertTrainRecord() {
        // The random UUID is the key that every later query, updateRecord and delete on this
        // session uses.
        trainUuid = UUID.randomUUID().toString();
        dbHelper = new LocalDataStore(this, "");
        ContentValues cv = new ContentValues();
        cv.put("", -1);
        cv.put("Guid", trainUuid);
        cv.put("PlanId", planId);
        cv.put("GroupTitle", trainGroup.getTitle());
        cv.put("ProfileId", trainGroup.getProfileId());
        cv.put("ProjectId", trainGroup.getProjectId());
        cv.put("PartId", trainGroup.getPartId());
        cv.put("GroupId", trainGroup.getId());
        cv.put("TrainingTime", trainGroup.getTrainingTime());
        cv.put("TrainingCount", trainGroup.getCount());// 单个动作的训练次数（一个动作训练几次）
        cv.put("TrainingActions", actionList.size());// 这个训练中有多少个动作
        cv.put("TrainGroup", new Gson().toJson(trainGroup));
        cv.put("ActionList", new Gson().toJson(actionList));
        // All progress columns start at zero or empty; the empty JSON strings are what
        // initTrainData and loadUnfinishedTrain treat as "nothing recorded yet".
        cv.put("TrainingState", 0);
        cv.put("TotalTrainingTime", 0);                                  //训练总时间
        cv.put("TotalRestTime", 0);                                      //训练总休息时间
        cv.put("TrainingInfo", "");                              //训练信息 的Json数据
        cv.put("MuscleUsage", "");                              //肌肉使用 的Json数据
        cv.put("Achievements", "");                              //训练成就
        // 保存训练过程信息，用于断点重进
        cv.put("ActionIndex", 0);
        // For a new session playState and muted still hold their field defaults of 0 at this
        // point.
        cv.put("Method", playState);
        cv.put("Mute", muted);
        cv.put("NewActionStartTime", 0);
        // 生成日期及年、月、周数据
        cv.put("Date", TimeFormatter.getCurrentDateTime());
        cv.put("IsPost", 0);
        // The current date-time string is parsed back into a Calendar so year, month and week can
        // be stored as separate columns.
        Calendar cd = Calendar.getInstance();
        cd.setTime(new Date(TimeFormatter.getCurrentDateTime().replace("-", "/").replace("", " ").substring(0, 19)));
        // Calendar.MONTH is zero-based, so 1 is added to get 1 to 12.
        int month = cd.get(Calendar.MONTH) + 1;
        int year = cd.get(Calendar.YEAR);
        int weekNum;
        // A Sunday has its week number lowered by one so it is grouped with the days before it; if
        // a year starts on a Sunday, that day is stored with week 0.
        if (Calendar.SUNDAY == cd.get(Calendar.DAY_OF_WEEK)) {
            weekNum = cd.get(Calendar.WEEK_OF_YEAR) - 1;
        } else {
            weekNum = cd.get(Calendar.WEEK_OF_YEAR);
        }//得到当前时间 年、月、周
        cv.put("Year", year);
        cv.put("Month", month);
        cv.put("", weekNum);
        dbHelper.insert(cv);
    }



    // 视频准备好后恢复播放进度
    private void initController(final Bundle savedInstanceState) {
        // The controller is created once and reused for every action's video; its prepared
        // callback only seeks when the activity was recreated.
        controller = new StartTrainController(this, new StartTrainController.PreparedListener() {
            @Override
            public void onPrepared() {
                if (savedInstanceState != null) {
                    if (videoPlayer != null) {
                        Log.i("seekTo3", "seekTo: " + videoSeekPosition);
                        videoPlayer.seekTo(videoSeekPosition);
                        // Clearing the position after use makes the next action's video start from
                        // the beginning instead of from the old position.
                        videoSeekPosition = 0;//读取后设为 0
                    }
                }
            }
        });
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Each key falls back to the field's current value when it is missing, and the keys
            // must match those written in onSaveInstanceState.
            trainUuid = savedInstanceState.getString("uuid", trainUuid);
            tempCode = savedInstanceState.getInt("TempoaryCode", tempCode);
            // 按钮状态
            isStartDown = savedInstanceState.getBoolean("isStartDown", isStartDown);
            isStartAction = savedInstanceState.getBoolean("isStartAction", isStartAction);
            isStartTrain = savedInstanceState.getBoolean("isStartTrain", isStartTrain);
            isStartRest = savedInstanceState.getBoolean("isStartRest", isStartRest);
            isDownTime = savedInstanceState.getBoolean("isDownTime", isDownTime);// 是否正在播放倒计时视频
            isFinish = savedInstanceState.getBoolean("isFinish", isFinish);// 是否正在完成动作
            // 时间
            downTime = savedInstanceState.getInt("downTime", downTime);
            actionTime = savedInstanceState.getInt("actionTime", actionTime);
            trainTotalTime = savedInstanceState.getInt("trainTotalTime", trainTotalTime);
            restTotalTime = savedInstanceState.getInt("restTotalTime", restTotalTime);
            // 新动作
            actionIndex = savedInstanceState.getInt("newActionIndex", actionIndex);
            // 状态
            playState = savedInstanceState.getInt("statePlay", playState);
            // 视频进度
            videoSeekPosition = savedInstanceState.getLong("videoSeek", 0);
            Log.i("seekTo2", "seekTo: " + videoSeekPosition);
            // 界面
            restButtonVisibility = savedInstanceState.getInt("rl_action_rest", View.GONE);
            stopButtonVisibility = savedInstanceState.getInt("rl_action_stop", View.GONE);
            finishButtonVisibility = savedInstanceState.getInt("rl_action_finish", View.GONE);
            stopTime = savedInstanceState.getInt("stopTime", 0);
            // These beans are only saved while their overlay is visible, so they are null
            // otherwise.
            restBean = (RestBean) savedInstanceState.getSerializable("restBean");
            finishBean = (FinishBean) savedInstanceState.getSerializable("finishBean");
            // 静音
            muted = savedInstanceState.getInt("mute", muted);
            // 锁屏
            lockCode = savedInstanceState.getInt("lockCode", lockCode);
            // 动作开始时的训练总时间
            newTrainTotalTime = savedInstanceState.getInt("newTrainTotalTime", newTrainTotalTime);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(TAG, "");
        // The activity's progress is saved under keys that restoreSavedState reads back one by
        // one.
        outState.putString("uuid", trainUuid);
        outState.putInt("TempoaryCode", tempCode);
        // 按钮状态
        outState.putBoolean("isStartDown", isStartDown);
        outState.putBoolean("isStartAction", isStartAction);
        outState.putBoolean("isStartTrain", isStartTrain);
        outState.putBoolean("isStartRest", isStartRest);
        outState.putBoolean("isDownTime", isDownTime);// 是否正在播放倒计时视频
        outState.putBoolean("isFinish", isFinish);// 是否正在完成动作
        // 时间
        outState.putInt("downTime", downTime);
        outState.putInt("actionTime", actionTime);
        outState.putInt("trainTotalTime", trainTotalTime);
        outState.putInt("restTotalTime", restTotalTime);
        // 新动作
        outState.putInt("newActionIndex", actionIndex);
        // 状态
        outState.putInt("statePlay", playState);
        // 视频进度
        if (videoPlayer != null) {
            // The player's current position is stored so onPrepared can seek back to it after
            // recreation.
            outState.putLong("videoSeek", videoPlayer.getCurrentPosition());
            Log.i("seekTo1", "seekTo: " + videoSeekPosition);
        }
        // 界面
        outState.putInt("rl_action_rest", actionRestView.getVisibility());
        outState.putInt("rl_action_stop", actionStopView.getVisibility());
        outState.putInt("rl_action_finish", actionFinishView.getVisibility());
        // Each overlay's inner state is saved only while it is visible; restoreSavedState then
        // reads null or 0 for the others.
        if (actionStopView.getVisibility() == View.VISIBLE) {
            outState.putInt("stopTime", actionStopView.getStopTime());
        }
        if (actionRestView.getVisibility() == View.VISIBLE) {
            outState.putSerializable("restBean", actionRestView.getRestBean());
        }
        if (actionFinishView.getVisibility() == View.VISIBLE) {
            outState.putSerializable("finishBean", actionFinishView.getFinishBean());
        }
        // 静音
        outState.putInt("mute", muted);
        // 锁屏
        outState.putInt("lockCode", lockCode);
        // 动作开始时的训练总时间
        outState.putInt("newTrainTotalTime", newTrainTotalTime);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only logs; all restoring is done earlier, in onCreate, through restoreSavedState.
        Log.i(TAG, "sdfsdfasdf  onRestoreInstanceState");
    }

    private void initViews() {
        // screenHeight is the full display height in landscape and a fixed 203 dp, converted to
        // pixels, in portrait.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            screenHeight = outMetrics.heightPixels;
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenHeight = DensityUtils.dp2px(this, 203.0F);
        }
        backButton = (ImageView) findViewById(R.id.iv_back);
        actionDetailButton = (ImageView) findViewById(R.id.iv_action_detail);
        stopButton = (ImageView) findViewById(R.id.iv_stop);
        pauseLayout = (RelativeLayout) findViewById(R.id.rl_pause);
        restButton = (ImageView) findViewById(R.id.iv_rest);
        actionTimeText = (CustomFontTextView) findViewById(R.id.cftv_action_time);
        trainTotalTimeText = (CustomFontTextView) findViewById(R.id.sftv_train_total_time);
        restTotalTimeText = (CustomFontTextView) findViewById(R.id.sftv_rest_total_time);
        newTrainIndexText = (CustomFontTextView) findViewById(R.id.cftv_new_train_index);
        videoPlayer = (IjkVideoView) findViewById(R.id.video_player);
        downTimeText = (CustomFontTextView) findViewById(R.id.cftv_down_time);
        easyModelText = (TextView) findViewById(R.id.tv_easy_model);
        leftButton = (ImageView) findViewById(R.id.iv_left);
        rightButton = (ImageView) findViewById(R.id.iv_right);
        playStateButton = (ImageView) findViewById(R.id.iv_state_play);
        muteButton = (ImageView) findViewById(R.id.iv_mute);
        lockButton = (ImageView) findViewById(R.id.iv_lock);
        changeScreenButton = (ImageView) findViewById(R.id.iv_change_screen);
        actionFinishView = (ActionFinishView) findViewById(R.id.rl_action_finish);
        actionStopView = (ActionStopView) findViewById(R.id.rl_action_stop);
        actionRestView = (ActionRestView) findViewById(R.id.rl_action_rest);
        lockView = (LockView) findViewById(R.id.rl_lock);
        actionTitleText = (TextView) findViewById(R.id.tv_action_title);
        guideLayout = (RelativeLayout) findViewById(R.id.rl_guide);
        // 监听事件
        backButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        restButton.setOnClickListener(this);
        actionDetailButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        playStateButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        changeScreenButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        // 锁屏监听
        lockView.setUnlockListener(new LockView.OnUnlockListener() {
            @Override
            public void onUnlock() {
                lockView.setVisibility(View.GONE);// 锁屏解锁
                lockCode = 0;
                lockButton.setImageResource(R.mipmap.bt_unlock);
                lockView.resetSlide();
            }
        });

        // 布局，静音、锁屏
        if (restButtonVisibility == View.VISIBLE || finishButtonVisibility == View.VISIBLE) {//完成、休息视图
            showRestOrFinish(restBean, finishBean);
        }
        if (stopButtonVisibility == View.VISIBLE) {
            showStopView(stopTime);
        }

        // 静音绑定
        if (muted == 1) {// 声音关闭
            muteButton.setImageResource(R.mipmap.bt_close_voice_off);
        } else {
            muteButton.setImageResource(R.mipmap.btn_start_voice);// 声音打开
        }
        // 锁屏
        if (lockCode == 0) {
            lockButton.setImageResource(R.mipmap.bt_unlock);
            lockView.setVisibility(View.GONE);// 锁屏解锁
        } else {
            lockView.setClickable(true);
            lockView.setVisibility(View.VISIBLE);
            lockButton.setImageResource(R.mipmap.btn_start_lock);
        }
    }

    private void showRestoredTotalTimes() {
        // Only a session loaded from the record has non-zero totals to show at this point.
        if (tempCode == 1) { //若是从未完成界面恢复进入

            trainTotalTimeText.setText(TimeFormatter.formatTime(trainTotalTime));
            restTotalTimeText.setText(TimeFormatter.formatTime(restTotalTime));
        }
    }

    private void showAction(int position, Bundle savedInstanceState) {
        // The global index is stored before reduction; only the local position is reduced modulo
        // actionCount. With 3 actions repeated twice, index 4 uses list entry 1 and shows "5/6".
        actionIndex = position;
        if (position >= actionCount) {
            position = position % actionCount;
        }
        // Past the last action of the last repeat nothing is shown and the views stay as they
        // were.
        if (actionIndex >= trainGroup.getCount() * actionCount) {
            return;
        }
        easyModelText.setText(actionList.get(position).getTitle());
        downTimeText.setText(String.valueOf(downTime));
        // The countdown text is visible only while the preparation countdown is still running.
        if (isDownTime) {
            downTimeText.setVisibility(View.VISIBLE);
        } else {
            downTimeText.setVisibility(View.GONE);
        }
        newTrainIndexText.setText((actionIndex + 1) + "/" + trainGroup.getCount() * actionCount);
        // A fresh action takes its full time from the list; after a recreation the saved remaining
        // actionTime is kept instead.
        if (savedInstanceState == null) {
            actionTime = Integer.parseInt(actionList.get(position).getActionTime());
        }
        actionTitleText.setText(actionList.get(position).getTitle());
        actionId = actionList.get(position).getId();
        actionTimeText.setText(TimeFormatter.formatTime(actionTime));

        trainTotalTimeText.setText(TimeFormatter.formatTime(trainTotalTime));
        restTotalTimeText.setText(TimeFormatter.formatTime(restTotalTime));
        // The video is rebuilt each time an action is shown, because each action has its own
        // video.
        setupActionVideo(position, savedInstanceState);
    }

    // 恢复行为
    private void setupActionVideo(int position, Bundle savedInstanceState) {
        // The previous action's player is released before the new URL is set.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        // Easy mode, playState 2, builds no video and shows only the action title text; modes 0
        // and 1 load the action's video.
        if (playState != 2) {
            if (playState == 0) {
                playStateButton.setImageResource(R.mipmap.btn_start_a);
            }
            if (playState == 1) {
                pauseLayout.setVisibility(View.VISIBLE);
                easyModelText.setVisibility(View.GONE);
                playStateButton.setImageResource(R.mipmap.bt_start_hand_small);
                // In manual mode a recreated activity re-enters the train state so the training
                // total keeps counting without waiting for a click.
                if (savedInstanceState != null) {
                    enterTrainState();
                }
            }
            easyModelText.setVisibility(View.GONE);
            videoPlayer.setPlayerConfig(new PlayerConfig.PlayerConfigBuilder()
                    .defaults().build());
            videoPlayer.getDuration();
            videoPlayer.setIsNet(true);
            ImageLoader2.load(controller.getThumb(), actionList.get(position).getImageUrl());
            videoPlayer.setScreenScale(IjkVideoView.SCREEN_SCALE_CENTER_CROP);
            String videoUrl = actionList.get(position).getVideoUrl();
            // The cache file name is the last path segment of the URL, e.g. ".../videos/squat.mp4"
            // gives squat.mp4; a copy in the cache video directory is played as a file URL,
            // otherwise the URL is streamed.
            String[] strings = videoUrl.split("/");
            String path = strings[strings.length - 1];
            File videoFile = new File(CachePaths.getVideoDir(this), path + "");
            if (!videoFile.exists()) {
                videoPlayer.setUrl(actionList.get(position).getVideoUrl());
            } else {
                videoPlayer.setUrl("file://" + videoFile.getPath());
            }

            videoPlayer.setVideoController(controller);

            // 恢复训练时继续播放
            if (savedInstanceState != null || tempCode == 1) {
                if (videoPlayer != null && !isDownTime) {
                    if (isFinish) {
                        videoPlayer.start();
                    }
                    if (videoPlayer != null) {
                        if (muted == 1) {
                            videoPlayer.setMute(true);
                            muteButton.setImageResource(R.mipmap.bt_close_voice_off);
                        } else {
                            videoPlayer.setMute(false);
                            muteButton.setImageResource(R.mipmap.btn_start_voice);
                        }
                    }
                }
            }
        } else {
            // Easy mode shows the pause layout and the title text in place of the video.
            pauseLayout.setVisibility(View.VISIBLE);
            easyModelText.setVisibility(View.VISIBLE);
            playStateButton.setImageResource(R.mipmap.bt_start_easy_small);
            easyModelText.setVisibility(View.VISIBLE);
        }
    }

    //计时器
    private void listenToTimer() {
        // Each enter*State method stops the timer and then calls this again, and onResume calls it
        // after onStop stopped the timer.
        TrainTimer.getInstance().addListener(new TrainTimer.TimerListener() {
            @Override
            public void onTick() {
                onTimerTick();
            }
        });
    }

    private void onTimerTick() {
        // The tick methods change views, so they are posted to the UI thread. The preparation tick
        // runs first: when it ends the countdown it sets isStartAction, so the action countdown
        // already takes one step in the same tick.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tickDownTime();// 准备时间
                tickActionTime();// 动作倒计时
                tickTrainTime();// 跟练时间
                tickRestTime();// 休息时间
            }
        });
    }

    private void tickDownTime() {
        // Easy mode skips the countdown on the first tick and goes straight into the action with
        // downTime reset to 5.
        if (isStartDown) {
            if (playState == 2) {//简单模式
                enterTrainState();
                downTime = 5;
                isDownTime = false;
                downTimeText.setVisibility(View.GONE);
                enterActionState(0);
            } else {
                // From 5 the display shows 4, 3, 2 and 1 on the next four ticks; on the tick that
                // finds 1 the countdown is reset to 5 and the action starts, five ticks after 5
                // was first shown.
                if (downTime > 1) {
                    downTime--;
                    isDownTime = true;
                    downTimeText.setText(String.valueOf(downTime));
                } else {
                    downTime = 5;
                    isDownTime = false;
                    downTimeText.setVisibility(View.GONE);
                    // Mark 0 takes a new start snapshot of trainTotalTime for this action.
                    enterActionState(0);
                    if (videoPlayer != null) {
                        // The video starts only when the countdown ends, and the mute state is
                        // applied each time it starts.
                        videoPlayer.start();
                        if (videoPlayer != null) {
                            if (muted == 1) {
                                videoPlayer.setMute(true);
                                muteButton.setImageResource(R.mipmap.bt_close_voice_off);
                            } else {
                                videoPlayer.setMute(false);
                                muteButton.setImageResource(R.mipmap.btn_start_voice);
                            }
                        }
                    }
                }
            }
        }
    }

    // 动作计时
    private void tickActionTime() {
        if (isStartAction) {
            // The global index is reduced to a list position in the same way as in showAction.
            int i = actionIndex;
            if (i >= actionCount) {
                i = i % actionCount;
            }
            // The equality is true once, ten ticks into the action, when completion is reported to
            // the server; e.g. an action time of 60 reports at 50. An action shorter than 10 never
            // reaches its target. The same threshold decides elsewhere whether an action is
            // recorded.
            if (actionTime == (Integer.parseInt(actionList.get(i).getActionTime()) - 10)) {// 完成动作成功
                reportActionComplete(actionList.get(i).getId());

            }
            // When the time runs out, auto mode opens the rest or finish overlay; manual and easy
            // mode call enterTrainState, which leaves isStartAction false at zero, so the action
            // countdown stops but the training total keeps growing until the user moves on.
            if (actionTime != 0) {
                actionTime--;
                actionTimeText.setText(TimeFormatter.formatTime(actionTime));
            } else {// 休息有两种情况
                if (playState == 0) {
                    showRestOrFinish(null, null);
                }
                if (playState == 1 || playState == 2) {
                    enterTrainState();
                }
            }
        }
    }

    private void showRestOrFinish(final RestBean restBean, final FinishBean finishBean) {
        // The last valid index is trainGroup.getCount() * actionCount - 1; any lower index still
        // has a next action and gets the rest view.
        if (actionIndex < trainGroup.getCount() * actionCount - 1) {// 可以休息
            // Rest pauses the video and runs only the rest counter.
            isFinish = false;
            enterRestState();//按钮状态
            int i = actionIndex < actionCount ? actionIndex : actionIndex % actionCount;
            // 在UI线程中
            final int showActionPosition = i;
            // The next position wraps to the start of the list: with 3 actions, position 2 is
            // followed by position 0 of the next repeat.
            final int nextShowActionPosition = (i + 1 < actionCount) ? (i + 1) : ((i + 1) % actionCount);
            runOnUiThread(new Runnable() {// 休息视图
                @Override
                public void run() {
                    actionRestView.setVisibility(View.VISIBLE);
                    // A saved restBean lets the rest view resume where it was; null starts a new
                    // rest.
                    actionRestView.bind(StartTrainActivity.this.getResources().getConfiguration().orientation, restBean,
                            actionList.get(showActionPosition).getTitle(), actionList.get(showActionPosition).getCount(),
                            actionList.get(showActionPosition).getWeight() + actionList.get(showActionPosition).getWeightType(), actionList.get(showActionPosition).getRestTime(),
                            actionList.get(nextShowActionPosition), new ActionRestView.OnRestListener() {
                                @Override
                                public void onRestEnd(int count, String weight) {// 休息完成,记录数据库
                                    isFinish = true;
                                    // The action is recorded only if at least ten ticks of it have
                                    // elapsed, the same threshold as the server report in
                                    // tickActionTime.
                                    if (actionTime <= (Integer.parseInt(actionList.get(showActionPosition).getActionTime()) - 10)) {
                                        saveActionRecord(count, weight);
                                    }
                                    // Auto and manual mode go back to a preparation countdown of
                                    // 5; easy mode starts the next action at once, which also
                                    // snapshots trainTotalTime before showAction runs.
                                    if (playState == 0) {
                                        downTime = 5;
                                        isDownTime = true;
                                        enterDownTimeState();
                                    }
                                    if (playState == 1) {
                                        downTime = 5;
                                        isDownTime = true;
                                        enterDownTimeState();
                                    }
                                    if (playState == 2) {
                                        enterActionState(0);
                                    }
                                    // The index is advanced and the next action is shown with a
                                    // null Bundle, so its full time comes from the list.
                                    actionIndex = actionIndex + 1;
                                    showAction(actionIndex, (Bundle) null);
                                    refreshActionArrows();// 刷新训练箭头
                                }
                            });
                }
            });
        } else {
            // On the last action the session ends: it finishes if this action passed the threshold
            // or any earlier action was recorded.
            int position = actionIndex;
            if (position >= actionCount) {
                position = position % actionCount;
            }
            if (actionTime <= (Integer.parseInt(actionList.get(position).getActionTime()) - 10)) {// 记录动作
                showActionFinish(position);
            } else {
                if (trainItems.size() > 0) {
                    showActionFinish(position);
                } else {//放弃了
                    // With nothing recorded the user gets the give-up dialog and the pause view at
                    // the same time.
                    showGiveUpDialog();
                    showStopView(0);
                }
            }
        }
    }


    // 动作完成
    private void showActionFinish(final int position) {
        // All counters stop and the video pauses; the timer itself is not stopped here, so later
        // ticks arrive but change nothing.
        enterFinishState();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actionFinishView.setVisibility(View.VISIBLE);
                actionFinishView.bind(finishBean, trainGroup, actionList.get(position), getResources().getString(R.string.activity_completed), userSetting, trainGroup.getProfileId(), new ActionFinishView.OnFinishListener() {
                    @Override
                    public void onFinish(int count, String weight) {
                        // The last action is recorded only when it passed the ten-tick threshold.
                        if (actionTime <= (Integer.parseInt(actionList.get(position).getActionTime()) - 10)) {
                            saveActionRecord(count, weight);
                        }
                        // The complete screen only opens when at least one action has been
                        // recorded; otherwise the finish view stays on screen.
                        if (trainItems.size() > 0) {
                            updateRecordOnFinish();
                            openCompleteScreen();
                        }
                        TrainEventReporter.getInstance().report(StartTrainActivity.this, 5, languageCode);
                    }
                });
            }
        });
    }

    // 放弃训练确认：退出训练或继续训练
    private void showGiveUpDialog() {
        // Three labels are set; the listener gets callbacks for the first two options.
        final ActionSheetDialog2 dialog = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);
        //设置各个按钮
        dialog.setOptions(getResources().getString(R.string.tv_out_of_training)//退出训练
                , getResources().getString(R.string.tv_stick_to_the_end),//坚持到底
                getResources().getString(R.string.tv_continue_train));//继续训练
        dialog.setSubtitle("");
        //响应事件
        dialog.setActionListener(new ActionSheetDialog2.ActionSheetListener() {
            @Override
            public void onFirstOption() {//退出训练
                // Quitting deletes this session's record, so it cannot be resumed later, and
                // closes the activity.
                dialog.dismiss();
                actionStopView.setVisibility(View.GONE);
                dbHelper.delete("Guid", trainUuid);
                ((MyApp) StartTrainActivity.this.getApplication()).clearActivity(StartTrainActivity.this);
                StartTrainActivity.this.finish();
            }

            @Override
            public void onSecondOption() {//继续训练
                // Resuming goes back to the countdown or the action, depending on mode and
                // isDownTime; mark 1 keeps the action's start snapshot, so the time before the
                // pause still counts toward the action.
                dialog.dismiss();
                actionStopView.setVisibility(View.GONE);
                if (playState == 0) {
                    if (isDownTime) {
                        enterDownTimeState();
                    } else {
                        enterActionState(1);
                    }
                }
                if (playState == 1) {
                    if (isDownTime) {
                        enterDownTimeState();
                    } else {
                        enterActionState(1);
                    }
                }
                if (playState == 2) {
                    downTimeText.setVisibility(View.GONE);
                    easyModelText.setVisibility(View.VISIBLE);
                    enterActionState(1);
                }
            }
        });
        dialog.show();
    }

    private void updateRecordOnFinish() {
        dbHelper.updateRecord("", String.valueOf(0), "Guid", trainUuid);
    }

    private void openActionDetails() {
        // actionId is the id of the action last shown by showAction.
        Intent mIntent = new Intent(this, ActionDetailsActivity.class);
        mIntent.putExtra("actionId", actionId);
        mIntent.putExtra("hiddenCode", 2);//隐藏按钮
        startActivity(mIntent);
    }

    // 完成界面
    private void openCompleteScreen() {
        // The uuid lets the complete screen read this same session record; the activity removes
        // itself from the app's list and finishes.
        Intent mIntent = new Intent(this, CompleteTrainActivity.class);
        mIntent.putExtra("fitnessCode", 1);
        mIntent.putExtra("uuid", trainUuid);
        startActivity(mIntent);
        ((MyApp) this.getApplication()).clearActivity(this);
        this.finish();
    }

    // 记录训练动作
    private void saveActionRecord(int finishCount, String weight) {
        // The record is written for the action at the current index, reduced to its list position.
        int position = actionIndex;
        if (position >= actionCount) {
            position = position % actionCount;
        }
        //训练总时间
        dbHelper.updateRecord("TotalTrainingTime", String.valueOf(trainTotalTime), "Guid", trainUuid);
        //休息总时间
        dbHelper.updateRecord("TotalRestTime", String.valueOf(restTotalTime), "Guid", trainUuid);
        // 新的动作训练数据保存
        TrainItemCompleteBean trainItemCompleteBeans = new TrainItemCompleteBean();
        trainItemCompleteBeans.setCount(finishCount);
        trainItemCompleteBeans.setWeight(weight);
        // 实际动作时间是训练结束的总时间减去该动作开始的总时间（减）
        trainItemCompleteBeans.setActionTime(String.valueOf(trainTotalTime - newTrainTotalTime));
        trainItemCompleteBeans.setActionId(actionList.get(position).getId());
        trainItemCompleteBeans.setTitle(actionList.get(position).getTitle());
        trainItemCompleteBeans.setRestTime(actionList.get(position).getRestTime());
        trainItems.add(trainItemCompleteBeans);
        // The whole list is serialised again each time, so the column always holds every recorded
        // action.
        dbHelper.updateRecord("TrainingInfo", new Gson().toJson(trainItems), "Guid", trainUuid);
        // 肌肉使用
        HashMap<Integer, Integer> map = new Gson().fromJson(actionList.get(position).getMuscleParts(), new TypeToken<HashMap<Integer, Integer>>() {
        }.getType());
        muscleUsage.add(map);
        dbHelper.updateRecord("MuscleUsage", new Gson().toJson(muscleUsage), "Guid", trainUuid);
        // index + 1 is stored so a resume from the record starts at the following action, together
        // with the current mode and mute state.
        dbHelper.updateRecord("ActionIndex", String.valueOf(actionIndex + 1), "Guid", trainUuid);
        dbHelper.updateRecord("Method", String.valueOf(playState), "Guid", trainUuid);
        dbHelper.updateRecord("Mute", String.valueOf(muted), "Guid", trainUuid);

    }

    // 训练按钮状态
    private void enterTrainState() {
        // Training runs the training total; the action countdown only runs while actionTime is
        // above zero.
        TrainTimer.getInstance().stop();
        listenToTimer();
        isStartDown = false;
        isStartTrain = true;
        isStartRest = false;
        if (actionTime > 0) {
            isStartAction = true;
        } else {
            isStartAction = false;
        }
    }

    // 准备计时
    private void enterDownTimeState() {
        // Only the countdown runs; the training and rest totals are frozen while it shows.
        TrainTimer.getInstance().stop();
        listenToTimer();
        isStartDown = true;
        isStartAction = false;
        isStartTrain = false;
        isStartRest = false;
    }

    // 代表休息按钮状态
    private void enterRestState() {
        // Only the rest counter runs and the video pauses. The pause view and the exit dialog use
        // this state as well, so paused time is added to the rest total.
        TrainTimer.getInstance().stop();
        listenToTimer();
        isStartDown = false;
        isStartAction = false;
        isStartTrain = false;
        isStartRest = true;
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    // 动作完成状态
    private void enterFinishState() {
        // Clears every run flag without touching the timer; isFinish false keeps a restored video
        // from starting.
        isStartDown = false;
        isStartAction = false;
        isStartTrain = false;
        isStartRest = false;
        isFinish = false;
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    /**
     * mark 0 starts a new action and takes a fresh snapshot; mark 1 resumes the current one and
     * keeps the old snapshot.
     */
    private void enterActionState(int mark) {
        TrainTimer.getInstance().stop();
        listenToTimer();
        isStartDown = false;
        isStartAction = true;
        isStartTrain = true;
        isStartRest = false;
        if (mark == 0) {
            newTrainTotalTime = trainTotalTime;
            Log.i("开始时间更新：", "" + newTrainTotalTime);
        }
        // The snapshot is saved on every call so a session resumed from the record can still work
        // out the current action's duration.
        dbHelper.updateRecord("NewActionStartTime", String.valueOf(newTrainTotalTime), "Guid", trainUuid);
        // A paused video continues from where it stopped.
        if (videoPlayer != null && !videoPlayer.isPlaying()) {
            videoPlayer.resume();
        }
    }

    private void tickTrainTime() {
        // One unit is added per tick while training.
        if (isStartTrain) {
            trainTotalTime++;
            trainTotalTimeText.setText(TimeFormatter.formatTime(trainTotalTime));
        }
    }

    private void tickRestTime() {
        // Besides the rest total, each rest tick also drives whichever of the rest view's
        // countdown or the pause view's elapsed time is showing.
        if (isStartRest) {
            restTotalTime++;
            restTotalTimeText.setText(TimeFormatter.formatTime(restTotalTime));
            if (actionRestView != null) {
                if (actionRestView.getVisibility() == View.VISIBLE) {
                    actionRestView.tick();
                }
            }
            if (actionStopView != null) {
                if (actionStopView.getVisibility() == View.VISIBLE) {
                    actionStopView.incrementStopTime();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                showExitDialog();
                break;
            case R.id.iv_stop:// 暂停
                TrainEventReporter.getInstance().report(this, 2, languageCode);
                // Opening the pause view with 0 starts its elapsed time from zero.
                showStopView(0);
                break;
            case R.id.iv_rest:// 休息
                // This goes down the same path as an action timing out in auto mode, so pressing
                // it early still records the action only after the ten-tick threshold.
                showRestOrFinish(null, null);
                break;
            case R.id.iv_action_detail:// 动作详情
                openActionDetails();
                break;
            case R.id.iv_left:// 上一个动作
                // Going back records nothing; the previous action restarts with a fresh countdown
                // and its full time.
                if (actionIndex > 0) {
                    downTime = 5;//重置
                    isDownTime = true;
                    enterDownTimeState();
                    actionIndex = actionIndex - 1;
                    showAction(actionIndex, (Bundle) null);
                    refreshActionArrows();
                    TrainEventReporter.getInstance().report(this, 0, languageCode);
                }
                break;
            case R.id.iv_right:// 下一个动作
                // Skipping forward records the current action with the list's default count and
                // weight when it passed the threshold, then starts the next one with a fresh
                // countdown.
                if (actionIndex < trainGroup.getCount() * actionCount - 1) {
                    int position = actionIndex;
                    if (position >= actionCount) {
                        position = position % actionCount;
                    }
                    Log.i("actionTime", "Time: " + actionTime + "   action: " + (Integer.parseInt(actionList.get(position).getActionTime()) - 10));
                    if (actionTime <= (Integer.parseInt(actionList.get(position).getActionTime()) - 10)) {
                        saveActionRecord(actionList.get(position).getCount(), actionList.get(position).getWeight() + actionList.get(position).getWeightType());
                    }
                    downTime = 5;//重置
                    isDownTime = true;
                    enterDownTimeState();
                    actionIndex = actionIndex + 1;
                    showAction(actionIndex, (Bundle) null);
                    refreshActionArrows();
                    TrainEventReporter.getInstance().report(this, 1, languageCode);
                }
                break;
            case R.id.iv_state_play://播放状态
                // The mode and the mute state cannot be changed while the preparation countdown
                // runs.
                if (!isStartDown) {
                    switchPlayState();//准备时间期间不可点
                }
                break;
            case R.id.iv_mute:
                if (!isStartDown) {
                    toggleMute();
                }
                break;
            case R.id.iv_lock:// 开启锁屏
                // The cover is made clickable so touches on it do not reach the controls beneath.
                lockView.setClickable(true);
                lockView.setVisibility(View.VISIBLE);
                lockCode = 1;
                lockButton.setImageResource(R.mipmap.btn_start_lock);
                break;
            case R.id.iv_change_screen:// 横竖屏切换
                // 切换为竖屏
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // 切换为横屏
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.rl_guide:
                Intent intent = new Intent(StartTrainActivity.this, LevelDescriptionActivity.class);
                intent.putExtra("type", 4);//训练跟练过程可以选择类型
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    // 退出训练
    private void showExitDialog() {
        // The exit dialog first pauses everything in the rest state, so the time it is open is
        // counted as rest.
        isFinish = false;
        enterRestState();
        final ActionSheetDialog2 dialog = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);
        //设置各个按钮
        dialog.setOptions(getResources().getString(R.string.tv_end_of_training),
                getResources().getString(R.string.setting_sign_out_ok), getResources().getString(R.string.setting_sign_out_cancel));
        dialog.setSubtitle("");
        //响应事件
        dialog.setActionListener(new ActionSheetDialog2.ActionSheetListener() {
            @Override
            public void onFirstOption() {
                TrainEventReporter.getInstance().report(StartTrainActivity.this, 4, languageCode);
                // Ending the training deletes this session's record, so it is not kept for a later
                // resume.
                dbHelper.delete("Guid", trainUuid);
                ((MyApp) StartTrainActivity.this.getApplication()).clearActivity(StartTrainActivity.this);
                StartTrainActivity.this.finish();
            }

            @Override
            public void onSecondOption() {
                // Continuing resumes the countdown or the action as in the give-up dialog, with
                // mark 1 keeping the action's start snapshot.
                isFinish = true;
                TrainEventReporter.getInstance().report(StartTrainActivity.this, 3, languageCode);
                dialog.dismiss();
                if (playState == 0) {
                    if (isDownTime) {
                        enterDownTimeState();
                    } else {
                        enterActionState(1);
                    }
                }
                if (playState == 1) {
                    if (isDownTime) {
                        enterDownTimeState();
                    } else {
                        enterActionState(1);
                    }
                }
                if (playState == 2) {
                    downTimeText.setVisibility(View.GONE);
                    easyModelText.setVisibility(View.VISIBLE);
                    enterActionState(1);
                }
            }
        });
        dialog.show();
    }

    private void toggleMute() {
        // The flag flips only when a player exists; the current value is saved to the record
        // either way.
        if (videoPlayer != null) {
            if (muted == 0) {// normal,不静音
                videoPlayer.setMute(true);
                muteButton.setImageResource(R.mipmap.bt_close_voice_off);
                muted = 1;
            } else {
                videoPlayer.setMute(false);
                muteButton.setImageResource(R.mipmap.btn_start_voice);
                muted = 0;
            }
        }
        dbHelper.updateRecord("Mute", String.valueOf(muted), "Guid", trainUuid);
    }

    private void switchPlayState() {
        // The position is used to rebuild the video for the new mode.
        int position = actionIndex;
        if (position >= actionCount) {
            position = position % actionCount;
        }
        switch (playState) {
            case 0:
                // Manual mode keeps the current video and only changes the controls and the
                // layout.
                playState = 1;// 手动模式
                pauseLayout.setVisibility(View.VISIBLE);
                playStateButton.setImageResource(R.mipmap.bt_start_hand_small);
                easyModelText.setVisibility(View.GONE);
                break;
            case 1:
                playState = 2;// 简单模式
                pauseLayout.setVisibility(View.VISIBLE);
                playStateButton.setImageResource(R.mipmap.bt_start_easy_small);
                easyModelText.setVisibility(View.VISIBLE);
                // Rebuilding in easy mode releases the video and shows only the title.
                setupActionVideo(position, null);
                break;
            case 2:
                playState = 0;// 自动模式
                pauseLayout.setVisibility(View.GONE);
                playStateButton.setImageResource(R.mipmap.btn_start_a);
                easyModelText.setVisibility(View.GONE);
                // Back in auto mode the video is rebuilt and started at once, with no countdown.
                setupActionVideo(position, null);
                if (videoPlayer != null) {
                    videoPlayer.start();
                }
                // If the action's time already ran out in manual or easy mode, the rest or finish
                // step that auto mode would have taken opens at once.
                if (actionTime <= 0) {
                    showRestOrFinish(null, null);
                }
                break;
        }
        // The mode is saved so a session resumed from the record starts in the same mode.
        dbHelper.updateRecord("Method", String.valueOf(playState), "Guid", trainUuid);
    }

    // 刷新动作箭头
    private void refreshActionArrows() {
        // The arrow images switch to their end-of-range forms at the first index and at the last
        // index of the last repeat.
        if (actionIndex == 0) {
            leftButton.setImageResource(R.mipmap.btn_start_last);
        } else {
            leftButton.setImageResource(R.mipmap.bt_back_action_on);
        }
        if (actionIndex == trainGroup.getCount() * actionCount - 1) {
            rightButton.setImageResource(R.mipmap.bt_next_action_off);
        } else {
            rightButton.setImageResource(R.mipmap.btn_start_next);
        }
    }

    // 训练暂停
    private void showStopView(int stopTime) {
        // The pause view uses the rest state, so its elapsed time and the rest total grow while it
        // shows.
        enterRestState();
        isFinish = false;
        int position = actionIndex;
        if (position >= actionCount) {
            position = position % actionCount;
        }
        actionStopView.setVisibility(View.VISIBLE);
        // stopTime is 0 for a new pause and the saved elapsed time after a recreation.
        actionStopView.bind(actionList.get(position), stopTime, new ActionStopView.OnStopListener() {
            @Override
            public void onEndTrain() {
                showExitDialog();
            }

            @Override
            public void onResumeTrain() {//继续训练
                // Resuming from the pause view uses the same mode and isDownTime choice as the
                // dialogs, then reports the resume event.
                isFinish = true;
                if (playState == 0) {
                    if (isDownTime) {
                        enterDownTimeState();
                    } else {
                        enterActionState(1);
                    }
                }
                if (playState == 1) {
                    if (isDownTime) {
                        enterDownTimeState();
                    } else {
                        enterActionState(1);
                    }
                }
                if (playState == 2) {
                    downTimeText.setVisibility(View.GONE);
                    easyModelText.setVisibility(View.VISIBLE);
                    enterActionState(1);
                }
                TrainEventReporter.getInstance().report(StartTrainActivity.this, 3, languageCode);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "");
        // The listener is added again because onStop stopped the timer.
        listenToTimer();// 计时器
        // 动作进行中
        if (!isDownTime) {// 非准备时间
            // The video restarts only after the countdown and only while no finish, pause or rest
            // overlay is visible.
            if (videoPlayer != null && !videoPlayer.isPlaying()) {
                if (actionFinishView.getVisibility() == View.GONE && actionStopView.getVisibility() == View.GONE && actionRestView.getVisibility() == View.GONE) {
                    videoPlayer.start();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "");

        // During the countdown the video has not started yet, so there is nothing to pause.
        if (!isDownTime) {
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                videoPlayer.pause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "");
        // Stopping the timer freezes every counter while the activity is not visible.
        TrainTimer.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "");
        // The timer and the player are both released when the activity is destroyed.
        TrainTimer.getInstance().stop();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the pause, finish or rest overlay is showing; each overlay has
        // its own buttons. Otherwise it opens the exit dialog.
        if (actionStopView != null && actionStopView.getVisibility() == View.VISIBLE) {
        } else if (actionFinishView != null && actionFinishView.getVisibility() == View.VISIBLE) {
        } else if (actionRestView != null && actionRestView.getVisibility() == View.VISIBLE) {
        } else {
            showExitDialog();//退出训练
        }
    }


    // 完成动作增加次数
    private void reportActionComplete(int activeId) {
        // The server's answer is only logged; nothing in the session depends on it.
        ApiClient.getInstance().completeTrainingAction(false, activeId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int status, String msg, int id) {
                Log.i("trainingActionComplete", "onComplete: " + status);
            }
        });
    }

}
