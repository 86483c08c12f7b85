/*
 * Shows the summary screen for a finished workout and lets the user rate how it felt, upload it,
 * share it, publish it or delete it. onCreate binds views and reads the record key from the
 * intent, then fills the fields from the local store by guid, from the server by training id, or
 * both. refreshViews turns those fields into the action list, totals, body muscle map and medal
 * grid. Picking a mood calls uploadTrainResult, which sends the fields plus a whole-week plan flag
 * built earlier by parsePlanItems, then saves the returned id, experience, achievements and levels
 * locally. The fields are shared state written by the loaders and the upload callback and read by
 * the click, scroll and restart handlers.
 */
package com.galvoto.lightning.activity.train;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.train.TrainActionAdapter;
import com.galvoto.lightning.adapter.AchievementMgvAdapter;
import com.galvoto.lightning.activity.NewDynamicActivity;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.BodyPartsBean;
import com.galvoto.lightning.bean.BodyPartsIdBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.dialog.ActionSheetDialog2;
import com.galvoto.lightning.dialog.AchievementDialog;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.AchievementBean;
import com.galvoto.lightning.model.LevelUpBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.TrainingUploadBean;
import com.galvoto.lightning.model.train.DateWeekBean;
import com.galvoto.lightning.model.train.FitnessBean;
import com.galvoto.lightning.model.train.PlanItemsBean;
import com.galvoto.lightning.model.train.TrainItemCompleteBean;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.DensityUtil;
import com.galvoto.lightning.utils.BodyPartsHelper;
import com.galvoto.lightning.utils.FastClickUtils;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.view.ImageScaleView;
import com.galvoto.lightning.view.MyGridView;
import com.galvoto.lightning.view.MyScrollListView;
import com.galvoto.lightning.viewpagers3.ObservableScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteTrainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CompleteTrainActivity";
    private RelativeLayout publishDynamicLayout, bodyActionLayout;
    private ImageView shareButton, backButton, deleteImage;
    private MyScrollListView actionListView;
    private ImageScaleView bodyImageView;
    private TrainActionAdapter trainActionAdapter;
    private List<TrainItemCompleteBean> trainItems = new ArrayList<>();
    private CustomFontTextView totalTrainText, totalRestText;
    private TextView postTimeText, statusText, completeCountText;
    private RelativeLayout statusLayout, nextLayout;
    private LinearLayout smileStatusLayout, normalStatusLayout, cryStatusLayout, achievementLayout;
    private ImageView statusImage;
    /**
     * Mood codes kept in trainingState. They are written to the local row, sent as TrainingState,
     * and mapped by playStatusAnimation to an icon and a text.
     */
    private static final int STATE_SMILE = 0, STATE_NORMAL = 1, STATE_CRY = 2;
    private int trainingState;               // 本次训练状态
    private TextView titleText;
    /**
     * fitnessId stays 0 until the record has a server id, and refreshViews, onRestart and
     * deleteTrain branch on it. isPost is 1 once the record counts as posted, which keeps the next
     * bar hidden.
     */
    private int groupId, planId, projectId, partId, trainingCount, trainingActions, isPost, totalTrainingTime, totalRestTime, profileId, fitnessId;
    /**
     * trainingInfo, muscleUsage and achievementsJson hold JSON text that refreshViews parses, and
     * guid keys every local store lookup and update.
     */
    private String groupTitle, trainingInfo, muscleUsage, achievementsJson, trainDate, guid;
    private List<AchievementBean> achievements;
    private List<LevelUpBean> levelUps;
    /**
     * Scratch counter reused by countMatchedTrain and cleared at the start of each day's check.
     */
    private HashMap<Integer, Integer> bodyPartCountMap = new HashMap<>();
    private LocalDataStore localDbHelper, cacheDbHelper;
    /**
     * One flag per weekday, from checkGroupCompletion or countMatchedTrain, nonzero when that
     * day's planned groups are done. uploadTrainResult reads it.
     */
    private List<Integer> dateFlags = new ArrayList<>();
    private MyGridView medalGrid;
    private int fitnessCode, trainingId;
    private ObservableScrollView scrollView;
    /**
     * Cleared when the record comes from the server, which stops the scroll listener from toggling
     * the next bar.
     */
    private boolean isLocalRecord = true;
    /**
     * Holds the most recently created slide animation, so playStatusAnimation can attach its end
     * listener to the last one started.
     */
    private TranslateAnimation translateAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_complete_train);
        // Views are bound before the extras are read because readIntentExtras already hides or
        // shows layouts. The adapter is created before loadData because loadFromLocal calls
        // refreshViews synchronously, and that notifies the adapter.
        bindViews();
        readIntentExtras();
        initBodyView();
        bindListeners();
        initListAdapter();
        loadData();
    }

    private void bindViews() {
        bodyImageView = (ImageScaleView) findViewById(R.id.isv_body);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        deleteImage = (ImageView) findViewById(R.id.iv_delete);
        backButton = (ImageView) findViewById(R.id.iv_back);
        actionListView = (MyScrollListView) findViewById(R.id.lv_train_action);
        completeCountText = (TextView) findViewById(R.id.tv_complete_count);
        titleText = (TextView) findViewById(R.id.tv_title);
        totalTrainText = (CustomFontTextView) findViewById(R.id.cftv_total_train);
        totalRestText = (CustomFontTextView) findViewById(R.id.cftv_total_rest);
        postTimeText = (TextView) findViewById(R.id.tv_postTime);
        statusLayout = (RelativeLayout) findViewById(R.id.rl_statue);
        nextLayout = (RelativeLayout) findViewById(R.id.rl_next);
        statusText = (TextView) findViewById(R.id.tv_center_statue);
        statusImage = (ImageView) findViewById(R.id.iv_center_statue);
        smileStatusLayout = (LinearLayout) findViewById(R.id.ll_smile_status);
        normalStatusLayout = (LinearLayout) findViewById(R.id.ll_nor_status);
        cryStatusLayout = (LinearLayout) findViewById(R.id.ll_cry_status);
        publishDynamicLayout = (RelativeLayout) findViewById(R.id.rl_publish_dynamic);
        bodyActionLayout = (RelativeLayout) findViewById(R.id.rl_body_action);
        achievementLayout = (LinearLayout) findViewById(R.id.ll_achievement);
        medalGrid = (MyGridView) findViewById(R.id.mgv_medal);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
    }

    // 从上个实体接收跳转页面传递的参数
    private void readIntentExtras() {
        fitnessCode = getIntent().getIntExtra("fitnessCode", 0);
        guid = getIntent().getStringExtra("uuid");
        trainingId = getIntent().getIntExtra("TrainingId", 0);
        // A fitnessCode of 1 hides the muscle map and the medal block here, and refreshViews also
        // skips filling them in that case.
        if (fitnessCode == 1) {
            bodyActionLayout.setVisibility(View.GONE);
            achievementLayout.setVisibility(View.GONE);
        } else {
            bodyActionLayout.setVisibility(View.VISIBLE);
            achievementLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the record by trainingId and, in the callback, overwrites every display field with
     * the server copy before redrawing. isPost becomes 1 and isLocalRecord false, so a server
     * record is treated as already posted.
     */
    private void loadFromServer() {
        cacheDbHelper = new LocalDataStore(CompleteTrainActivity.this, "");
        // 调接口接收数据
        ApiClient.getInstance().getTrainingRecord(true, trainingId, new ApiClient.ApiCallback() {

            @Override
            public void onComplete(ResultBean result, int code, String err, int errorId) {
                FitnessBean fitnessBean = (FitnessBean) result.getResult();
                fitnessId = fitnessBean.getId();
                guid = fitnessBean.getGuid();
                planId = fitnessBean.getPlanId();
                groupId = fitnessBean.getGroupId();
                projectId = fitnessBean.getProjectId();
                partId = fitnessBean.getPartId();
                groupTitle = fitnessBean.getGroupTitle();
                trainingCount = fitnessBean.getTrainingCount();
                trainingActions = fitnessBean.getTrainingActions();
                totalTrainingTime = fitnessBean.getTotalTrainingTime();
                totalRestTime = fitnessBean.getTotalRestTime();
                trainingInfo = fitnessBean.getTrainingInfo();
                muscleUsage = fitnessBean.getMuscleUsage();
                achievementsJson = fitnessBean.getAchievements();
                trainDate = fitnessBean.getDate();
                profileId = fitnessBean.getProfileId();
                isPost = 1;
                isLocalRecord = false;
                refreshViews();
            }
        });
    }

    /**
     * Reads the row whose Guid column equals guid, one column per query. Numeric columns go
     * through Integer.parseInt, so an empty or non-numeric value throws NumberFormatException.
     */
    private void loadFromLocal() {
        cacheDbHelper = new LocalDataStore(CompleteTrainActivity.this, "");
        localDbHelper = new LocalDataStore(CompleteTrainActivity.this, "");
        fitnessId = Integer.parseInt(localDbHelper.queryValue("", "Guid", guid));
        planId = Integer.parseInt(localDbHelper.queryValue("PlanId", "Guid", guid));
        groupId = Integer.parseInt(localDbHelper.queryValue("GroupId", "Guid", guid));
        projectId = Integer.parseInt(localDbHelper.queryValue("ProjectId", "Guid", guid));
        profileId = Integer.parseInt(localDbHelper.queryValue("ProfileId", "Guid", guid));
        partId = Integer.parseInt(localDbHelper.queryValue("PartId", "Guid", guid));
        groupTitle = localDbHelper.queryValue("GroupTitle", "Guid", guid);
        trainingCount = Integer.parseInt(localDbHelper.queryValue("TrainingCount", "Guid", guid));
        trainingActions = Integer.parseInt(localDbHelper.queryValue("TrainingActions", "Guid", guid));
        totalTrainingTime = Integer.parseInt(localDbHelper.queryValue("TotalTrainingTime", "Guid", guid));
        totalRestTime = Integer.parseInt(localDbHelper.queryValue("TotalRestTime", "Guid", guid));
        trainingInfo = localDbHelper.queryValue("TrainingInfo", "Guid", guid);
        muscleUsage = localDbHelper.queryValue("MuscleUsage", "Guid", guid);
        achievementsJson = localDbHelper.queryValue("Achievements", "Guid", guid);
        trainDate = localDbHelper.queryValue("Date", "Guid", guid);
        isPost = Integer.parseInt(localDbHelper.queryValue("IsPost", "Guid", guid));
        // Only plan-based workouts are checked against the week; that check fills dateFlags, which
        // feeds the upload's CompletePlan value.
        if (planId != 0) {
            // 获取该计划信息
            String json = new LocalDataStore(CompleteTrainActivity.this, "").getPlanCache().getItems();
            parsePlanItems(json);
        }
        refreshViews();
    }

    /**
     * 获取一周时间数组，及每个日期对应的日期
     */
    public List<DateWeekBean> buildWeekDates() {
        // Builds the seven days of the current Monday-first week. Each day gets flag 0 before
        // today, 1 for today and 2 after it, because tag moves to 2 right after today's entry and
        // keeps that value. Days are matched to today by day of month only.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTime((new Date()));
        int today = calendar.get(Calendar.DATE);
        List<DateWeekBean> weekDates = new ArrayList<>();
        calendar.setFirstDayOfWeek(Calendar.MONDAY); //一周从周一开始，周天为最后一天
        // Moves the calendar to the Monday of the week holding today, counting weeks from Monday
        // as set just above.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        int tag = 0;
        for (int i = 0; i < 7; i++) {
            DateWeekBean dateWeekBean = new DateWeekBean();
            int date = calendar.get(Calendar.DAY_OF_MONTH);
            if (today == date)
                tag = 1;
            if (tag == 1) {
                dateWeekBean.setDateFlag(tag);
                tag += 1;
            } else {
                dateWeekBean.setDateFlag(tag);
            }
            dateWeekBean.setDate(date);
            // 获取具体训练日期
            String trainDate = formatTrainDate(calendar);
            dateWeekBean.setTrainDate(trainDate);
            weekDates.add(dateWeekBean);
            // Calendar carries into the next month or year, so a week spanning a month end still
            // gets correct days.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        calendar.clear();
        return weekDates;
    }

    /**
     * Formats the calendar's date as year, month and day joined by "-", with month and day
     * zero-padded to two digits and a trailing "%". Calendar months start at 0, hence the +1:
     * month index 2 and day 7 give "03-07%" after the year.
     */
    private String formatTrainDate(Calendar calendar) {
        int fullYear = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String format = fullYear + "-";
        if (month < 10) {
            format += "0" + month + "-";
        } else {
            format += month + "-";
        }
        if (day < 10) {
            format += "0" + day + "%";
        } else {
            format += day + "%";
        }
        return format;
    }

    /**
     * 逐日检查计划中的训练组是否已完成
     */
    private void parsePlanItems(String json) {
        // Plan item i is paired with week day i, Monday first, so the plan list is expected to
        // hold at most seven items, one per weekday.
        List<DateWeekBean> weekDates = buildWeekDates();
        Gson gson = new Gson();
        List<PlanItemsBean> planItemsBeanList = gson.fromJson(json, new TypeToken<List<PlanItemsBean>>() {
        }.getType());
        // Cleared so a repeat call does not append a second week of flags.
        dateFlags.clear();
        for (int i = 0; i < planItemsBeanList.size(); i++) {
            PlanItemsBean bean = planItemsBeanList.get(i);
            List<Integer> groupId = bean.getGroupId();
            checkGroupCompletion(groupId, i, weekDates.get(i));
        }
    }

    public void checkGroupCompletion(List<Integer> groupIdList, int i, DateWeekBean dateWeek) {
        // A day with no groups counts as done, with flag 1. When planId is 0 no flag is added,
        // leaving dateFlags short of seven, which uploadTrainResult treats as the plan not being
        // complete.
        if (groupIdList == null || groupIdList.size() <= 0) {
            dateFlags.add(1);
        } else {
            if (planId != 0) {
                countMatchedTrain(planId, groupIdList, i, dateWeek);
            }
        }
    }

    /**
     * A day is done only if, for each group, the local store holds at least as many records on
     * that date as the group has appeared in the list so far. Example: groups [5, 5, 8] need one
     * record for 5, then two for 5, then one for 8. If only one group 5 record exists, the second
     * check fails and the day gets 0.
     */
    private void countMatchedTrain(int planId, List<Integer> groupIdList, int i, DateWeekBean dateWeek) {
        bodyPartCountMap.clear();
        int done = 1;
        int len = groupIdList.size();
        if (len == 0)
            done = 0;
        for (int j = 0; j < len; j++) {
            int group = groupIdList.get(j);
            int count = 1;
            if (bodyPartCountMap.containsKey(group)) {
                count = bodyPartCountMap.get(group) + 1;
            }
            bodyPartCountMap.put(group, count);
            List<?> matchedTrains = localDbHelper.queryFitness(planId, group, dateWeek.getTrainDate());
            if (matchedTrains.size() < count) {
                done = 0;
            }
        }
        dateFlags.add(done);
    }

    /**
     * Runs when this screen comes back into view after another one. For a local record with a
     * server id, it re-reads IsPost from the local row, so a change made while this screen was
     * hidden shows in the next bar. Server records keep the bar hidden.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (fitnessId > 0) {
            if (trainingId != 0) {
                nextLayout.setVisibility(View.GONE);
            } else {
                cacheDbHelper = new LocalDataStore(CompleteTrainActivity.this, "");
                isPost = Integer.parseInt(localDbHelper.queryValue("IsPost", "Guid", guid));
                if (isPost == 1) {
                    nextLayout.setVisibility(View.GONE);
                } else {
                    nextLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void refreshViews() {
        // 尚未上传训练结果时显示状态选择
        if (fitnessId == 0) {
            statusLayout.setVisibility(View.VISIBLE);
            nextLayout.setVisibility(View.GONE);
            animateStatusIn();
        } else if (fitnessId > 0) {
            statusLayout.setVisibility(View.GONE);
            if (trainingId != 0) {
                nextLayout.setVisibility(View.GONE);
            } else if (isPost == 1) {
                nextLayout.setVisibility(View.GONE);
            } else {
                nextLayout.setVisibility(View.VISIBLE);
            }
        }
        // Server records hide both the delete and the share containers. For local records, delete
        // shows only when fitnessCode is nonzero, and share keeps its layout visibility.
        if (trainingId != 0) {
            ((View) deleteImage.getParent()).setVisibility(View.GONE);
            ((View) shareButton.getParent()).setVisibility(View.GONE);
        } else {
            if (fitnessCode != 0)
                ((View) deleteImage.getParent()).setVisibility(View.VISIBLE);
            else
                ((View) deleteImage.getParent()).setVisibility(View.GONE);
        }
        Gson gson = new Gson();
        // trainingInfo must be a JSON array of actions. trainItems is refilled in place rather
        // than replaced, because the adapter was built on that list.
        List<TrainItemCompleteBean> trainItemCompleteBeanList = gson.fromJson(trainingInfo, new TypeToken<List<TrainItemCompleteBean>>() {
        }.getType());
        trainItems.clear();
        trainItems.addAll(trainItemCompleteBeanList);
        // More than ten actions get a fixed 330dp scrolling list. Otherwise the list is sized to
        // fit with one extra 33dp row for the header, so 4 actions give (4+1)*33 = 165dp without
        // inner scrolling.
        if (trainItems.size() > 10) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) actionListView.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(this, 330);
            actionListView.setScroll(true);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) actionListView.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(this, (trainItems.size() + 1) * 33);
            actionListView.setScroll(false);
        }
        trainActionAdapter.notifyDataSetChanged();
        titleText.setText(groupTitle);
        totalTrainText.setText(TimeFormatter.formatDuration(totalTrainingTime));
        totalRestText.setText(TimeFormatter.formatDuration(totalRestTime));
        postTimeText.setText(TimeFormatter.formatDate(trainDate));
        if (fitnessCode != 1) {
            // muscleUsage holds one map per action, from a body part index to a usage value.
            List<HashMap<Integer, Integer>> bodyIndexes = gson.fromJson(muscleUsage, new TypeToken<List<HashMap<Integer, Integer>>>() {
            }.getType());
            // 合并各动作的肌肉使用情况，已为 1 的值不再覆盖
            HashMap<Integer, Integer> concatMap = new HashMap<>();
            // For example, [{3:2},{3:1}] and [{3:1},{3:2}] both end with 3 mapped to 1. Any value
            // other than 1 is replaced by the next map holding that key.
            for (HashMap<Integer, Integer> map : bodyIndexes) {
                for (Map.Entry entry : map.entrySet()) {
                    if (concatMap.containsKey((int) entry.getKey()) && concatMap.get((int) entry.getKey()) == 1) {
                        continue;
                    }
                    concatMap.put((int) entry.getKey(), (int) entry.getValue());
                }
            }
            // The merged map goes to the body view as JSON text.
            String muscleIndex = gson.toJson(concatMap);
            bodyImageView.applyMuscleTypes(muscleIndex);
            // An empty string or an empty JSON array also hides the medal block.
            if (achievementsJson == null || achievementsJson.equals("") || achievementsJson.equals("[]")) {
                achievementLayout.setVisibility(View.GONE);
            } else {
                achievementLayout.setVisibility(View.VISIBLE);
                List<String> achievementList = gson.fromJson(achievementsJson, new TypeToken<List<String>>() {
                }.getType());
                final AchievementMgvAdapter adapter = new AchievementMgvAdapter(this, achievementList, 20);
                medalGrid.setAdapter(adapter);
            }
        }
    }

    /**
     * Hands the body view its front and back outline images and the body part list. It also sets a
     * scale range of 1 to 4, with 0.48 applied on the next draw.
     */
    private void initBodyView() {
        //取出图片
        Bitmap bitmapFront = BitmapFactory.decodeResource(getResources(), R.mipmap.kuang_qian);
        Bitmap bitmapBack = BitmapFactory.decodeResource(getResources(), R.mipmap.kuang_hou);
        bodyImageView.setMinScale(1f);
        bodyImageView.setMaxScale(4.0f);
        bodyImageView.setNotClick(true);
        bodyImageView.setScaleOnNextDraw(true, 0.48f);
        bodyImageView.setBitmaps(bitmapFront, bitmapBack);
        bodyImageView.setType(0);
        List<BodyPartsIdBean> idBeen = BodyPartsHelper.getInstance().getBodyPartIds();
        List<BodyPartsBean> bodyPartsBeen = BodyPartsHelper.getInstance().getBodyParts(this, idBeen);
        bodyImageView.setBodyParts(bodyPartsBeen, idBeen);
    }

    private void bindListeners() {
        //添加监听
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        smileStatusLayout.setOnClickListener(this);
        normalStatusLayout.setOnClickListener(this);
        cryStatusLayout.setOnClickListener(this);
        publishDynamicLayout.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        titleText.setOnClickListener(this);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

            @Override
            public void onScrollStateChanged(ObservableScrollView view, int scrollX, int scrollY, int oldx, int oldy) {
            }

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Only a local, unposted record toggles the next bar. Scrolling up (y shrinking)
                // shows it, scrolling down hides it, and a y of 0 leaves it as it is.
                if (isLocalRecord && isPost == 0) {
                    if (y > 0) {
                        if (oldy - y > 0) {
                            nextLayout.setVisibility(View.VISIBLE);
                        } else {
                            nextLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initListAdapter() {
        // The header row here is the extra row that refreshViews adds when it sizes the list.
        View actionListHead = LayoutInflater.from(this).inflate(R.layout.view_train_action_header, null);
        trainActionAdapter = new TrainActionAdapter(this, trainItems);
        actionListView.addHeaderView(actionListHead);
        actionListView.setAdapter(trainActionAdapter);
    }

    /**
     * Both sources may run: a synchronous local read first, then a server fetch whose callback
     * overwrites the same fields and redraws again.
     */
    private void loadData() {
        if (guid != null) {
            loadFromLocal();
        }
        if (trainingId != 0) {
            loadFromServer();
        }
    }

    @Override
    public void onClick(View v) {
        // The mood is stored before the switch so the status cases below and the publish intent
        // both see it.
        if (v.getId() == R.id.ll_smile_status) {
            trainingState = STATE_SMILE;
        } else if (v.getId() == R.id.ll_nor_status) {
            trainingState = STATE_NORMAL;
        } else if (v.getId() == R.id.ll_cry_status) {
            trainingState = STATE_CRY;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                showDeleteDialog();
                break;
            case R.id.iv_share:
                Intent intent = new Intent(CompleteTrainActivity.this, ShareTrainResultActivity.class);
                intent.putExtra("GroupTitle", groupTitle);
                intent.putExtra("TotalTrainingTime", totalTrainingTime);
                intent.putExtra("Date", trainDate);
                intent.putExtra("TrainingInfo", trainingInfo);
                startActivity(intent);
                break;
            case R.id.ll_smile_status:
            case R.id.ll_cry_status:
            case R.id.ll_nor_status:
                // The three choices are disabled so one tap starts a single upload; the upload
                // callback re-enables them only on failure.
                smileStatusLayout.setClickable(false);
                normalStatusLayout.setClickable(false);
                cryStatusLayout.setClickable(false);
                // The mood is saved to the local row before the upload starts, so it is kept
                // locally whatever the server replies.
                localDbHelper.updateRecord("TrainingState", String.valueOf(trainingState), "Guid", guid);
                uploadTrainResult();
                break;
            case R.id.rl_publish_dynamic:
                // Passes the record's guid, title and mood to the publish screen, with type and
                // action codes as byte and int extras.
                Intent intent2 = new Intent(CompleteTrainActivity.this, NewDynamicActivity.class);//跳转到发布页面
                intent2.putExtra("null", "null");
                intent2.putExtra("guid", guid);
                intent2.putExtra("trainingTitle", groupTitle);
                intent2.putExtra("type", (byte) 4);
                intent2.putExtra("state", (byte) trainingState);
                intent2.putExtra("action", 20);
                startActivity(intent2);
                break;
            case R.id.tv_title:
                // FastClickUtils.isValidClick filters rapid repeat taps, so a burst of taps opens
                // only one detail screen.
                if (FastClickUtils.isValidClick()) {
                    Intent intent2_1 = new Intent(this, TrainDetailActivity.class);
                    if (trainingId != 0) {
                        intent2_1.putExtra("trainId", trainingId);
                    }
                    // Both ids use the "trainId" key, so a nonzero groupId replaces trainingId.
                    if (groupId != 0) {
                        intent2_1.putExtra("trainId", groupId);
                    }
                    intent2_1.putExtra("hiddenCode", 13);
                    this.startActivity(intent2_1);
                }
                break;
        }
    }

    /**
     * Asks for confirmation, and only the confirm button goes on to deleteTrain.
     */
    private void showDeleteDialog() {
        final ActionSheetDialog2 dialog = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);
        dialog.setTexts(getResources().getString(R.string.tv_delete_train_result), getResources().getString(R.string.setting_sign_out_cancel), getResources().getString(R.string.newdynamic_not_post_ok));
        dialog.setMessage("");
        dialog.setListener(new ActionSheetDialog2.ActionSheetListener() {

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                deleteTrain();
            }
        });
        dialog.show();
    }

    private void deleteTrain() {
        // Records without a server id are not deleted. The local row is removed and the screen
        // closed only after the server replies with code 0.
        if (fitnessId > 0) {
            ApiClient.getInstance().deleteTrainingRecord(true, fitnessId, new ApiClient.ApiCallback() {

                @Override
                public void onComplete(ResultBean result, int code, String err, int errorId) {
                    if (code == 0) {
                        localDbHelper.delete("Guid", guid);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 训练结束上传
     */
    private void uploadTrainResult() {
        // CompletePlan is 1 only when dateFlags has exactly seven entries and every one is
        // nonzero. For [1,1,0,...] the loop breaks at the 0 and sends 0, and a list shorter than
        // seven also sends 0.
        int completePlan = 0;
        int dateLen = dateFlags.size();
        if (dateLen != 0) {
            if (dateLen == 7) {
                for (Integer dateFlag : dateFlags) {
                    if (dateFlag != 0) {
                        completePlan = 1;
                    } else {
                        completePlan = 0;
                        break;
                    }
                }
            }
        }
        // 调接口训练结束上传
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only logged, so the request still goes out with whatever fields were
        // put.
        try {
            jsonObject.put("Guid", guid);
            jsonObject.put("GroupId", groupId);
            jsonObject.put("PlanId", planId);
            jsonObject.put("ProjectId", projectId);
            jsonObject.put("PartId", partId);
            jsonObject.put("GroupTitle", groupTitle);
            jsonObject.put("TotalTrainingTime", totalTrainingTime);
            jsonObject.put("TotalRestTime", totalRestTime);
            jsonObject.put("TrainingCount", trainingCount);
            jsonObject.put("TrainingActions", trainingActions);
            jsonObject.put("TrainingState", trainingState);
            jsonObject.put("TrainingInfo", trainingInfo);
            jsonObject.put("MuscleUsage", muscleUsage);
            jsonObject.put("PostDate", trainDate);
            jsonObject.put("CompletePlan", completePlan);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().uploadTrainingRecord(true, jsonObject, new ApiClient.ApiCallback() {

            @Override
            public void onComplete(ResultBean result, int code, String err, int errorId) {
                Log.i(TAG, "onCompleteTrain: " + result.getResult() + "        :         " + result.getErr());
                // On failure the mood choices become clickable again so the user can retry.
                if (code != 0) {
                    smileStatusLayout.setClickable(true);
                    normalStatusLayout.setClickable(true);
                    cryStatusLayout.setClickable(true);
                } else {
                    playStatusAnimation();
                    // 获取训练结束的结果
                    TrainingUploadBean uploadBean = (TrainingUploadBean) result.getResult();
                    // 保存经验值
                    cacheDbHelper.updateRecord("Exp", String.valueOf(uploadBean.getExp()), "", "1");
                    cacheDbHelper.updateRecord("ExpPer", String.valueOf(uploadBean.getExpPer()), "", "1");
                    achievements = uploadBean.getAchievement();
                    levelUps = uploadBean.getLevelUp();
                    // The server id becomes fitnessId and is written into the local row; a nonzero
                    // fitnessId later hides the picker and allows deletion.
                    int id = uploadBean.getId();
                    fitnessId = id;
                    localDbHelper.updateRecord("", String.valueOf(id), "Guid", guid);
                    // This local list shadows the achievements field, hence the qualified field
                    // access below. It collects only the achievement ids, saved as a JSON array in
                    // the row's Achievements column, which refreshViews later shows as medals.
                    List<Integer> achievements = new ArrayList<>();
                    if (CompleteTrainActivity.this.achievements.size() != 0) {
                        for (int i = 0; i < CompleteTrainActivity.this.achievements.size(); i++) {
                            // Each earned achievement becomes one inserted row holding its id,
                            // achievement id, profile and date.
                            LocalDataStore dbHelper = new LocalDataStore(getApplicationContext(), "");
                            ContentValues values = new ContentValues();
                            values.put("", CompleteTrainActivity.this.achievements.get(i).getId());
                            int achievementId = CompleteTrainActivity.this.achievements.get(i).getAchievementId();
                            values.put("AchievementId", achievementId);
                            values.put("ProfileId", CompleteTrainActivity.this.achievements.get(i).getProfileId());
                            values.put("Date", CompleteTrainActivity.this.achievements.get(i).getDate());
                            dbHelper.insert(values);
                            achievements.add(achievementId);
                        }
                    }
                    Gson gson = new Gson();
                    localDbHelper.updateRecord("Achievements", gson.toJson(achievements), "Guid", guid);
                    if (levelUps.size() != 0) {
                        // Each level-up is inserted the same way. The cached Level is rewritten
                        // for every item, so the last one in the list is the value that remains.
                        for (int i = 0; i < levelUps.size(); i++) {
                            LocalDataStore dbHelper = new LocalDataStore(getApplicationContext(), "");
                            ContentValues values = new ContentValues();
                            values.put("", levelUps.get(i).getId());
                            values.put("Level", levelUps.get(i).getLevel());
                            values.put("ProfileId", levelUps.get(i).getProfileId());
                            values.put("Date", levelUps.get(i).getDate());
                            dbHelper.insert(values);
                            cacheDbHelper.updateRecord("Level", String.valueOf(CompleteTrainActivity.this.levelUps.get(i).getLevel()), "", "1");
                        }
                    }
                    // The result dialog appears only when something was earned by this upload.
                    if (levelUps.size() != 0 || CompleteTrainActivity.this.achievements.size() != 0) {
                        showResultDialog();
                    }
                }
            }
        });
    }

    public void showResultDialog() {
        // Sizes the dialog window to the full display, then gives it the earned achievements and
        // level-ups. Publishing from it opens the publish screen with the same extras as the
        // publish button, plus the achievements, a level flag and the chosen image list.
        Display display = getWindowManager().getDefaultDisplay();
        final AchievementDialog medalDialog = new AchievementDialog(this, R.style.MyFullscreenDialog, display.getWidth(), display.getHeight());
        Window window = medalDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = display.getWidth();
        params.height = display.getHeight();
        window.setAttributes(params);
        medalDialog.setData(achievements, levelUps);
        medalDialog.setOnPublishListener(new AchievementDialog.OnPublishListener() {

            @Override
            public void onPublish(List<String> images) {
                Intent intent = new Intent(CompleteTrainActivity.this, NewDynamicActivity.class);
                intent.putExtra("null", "null");
                intent.putExtra("guid", guid);
                intent.putExtra("trainingTitle", groupTitle);
                intent.putExtra("type", (byte) 4);
                intent.putExtra("state", (byte) trainingState);
                intent.putExtra("action", 20);
                intent.putExtra("achievementArr", (Serializable) achievements);
                intent.putExtra("levelCode", 1);
                intent.putExtra("imageUrl", (Serializable) images);
                startActivity(intent);
            }
        });
        medalDialog.show();
    }

    private void animateStatusIn() {
        // Slides the smile choice in from 120dp to the right and the cry choice from 120dp to the
        // left over 600ms, ending at their layout positions.
        animateTranslate(smileStatusLayout, 120, 0, 0, 0, 600);
        animateTranslate(cryStatusLayout, -120, 0, 0, 0, 600);
    }

    /**
     * 启动平移动画
     */
    public void animateTranslate(View child, int fromX, int toX, int fromY, int toY, int time) {
        // Offsets come in dp and are converted to pixels for TranslateAnimation. With fillAfter
        // false, the view returns to its layout position when the animation ends.
        fromX = DensityUtil.dip2px(getApplicationContext(), fromX);
        toX = DensityUtil.dip2px(getApplicationContext(), toX);
        fromY = DensityUtil.dip2px(getApplicationContext(), fromY);
        toY = DensityUtil.dip2px(getApplicationContext(), toY);
        translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
        translateAnimation.setDuration(time);
        translateAnimation.setFillAfter(false);
        child.setAnimation(translateAnimation);
        child.startAnimation(translateAnimation);
    }

    private void playStatusAnimation() {
        // Reverses the entrance over 500ms: each side choice slides back out by the same 120dp
        // offset it came in from.
        animateTranslate(smileStatusLayout, 0, 120, 0, 0, 500);
        animateTranslate(cryStatusLayout, 0, -120, 0, 0, 500);
        // translateAnimation now holds the cry choice's animation, the last one started. Both
        // animations run 500ms, so its end marks the end of both.
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden at the end because fillAfter is false and they would otherwise jump back
                // into view.
                smileStatusLayout.setVisibility(View.INVISIBLE);
                cryStatusLayout.setVisibility(View.INVISIBLE);
                // The centre choice stays on screen, unclickable, and now shows the picked mood's
                // icon and text.
                normalStatusLayout.setClickable(false);
                switch (trainingState) {
                    case STATE_SMILE:
                        statusImage.setImageResource(R.mipmap.bt_smile_status);
                        statusText.setText(getResources().getString(R.string.tv_statue_awesome));
                        break;
                    case STATE_NORMAL:
                        statusImage.setImageResource(R.mipmap.bt_nor_status);
                        statusText.setText(getResources().getString(R.string.tv_statue_general));
                        break;
                    case STATE_CRY:
                        statusImage.setImageResource(R.mipmap.bt_cry_status);
                        statusText.setText(getResources().getString(R.string.tv_statue_bad));
                        break;
                }
                fadeOutStatus();
            }
        });
    }

    private void fadeOutStatus() {
        // Alpha goes from 1 to 1, so nothing fades. The animation only serves as an 800ms pause
        // before the next bar replaces the status block.
        Animation animation = new AlphaAnimation(1f, 1f);
        animation.setDuration(800);
        normalStatusLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                nextLayout.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.GONE);
            }
        });
    }
}
