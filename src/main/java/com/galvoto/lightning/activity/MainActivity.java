/*
 * Runs the app's main screen: a four-tab bottom bar swaps fragments in one container, while
 * startup work syncs the user's server action log into local tables, checks for a newer app
 * version after five seconds, shows an unread-notice badge and routes pending push messages. The
 * sync runs as a chain: updateLocalDatabase asks for a page, initRequestDataGet counts it,
 * updateAgainDate walks it on a pool thread and fires one initRquestData request per record, then
 * calls updateLocalDatabase again until an empty page arrives. The shared fields isLive,
 * dataCount, dataCountData and dataCountComplete tie these steps together, and refreshUi ends the
 * loading state once the number of finished requests reaches the target.
 */
package com.galvoto.lightning.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.step.presenter.DbPresenter;
import com.galvoto.lightning.activity.step.presenter.IDbPresenter;
import com.galvoto.lightning.activity.step.presenter.UploadTask;
import com.galvoto.lightning.activity.step.service.AppStepService;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.GuideBean;
import com.galvoto.lightning.bean.ScreenSizeBean;
import com.galvoto.lightning.constant.Constant;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.fragment.CommunityFragment;
import com.galvoto.lightning.fragment.FindFragment;
import com.galvoto.lightning.fragment.MotionFragment;
import com.galvoto.lightning.fragment.MyFragment;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.http.LoginRequest;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.OSSClients;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.BodyBean;
import com.galvoto.lightning.model.LastVersionBean;
import com.galvoto.lightning.model.NewPraiseBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.StepsTotalBean;
import com.galvoto.lightning.model.TrainingBean;
import com.galvoto.lightning.model.UserActionLogBean;
import com.galvoto.lightning.service.LocalService;
import com.galvoto.lightning.service.RomoteService;
import com.galvoto.lightning.utils.APKVersionCodeUtils;
import com.galvoto.lightning.utils.ActivityUtils;
import com.galvoto.lightning.utils.DecimalFormatLanguageUtils;
import com.galvoto.lightning.utils.DeleteTableUtils;
import com.galvoto.lightning.utils.LanguageUtils;
import com.galvoto.lightning.utils.PermissionUtils;
import com.galvoto.lightning.utils.SharedPreferencesUtils;
import com.galvoto.lightning.utils.SocialUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the tab fragments and the sync counters for the screen's lifetime; the public static
 * instant lets other code reach the current instance, and onDestroy clears it only while it still
 * points here.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";
    private LinearLayout ll_sports;
    private LinearLayout mMotion;
    private LinearLayout mFind;
    private LinearLayout mCommunity;
    private LinearLayout mMy;
    private TextView tv_motion;
    private TextView tv_find;
    private TextView tv_My;
    private TextView tv_community;
    private ImageView iv_motion;
    private ImageView iv_find;
    private ImageView iv_communtion;
    private ImageView iv_my;
    private ImageView iv_information;
    private FragmentManager fManager;
    private MotionFragment motionFragment;
    private FindFragment findFragment;
    private CommunityFragment communityFragment;
    private MyFragment myFragment;
    /**
     * Listens for the MAIN_INFORMATION broadcast and answers it by asking the server again for
     * unread notice counts, which shows or hides the badge; registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver netChangReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Constant.MAIN_INFORMATION)) {
                initRequestData();
            }
        }
    };
    private UserDB userTempoaryData;
    private Dialog dialog;
    public static MainActivity instant;
    /**
     * True while a pool thread is walking a fetched page; updateAgainDate will not start a second
     * walker and updateLocalDatabase will not fetch another page until it is cleared.
     */
    private boolean isLive = false;
    /**
     * Running sum of fetched records whose type is 0, 1 or 2, that is, the records that start a
     * sync request.
     */
    private int dataCount = 0;
    /**
     * Copied from dataCount only when an empty page ends the fetch chain, so the comparison in
     * refreshUi waits for the final total.
     */
    private int dataCountData = 0;
    /**
     * Incremented once per finished sync callback; none of the three counters is reset, so a
     * repeat sync from onRestart keeps adding to all of them together.
     */
    private int dataCountComplete = 0;
    String url = JsonObjectRequestWithSession.serverUrl;
    /**
     * Keeps the Bundle passed to onCreate, which is null on a fresh start.
     */
    public Bundle savedState;
    /**
     * Five-thread pool created in onCreate; updateAgainDate runs its page walker here so the loop
     * over records stays off the main thread.
     */
    private ExecutorService pool;
    private TextView tv_guide_isJoinBrave;
    private boolean isJoinBraveWorld;
    private IDbPresenter iDbPresenter;
    private String languageCode;
    private Calendar createdAt = Calendar.getInstance();

    /**
     * Order matters here: the layout must be set before initView looks up views, fManager must
     * exist before initView selects the first tab, the database presenter is opened before
     * initView hands it to UploadTask, and languageCode is filled before isLanguageHasAchievement
     * compares it and before the delayed update check reads it. initGuide and initListener also
     * depend on views found in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        setContentView(R.layout.activity_main);
        //启动本地service
        startDaemonService();
        //启动远程service
        startRomoteService();
        new OSSClients(this);
        GuideBean.getInstant().getGuideState(this);
        instant = this;
        pool = Executors.newFixedThreadPool(5);
        // Finishes the splash and login screens if they are still alive, so Back from here does
        // not return to them.
        if (SplashActivity.instant != null)
            SplashActivity.instant.finish();

        if (LoginActivity.instant != null)
            LoginActivity.instant.finish();
        fManager = getSupportFragmentManager();
        //打开本地数据库
        iDbPresenter = new DbPresenter(this);

        iDbPresenter.OpenDb();
        //获取屏幕宽高
        initScreenWidth();
        //得到语言code zh en
        getlanguageCode();
        //数据库有成就
        isHasAchievement();
        //更新数据库成就的语言
        isLanguageHasAchievement();
        initView();

        initGuide();

        registerBroadReceiver();

        initListener();

        this.getWindowManager().getDefaultDisplay();

        initGetLocalDatabase();

        // A launchApp value of 1 asks for pending push routing; onResume clears this preference
        // afterwards, so the request applies to one creation only.
        final SharedPreferences sp = getSharedPreferences("launchApp", Context.MODE_PRIVATE);
        int launch = sp.getInt("launchApp", -1);
        if (launch == 1) {
            initSharePreference();
        }
        Intent intent = getIntent();
        // A DetailUrl extra of 200 also triggers push routing; without the extra the default 0
        // skips it.
        int detailUrl = intent.getIntExtra("DetailUrl", 0);
        if (detailUrl == 200) {
            initSharePreference();
        }
        update();
        // The step-counting service is started on every creation; unlike the two services started
        // above, onDestroy does not stop it.
        startService(new Intent(this, AppStepService.class));


    }

    /**
     * Leaves languageCode as exactly "zh" or "en". A stored LanguageCode wins over the device
     * locale; any value containing "zh", such as "zh-CN", becomes "zh" and everything else becomes
     * "en". With nothing stored, a device language containing "zh" gives "zh" and any other
     * language, "fr" for example, falls back to "en".
     */
    private void getlanguageCode() {
        UserDB userDB = new UserDB(MyApp.getAppContext(), "profile");
        languageCode = userDB.find("LanguageCode");
        if (languageCode == null) {
            if (Locale.getDefault().getLanguage().contains("zh")) {
                languageCode = "zh";
            } else if (Locale.getDefault().getLanguage().contains("en")) {
                languageCode = "en";
            } else {
                languageCode = "en";
            }
        } else {
            if (languageCode.contains("zh")) {
                languageCode = "zh";
            } else {
                languageCode = "en";
            }
        }

    }

    /**
     * Reads the display size through the deprecated Display width and height getters and passes
     * both to a new ScreenSizeBean; this method does not keep the bean reference.
     */
    private void initScreenWidth() {
        WindowManager wm = getWindowManager();
        int ScreenWidth = wm.getDefaultDisplay().getWidth();
        int ScreenHeight = wm.getDefaultDisplay().getHeight();
        ScreenSizeBean screenSizeBean = new ScreenSizeBean(ScreenWidth, ScreenHeight);

    }

    /**
     * Shows the guide hint when GuideBean's flag is set; onClick clears and saves that flag when
     * the sports button is pressed, so the hint stays hidden on later starts.
     */
    private void initGuide() {
        isJoinBraveWorld = GuideBean.getInstant().isJoinBraveWorld();
        if (isJoinBraveWorld) {
            tv_guide_isJoinBrave.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 倒计时结束后检查更新
     */
    private void update() {
        // Waits 5000 ms, ticking every 1000 ms only to log the remaining seconds, then requests
        // the latest version, so any update prompt appears five seconds after the screen opens.
        CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "onTick  " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                Log.d(TAG, "onFinish -- 倒计时结束");
                //请求服务器
                initRequestUpdate(languageCode);
            }
        }.start();
    }

    /**
     * Compares the server version with the installed version part by part, split on dots, stopping
     * at the first part that differs. For server 1.2.10 against installed 1.2.9 the parts 1 and 2
     * match and 10 > 9, so the dialog opens; for 1.3.0 against 1.4.1 the second part is lower, so
     * it stops with no dialog; equal versions run through every part and leave isUpdate false.
     */
    private void initRequestUpdate(String languageCode) {
        RetrofitHelper.getInstance().getLastVersion(false, languageCode, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String message) {
                if (code == 0) {
                    LastVersionBean lastVersionBean = (LastVersionBean) resultBean.getResult();
                    String[] version = lastVersionBean.getVersion().split("[.]");
                    String[] oldVersion = APKVersionCodeUtils.getVerName(MyApp.getAppContext()).split("[.]");
                    boolean isUpdate = false;
                    // The loop runs over the server's part count and reads the installed part at
                    // the same index.
                    for (int i = 0; i < version.length; i++) {
                        if (Integer.parseInt(version[i]) > Integer.parseInt(oldVersion[i])) {
                            isUpdate = true;
                            break;
                        } else if (Integer.parseInt(version[i]) == Integer.parseInt(oldVersion[i])) {
                            continue;
                        } else if (Integer.parseInt(version[i]) < Integer.parseInt(oldVersion[i])) {
                            isUpdate = false;
                            break;
                        }
                    }
                    if (isUpdate) {
                        updateWindow(lastVersionBean.getDocument(), lastVersionBean.getVersion());
                    }
                }

            }
        });
    }

    /**
     * Shows a dialog that neither Back nor an outside tap can close, so only the close icon
     * dismisses it. The custom layout is set on the window after show(), replacing the dialog's
     * default content; the update button hands off to APKVersionCodeUtils.intit_getClick and does
     * not dismiss the dialog itself.
     */
    private void updateWindow(String document, String version) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.update);
        EditText mDocument = (EditText) window.findViewById(R.id.document);
        TextView mVersion = (TextView) window.findViewById(R.id.tv_version);
        ImageView iv_close = (ImageView) window.findViewById(R.id.iv_close);
        mDocument.setText(document);
        mVersion.setText("V" + version);
        window.findViewById(R.id.btn_upadte).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APKVersionCodeUtils.intit_getClick();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * 注册主页面接受通知广播接收者
     */
    private void registerBroadReceiver() {
        // Only MAIN_INFORMATION is filtered, matching the single action the receiver checks.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.MAIN_INFORMATION);
        registerReceiver(netChangReceiver, filter);
    }

    /**
     * Starts the loading indicator on the shared BaseActivity instance, if any, before the sync
     * chain; refreshUi ends it when the completion count catches up. Called from onCreate and
     * again from onRestart.
     */
    private void initGetLocalDatabase() {
        if (BaseActivity.instant != null) {
            BaseActivity.instant.loading(true);
        }
        updateLocalDatabase();
    }

    /**
     * The value getLimitData reads from the Id column of the local UserActionLog table is sent as
     * getUserLog's argument; the walker in updateAgainDate adds each page's records to that table
     * before calling back here.
     */
    private void updateLocalDatabase() {
        if (!isLive) {
            UserDB db = new UserDB(this.getApplicationContext(), "UserActionLog");
            String column = "Id";
            int limitData = db.getLimitData(column);
            Log.i(TAG, "limitId = " + limitData);

            initRequestDataGet(limitData);
        }

    }

    /**
     * Handles one page of the user action log. Only a code of 0 is processed; any other code stops
     * the chain with no counter change, so refreshUi is not reached from this page.
     */
    private void initRequestDataGet(int updateTime) {
        RetrofitHelper.getInstance().getUserLog(false, updateTime, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String message) {
                if (code == 0) {
                    List<UserActionLogBean> lists = (List<UserActionLogBean>) resultBean.getResult();
                    final int count = lists.size();

                    // dataCount totals records of type 0 to 2 across all pages. It becomes the
                    // target count only when an empty page ends the chain, and refreshUi compares
                    // it with the number of finished sync requests.
                    dataCount += count;
                    for (UserActionLogBean bean : lists) {
                        // Types outside 0 to 2 get no sync request in updateAgainDate, so they are
                        // subtracted here to keep the target equal to the number of completions
                        // that can arrive.
                        if (bean.getType() < 0 || bean.getType() > 2) {
                            dataCount--;
                        }
                    }
                    // An empty page ends the chain. Example: pages of 3 and 2 records, one of them
                    // of type 5, then an empty page, give dataCount 4, so dataCountData becomes 4
                    // and loading ends when the fourth request completes; an empty first page sets
                    // 0 against 0 and ends loading at once.
                    if (count <= 0) {
                        dataCountData = dataCount;
                        refreshUi();
                    } else {
                        updateAgainDate(count, lists);
                    }


                }
            }
        });
    }

    /**
     * Walks a page on a pool thread. The isLive check and set happen on the calling thread, so a
     * page that arrives while a walk is running is dropped rather than queued; the walker itself
     * fetches the next page when it finishes.
     */
    private void updateAgainDate(final int count, final List<UserActionLogBean> lists) {

        if (!isLive) {
            isLive = true;
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    int i = 0;
                    while (isLive) {
                        if (i < count) {
                            int action = lists.get(i).getType();
                            int targetId = lists.get(i).getTargetId();
                            // Maps log type 0 to request type 3 (stored as training), 1 to 4 (step
                            // totals) and 2 to 5 (body history); any other type sends nothing but
                            // is still stored below.
                            switch (action) {
                                case 0:
                                    initRquestData(action, targetId, 3);
                                    break;
                                case 1:
                                    initRquestData(action, targetId, 4);
                                    break;
                                case 2:
                                    initRquestData(action, targetId, 5);
                                    break;
                            }

                            // Every record is written to UserActionLog through addToRepeat,
                            // whatever its type, so the next updateLocalDatabase reads a table
                            // that includes this page.
                            UserDB db = new UserDB(getApplicationContext(), "UserActionLog");
                            ContentValues values = new ContentValues();
                            values.put("Id", lists.get(i).getId());
                            values.put("Action", lists.get(i).getAction());
                            values.put("Type", lists.get(i).getType());
                            values.put("TargetId", lists.get(i).getTargetId());
                            db.addToRepeat(values);
                            i++;
                        } else {
                            // isLive must be cleared before calling updateLocalDatabase, which
                            // does nothing while it is true; the next page is then requested from
                            // this pool thread.
                            isLive = false;
                            updateLocalDatabase();
                            break;
                        }
                    }
                }
            });

        }

    }


    /**
     * Fetches one synced record and stores it in the table for its request type. The listener has
     * two callbacks: the one with a result writes the row when code is 0, and the no-argument one
     * counts a finished request for refreshUi.
     */
    private void initRquestData(int action, int targetId, int type) {
        RetrofitHelper.getInstance().getSync(action, targetId, type, new RetrofitHelper.OnUpdateDataCompletedListener() {

            @Override
            public void onComplete(ResultBean resultBean, int code, String message) {
                if (code == 0) {
                    UserDB db;
                    ContentValues values;
                    switch (type) {
                        case 3:
                            TrainingBean trainingBean = (TrainingBean) resultBean.getResult();
                            db = new UserDB(getApplicationContext(), "Training");
                            values = new ContentValues();

                            values.put("Achievements", trainingBean.getAchievements());
                            values.put("Calory", trainingBean.getCalory());
                            values.put("Distance", trainingBean.getDistance());
                            values.put("ErrorCount", trainingBean.getErrorCount());
                            values.put("Guid", trainingBean.getGuid());
                            values.put("HideMap", trainingBean.getHideMap());
                            values.put("Id", trainingBean.getId());
                            values.put("Nodes", trainingBean.getNodes());
                            values.put("BestLapTime", trainingBean.getBestLapTime());
                            values.put("PostDate", trainingBean.getPostDate());
                            values.put("ProfileId", trainingBean.getProfileId());
                            values.put("RunTime", trainingBean.getRunTime());
                            values.put("Speed", trainingBean.getSpeed());
                            values.put("State", trainingBean.getState());
                            values.put("TotalSteps", trainingBean.getTotalSteps());
                            values.put("Type", trainingBean.getType());

                            values.put("Action", trainingBean.getAction());
                            values.put("IsPost", trainingBean.getIsPost());

                            //添加年，月，周
                            String date = trainingBean.getPostDate();
                            // A PostDate of the form yyyy-MM-ddTHH:mm:ss followed by any fraction
                            // becomes yyyy/MM/dd HH:mm:ss, cut to its first 19 characters, a form
                            // the deprecated Date(String) constructor parses in the device's time
                            // zone.
                            date = date.replace("-", "/");
                            date = date.replace("T", " ");
                            String substring1 = date.substring(0, 19);
                            Date date1 = new Date(substring1);
                            Calendar instance = Calendar.getInstance();
                            instance.setTime(date1);
                            // Sunday is moved back one week only in a calendar whose weeks start
                            // on Sunday. This puts it with the Monday to Saturday before it, so
                            // stored weeks run Monday through Sunday.
                            boolean sunday = (1 == instance.get(Calendar.DAY_OF_WEEK)
                                    && Calendar.SUNDAY == instance.getFirstDayOfWeek()) ? true : false;
                            // Calendar months are zero-based, so one is added to store 1 to 12.
                            int month = instance.get(Calendar.MONTH) + 1;
                            int year = instance.get(Calendar.YEAR);
                            int week = 0;
                            if (sunday) {
                                // Example: a Sunday that WEEK_OF_YEAR puts in week 10 is stored as
                                // week 9, the same number as the Monday before it.
                                week = instance.get(Calendar.WEEK_OF_YEAR) - 1;
                            } else {
                                week = instance.get(Calendar.WEEK_OF_YEAR);
                            }
                            values.put("Year", year);
                            values.put("Month", month);
                            values.put("Week", week);

                            int matchRoomId = trainingBean.getMatchRoomId();
                            // A MatchRoomId of 0 marks a record outside a match; the rank is then
                            // stored as 0 as well instead of the bean's value.
                            if (matchRoomId != 0) {
                                values.put("MatchRoomId", matchRoomId);
                                values.put("MatchRank", trainingBean.getMatchRank());
                            } else {
                                values.put("MatchRoomId", 0);
                                values.put("MatchRank", 0);
                            }

                            db.addToRepeat(values);
                            break;

                        case 4:
                            StepsTotalBean stepsTotalBean = (StepsTotalBean) resultBean.getResult();

                            db = new UserDB(getApplicationContext(), "TrainingSteps");
                            UserDB userDB = new UserDB(getApplicationContext(), "Profile");
                            values = new ContentValues();

                            values.put("Id", stepsTotalBean.getId());
                            values.put("Steps", stepsTotalBean.getSteps());

                            // A stored height or weight of 0 falls back to 170 and 60.
                            double height = Integer.parseInt(userDB.find("Height")) == 0 ? 170 : Integer.parseInt(userDB.find("Height"));
                            double weight = Integer.parseInt(userDB.find("Weight")) == 0 ? 60 : Integer.parseInt(userDB.find("Weight"));
                            // Treats height/3 as the stride and divides by 100000, giving
                            // kilometres if height is in centimetres; the calorie is that distance
                            // rounded to one decimal times weight times 0.8214, truncated.
                            // Example: height 170 and 6000 steps give 170/3 × 6000 / 100000 = 3.4,
                            // and with weight 60 the calorie is 3.4 × 60 × 0.8214 = 167.56, stored
                            // as 167.
                            double mDistance = height / 3 * stepsTotalBean.getSteps() / 100000;
                            DecimalFormat decimalFormat = DecimalFormatLanguageUtils.setLanguageFormat("0.0");
                            int calory = (int) (Double.parseDouble(decimalFormat.format(mDistance)) * weight * 0.8214);
                            // The stored Distance is the server's value formatted to one decimal;
                            // the locally estimated distance only feeds the calorie figure.
                            values.put("Distance", decimalFormat.format(stepsTotalBean.getDistance()));
                            values.put("Calorie", calory);

                            values.put("Date", stepsTotalBean.getDate());

                            db.addToRepeat(values);
                            break;


                        case 5:
                            BodyBean bodyBean = (BodyBean) resultBean.getResult();

                            db = new UserDB(getApplicationContext(), "BodyHistory");
                            values = new ContentValues();

                            values.put("Id", bodyBean.getId());
                            values.put("ProfileId", bodyBean.getProfileId());
                            values.put("Type", bodyBean.getType());
                            values.put("Date", bodyBean.getDate());
                            values.put("Value", bodyBean.getValue());
                            db.addToRepeat(values);

                            break;
                    }


                }


            }


            // Each call counts one finished request and then checks refreshUi, so loading ends
            // when the last expected request reports back.
            @Override
            public void onComplete() {
                dataCountComplete++;
                refreshUi();
            }
        });


    }

    /**
     * Ends loading and asks the motion tab to redraw once finished requests equal the target; it
     * is reached both from each completion and from the empty page, so whichever of these comes
     * last triggers it.
     */
    private void refreshUi() {
        if (dataCountComplete == dataCountData) {
            if (BaseActivity.instant != null) {
                BaseActivity.instant.endLoading(true);
            }
            if (motionFragment != null) {
                motionFragment.refreshUiDate();
            }
        }
    }

    /**
     * Public so code outside this class can hide the unread badge.
     */
    public void setInformantionHide() {
        iv_information.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent: " + "通知栏");
    }

    /**
     * Routes a stored push message. page selects the tab and content carries either a numeric id
     * or, for User, a sub-page name; both must be present, and then the preferences are cleared
     * whatever page was named, so a message is handled once.
     */
    private void initSharePreference() {
        Intent intent = null;
        SharedPreferences sp = getSharedPreferences("pushMessage", Context.MODE_PRIVATE);
        String page = sp.getString("page", null);
        String content = sp.getString("content", null);

        Log.i(TAG, "page = " + page);
        Log.i(TAG, "content = " + content);
        if (page != null) {
            if (content != null) {
                switch (page) {
                    case "Training":
                        // Content is parsed only for the log here, yet it must still be numeric,
                        // as must the ids for Find and Social.
                        Log.i(TAG, "Training" + "\t" + Integer.parseInt(content));
                        setChioceItem(0);
                        break;
                    case "Find":
                        int find = Integer.parseInt(content);
                        Log.i(TAG, "Find" + "\t" + find);
                        setChioceItem(1);
                        intent = new Intent(MainActivity.this, DetailActivity.class);
                        intent.putExtra("id", find);
                        startActivity(intent);
                        break;
                    case "Social":
                        int social = Integer.parseInt(content);
                        Log.i(TAG, "Social" + "\t" + social);
                        setChioceItem(2);
                        intent = new Intent(MainActivity.this, DetailActivity.class);
                        intent.putExtra("id", social);
                        startActivity(intent);
                        break;
                    // Example: content Like starts InformationActivity and PraiseActivity
                    // together, with PraiseActivity on top so Back leads to InformationActivity;
                    // an unknown content leaves intent null and opens only InformationActivity.
                    case "User":
                        Log.i(TAG, "User" + "\t" + content);
                        Intent intent1 = new Intent(MainActivity.this, InformationActivity.class);
                        switch (content) {
                            case "Like":
                                Log.i(TAG, "Like");
                                intent = new Intent(MainActivity.this, PraiseActivity.class);
                                break;
                            case "Reply":
                                Log.i(TAG, "Reply");
                                intent = new Intent(MainActivity.this, CommentActivity.class);
                                break;
                            case "Fan":
                                Log.i(TAG, "Fan");
                                intent = new Intent(MainActivity.this, FollowActivity.class);
                                break;
                            case "Alt":
                                Log.i(TAG, "Alt");
                                intent = new Intent(MainActivity.this, MentionMeActivity.class);
                                break;
                            case "Notice":
                                Log.i(TAG, "Notice");
                                intent = new Intent(MainActivity.this, NoticeActivity.class);
                                break;
                        }
                        setChioceItem(3);

                        if (intent == null) {
                            startActivity(intent1);
                            break;
                        }
                        Intent[] intents = new Intent[2];
                        intents[0] = intent1;
                        intents[1] = intent;

                        startActivities(intents);
                        break;
                }
                //清除sp缓存
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.commit();
            }
        }


    }


    /**
     * Shows the badge when the sum of the five new counts is above zero and hides it otherwise; a
     * non-zero code leaves the badge as it was.
     */
    private void initRequestData() {
        RetrofitHelper.getInstance().getProfileNoticeCount(false, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String message) {
                if (code == 0) {
                    NewPraiseBean newPraiseBean = (NewPraiseBean) resultBean.getResult();
                    int newLike = newPraiseBean.getNewLike();
                    int newFan = newPraiseBean.getNewFan();
                    int newReply = newPraiseBean.getNewReply();
                    int newAlt = newPraiseBean.getNewAlt();
                    int newSystem = newPraiseBean.getNewSystem();
                    if ((newLike + newFan + newReply + newAlt + newSystem) > 0) {
                        iv_information.setVisibility(View.VISIBLE);
                    } else {
                        iv_information.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    /**
     * Paired with MobclickAgent.onResume in onResume for Umeng session tracking.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initListener() {
        mMotion.setOnClickListener(this);
        mFind.setOnClickListener(this);
        mCommunity.setOnClickListener(this);
        mMy.setOnClickListener(this);
        ll_sports.setOnClickListener(this);
    }

    /**
     * UploadTask gets the presenter opened in onCreate. The first tab is selected here, so the
     * motion fragment exists before the sync started later in onCreate reaches refreshUi; the
     * notice count and the temporary training check follow.
     */
    private void initView() {
        new UploadTask(iDbPresenter).execute();
        tv_guide_isJoinBrave = (TextView) findViewById(R.id.tv_guide_isJoinBrave);
        mMotion = (LinearLayout) findViewById(R.id.ll_motion);
        mFind = (LinearLayout) findViewById(R.id.ll_find);
        mCommunity = (LinearLayout) findViewById(R.id.ll_community);
        mMy = (LinearLayout) findViewById(R.id.ll_my);
        ll_sports = (LinearLayout) findViewById(R.id.ll_sports);
        LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout);
        linearLayout1.setBackgroundColor(Color.parseColor("#242424"));

        iv_information = (ImageView) findViewById(R.id.iv_information);


        tv_community = (TextView) findViewById(R.id.tv_community);
        tv_find = (TextView) findViewById(R.id.tv_find);
        tv_motion = (TextView) findViewById(R.id.tv_motion);
        tv_My = (TextView) findViewById(R.id.tv_my);

        iv_motion = (ImageView) findViewById(R.id.iv_motion);
        iv_find = (ImageView) findViewById(R.id.iv_find);
        iv_communtion = (ImageView) findViewById(R.id.iv_community);
        iv_my = (ImageView) findViewById(R.id.iv_my);


        setChioceItem(0);
        initRequestData();

        //查询临时运动记录
        initTempoaryData();
    }

    /**
     * 访问临时运动数据
     */
    private void initTempoaryData() {
        // Offers recovery only when the saved temporary record has a Distance above 100; a missing
        // Distance skips the dialog. Type and Action are read as integers and passed on.
        userTempoaryData = new UserDB(this, "TemporaryTraining");
        if (userTempoaryData.find("Distance") != null) {
            if (userTempoaryData.find("Distance").toString() == null) {
                return;
            }
            float distance = Float.parseFloat(userTempoaryData.find("Distance").toString());
            if (distance > 100) {
                userTempoaryDialog(distance, Integer.parseInt(userTempoaryData.find("Type").toString()),
                        Integer.parseInt(userTempoaryData.find("Action")));
            }
        }
    }

    /**
     * 历史数据dialog
     */
    public void userTempoaryDialog(final float distance, final int type, final int action) {
        // Dialog for a leftover temporary record. The cancel button saves the record into Training
        // and opens its detail; the confirm button resumes it in RunningReadyActivity.
        dialog = new Dialog(MainActivity.this, R.style.MyDialog);  //将自定义的style 传入
        dialog.setContentView(R.layout.dialog_tempoary_data);
        dialog.setCanceledOnTouchOutside(false);

        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel_dialog);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initTempoaryData opens this dialog only for distances above 100, so from there
                // this check passes and the record is saved with Id 0 and State 0, copying the
                // other fields from TemporaryTraining plus the current profile Id.
                if (distance >= 100) {
                    UserDB temporaryTraining = new UserDB(getApplicationContext(), "TemporaryTraining");
                    byte[] nodesCache = temporaryTraining.findByte("NodesCache");
                    String guid = temporaryTraining.find("Guid");
                    UserDB trainingLog = new UserDB(getApplicationContext(), "Training");
                    ContentValues values = new ContentValues();
                    values.put("Guid", guid);//运动Id
                    values.put("Id", 0);
                    values.put("PostDate", temporaryTraining.find("PostDate"));//添加日期
                    values.put("RunTime", Integer.parseInt(temporaryTraining.find("RunTime")));//运动时间
                    values.put("Distance", Float.parseFloat(temporaryTraining.find("Distance")));//运动距离
                    values.put("Speed", Integer.parseInt(temporaryTraining.find("Speed")));//速度
                    values.put("Calory", Integer.parseInt(temporaryTraining.find("Calory")));//卡路里
                    values.put("State", 0);
                    values.put("Type", Integer.parseInt(temporaryTraining.find("Type")));//类型
                    values.put("HideMap", 0);//是否隐藏地图
                    values.put("Nodes", temporaryTraining.find("Nodes"));//运动轨迹点
                    values.put("NodesCache", nodesCache);//轨迹点缓存
                    values.put("Week", Integer.parseInt(temporaryTraining.find("Week")));
                    values.put("Month", Integer.parseInt(temporaryTraining.find("Month")));
                    values.put("Year", Integer.parseInt(temporaryTraining.find("Year")));
                    values.put("ProfileId",
                            new UserDB(getApplicationContext(), "Profile").find("Id"));//用户Id
                    values.put("TotalSteps", Integer.parseInt(temporaryTraining.find("TotalSteps")));//运动记步数
                    values.put("Action", action);//运动行为
                    trainingLog.add(values);
                    Intent intent = new Intent(MainActivity.this, PlayDetailActivity.class);
                    intent.putExtra("guid", guid);
                    startActivity(intent);
                }
                // The temporary table is emptied after saving, so the prompt does not return on
                // the next start; the confirm button leaves the table in place.
                userTempoaryData.deleteTableData();
                dialog.dismiss();
            }
        });
        Button btn_sure = (Button) dialog.findViewById(R.id.btn_sure_dialog);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tempoaryType 1 together with the original movement type and action is passed to
                // RunningReadyActivity.
                Intent intent = new Intent(MainActivity.this, RunningReadyActivity.class);
                intent.putExtra("tempoaryType", 1);
                intent.putExtra("movementType", type);
                intent.putExtra("action", action);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A page selection of 1 left in MyApp switches to the community tab; resetting it to 0
        // makes the switch happen once.
        if (MyApp.instant.getmTwoPageSelection() == 1) {
            setChioceItem(2);
            MyApp.instant.setmTwoPageSelection(0);
        }
    }

    /**
     * Maps each bottom-bar item to its tab index 0 to 3; the sports button instead opens a match
     * or sports screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_motion:
                setChioceItem(0);
                break;
            case R.id.ll_find:
                setChioceItem(1);
                break;
            case R.id.ll_community:
                setChioceItem(2);
                break;
            case R.id.ll_my:
                setChioceItem(3);
                break;
            case R.id.ll_sports:
                //使指导界面不显示
                if (tv_guide_isJoinBrave.getVisibility() == View.VISIBLE) {
                    tv_guide_isJoinBrave.setVisibility(View.GONE);
                    // The dismissal is saved through setGuideState so initGuide keeps the hint
                    // hidden on later creations.
                    GuideBean.getInstant().setJoinBraveWorld(false);
                    GuideBean.getInstant().setGuideState(this);
                }
                setJoinMatch();
                break;
        }

    }

    /**
     * 点击比赛
     */
    private void setJoinMatch() {
        jumpMatch();
    }

    private void jumpMatch() {
        // First_Join defaults to 0 when unset, so only a stored 1 leads to ToCompetitionActivity.
        int firstJoin = (int) SharedPreferencesUtils.getParam(MyApp.getAppContext(), "First_Join", 0);
        if (firstJoin == 1) {
            startActivity(new Intent(this, ToCompetitionActivity.class));
        } else {
            startActivity(new Intent(this, SportsActivity.class));
        }
    }

    /**
     * Switches tabs in one transaction: every tab label and icon is reset to the unselected style,
     * every created fragment is hidden, then the chosen one is styled and either added on first
     * use or shown. Fragments are kept after creation, so each tab keeps its state; an index
     * outside 0 to 3 commits with everything hidden.
     */
    public void setChioceItem(int index) {
        FragmentTransaction ft = fManager.beginTransaction();
        clearChioce();
        hideFragments(ft);
        switch (index) {
            case 0:
                tv_motion.setTextColor(Color.parseColor("#ffffff"));
                iv_motion.setImageResource(R.mipmap.bt_sel_findhome_menu_01);
                if (motionFragment == null) {
                    motionFragment = new MotionFragment();
                    ft.add(R.id.fl_main_content, motionFragment);
                } else {
                    ft.show(motionFragment);
                }
                break;
            case 1:
                tv_find.setTextColor(Color.parseColor("#ffffff"));
                iv_find.setImageResource(R.mipmap.bt_sel_findhome_menu_02);
                if (findFragment == null) {
                    findFragment = new FindFragment();
                    ft.add(R.id.fl_main_content, findFragment);
                } else {
                    ft.show(findFragment);
                }
                break;
            case 2:
                tv_community.setTextColor(Color.parseColor("#ffffff"));
                iv_communtion.setImageResource(R.mipmap.bt_sel_findhome_menu_03);
                if (communityFragment == null) {
                    communityFragment = new CommunityFragment();
                    ft.add(R.id.fl_main_content, communityFragment);
                } else {
                    ft.show(communityFragment);
                }
                break;
            case 3:

                tv_My.setTextColor(Color.parseColor("#ffffff"));
                iv_my.setImageResource(R.mipmap.bt_sel_findhome_menu_04);
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    ft.add(R.id.fl_main_content, myFragment);
                } else {
                    ft.show(myFragment);
                }
                break;
        }
        ft.commit();
    }

    private void hideFragments(FragmentTransaction ft2) {
        if (motionFragment != null) {
            ft2.hide(motionFragment);
        }
        if (findFragment != null) {
            ft2.hide(findFragment);
        }


        if (communityFragment != null) {
            ft2.hide(communityFragment);
        }
        if (myFragment != null) {
            ft2.hide(myFragment);
        }
    }

    /**
     * Grey text and the nor icons mark unselected tabs; setChioceItem then turns the chosen one
     * white with its sel icon.
     */
    public void clearChioce() {
        tv_find.setTextColor(Color.parseColor("#999999"));
        tv_My.setTextColor(Color.parseColor("#999999"));
        tv_motion.setTextColor(Color.parseColor("#999999"));
        tv_community.setTextColor(Color.parseColor("#999999"));
        iv_motion.setImageResource(R.mipmap.bt_nor_findhome_menu_01);
        iv_find.setImageResource(R.mipmap.bt_nor_findhome_menu_02);
        iv_communtion.setImageResource(R.mipmap.bt_nor_findhome_menu_03);
        iv_my.setImageResource(R.mipmap.bt_nor_findhome_menu_04);
    }

    /**
     * The static instant is cleared only if it still refers to this activity, so a newer
     * MainActivity that already replaced it keeps its reference. The receiver and both services
     * started in onCreate are released here, and the content view is swapped before
     * super.onDestroy runs.
     */
    @Override
    protected void onDestroy() {

        Log.i(TAG, "onDestroy: ");
        unregisterReceiver(netChangReceiver);
        stopRomoteService();
        stopDaemonService();
        if (instant == this) {
            instant = null;
        }
        setContentView(R.layout.view_null);
        super.onDestroy();
    }

    /**
     * Time of the last Back press that showed the exit toast.
     */
    long firstTime = 0;

    /**
     * Back needs two presses within 800 ms to leave. Example: a press 500 ms after the toast
     * exits, while one 900 ms later shows the toast again and restarts the window. Exiting
     * finishes the splash screen and this one, calls ActivityUtils.exitClient, then ends the
     * process with System.exit(0); other keys go to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 800) {
                Toast.makeText(MainActivity.this, getResources().getString(R.string.exit), Toast
                        .LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {
                if (SplashActivity.instant != null) {
                    SplashActivity.instant.finish();
                }
                finish();
                ActivityUtils.exitClient(MyApp.getAppContext());
                System.exit(0);

            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "MainActivity     onResume");
        MobclickAgent.onResume(this);

        // Clears the launchApp flag that onCreate has already read, since onResume runs after
        // onCreate; a later creation will not route again unless the flag is set anew.
        SharedPreferences sp = getSharedPreferences("launchApp", Context.MODE_PRIVATE);
        int launch = sp.getInt("launchApp", -1);
        if (launch == 1) {
            //清除sp缓存
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.commit();
        }
        // Requests storage read and write permissions on every resume; on success a stored
        // isSystem flag makes Fresco initialize with the cache setup from SocialUtils, and the
        // flag is reset to false so this happens once per setting.
        PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void successful() {
                boolean isSystem = (boolean) SharedPreferencesUtils.getParam(MainActivity.this, "isSystem", false);
                if (isSystem) {
                    Fresco.initialize(MainActivity.this, SocialUtils.getConfigureCaches(MainActivity.this));
                    SharedPreferencesUtils.setParam(MainActivity.this, "isSystem", false);
                }
            }
        }, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);


    }

    /**
     * Runs the action log sync again whenever the screen comes back after being stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initGetLocalDatabase();
    }

    /**
     * Looks at the three most recent achievements by Date; if any of them has no icon_url row in
     * ref_achievement, the level and achievement tables are deleted and LoginRequest fetches them
     * again. The return stops after the first missing row so the reload starts once.
     */
    public void isHasAchievement() {
        UserDB userDB = new UserDB(this, "achievement");
        String sql = "select AchievementId from achievement order by Date Desc limit 3";
        String columnName = "AchievementId";
        List<String> strings = userDB.findFieldValue(sql, columnName);
        if (strings != null) {
            UserDB userDB1 = new UserDB(this, "ref_achievement");
            for (String string : strings) {
                String find = userDB1.find("icon_url", "id", string);
                if (find == null) {
                    DeleteTableUtils.deleteLevelAndAchievement();
                    LoginRequest.getInstant(this, null);
                    LoginRequest.updata();
                    return;
                }
            }
        }

    }

    /**
     * 更新数据库语言
     */
    public void isLanguageHasAchievement() {
        UserDB userDB1 = new UserDB(this, "achievement");
        String sql = "select title from ref_achievement where id = '1'";
        String columnName = "title";
        List<String> strings = userDB1.findFieldValue(sql, columnName);
        if (strings != null && strings.size()>0) {
            String s = strings.get(0);
            boolean chinese = LanguageUtils.isChinese(s);
            if (chinese) {
                //是中文  当前语言是否为中文
                if (languageCode.equals("en")) {
                    DeleteTableUtils.deleteLevelAndAchievement();
                    LoginRequest.getInstant(this, null);
                    LoginRequest.updata();
                    return;
                }
            } else {
                //是英文  当前语言是否为英文
                if (languageCode.equals("zh")) {
                    DeleteTableUtils.deleteLevelAndAchievement();
                    LoginRequest.getInstant(this, null);
                    LoginRequest.updata();
                }
            }
        }

    }

    /**
     * 启动本地服务
     */
    private void startDaemonService() {

        // Started in onCreate and stopped through an Intent for the same class in onDestroy.
        Intent intent = new Intent(this, LocalService.class);
        startService(intent);

    }

    /**
     * 启动远程服务
     */
    private void startRomoteService() {

        // Started in onCreate right after the local service and stopped first in onDestroy.
        Intent intent = new Intent(this, RomoteService.class);
        startService(intent);

    }

    /**
     * 停止本地服务
     */
    private void stopDaemonService() {
        // Stops the service started by startDaemonService; called only from onDestroy.
        Intent intent = new Intent(this, LocalService.class);
        stopService(intent);
    }

    /**
     * 停止远程服务
     */
    private void stopRomoteService() {
        // Stops the service started by startRomoteService; called only from onDestroy.
        Intent intent = new Intent(this, RomoteService.class);
        stopService(intent);
    }
}
