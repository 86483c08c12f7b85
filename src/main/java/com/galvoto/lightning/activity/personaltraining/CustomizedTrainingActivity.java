/*
 * Shows a paged list of training groups for the libraryCode, customId, hiddenCode and planDate
 * passed in the launching intent, and lets the user select, copy, open, import or create groups.
 * Loading is driven by lastId: 0 makes the response replace the list and clear the selection,
 * while the id of the last row makes the next page append. Copying is two server calls in a row:
 * create a group from the source row's fields, then add the new group's id to the action library,
 * and only then insert it under the source row and store the achievements carried by createGroup.
 * Import either hands the selected groups back to the caller with setResult, or, when libraryCode
 * is 2, opens a choice dialog that submits or edits one group.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.recycler.TrainingGroupAdapter;
import com.galvoto.lightning.activity.train.CreatePlanActivity;
import com.galvoto.lightning.activity.train.CreateTrainingActivity;
import com.galvoto.lightning.activity.train.TrainDetailActivity;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.BusEvent;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.dialog.ActionSheetDialog2;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.AchievementBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.AddActionLibraryBean;
import com.galvoto.lightning.model.train.CreateGroupBean;
import com.galvoto.lightning.model.train.CreateTrainBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.springview.header.SpringFooter;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.AchievementManager;
import com.galvoto.lightning.utils.LoginChecker;
import com.galvoto.lightning.view.SwipeItemLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName CustomizedTrainingActivity
 * @Description 定制计划课程数据列表
 */
