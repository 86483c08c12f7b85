/*
 * Shows the user's training groups in a paged RecyclerView and keeps that list in step with the
 * screens it opens. onCreate reads the intent extras and the stored profile, builds the list, then
 * loads the first page. Scrolling to the last row and pull-to-refresh both call loadTrainGroups,
 * where collectionId 0 replaces the list and any other value appends to it. trainGroups is the
 * list handed to TrainListAdapter2, and each change to it is followed by notifyDataSetChanged.
 * Results from the detail, creation, import and edit screens return through onActivityResult,
 * matched by request and result code, and patch trainGroups in place; in library mode 1 the chosen
 * rows go back to the caller through setResult(201).
 */
package com.galvoto.lightning.activity.train;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.train.TrainListAdapter2;
import com.galvoto.lightning.activity.find.FindAllTrainActivity;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.PullDownItemBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.dialog.ActionSheetDialog2;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.AchievementBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.AddActionLibraryBean;
import com.galvoto.lightning.model.train.CreateGroupBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.AchievementManager;
import com.galvoto.lightning.utils.FastClickUtils;
import com.galvoto.lightning.utils.LoginChecker;
import com.galvoto.lightning.view.SwipeItemLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的训练计划
 */
public class MyTrainActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TrainListAdapter2 adapter;
    private ImageView backButton; //返回按键
    private ImageView deleteButton; //删除按键
    private TextView okButton; //完成按键
    private ImageView addTrainButton; //添加按键(创建训练计划)
    private ImageView importButton;  //导入训练计划
    private SpringView springView;
    private RelativeLayout publicLibraryLayout; //公用训练计划库
    private TextView releaseButton; //发布按键

    /**
     * Handed to the adapter in initRecyclerView and never reassigned afterwards; every change is
     * made in place with clear, addAll, add, set or remove.
     */
    private List<ResUserTrainingGroupBean> trainGroups = new ArrayList<>();

    /**
     * Sent with every page request in loadTrainGroups, and compared with each group's
     * getProfileId() when a row is clicked.
     */
    private int userProfileId; //当前用户的profileId

    private String photoUrl; //头像
    private String nickName; //昵称
    /**
     * Set by loadTrainGroups from the size of the latest page; loadNextPage only sends a request
     * while it is true.
     */
    private boolean hasMore;
    /**
     * The collectionId of the last row of the latest full page, used as the cursor for the next
     * page request.
     */
    private int nextCollectionId;

    /**
     * Not read by this screen; it is passed on unchanged to TrainDetailActivity.
     */
    private int hiddenCode; //0:不隐藏 1：隐藏编辑按键
    private int editMode = 0;  //0:未编辑模式  1:编辑模式
    /**
     * Decides whether rows get swipe handling (0 only), which mode the adapter is built with, and
     * which controls updateEmptyView shows.
     */
    private int libraryCode = 0;  //0:个人训练计划库 1:公用训练计划库
    /**
     * Stays null when the extra is absent; on release it is copied into each chosen group and
     * returned to the caller.
     */
    private String planDate; //加入计划日期
    private LinearLayout emptyLayout; //无数据显示
    private LinearLayout createLayout; //去创建
    /**
     * Taken from a request 500 result and used by refreshNewTrain as the only id to fetch.
     */
    private int newTrainId; //创建训练计划id
    /**
     * Row index recorded when a row is opened; results for requests 400 and 500 write to this
     * index, so it must still point at the same row when the result arrives.
     */
    private int selectedPosition; //选中的位置
    /**
     * Set from a request 200 result and read right afterwards by saveAchievements.
     */
    private CreateGroupBean createGroupBean;
    private List<AchievementBean> achievements;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_train);

        // Views must exist before initRecyclerView uses recyclerView, and intent data must be read
        // before it, because libraryCode picks the swipe listener and the adapter mode.
        initViews();

        initIntentData();

        // userProfileId must be set before the first loadTrainGroups call, which sends it with the
        // request.
        initUserInfo();

        initRecyclerView();

        // 获取训练组最新列表
        loadTrainGroups(0);
    }

    /**
     * Missing extras fall back to 0, which means the personal library with the edit button shown;
     * planDate then stays null.
     */
    private void initIntentData(){
        planDate = getIntent().getStringExtra("planDate"); //日期
        libraryCode = getIntent().getIntExtra("libraryCode",0);
        hiddenCode = getIntent().getIntExtra("hiddenCode",0); //隐藏编辑按键
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        springView = (SpringView) findViewById(R.id.sv_my_train);
        springView.setHeader(new SpringHeader(this));
        springView.setListener(new SpringRefreshListener());
        publicLibraryLayout = (RelativeLayout) findViewById(R.id.rl_public_library);
        releaseButton = (TextView) findViewById(R.id.tv_my_action_library_released);
        recyclerView = (RecyclerView) findViewById(R.id.rv_my_train);

        backButton = (ImageView) findViewById(R.id.iv_back);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        okButton = (TextView) findViewById(R.id.tv_ok);
        addTrainButton = (ImageView) findViewById(R.id.iv_add_train);
        importButton = (ImageView)findViewById(R.id.iv_add_import);
        emptyLayout = (LinearLayout)findViewById(R.id.ll_empty);
        createLayout = (LinearLayout)findViewById(R.id.ll_create);
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addTrainButton.setOnClickListener(this);
        importButton.setOnClickListener(this);
        createLayout.setOnClickListener(this);
        releaseButton.setOnClickListener(this);
        releaseButton.setClickable(false);
    }

    /**
     * 设置用户信息
     */
    private void initUserInfo() {
        LocalDataStore dao = new LocalDataStore(this, "");
        // The stored value is parsed with Integer.parseInt, so a stored value that is not a number
        // throws NumberFormatException here and stops onCreate.
        userProfileId = Integer.parseInt(dao.getString(""));

        photoUrl = dao.getString("PhotoUrl");
        nickName = dao.getString("NickName");
    }

    /**
     * initRecyclerview
     */
    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 纵向
        recyclerView.setLayoutManager(mLayoutManager);
        // Swipe touch handling is attached only for the personal library (libraryCode 0).
        if (libraryCode == 0) {
            SwipeItemLayout.SwipeTouchListener swipeTouchListener = new SwipeItemLayout.SwipeTouchListener(this);
            recyclerView.addOnItemTouchListener(swipeTouchListener);
        }
        adapter = new TrainListAdapter2(this, trainGroups, libraryCode);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(adapter);
        adapter.setTrainItemListener(new TrainListAdapter2.TrainItemListener() {
            @Override
            public void onItemClick(int position) {
                // The row is recorded before the click check, so selectedPosition changes even
                // when the tap is dropped.
                selectedPosition = position;
                if (FastClickUtils.isValidClick()) {
                    Intent intent = new Intent(MyTrainActivity.this, TrainDetailActivity.class);
                    intent.putExtra("trainId", trainGroups.get(position).getId());
                    intent.putExtra("hiddenCode",hiddenCode);
                    // Request code 400: the detail screen can answer 401 with an edited group or
                    // 402 to remove the row, both handled in onActivityResult.
                    startActivityForResult(intent, 400);
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }

            @Override
            public void onItemEditClick(int position) {
                // Inside this anonymous class the unqualified call resolves to the listener's own
                // onItemClick, so the edit control opens the detail screen exactly as a row tap
                // does.
                onItemClick(position);
            }

            @Override
            public void onChooseCountChanged(int position) {
                // The value is treated as a count of chosen rows: zero greys out and disables the
                // release button, and any other value enables it and colours it.
                if (position == 0) {
                    releaseButton.setClickable(false);
                    releaseButton.setBackgroundColor(getResources().getColor(R.color.color_b3b3b3));
                } else {
                    releaseButton.setClickable(true);
                    releaseButton.setBackgroundColor(getResources().getColor(R.color.color_12bcb5));
                }
            }
        });
        // A page is requested when scrolling stops with the last row in view; with 10 rows loaded
        // this means item 9 must be the last visible position.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (trainGroups != null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            int lastVisibleItem = ((LinearLayoutManager) layoutManager)
                                    .findLastVisibleItemPosition();
                            if (trainGroups.size() - 1 == lastVisibleItem)
                                loadNextPage();
                        }
                    }
                }
            }
        });
    }

    /**
     * 页面加载更多
     */
    private void loadNextPage() {
        // hasMore is false after a page of fewer than 10 rows, so reaching the bottom after that
        // sends no request.
        if (hasMore) {
            loadTrainGroups(nextCollectionId); // 下一頁
        }
    }

    /**
     * 训练条目点击
     * @param position
     */
    private void onItemClick(int position) {
        if (trainGroups.get(position).getProfileId() == userProfileId) {
            selectedPosition = position;
            Intent intent = new Intent(MyTrainActivity.this,CreateTrainingActivity.class);
            intent.putExtra("resUserTrainingGroupBean",trainGroups.get(position));
            startActivityForResult(intent,500);
        }else {
            confirmDelete(position);
        }
    }

    /**
     * 开始创建训练
     */
    private void startCreateTraining() {
        // The creation screen opens only from LoginChecker's confirm callback, with request code
        // 200; a 201 result later adds the new group at the top.
        LoginChecker.check(this, 1, new LoginChecker.ConfirmCallback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(MyTrainActivity.this, CreateTrainingActivity.class);
                startActivityForResult(intent,200);
            }
        });
    }

    /**
     * 删除确认框
     */
    private void confirmDelete(final int position) {
        final ActionSheetDialog2 dialog = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);
        dialog.setContent(getResources().getString(R.string.tv_sure_delete_train),
                getResources().getString(R.string.setting_sign_out_cancel),
                getResources().getString(R.string.newdynamic_not_post_ok));
        dialog.setSubTitle("");
        dialog.setOnActionListener(new ActionSheetDialog2.ActionSheetListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("", trainGroups.get(position).getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                deleteTrainGroup(jsonObject, position);
            }
        });
        dialog.show();
    }

    /**
     * 获取记录
     * @param collectionId
     */
    private void loadTrainGroups(final int collectionId) {
        // Shared by the first load, pull-to-refresh and paging. collectionId 0 asks for the newest
        // page and clears the list before adding; any other value is the cursor from the previous
        // page, and its rows are appended.
        ApiClient.getInstance().getMyTrainingGroups(false, collectionId, userProfileId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int pageNos, String msg, int pageSize) {
                // A non-zero pageNos is treated as failure, so the list, hasMore and the empty
                // view are left as they were.
                if (pageNos != 0) return;

                List<ResUserTrainingGroupBean> list = (List<ResUserTrainingGroupBean>) resultBean.getResult();
                if(collectionId == 0){
                    trainGroups.clear();
                }
                // With a null result list nothing is added or counted, but updateEmptyView still
                // runs.
                if (list != null) {
                    int count = list.size();
                    // A page of fewer than 10 rows ends paging. For a full page of 10 rows whose
                    // last row has collectionId 57, hasMore becomes true and nextCollectionId
                    // becomes 57.
                    if (count < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                        nextCollectionId = list.get(count - 1).getCollectionId();
                    }
                    trainGroups.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                updateEmptyView();
            }
        });
    }

    /**
     * 删除训练组
     * @param jsonObject
     * @param position
     */
    private void deleteTrainGroup(JSONObject jsonObject, final int position) {
        ApiClient.getInstance().deleteTrainingGroup(true, jsonObject, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int pageNos, String msg, int pageSize) {
                if (pageNos != 0) return;
                trainGroups.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // tv_ok leaves edit mode: the adapter goes back to mode 0, the delete button's parent
            // reappears and the ok button hides. iv_delete does the reverse, so only one of the
            // two controls shows at a time.
            case R.id.tv_ok:
                if (editMode == 1) { //0:未编辑模式  1:编辑模式
                    editMode = 0;
                    adapter.setEditMode(0);
                    adapter.notifyDataSetChanged();
                    ((View) deleteButton.getParent()).setVisibility(View.VISIBLE);
                    okButton.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_delete:
                if (editMode == 0) {
                    editMode = 1;
                    adapter.setEditMode(1);
                    adapter.notifyDataSetChanged();
                    ((View) deleteButton.getParent()).setVisibility(View.GONE);
                    okButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_add_train: //创建训练计划
                startCreateTraining();
                break;
            case R.id.tv_my_action_library_released:    //发布至
                // Collects every row marked as chosen and stamps each with planDate. It returns
                // them to the caller as a Serializable extra with result code 201, then finishes.
                // The intent only travels through setResult, so CreatePlanActivity is not started
                // from here.
                List<ResUserTrainingGroupBean> planList = new ArrayList<>();
                for (ResUserTrainingGroupBean resUserTrainingGroupBean : trainGroups) {
                    if (resUserTrainingGroupBean.isChoose()) {
                        resUserTrainingGroupBean.setDateWeek(planDate);
                        planList.add(resUserTrainingGroupBean);
                    }
                }
                Intent releaseIntent = new Intent(MyTrainActivity.this, CreatePlanActivity.class);
                releaseIntent.putExtra("planDate", planDate);
                releaseIntent.putExtra("planList",(Serializable) planList);
                setResult(201, releaseIntent);
                finish();
                break;
            case R.id.iv_add_import:
            case R.id.ll_create:
                // The import icon and the empty-state create link open the same screen with
                // request code 1000; a 1001 result carries one group, which is added at the top.
                Intent intent = new Intent(MyTrainActivity.this, FindAllTrainActivity.class);
                PullDownItemBean recommendType = new PullDownItemBean()
                        .text(getResources().getString(R.string.tv_recommend_train))
                        .isLocal(true).id(2).importTrain(1000);
                intent.putExtra("recommendTypeBean",recommendType);
                startActivityForResult(intent,1000); //这里需要返回到本界面，所以用的startActivityForResult
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Pull-to-refresh reloads from the first page and puts the release button back in its disabled
     * grey state, the same state as zero chosen rows.
     */
    private class SpringRefreshListener implements SpringView.SpringListener {

        @Override
        public void onRefresh() {
            // Set to true before the reload; loadTrainGroups overwrites it once a non-null page
            // arrives.
            hasMore = true;
            loadTrainGroups(0);
            // The header is released on a 300 delay set right after the request is sent, not
            // inside the request callback.
            springView.finishRefreshDelayed(300);
            releaseButton.setClickable(false);
            releaseButton.setBackgroundColor(getResources().getColor(R.color.color_b3b3b3));
        }

        @Override
        public void onLoadMore() { }
    }

    /**
     * 存储成就
     */
    private void saveAchievements(){
        // Runs after a creation result. Each achievement in createGroupBean is stored as one row
        // through LocalDataStore, then all of them are shown together through AchievementManager.
        // An empty list stores and shows nothing.
        if(createGroupBean!=null){
            achievements = createGroupBean.getAchievement();
            if(achievements.size()>0){
                for (int i = 0;i<achievements.size();i++){
                    LocalDataStore dao = new LocalDataStore(this, "");
                    ContentValues cv = new ContentValues();
                    cv.put("",achievements.get(i).getId());
                    cv.put("AchievementId",achievements.get(i).getAchievementId());
                    cv.put("ProfileId",achievements.get(i).getProfileId());
                    cv.put("Date",achievements.get(i).getDate());
                    dao.insert(cv);
                }
                //更新到UI
                AchievementManager.getInstance().show(this,achievements);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch matches one request/result pair, so results with any other codes, including
        // a cancel, change nothing.
        if(requestCode == 200 && resultCode == 201){ //创建训练
            // The creation screen returns a CreateGroupBean holding the new group together with
            // its achievement list.
            createGroupBean = (CreateGroupBean)data.getSerializableExtra("TrainingBean");
            ResUserTrainingGroupBean group = createGroupBean.getGroup();
            // A new bean is built from the returned group's getters, except that the two values
            // after getDate() are the locally stored photoUrl and nickName.
            ResUserTrainingGroupBean groupBean = new ResUserTrainingGroupBean(
                    group.getId(),
                    group.getListId(),
                    group.getIsTalent(),
                    group.getCollectionId(),
                    group.getRecommendId(),
                    group.getProfileId(),
                    group.getTitle(),
                    group.getImageUrl(),
                    group.getVideoImageUrl(),
                    group.getVideoUrl(),
                    group.getAudioUrl(),
                    group.getAudioTitle(),
                    group.getDescription(),
                    group.getPartId(),
                    group.getProjectId(),
                    group.getTargetId(),
                    group.getCount(),
                    group.getTrainingTime(),
                    group.getIsShow(),
                    group.getIsCertified(),
                    group.getVersion(),
                    group.getDate(),
                    photoUrl,
                    nickName,
                    group.getUsed(),
                    group.getComplete(),
                    group.getItems(),
                    group.getLikeId(),
                    group.getLikeCount(),
                    group.getEncourageCount(),
                    group.getReplayCount(),
                    group.getBookMarkId(),
                    group.getFollow(),
                    group.getFan(),
                    group.getEnergyBar(),
                    group.getIsBlocked(),
                    group.getLevel());
            // Index 0 puts the new group at the top of the list.
            trainGroups.add(0,groupBean);
            adapter.notifyDataSetChanged();
            saveAchievements();  //存储成就
        }
        if(requestCode == 400 && resultCode == 401){ //修改训练计划
            ResUserTrainingGroupBean resUserTrainingGroupBean = (ResUserTrainingGroupBean)data.
                    getSerializableExtra("resUserTrainingGroupBean");
            // Overwrites the row that was opened, which relies on selectedPosition still naming
            // that row.
            trainGroups.set(selectedPosition,resUserTrainingGroupBean);
            adapter.notifyDataSetChanged();
        }
        if(requestCode == 400 && resultCode == 402){ //删除训练计划
            // The detail screen asked for removal, so the opened row is dropped locally without
            // another request.
            trainGroups.remove(selectedPosition);
            adapter.notifyDataSetChanged();
        }
        if(requestCode == 500 && resultCode == 201){ //修改创建菜单中的训练计划
            // Request 500 returns only a trainId, so the full group is fetched by id and written
            // over the selected row.
            newTrainId = data.getIntExtra("trainId",0);
            refreshNewTrain();
        }
        if(requestCode == 1000 && resultCode == 1001){ //导入的训练计划
            ResUserTrainingGroupBean resUserTrainingGroupBean = (ResUserTrainingGroupBean)data.
                    getSerializableExtra("resUserTrainingGroupBean");
            // The imported group goes to the top, and the empty view is refreshed because the list
            // may have been empty before.
            trainGroups.add(0,resUserTrainingGroupBean);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    private void updateEmptyView(){
        // In library mode 1 the release button, the import control and the empty message follow
        // whether any rows exist, and the public library entry is hidden. In the personal library
        // the release button is hidden, the public library entry is shown, and the empty layout is
        // left as it is.
        if(libraryCode == 1){
            if(trainGroups.size() > 0){
                releaseButton.setVisibility(View.VISIBLE);
                ((View) importButton.getParent()).setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }else {
                releaseButton.setVisibility(View.GONE);
                ((View) importButton.getParent()).setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            publicLibraryLayout.setVisibility(View.GONE);
        }else {
            releaseButton.setVisibility(View.GONE);
            publicLibraryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新最新的训练
     */
    private void refreshNewTrain(){
        // Wraps newTrainId in an AddActionLibraryBean, serialises it with Gson and parses the text
        // into a JSONObject for the request; a JSONException is only logged.
        JSONObject jsonObject = null;
        List<Integer> ids = new ArrayList<>();
        ids.add(newTrainId);
        try {
            AddActionLibraryBean addActionLibraryBean = new AddActionLibraryBean(ids);
            String notes = new com.google.gson.Gson().toJson(addActionLibraryBean);
            jsonObject = new JSONObject(notes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().getTrainingGroupsByIds(true, jsonObject, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int pageNos, String msg, int pageSize) {
                // On success the first returned group replaces the row at selectedPosition.
                if(pageNos != 0) return;
                List<ResUserTrainingGroupBean> group = (List<ResUserTrainingGroupBean>) resultBean.getResult();
                ResUserTrainingGroupBean bean = group.get(0);
                trainGroups.set(selectedPosition,bean);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