public class CustomizedTrainingActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Read from the intent with default 0; the adapter captures it at construction, it is sent
     * with every list request, and it decides which import path runs and whether the import button
     * or the create area is shown.
     */
    private int libraryCode;
    private ImageView backButton;
    private SpringView springView;
    private RecyclerView recyclerView;
    private LinearLayout createLayout;
    private ImageView createButton;
    private LinearLayout emptyLayout;
    private TextView importButton;
    
    private List<ResUserTrainingGroupBean> trainingGroups = new ArrayList<>();
    private TrainingGroupAdapter adapter;
    /**
     * Set to 0 before a refresh or a new creation, and to the last row's id before loading more.
     */
    private int lastId;//列表中的最后一条数据Id
    /**
     * Most recent created group, set either by the copy flow or by the create screen's result;
     * saveAchievements reads its achievement list and submitGroupApply posts it on the event bus.
     */
    private CreateGroupBean createGroup;
    private String planDate;//计划日期
    private List<AchievementBean> achievements;
    private int customId;//定制Id
    /**
     * When it is 5 it is forwarded to the detail screen unchanged; any other value is sent as 14.
     */
    private int hiddenCode;
    private int userId;
    /**
     * Limits the hint dialog to the first time the list becomes non-empty in this activity
     * instance.
     */
    private boolean dialogShown;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customized_training);
        
        // Extras must be read before initRecycler, because the adapter keeps libraryCode from
        // construction, and before the first load, which sends it.
        readIntentExtras();
        initViews();
        // Also sets userId, so it has to run before loadTrainingGroups.
        initSpringView();
        initRecycler();
        initClickListeners();
        loadTrainingGroups();
    }
    
    private void readIntentExtras() {
        libraryCode = getIntent().getIntExtra("libraryCode", 0);
        customId = getIntent().getIntExtra("CustomId", 0);
        hiddenCode = getIntent().getIntExtra("hiddenCode", 0);
        planDate = getIntent().getStringExtra("planDate");
    }
    
    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        springView = findViewById(R.id.sv_customized_training);
        recyclerView = findViewById(R.id.rv_customized_training);
        createButton = findViewById(R.id.iv_create);
        createLayout = findViewById(R.id.ll_create);
        emptyLayout = findViewById(R.id.ll_empty);
        importButton = findViewById(R.id.tv_import);
    }
    
    private void initSpringView() {
        // userId is read here rather than from the intent; every list request sends it.
        userId = new LocalDataStore(getApplicationContext(), "").getInt("");
        springView.setHeader(new SpringHeader(this));
        springView.setFooter(new SpringFooter(this));//添加上拉加载
        springView.setListener(new SpringView.SpringListener() {
            @Override
            public void onRefresh() {
                // Resetting lastId makes the response replace the list instead of appending to it.
                lastId = 0;
                loadTrainingGroups();
                springView.finishRefreshDelayed(300);
            }
            
            @Override
            public void onLoadMore() {
                // With no rows there is no id to page from, so nothing is requested and only the
                // indicator is closed; e.g. rows with ids 7, 9 and 12 make the next request use
                // lastId 12.
                if (trainingGroups.size() > 0) {
                    lastId = trainingGroups.get(trainingGroups.size() - 1).getId();
                    loadTrainingGroups();
                }
                springView.finishRefreshDelayed(300);
            }
        });
    }
    
    /**
     * Only libraryCode 2 or 3 show this notice; both buttons just dismiss it.
     */
    private void showHintDialog() {
        if (libraryCode == 3 || libraryCode == 2) {
            ActionSheetDialog2 dialog = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);
            dialog.setTexts(getResources().getString(R.string.tv_new_add_text1), getResources().getString(R.string.setting_sign_out_cancel),
                    getResources().getString(R.string.tv_i_know));
            dialog.setSubtitle("");
            dialog.setDefaultMode();
            dialog.setOnButtonClickListener(new ActionSheetDialog2.ActionSheetListener() {
                @Override
                public void onFirstButtonClick() {
                    dialog.dismiss();
                }
                
                @Override
                public void onSecondButtonClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    
    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        SwipeItemLayout.SwipeTouchListener swipeTouchListener = new SwipeItemLayout.SwipeTouchListener(this);
        recyclerView.addOnItemTouchListener(swipeTouchListener);
        // The adapter is given the trainingGroups list itself, so every add, clear or insert on
        // the field must be followed by a notify call.
        adapter = new TrainingGroupAdapter(this, trainingGroups, libraryCode);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemListener(new TrainingGroupAdapter.TrainingGroupListener() {
            @Override
            public void onSelectionChanged(int position) {
                // Keeps the import button's clickability and color in step with the adapter's
                // current selection.
                updateImportButton();
            }
            
            @Override
            public void onCopyClick(ResUserTrainingGroupBean group, int position) {
                // Blocked groups cannot be copied: a message is shown and no request is made.
                if (group.getIsBlocked() == 1) {
                    ToastUtil.show(getResources().getString(R.string.activity_course_customization28));
                    return;
                }
                // The copy requests start only after LoginChecker calls back with a confirmation.
                LoginChecker.check(CustomizedTrainingActivity.this, 1, new LoginChecker.ConfirmCallback() {
                    @Override
                    public void onConfirmed() {
                        submitGroupForCreate(group, position);
                    }
                });
            }
            
            @Override
            public void onItemClick(int position) {
                // Both branches open the detail screen for the clicked row with request code 300;
                // a 301 result from it closes this activity as well, see onActivityResult.
                if (hiddenCode == 5) {
                    Intent intent = new Intent(CustomizedTrainingActivity.this, TrainDetailActivity.class);
                    intent.putExtra("trainId", trainingGroups.get(position).getId());
                    intent.putExtra("hiddenCode", hiddenCode);
                    startActivityForResult(intent, 300);
                } else {
                    Intent intent = new Intent(CustomizedTrainingActivity.this, TrainDetailActivity.class);
                    intent.putExtra("trainId", trainingGroups.get(position).getId());
                    intent.putExtra("hiddenCode", 14);
                    startActivityForResult(intent, 300);
                }
            }
        });
    }
    
    /**
     * Copies the source row's fields into a CreateTrainBean, turns it into a JSONObject through
     * Gson and posts it as a new training group; on success the returned CreateGroupBean is kept
     * in createGroup and passed on with the source position.
     */
    private void submitGroupForCreate(ResUserTrainingGroupBean group, int position) {
        JSONObject object = null;
        try {
            int isCustomise = group.getIsCustomize();
            String imageUrl = group.getImageUrl();
            String videoImageUrl = group.getVideoImageUrl();
            String videoUrl = group.getVideoUrl();
            String audioUrl = group.getAudioUrl();
            String audioTitle = group.getAudioTitle();
            int partId = group.getPartId();
            int projectId = group.getProjectId();
            int targetId = group.getTargetId();
            int count = group.getCount();
            int isShow = group.getIsShow();
            int level = group.getLevel();
            String description = group.getDescription();
            String title = group.getTitle();
            long energyBar = group.getEnergyBar();
            String items = group.getItems();
            int trainingTime = group.getTrainingTime();
            CreateTrainBean createTrainBean = new CreateTrainBean(title, imageUrl, videoImageUrl, videoUrl, audioUrl, audioTitle, description, partId, projectId, targetId, count, trainingTime, isShow, items, energyBar, level, isCustomise);
            Gson gson = new Gson();
            String json = gson.toJson(createTrainBean);
            // The Gson string is parsed again so the API gets a JSONObject; a JSONException is
            // only printed and the request below runs either way.
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().createTrainingGroup(false, object, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int errCode, String errMsg, int page) {
                // Any non-zero errCode ends the copy silently: nothing is inserted and no
                // achievements are saved.
                if (errCode != 0) {
                    return;
                }
                createGroup = (CreateGroupBean) resultBean.getResult();
                addGroupToList(createGroup, position);
            }
        });
    }
    
    /**
     * Second step of copying: wraps the new group's id in a one-element list inside
     * AddActionLibraryBean and posts it, and only after that succeeds does the group appear in the
     * list.
     */
    private void addGroupToList(CreateGroupBean groupBean, int position) {
        List<Integer> grids = new ArrayList<>();
        grids.add(groupBean.getGroup().getId());
        JSONObject object = null;
        try {
            Gson gson = new Gson();
            AddActionLibraryBean addAction = new AddActionLibraryBean(grids);
            String json = gson.toJson(addAction);
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        ApiClient.getInstance().addToActionLibrary(true, object, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int errCode, String errMsg, int page) {
                if (errCode != 0) {
                    return;
                }
                ResUserTrainingGroupBean trainingGroupBean = groupBean.getGroup();
                // Inserting at position + 1 places the copy directly below its source, e.g.
                // copying the row at index 2 puts the new group at index 3 and shifts later rows
                // down by one.
                trainingGroups.add(position + 1, trainingGroupBean);
                adapter.notifyDataSetChanged();
                
                // Works on createGroup, which submitGroupForCreate set just before calling this
                // method.
                saveAchievements();//保存成就
            }
        });
    }
    
    /**
     * Clickable with color_12bcb5 while at least one row is selected, otherwise not clickable with
     * color_999999.
     */
    private void updateImportButton() {
        if (adapter.getSelectedPositions().size() > 0) {
            importButton.setClickable(true);
            importButton.setBackgroundResource(R.color.color_12bcb5);
        } else {
            importButton.setClickable(false);
            importButton.setBackgroundResource(R.color.color_999999);
        }
    }
    
    private void onBackClick(View view) {
        finish();
    }
    
    private void initClickListeners() {
        backButton.setOnClickListener(v -> onBackClick(v));
        createButton.setOnClickListener(this);
        createLayout.setOnClickListener(this);
        importButton.setOnClickListener(this);
        // Called after setOnClickListener so the button starts disabled; updateImportButton
        // enables it once something is selected.
        importButton.setClickable(false);
    }
    
    /**
     * Requests the page after lastId for userId and libraryCode; a non-empty result replaces the
     * list when lastId is 0 and is appended otherwise, and visibility is refreshed in every
     * successful case, even an empty one.
     */
    private void loadTrainingGroups() {
        // 加载数据
        ApiClient.getInstance().getTrainingGroups(true, lastId, userId, 1, libraryCode, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int errCode, String errMsg, int page) {
                if (errCode != 0) {
                    return;
                }
                List<ResUserTrainingGroupBean> groups = (List<ResUserTrainingGroupBean>) resultBean.getResult();
                // A null or empty page leaves the current rows untouched, so a refresh that
                // returns nothing keeps the old rows and a load-more past the end changes nothing.
                if (groups != null && groups.size() > 0) {
                    if (lastId == 0) {
                        trainingGroups.clear();
                    }
                    trainingGroups.addAll(groups);
                    if (lastId == 0) {
                        // Selection is cleared only when the list is rebuilt, because the stored
                        // positions would then point at different rows.
                        adapter.clearSelection();
                        updateImportButton();
                    }
                    adapter.notifyDataSetChanged();
                }
                updateViewVisibility();
            }
        });
    }
    
    /**
     * With rows, the list is shown and libraryCode above 0 shows the import button and hides the
     * create button's parent, while 0 or below does the reverse; with no rows only the empty
     * layout is shown.
     */
    private void updateViewVisibility() {
        if (trainingGroups.size() > 0) {
            if (!dialogShown) {
                showHintDialog();
                // The flag starts false, so this sets it to true after the first show and later
                // loads skip the dialog.
                dialogShown = !dialogShown;
            }
            emptyLayout.setVisibility(View.GONE);
            if (libraryCode > 0) {
                importButton.setVisibility(View.VISIBLE);
                ((View) createButton.getParent()).setVisibility(View.GONE);
            } else {
                importButton.setVisibility(View.GONE);
                ((View) createButton.getParent()).setVisibility(View.VISIBLE);
            }
            springView.setVisibility(View.VISIBLE);
        } else {
            // In the empty state the import button's visibility is left as it was.
            emptyLayout.setVisibility(View.VISIBLE);
            ((View) createButton.getParent()).setVisibility(View.GONE);
            springView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onClick(View v) {
        // The create image and the create layout share one action; the import button only reaches
        // here while it is clickable.
        switch (v.getId()) {
            case R.id.iv_create:
            case R.id.ll_create:
                startCreateTraining();
                break;
            case R.id.tv_import:
                onImportClick();
                break;
            default:
                break;
        }
    }
    
    /**
     * libraryCode 1 and 3 return every selected group to the caller, 2 works on one group through
     * a dialog, and any other value does nothing.
     */
    private void onImportClick() {
        if (libraryCode == 1) {
            returnSelectedGroups();
        } else if (libraryCode == 2) {
            if (adapter.getSelectedPositions().size() == 0) {
                return;
            }
            // 取最后一个选中项
            ResUserTrainingGroupBean resUserTrainingGroupBean = null;
            // Each pass overwrites the variable, so the group used is the last position in the
            // order the adapter returns its selection.
            for (int position : adapter.getSelectedPositions()) {
                resUserTrainingGroupBean = trainingGroups.get(position);
            }
            if (resUserTrainingGroupBean != null) {
                // A used count above 1 picks option 2, otherwise option 1; e.g. used 2 gives
                // option 2, while used 0 or 1 gives option 1.
                if (resUserTrainingGroupBean.getUsed() > 1) {
                    showImportOptions(2, resUserTrainingGroupBean);
                } else {
                    showImportOptions(1, resUserTrainingGroupBean);
                }
            }
        } else if (libraryCode == 3) {
            returnSelectedGroups();
        }
    }
    
    /**
     * Collects the selected rows, stamps each with planDate when one was passed, and finishes with
     * result code 201, the list as the serializable extra planList and, when present, planDate.
     */
    private void returnSelectedGroups() {
        if (adapter.getSelectedPositions().size() == 0) {
            return;
        }
        List<ResUserTrainingGroupBean> groupBeans = new ArrayList<>();
        for (int position : adapter.getSelectedPositions()) {
            ResUserTrainingGroupBean resUserTrainingGroupBean = trainingGroups.get(position);
            if (!TextUtils.isEmpty(planDate)) {
                // The same objects stay in trainingGroups, so they are changed there as well.
                resUserTrainingGroupBean.setDateWeek(planDate);
            }
            groupBeans.add(resUserTrainingGroupBean);
        }
        if (TextUtils.isEmpty(planDate)) {
            // Only the extras of this intent reach the caller as result data; its target class is
            // not used to start anything.
            Intent intent = new Intent(this, CreateTrainingActivity.class);
            intent.putExtra("planList", (Serializable) groupBeans);
            setResult(201, intent);
        } else {
            Intent intent = new Intent(this, CreatePlanActivity.class);
            intent.putExtra("planDate", planDate);
            intent.putExtra("planList", (Serializable) groupBeans);
            setResult(201, intent);
        }
        finish();
    }
    
    /**
     * Option 2 uses texts whose first button only dismisses; option 1 uses another set whose first
     * button submits the group; in both, the second button opens CreateTrainingActivity with the
     * group, the import flag and customId under request code 300.
     */
    private void showImportOptions(int option, ResUserTrainingGroupBean resUserTrainingGroupBean) {
        ActionSheetDialog2 dialog = new ActionSheetDialog2(CustomizedTrainingActivity.this, R.style.ActionSheetDialogStyle);
        if (option == 2) {
            dialog.setTexts(getResources().getString(R.string.activity_course_customization18), getResources().getString(R.string.setting_sign_out_cancel),
                    getResources().getString(R.string.activity_course_customization15));
        } else {
            dialog.setTexts(getResources().getString(R.string.activity_course_customization19), getResources().getString(R.string.activity_course_customization16),
                    getResources().getString(R.string.activity_course_customization17));
        }
        dialog.setSubtitle("");
        dialog.setChoiceMode(true);
        dialog.setOnButtonClickListener(new ActionSheetDialog2.ActionSheetListener() {
            @Override
            public void onFirstButtonClick() {
                dialog.dismiss();
                if (option == 1) {
                    submitGroupApply(resUserTrainingGroupBean);
                }
            }
            
            @Override
            public void onSecondButtonClick() {
                dialog.dismiss();
                Intent intent = new Intent(CustomizedTrainingActivity.this, CreateTrainingActivity.class);
                intent.putExtra("resUserTrainingGroupBean", resUserTrainingGroupBean);
                intent.putExtra("IsCustomize_Import", 1);
                intent.putExtra("CustomId", customId);
                startActivityForResult(intent, 300);
            }
        });
        dialog.show();
    }
    
    /**
     * Sends the group's id and customId as a JSON map; on success it shows a toast, posts two
     * event bus messages, the second carrying createGroup, and closes the activity.
     */
    private void submitGroupApply(ResUserTrainingGroupBean group) {
        Map<String, Object> params = new HashMap<>();
        params.put("ContentId", group.getId());
        params.put("", customId);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        ApiClient.getInstance().submitCustomContent(true, json, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int errCode, String errMsg, int page) {
                if (errCode != 0) {
                    return;
                }
                ToastUtil.show(getResources().getString(R.string.tv_send_success));
                org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent().message("CoachApplyRecordFragment_CustomWait.Setting"));
                org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent().message("CoachApplyRecordFragment_LeftPayWait.SettingCurrent").data(createGroup));
                finish();
            }
        });
    }
    
    /**
     * After login confirmation opens the create screen with IsCustomize 1 under request code 200,
     * whose result onActivityResult handles.
     */
    private void startCreateTraining() {
        LoginChecker.check(this, 1, new LoginChecker.ConfirmCallback() {
            @Override
            public void onConfirmed() {
                Intent intent = new Intent(CustomizedTrainingActivity.this, CreateTrainingActivity.class);
                intent.putExtra("IsCustomize", 1);
                startActivityForResult(intent, 200);
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 201 result from the create screen carries the new CreateGroupBean as TrainingBean; the
        // list is reloaded from the start and its achievements are saved.
        if (requestCode == 200 && resultCode == 201) {//新建训练
            createGroup = (CreateGroupBean) data.getSerializableExtra("TrainingBean");
            lastId = 0;
            loadTrainingGroups();
            saveAchievements();//保存成就
        }
        // A 301 result from any screen opened with code 300 closes this activity too.
        if (requestCode == 300 && resultCode == 301) {
            finish();
        }
    }
    
    /**
     * Writes each achievement of createGroup to the local store as one row, then shows all of them
     * at once through AchievementManager; nothing happens when createGroup is null or its list is
     * empty.
     */
    private void saveAchievements() {
        if (createGroup != null) {
            achievements = createGroup.getAchievement();
            if (achievements.size() > 0) {
                for (int i = 0; i < achievements.size(); i++) {
                    LocalDataStore store = new LocalDataStore(CustomizedTrainingActivity.this, "");
                    ContentValues values = new ContentValues();
                    values.put("", achievements.get(i).getId());
                    values.put("AchievementId", achievements.get(i).getAchievementId());
                    values.put("ProfileId", achievements.get(i).getProfileId());
                    values.put("Date", achievements.get(i).getDate());
                    store.insert(values);
                }
                AchievementManager.getInstance().showAchievements(this, achievements);
            }
        }
    }
}
