/*
 * Lets a user build or edit a weekly training plan as one list of entries, edited by tapping an
 * add row (which opens a picker activity that returns groups), by dragging rows between days, and
 * by picking a cover picture. onCreate reads the intent extras, binds views, fills the list with
 * seven default pairs, and, when an existing plan is passed in, replaces those pairs with the
 * plan's groups fetched from the server. collectPlanItems walks the shared groups list to rebuild
 * seven per-day id lists and the total training time; refreshPublishState uses them to enable the
 * release button, and validateInput uses them to decide whether submission may go ahead. On
 * confirm, a locally picked cover is uploaded first, then the plan is created or updated remotely.
 * A newly created plan is then added to the user and, for a customized import, sent on with the
 * custom id before the activity finishes with a result code.
 */
package com.galvoto.lightning.activity.train;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.train.PlanGroupAdapter;
import com.galvoto.lightning.activity.LevelDescriptionActivity;
import com.galvoto.lightning.activity.SelectPictureActivity;
import com.galvoto.lightning.activity.personaltraining.CustomizedTrainingActivity;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.BusEvent;
import com.galvoto.lightning.bean.GuideBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.dialog.ActionSheetDialog2;
import com.galvoto.lightning.http.HttpConfig;
import com.galvoto.lightning.http.AudioUploader;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.permission.PermissionChecker;
import com.galvoto.lightning.permission.PermissionConstants;
import com.galvoto.lightning.permission.PermissionManager;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.AddActionLibraryBean;
import com.galvoto.lightning.model.train.CreatePlanBean;
import com.galvoto.lightning.model.train.PlanItemsBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.model.train.ResUserTrainingPlanBean;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.TrainingGroupMerger;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.PlanJsonHelper;
import com.galvoto.lightning.view.FullyLinearLayoutManager;
import com.galvoto.lightning.view.SwipeItemLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建训练计划
 */
public class CreatePlanActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CreatePlanActivity";

    private RecyclerView recyclerView;
    private PlanGroupAdapter adapter;
    /**
     * The single list the adapter displays and every edit mutates in place; collectPlanItems
     * treats an entry with id 0 as setting the day key for the entries after it, and the drag code
     * reads planType (0 head, 1 ordinary, 2 add row, per the inline comments).
     */
    private List<ResUserTrainingGroupBean> groups;

    /**
     * Built in setupItemTouch after the adapter listener that calls startDrag on it, so drags only
     * begin once that method has run.
     */
    private ItemTouchHelper itemTouchHelper;

    private EditText nameInput;
    private TextView howToCreateView;//怎么创建
    private ToggleButton publishToggle;//发布按钮
    private ToggleButton saveAuditToggle;//保存并审核按钮
    private ImageView cameraIcon;
    private ImageView maskIcon;
    private SimpleDraweeView coverImage;
    private LinearLayout trainCoverLayout;
    /**
     * The four drag fields are written when a drag starts and when it ends, so clearView can move
     * an item back to its start if the target day is over the limit.
     */
    private String fromDateWeek;
    private String toDateWeek;
    private int fromPosition;
    private int toPosition;

    private ImageView backButton;
    private TextView releaseButton;
    private TextView saveAndAuditView;
    private TextView titleView;
    private RelativeLayout coverLayout;
    private RelativeLayout guideLayout;
    private LinearLayout customizeLayout;//私人定制布局
    private LinearLayout saveAuditLayout;//保存并审核布局


    /**
     * Non-null means an existing plan is being edited; null means a new plan is being created.
     */
    private ResUserTrainingPlanBean plan;
    private int isCustomize;//是否为私人定制 0=不是 1=是的
    private int isCustomizeImport;//是否为私人定制导入 0=不是 1=是的
    private int customId;//定制Id

    private int userId;
    private String planTitle;
    /**
     * Remote cover URL: taken from the plan being edited, or set to FILE_URL_PREFIX plus the
     * upload UUID after a successful cover upload.
     */
    private String imageUrl;
    /**
     * Gson JSON of the seven PlanItemsBean entries, recomputed on every title change and at
     * validation, so it always reflects the groups list as of that call.
     */
    private String itemsJson;
    /**
     * Starts at 1 to match publishToggle, which findViews checks; onClick flips both together.
     */
    private int isShow = 1;
    /**
     * Sum of getTrainingTime over all non-id-0 entries, reset and recomputed by collectPlanItems.
     */
    private int totalTrainingTime;
    /**
     * Written only by validateInput; both remote save methods do nothing when it is false.
     */
    private boolean canSubmit;
    /**
     * Path of a picked but not yet uploaded cover; when non-empty, confirming uploads it before
     * saving.
     */
    private String localCoverPath;

    /**
     * Reused list that collectPlanItems clears and refills, so every returned reference points to
     * this same list.
     */
    List<PlanItemsBean> planItems = new ArrayList<>();
    /**
     * These seven lists are cleared and refilled on each collectPlanItems call; whether all are
     * empty decides if any group has been chosen.
     */
    List<Integer> mondayIds = new ArrayList<>();//星期一数据
    List<Integer> tuesdayIds = new ArrayList<>();//星期二数据
    List<Integer> wednesdayIds = new ArrayList<>();//星期三数据
    List<Integer> thursdayIds = new ArrayList<>();//星期四数据
    List<Integer> fridayIds = new ArrayList<>();//星期五数据
    List<Integer> saturdayIds = new ArrayList<>();//星期六数据
    List<Integer> sundayIds = new ArrayList<>();//星期日数据

    /**
     * Sent to the server only when updating a blocked plan; toggled through saveAuditToggle.
     */
    private int saveAndAudit;//保存并审核开关 0=关 1=开


    /**
     * The call order matters: extras must be read before bindPlanData, setupRecyclerView must
     * create the list and adapter before addDefaultGroups and setupItemTouch use them, and
     * bindPlanData runs last so that its server load replaces the seeded default entries.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_plan);
        readIntentExtras();
        findViews();
        showHowToGuide();
        watchTitleInput();
        setupRecyclerView();
        addDefaultGroups();
        setupItemTouch();
        bindPlanData();
    }

    /**
     * 是否显示"怎么创建"
     */
    private void showHowToGuide() {
        // The hint stays visible until the guide row is tapped, which clears this flag and saves
        // it.
        if (GuideBean.getInstant().isHowToCreatePlan()) {
            howToCreateView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示数据
     */
    private void bindPlanData() {
        // Edit mode: the title, cover, visibility flag and groups come from the plan passed in.
        if (plan != null) {
            titleView.setText(getResources().getString(R.string.tv_change_plan_name));
            // A blocked plan shows the save-and-audit button in place of release; it is clickable
            // only while getConfirm is 0, otherwise it is shown greyed out with different text.
            if (plan.getIsBlocked() == 1) {
                saveAndAuditView.setVisibility(View.VISIBLE);
                releaseButton.setVisibility(View.GONE);
                if (plan.getConfirm() == 0) {
                    saveAndAuditView.setClickable(true);
                    saveAndAuditView.setText(getResources().getString(R.string.activity_editdata_save));
                    saveAndAuditView.setBackgroundResource(R.drawable.bg_change_audit);
                } else {
                    saveAndAuditView.setClickable(false);
                    saveAndAuditView.setText(getResources().getString(R.string.tv_banned_save_and_audit2));
                    saveAndAuditView.setBackgroundResource(R.drawable.radius_3_dcdcdc);
                }
                saveAuditLayout.setVisibility(View.VISIBLE);
            } else {
                saveAndAuditView.setVisibility(View.GONE);
                saveAuditLayout.setVisibility(View.GONE);
                releaseButton.setVisibility(View.VISIBLE);
            }

            planTitle = plan.getTitle();
            imageUrl = plan.getImageUrl();
            isShow = plan.getIsShow();
            if (isShow == 1) {
                publishToggle.setChecked(true);
            } else {
                publishToggle.setChecked(false);
            }
            // Overrides the IsCustomize intent extra with the plan's own value.
            isCustomize = plan.getIsCustomize();
            nameInput.setText(planTitle);

            // The cover request asks for an image sized to the full screen width by 163dp in
            // pixels, via size parameters appended to the URL.
            int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            int screenHeight = DensityUtils.dp2px(this, 163.0F);

            // A cover already exists, so the empty-cover placeholder is hidden and the camera and
            // mask icons are shown over it.
            trainCoverLayout.setVisibility(View.GONE);
            cameraIcon.setVisibility(View.VISIBLE);
            maskIcon.setVisibility(View.VISIBLE);
            ImageLoader2.load(coverImage, imageUrl + HttpConfig.getImageSizeParams(screenWidth, screenHeight));
            // The load is asynchronous, so the refreshPublishState call below still sees the
            // seeded default entries; validateInput recomputes everything again at submit time.
            loadPlanGroups();
            refreshPublishState();
        }
        if (isCustomizeImport == 1) {//私人定制导入时显示为发送
            releaseButton.setText(getResources().getString(R.string.activity_detail_send));
        }

        // Title choice for customized plans: an existing plan shows text 13 when imported and text
        // 24 otherwise, and a new one shows text 13; the customize row is hidden in every case.
        if (isCustomize == 1) {
            if (plan != null) {
                if (isCustomizeImport == 1) {
                    titleView.setText(getResources().getString(R.string.activity_course_customization13));
                } else {
                    titleView.setText(getResources().getString(R.string.activity_course_customization24));
                }
            } else {
                titleView.setText(getResources().getString(R.string.activity_course_customization13));
            }
            customizeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载组数据
     */
    private void loadPlanGroups() {
        // Filled in parallel with groupIdList, one day per id, so index i of both lists belongs
        // together; for example, ids [5,8] on day A and [3] on day B give ids [5,8,3] and days
        // [A,A,B].
        List<String> dayOfWeeks = new ArrayList<>();

        // Parses the plan's stored items JSON back into per-day id lists.
        List<PlanItemsBean> planBeans = new Gson().fromJson(plan.getItems(),
                new com.google.gson.reflect.TypeToken<List<PlanItemsBean>>() {
                }.getType());

        List<Integer> groupIdList = new ArrayList<>();
        for (PlanItemsBean planBean : planBeans) {
            List<Integer> groupId = planBean.getGroupId();
            // Days with no ids add nothing to either list.
            if (groupId.size() > 0) {
                for (int id : groupId) {
                    dayOfWeeks.add(planBean.getDayOfWeek());
                    groupIdList.add(id);
                }
            }
        }


        // The Gson output is round-tripped through JSONObject because the ApiClient request takes
        // a JSONObject; a JSONException leaves it null.
        JSONObject jsonObject = null;
        try {
            String jsonString = new Gson().toJson(new AddActionLibraryBean(groupIdList));
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().getTrainingGroups(true, jsonObject, new ApiClient.ResultCallback() {
            @Override
            public void onComplete(ResultBean bean, int state, String msg, int status) {
                // A non-zero state means the request failed, and the seeded default list stays in
                // place.
                if (state != 0) {
                    return;
                }

                List result = (List) bean.getResult();
                // Pairs the parallel day list with the server's groups to build the display list.
                List<ResUserTrainingGroupBean> resGroups = new TrainingGroupMerger().merge(dayOfWeeks, result, 0);

                // clear and addAll keep the same list instance the adapter was built with;
                // assigning a new list would leave the adapter showing the old one.
                groups.clear();
                groups.addAll(resGroups);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取扩展数据
     */
    private void readIntentExtras() {
        // These keys must match the ones the launching screens put; missing int extras default to
        // 0.
        plan = (ResUserTrainingPlanBean) getIntent().getSerializableExtra("resUserTrainingPlanBean");
        isCustomize = getIntent().getIntExtra("IsCustomize", 0);//是否是私人定制  0=不是 1=是的
        customId = getIntent().getIntExtra("CustomId", 0);//定制Id
        isCustomizeImport = getIntent().getIntExtra("IsCustomize_Import", 0);
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        LocalDataStore localDataStore = new LocalDataStore(this, "");
        userId = Integer.parseInt(localDataStore.getString(""));

        recyclerView = (RecyclerView) findViewById(R.id.rv_plan);
        titleView = (TextView) findViewById(R.id.tv_title);
        nameInput = (EditText) findViewById(R.id.et_action_name);
        coverImage = (SimpleDraweeView) findViewById(R.id.sdv_cover);
        cameraIcon = (ImageView) findViewById(R.id.iv_camera);
        maskIcon = (ImageView) findViewById(R.id.iv_mask);
        trainCoverLayout = (LinearLayout) findViewById(R.id.ll_train_cover);
        backButton = (ImageView) findViewById(R.id.iv_create_training_back);
        releaseButton = (TextView) findViewById(R.id.tv_create_training_released);
        saveAndAuditView = (TextView) findViewById(R.id.tv_save_and_audit);
        coverLayout = (RelativeLayout) findViewById(R.id.rl_cover);
        guideLayout = (RelativeLayout) findViewById(R.id.rl_guide);
        publishToggle = (ToggleButton) findViewById(R.id.tb_publish_video_open);
        howToCreateView = (TextView) findViewById(R.id.tv_how_to_create);
        customizeLayout = (LinearLayout) findViewById(R.id.ll_isCustomize);
        saveAuditLayout = (LinearLayout) findViewById(R.id.ll_save_and_audit);

        // Initial toggle states match the field defaults: isShow 1 and saveAndAudit 0.
        publishToggle.setChecked(true);
        saveAuditToggle = (ToggleButton) findViewById(R.id.tb_save_and_audit_open);
        saveAuditToggle.setChecked(false);

        coverLayout.setOnClickListener(this);
        publishToggle.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveAndAuditView.setOnClickListener(this);
        releaseButton.setOnClickListener(this);
        // Release stays disabled until refreshPublishState finds that something has been entered.
        releaseButton.setClickable(false);
        guideLayout.setOnClickListener(this);
        saveAuditToggle.setOnClickListener(this);
    }

    /**
     * 计划名的输入
     */
    private void watchTitleInput() {
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke recomputes the day lists, the total time and the items JSON,
                // then updates the release button.
                refreshPublishState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 计划Item
     */
    private void setupRecyclerView() {
        recyclerView.setNestedScrollingEnabled(false);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Handles touch for the swipe-open item layouts inside the rows.
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(this));

        // groups is null only on the first call, so the list is created once.
        if (groups == null) {
            groups = new ArrayList<>();
        }

        // The adapter keeps this same list reference, which is why the rest of the class mutates
        // groups in place.
        adapter = new PlanGroupAdapter(CreatePlanActivity.this, groups);
        recyclerView.setAdapter(adapter);
    }

    private void setupItemTouch() {
        adapter.setOnItemActionListener(new PlanGroupAdapter.OnItemActionListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onAddClick(int position) {
                // Both branches send the tapped row's day and request code 200; the customized
                // branch uses library code 3 and the other uses 1, and onActivityResult handles
                // the reply when it returns result code 201.
                if (isCustomize == 1) {
                    Intent intent = new Intent(CreatePlanActivity.this, CustomizedTrainingActivity.class);
                    intent.putExtra("planDate", groups.get(position).getDateWeek());
                    intent.putExtra("libraryCode", 3);
                    intent.putExtra("hiddenCode", 5);
                    startActivityForResult(intent, 200);
                } else {
                    Intent intent = new Intent(CreatePlanActivity.this, MyTrainActivity.class);
                    intent.putExtra("planDate", groups.get(position).getDateWeek());
                    intent.putExtra("libraryCode", 1);
                    intent.putExtra("hiddenCode", 5);
                    startActivityForResult(intent, 200);
                }
            }

            @Override
            public void onDragTouch(MotionEvent motionEvent, int position) {
                // getChildAt takes an index among the currently attached child views; when it
                // returns null, no drag is started.
                View childView = recyclerView.getChildAt(position);
                if (childView != null) {
                    RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childView);
                    itemTouchHelper.startDrag(childViewHolder);
                }
            }
        });


        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only a grid allows all four directions; in the linear layout used here, all
                // three planType branches return the same up and down drag flags, with swipe flags
                // of 0.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                            | ItemTouchHelper.RIGHT, 0);
                } else {
                    //移动状态时
                    ResUserTrainingGroupBean groupBean = groups.get(viewHolder.getAdapterPosition());
                    if (groupBean.getPlanType() == 0) {
                        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                    } else if (groupBean.getPlanType() == 1) {//普通Item
                        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                    } else {//加号Item
                        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                    }
                }
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (viewHolder != null) {
                    // Records where the drag began and which day that row belonged to, for the
                    // limit check in clearView.
                    fromPosition = viewHolder.getAdapterPosition();//拖动的开始位置
                    fromDateWeek = groups.get(fromPosition).getDateWeek();
                }
            }

            //Item拖动完毕之后记录拖动结束的位置
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // By now onMove has already given the moved item the target day, so it is counted
                // in the target day's total below.
                toPosition = viewHolder.getAdapterPosition();
                toDateWeek = groups.get(toPosition).getDateWeek();

                if (!fromDateWeek.equals(toDateWeek)) {
                    List<ResUserTrainingGroupBean> groupBeans = new ArrayList<>();
                    for (ResUserTrainingGroupBean groupBean : groups) {
                        if (groupBean.getDateWeek().equals(toDateWeek)) {
                            groupBeans.add(groupBean);
                        }
                    }
                    //达到上限
                    if (groupBeans.size() > 12) {
                        groupBeans.clear();
                        ToastUtil.show(getResources().getString(R.string.tv_train_reach_the_limit));
                        // Undo: the item gets its old day back and is bubbled one step at a time
                        // to its start; for example, from 3 to 7 it swaps 7↔6, 6↔5, 5↔4 and 4↔3,
                        // ending back at index 3.
                        if (toPosition > fromPosition) {
                            groups.get(toPosition).setDateWeek(fromDateWeek);
                            //前面往后拖动
                            for (int i = toPosition; i > fromPosition; i--) {
                                Collections.swap(groups, i, i - 1);//交换拖动的数据
                                adapter.notifyItemMoved(i, i - 1);
                            }
                        } else {
                            //后面往前拖动
                            groups.get(toPosition).setDateWeek(fromDateWeek);
                            for (int i = toPosition; i < fromPosition; i++) {
                                Collections.swap(groups, i, i + 1);
                                adapter.notifyItemMoved(i, i + 1);
                            }
                        }
                    }
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // These locals shadow the fields of the same name; the fields are only set by
                // onSelectedChanged and clearView.
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                // Moves onto the first or last row are reported as handled but change nothing, so
                // those rows are never swapped.
                if (toPosition == 0 || toPosition == groups.size() - 1) {
                    return true;
                }

                // Dropping onto a planType 0 row is a plain swap and keeps the item's current day.
                if (groups.get(toPosition).getPlanType() == 0) {//头部
                    Collections.swap(groups, fromPosition, toPosition);
                    adapter.notifyItemMoved(fromPosition, toPosition);
                } else {
                    // Moving down onto an ordinary row: the item takes that row's day, then two
                    // swaps move it into place. For an adjacent move from 2 to 3, the first swap
                    // (2,2) does nothing and the second puts the item at 3.
                    if (toPosition > fromPosition) {//往下拖动
                        if (groups.get(toPosition).getPlanType() == 1) {//普通Item
                            groups.get(fromPosition).setDateWeek(groups.get(toPosition).getDateWeek());
                            Collections.swap(groups, fromPosition, toPosition - 1);
                            adapter.notifyItemMoved(fromPosition, toPosition - 1);
                            Collections.swap(groups, toPosition - 1, toPosition);
                            adapter.notifyItemMoved(toPosition - 1, toPosition);
                        }
                    } else {
                        // Moving up is applied only onto an add row (planType 2): the item takes
                        // its day and ends at toPosition; for example, from 5 to 4, swap (5,5)
                        // does nothing and swap (5,4) moves it. Down onto other kinds of row, or
                        // up onto an ordinary row, nothing changes.
                        if (groups.get(toPosition).getPlanType() == 2) {
                            groups.get(fromPosition).setDateWeek(groups.get(toPosition).getDateWeek());
                            Collections.swap(groups, fromPosition, toPosition + 1);
                            adapter.notifyItemMoved(fromPosition, toPosition + 1);
                            Collections.swap(groups, toPosition + 1, toPosition);
                            adapter.notifyItemMoved(toPosition + 1, toPosition);
                        }
                    }
                }
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                groups.remove(viewHolder.getAdapterPosition());
                adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return true;
            }
        });

        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * 默认7组
     */
    private void addDefaultGroups() {
        // Fourteen entries in seven pairs of types 1 and 2; bindPlanData replaces them once an
        // existing plan's groups arrive.
        groups.add(new ResUserTrainingGroupBean(1, ""));
        groups.add(new ResUserTrainingGroupBean(2, ""));

        groups.add(new ResUserTrainingGroupBean(1, ""));
        groups.add(new ResUserTrainingGroupBean(2, ""));

        groups.add(new ResUserTrainingGroupBean(1, ""));
        groups.add(new ResUserTrainingGroupBean(2, ""));

        groups.add(new ResUserTrainingGroupBean(1, ""));
        groups.add(new ResUserTrainingGroupBean(2, ""));

        groups.add(new ResUserTrainingGroupBean(1, ""));
        groups.add(new ResUserTrainingGroupBean(2, ""));

        groups.add(new ResUserTrainingGroupBean(1, ""));
        groups.add(new ResUserTrainingGroupBean(2, ""));

        groups.add(new ResUserTrainingGroupBean(1, ""));
        groups.add(new ResUserTrainingGroupBean(2, ""));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reply from the group picker: the day that was tapped and the groups chosen for it.
        if (requestCode == 200 && resultCode == 201) {//计划跳转到此
            String planDate = data.getStringExtra("planDate");
            List<ResUserTrainingGroupBean> stringList = (List<ResUserTrainingGroupBean>) data.
                    getSerializableExtra("planList");

            // An empty selection inserts nothing and only refreshes the publish state.
            if (stringList.size() != 0) {
                int position = 0;
                List<ResUserTrainingGroupBean> groupBeans = new ArrayList<>();
                for (ResUserTrainingGroupBean groupBean : groups) {
                    if (groupBean.getDateWeek().equals(planDate)) {
                        groupBeans.add(groupBean);
                    }
                }

                // The same limit of 12 per day as drag-and-drop, checked before inserting; for
                // example, 10 existing plus 3 picked gives 13, so a toast is shown and nothing is
                // added.
                if (groupBeans.size() + stringList.size() > 12) {
                    groupBeans.clear();
                    ToastUtil.show(getResources().getString(R.string.tv_train_reach_the_limit));
                    return;
                }

                // New groups go just before that day's add row; position counts the entries passed
                // until then. For example, if the add row sits at index 3, the new groups take 3
                // onward and the add row shifts after them.
                for (ResUserTrainingGroupBean groupBean : groups) {
                    if (groupBean.getPlanType() == 2 && groupBean.getDateWeek().equals(planDate)) {//定位添加
                        groups.addAll(position, stringList);
                        // Returns straight after the insert, so the publish state is next
                        // refreshed on a title change or at submit.
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    position++;
                }
            }
            refreshPublishState();
        }

        // Reply from the picture picker: the directory path and file name are joined into one
        // local path and previewed from the file, while the upload waits until the plan is
        // confirmed.
        if (requestCode == 300 && resultCode == 4) {
            String cameraImagePath = data.getStringExtra("path");
            String cameraImageName = data.getStringExtra("name");
            data.getStringExtra("uuid");
            localCoverPath = cameraImagePath + cameraImageName;
            ImageLoader2.load(coverImage, "file://" + localCoverPath);
            trainCoverLayout.setVisibility(View.GONE);
            cameraIcon.setVisibility(View.VISIBLE);
            maskIcon.setVisibility(View.VISIBLE);
            refreshPublishState();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_create_training_back://关闭
                confirmExit();
                break;
            case R.id.rl_guide:
                // Tapping the guide row hides the hint for good by clearing the flag and saving
                // it, then opens the description screen either way.
                if (howToCreateView.getVisibility() == View.VISIBLE) {
                    howToCreateView.setVisibility(View.GONE);
                    GuideBean.getInstant().setHowToCreatePlan(false);
                    GuideBean.getInstant().setGuideState(CreatePlanActivity.this);
                }
                Intent intent = new Intent(CreatePlanActivity.this, LevelDescriptionActivity.class);
                intent.putExtra("type", 6);
                startActivity(intent);
                break;
            case R.id.tb_publish_video_open://发布的Toggle
                // The checked state is set explicitly from isShow, so the toggle always mirrors
                // the field rather than its own click toggling.
                if (isShow == 0) {
                    publishToggle.setChecked(true);
                    isShow = 1;
                } else {
                    publishToggle.setChecked(false);
                    isShow = 0;
                }
                break;

            case R.id.tb_save_and_audit_open://保存并审核的Toggle
                if (saveAndAudit == 0) {
                    saveAuditToggle.setChecked(true);
                    saveAndAudit = 1;
                } else {
                    saveAuditToggle.setChecked(false);
                    saveAndAudit = 0;
                }
                break;
            // Both buttons share the same path: validate, and show the confirm dialog only if
            // validation passed.
            case R.id.tv_save_and_audit://保存并审核
            case R.id.tv_create_training_released://发布按钮
                validateInput();
                if (canSubmit) {
                    showSaveDialog();
                }
                break;
            case R.id.rl_cover://封面
                // The cover picker opens only after the picture permissions are granted.
                String[] permissions = PermissionConstants.Groups.PICTURE_PERMISSIONS;
                PermissionManager.getInstance().request(
                        new PermissionManager.PermissionRequest()
                                .permissions(permissions)
                                .onGranted(() -> openCoverPicker())
                                .checker(new PermissionChecker(CreatePlanActivity.this, permissions))
                );
                break;
        }
    }

    /**
     * 打开封面
     */
    private void openCoverPicker() {
        Intent intent = new Intent(CreatePlanActivity.this, SelectPictureActivity.class);
        intent.putExtra("NoWatermark", true);
        intent.putExtra("isRectangular", 2);
        startActivityForResult(intent, 300);
    }

    /**
     * 显示保存Dialog
     */
    private void showSaveDialog() {
        final ActionSheetDialog2 dialog2 = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);

        // Confirm dialog text depends on whether the plan is imported, being edited, or new.
        if (isCustomizeImport == 1) {
            dialog2.setContent(getResources()
                    .getString(R.string.activity_course_customization22), getResources()
                    .getString(R.string.setting_sign_out_cancel), getResources()
                    .getString(R.string.newdynamic_not_post_ok));
        } else {
            dialog2.setContent(plan != null ? getResources()
                            .getString(R.string.tv_my_train_change) : getResources()
                            .getString(R.string.tv_my_train_save),
                    getResources().getString(R.string.setting_sign_out_cancel),
                    getResources().getString(R.string.newdynamic_not_post_ok));
        }

        dialog2.setMessage("");
        dialog2.setActionSheetListener(new ActionSheetDialog2.ActionSheetListener() {
            @Override
            public void onCancel() {
                dialog2.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog2.dismiss();
                // Editing without a new local cover saves at once; in every other case saving
                // happens from the upload's onSuccess. For a new plan, validateInput has already
                // required a cover, and imageUrl is only set by an upload, so a local path is
                // normally present here.
                if (plan != null) {
                    if (localCoverPath == null || localCoverPath.equals("")) {
                        submitPlan();
                    } else {
                        // A random UUID names the upload, and imageUrl is later built from it.
                        UUID coverUUID = UUID.randomUUID();
                        uploadCover(coverUUID.toString(), localCoverPath);
                    }
                } else {
                    if (localCoverPath != null && !localCoverPath.equals("")) {
                        UUID coverUUID = UUID.randomUUID();
                        uploadCover(coverUUID.toString(), localCoverPath);
                    }
                }
            }
        });
        dialog2.show();
    }

    /**
     * 更新计划
     */
    private void updatePlanRemote() {
        // Repeats the canSubmit guard, since uploadCover's success path also calls this.
        if (canSubmit) {
            JSONObject jsonObject = null;
            try {
                CreatePlanBean createPlanBean;
                // Four request shapes: blocked plans also send saveAndAudit, and customized plans
                // also send isCustomize.
                if (isCustomize == 1) {
                    if (plan.getIsBlocked() == 1) {
                        createPlanBean = new CreatePlanBean(plan.getId(), planTitle,
                                saveAndAudit, imageUrl, itemsJson, isShow, totalTrainingTime,
                                isCustomize);
                    } else {
                        createPlanBean = new CreatePlanBean(plan.getId(), planTitle, imageUrl,
                                itemsJson, isShow, totalTrainingTime, isCustomize);
                    }
                } else {
                    if (plan.getIsBlocked() == 1) {
                        createPlanBean = new CreatePlanBean(plan.getId(), planTitle,
                                saveAndAudit, imageUrl, itemsJson, isShow, totalTrainingTime);
                    } else {
                        createPlanBean = new CreatePlanBean(plan.getId(), planTitle, imageUrl,
                                itemsJson, isShow, totalTrainingTime);
                    }
                }

                String jsonString = new Gson().toJson(createPlanBean);
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // On success, finishWithResult returns the edited plan to the caller.
            ApiClient.getInstance().updatePlan(true, jsonObject, new ApiClient.ResultCallback() {
                @Override
                public void onComplete(ResultBean bean, int state, String msg, int status) {
                    if (state != 0) {
                        return;
                    }

                    onPlanSaved();
                }
            });
        }
    }

    private void onPlanSaved() {
        finishWithResult();
    }

    private void finishWithResult() {
        // Copies the edited values into the plan object so the cached copy and the caller see
        // them.
        plan.setTitle(planTitle);
        plan.setImageUrl(imageUrl);
        plan.setItems(itemsJson);
        plan.setIsShow(isShow);
        plan.setTotalTrainingTime(totalTrainingTime);

        LocalDataStore localDataStore = new LocalDataStore(this, "");
        // When the stored PlanId matches this plan, the locally cached plan row is deleted and
        // written again from the edited plan, and the stored id is rewritten; parseInt throws if
        // that stored value is not numeric.
        int oldPlanId = Integer.parseInt(localDataStore.getString("PlanId"));
        int currentPlanId = plan.getId();
        if (oldPlanId == currentPlanId) {
            LocalDataStore localDataStore2 = new LocalDataStore(this, "");
            localDataStore2.open();
            localDataStore2.delete("", "1");
            localDataStore2.update(new PlanJsonHelper().toContentValues(plan), "", "1");

            ContentValues contentValues = new ContentValues();
            contentValues.put("PlanId", plan.getId());
            localDataStore.update(contentValues, "", "1");
        }

        Intent intent = new Intent();
        intent.putExtra("planId", plan.getId());
        // Result code 201 carries the plan id back to the caller.
        setResult(201, intent);
        finish();
    }

    /**
     * 创建计划
     */
    private void createPlanRemote() {
        if (canSubmit) {
            JSONObject jsonObject = null;
            try {
                CreatePlanBean createPlanBean;
                // Customized plans also send isCustomize; new plans send no id.
                if (isCustomize == 1) {
                    createPlanBean = new CreatePlanBean(planTitle, imageUrl, itemsJson, isShow,
                            totalTrainingTime, isCustomize);
                } else {
                    createPlanBean = new CreatePlanBean(planTitle, imageUrl, itemsJson, isShow,
                            totalTrainingTime);
                }

                String jsonString = new Gson().toJson(createPlanBean);
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiClient.getInstance().createPlan(true, jsonObject, new ApiClient.ResultCallback() {
                @Override
                public void onComplete(ResultBean bean, int state, String msg, int status) {
                    if (state != 0) {
                        return;
                    }

                    // A plan that was just created still has to be added to the user before the
                    // activity finishes.
                    ResUserTrainingPlanBean result = (ResUserTrainingPlanBean) bean.getResult();
                    uploadPlan(result);
                }
            });
        }
    }

    /**
     * 上传计划
     */
    private void uploadPlan(ResUserTrainingPlanBean planBean) {
        // The request body carries only the new plan's id.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("", planBean.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().addUserPlan(true, jsonObject, new ApiClient.ResultCallback() {
            @Override
            public void onComplete(ResultBean bean, int state, String msg, int status) {
                if (state != 0) {
                    return;
                }

                // For an import, the send request is started and the activity finishes here in
                // both branches; sendPlanToCoach's callback also sets its own result and calls
                // finish.
                if (isCustomizeImport == 1) {
                    sendPlanToCoach(planBean);
                } else {
                    CreatePlanActivity.this.setResult(201);
                }
                CreatePlanActivity.this.finish();
            }
        });
    }

    /**
     * 发送计划给教练
     */
    private void sendPlanToCoach(ResUserTrainingPlanBean planBean) {
        // The body pairs the new plan's id under ContentId with customId, serialized by Gson to a
        // JSON string.
        HashMap<String, Object> map = new HashMap<>();
        map.put("ContentId", planBean.getId());
        map.put("", customId);
        String jsonString = new Gson().toJson(map);

        ApiClient.getInstance().sendCustomizedContent(true, jsonString, new ApiClient.ResultCallback() {
            @Override
            public void onComplete(ResultBean bean, int state, String msg, int status) {
                if (state != 0) {
                    return;
                }

                // After a successful send, two bus events are posted, a toast is shown, and the
                // activity finishes with result 301.
                if (isCustomizeImport == 1) {
                    ToastUtil.show(getResources().getString(R.string.tv_send_success));
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent().message("CoachApplyRecordFragment_CustomWait.Setting"));
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent().message("CoachApplyRecordFragment_LeftPayWait.SettingCurrent"));
                    CreatePlanActivity.this.setResult(301);
                    CreatePlanActivity.this.finish();
                } else {
                    CreatePlanActivity.this.setResult(201);
                    CreatePlanActivity.this.finish();
                }
            }
        });
    }

    /**
     * Uses the untrimmed title; release is disabled only when there is no cover, no group and an
     * empty title. Any single entry enables it; for example, a title of one letter makes it
     * clickable even though validateInput will still ask for a cover.
     */
    private void refreshPublishState() {
        planTitle = nameInput.getText().toString();
        List<PlanItemsBean> itemsBeans = collectPlanItems();
        itemsJson = new Gson().toJson(itemsBeans);

        if (imageUrl == null && localCoverPath == null && mondayIds.size() <= 0 &&
                tuesdayIds.size() <= 0 && wednesdayIds.size() <= 0 && thursdayIds.size() <= 0 &&
                fridayIds.size() <= 0 && saturdayIds.size() <= 0 && sundayIds.size() <= 0 && planTitle.equals("")) {
            releaseButton.setClickable(false);
            releaseButton.setBackgroundColor(getResources().getColor(R.color.color_b3b3b3));
        } else {
            releaseButton.setClickable(true);
            releaseButton.setBackgroundColor(getResources().getColor(R.color.color_12bcb5));
        }
    }

    /**
     * Checks run in order: trimmed title, then a cover URL or local path, then any chosen group,
     * then a non-zero total time. Only the first failure shows a toast, and a zero total time
     * fails without any message.
     */
    private void validateInput() {
        canSubmit = true;

        planTitle = nameInput.getText().toString().trim();
        List<PlanItemsBean> itemsBeans = collectPlanItems();
        itemsJson = new Gson().toJson(itemsBeans);
        if (planTitle != null && !planTitle.equals("")) {
            if (imageUrl == null && localCoverPath == null) {
                canSubmit = false;
                Toast.makeText(CreatePlanActivity.this, getResources().getString(R.string.tv_my_plan_no_cover), Toast.LENGTH_SHORT).show();
            } else {
                if (mondayIds.size() <= 0 && tuesdayIds.size() <= 0 && wednesdayIds.size()
                        <= 0 && thursdayIds.size() <= 0 && fridayIds.size() <= 0 && saturdayIds.size()
                        <= 0 && sundayIds.size() <= 0) {
                    canSubmit = false;
                    Toast.makeText(CreatePlanActivity.this, getResources().getString(R.string.tv_my_plan_no_project), Toast.LENGTH_SHORT).show();
                } else {
                    if (totalTrainingTime == 0) {
                        canSubmit = false;
                    }
                }
            }
        } else {
            canSubmit = false;
            Toast.makeText(CreatePlanActivity.this, getResources().getString(R.string.tv_not_fill_in_title), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the per-day lists by walking groups in order. For example, [id 0 day MON, id 5 time
     * 10, id 7 time 20, id 0 day TUE, id 9 time 5] gives mondayIds [5,7], tuesdayIds [9] and a
     * total time of 35.
     */
    private List<PlanItemsBean> collectPlanItems() {
        planItems.clear();

        totalTrainingTime = 0;
        mondayIds.clear();
        tuesdayIds.clear();
        wednesdayIds.clear();
        thursdayIds.clear();
        fridayIds.clear();
        saturdayIds.clear();
        sundayIds.clear();

        String weekKey = null;
        for (ResUserTrainingGroupBean groupBean : groups) {
            if (groupBean.getId() == 0) {
                weekKey = groupBean.getDateWeek();
            } else {
                totalTrainingTime += groupBean.getTrainingTime();
                // Keys other than the seven listed add to the total time but to no day list.
                switch (weekKey) {
                    case "MON":
                        mondayIds.add(groupBean.getId());
                        break;
                    case "TUE":
                        tuesdayIds.add(groupBean.getId());
                        break;
                    case "WED":
                        wednesdayIds.add(groupBean.getId());
                        break;
                    case "THU":
                        thursdayIds.add(groupBean.getId());
                        break;
                    case "FRI":
                        fridayIds.add(groupBean.getId());
                        break;
                    case "SAT":
                        saturdayIds.add(groupBean.getId());
                        break;
                    case "SUN":
                        sundayIds.add(groupBean.getId());
                        break;
                }
            }
        }

        // Always seven items, Monday to Sunday, each holding the live day list instance rather
        // than a snapshot.
        planItems.add(new PlanItemsBean(mondayIds, ""));
        planItems.add(new PlanItemsBean(tuesdayIds, ""));
        planItems.add(new PlanItemsBean(wednesdayIds, ""));
        planItems.add(new PlanItemsBean(thursdayIds, ""));
        planItems.add(new PlanItemsBean(fridayIds, ""));
        planItems.add(new PlanItemsBean(saturdayIds, ""));
        planItems.add(new PlanItemsBean(sundayIds, ""));

        return planItems;
    }

    /**
     * Shows loading, uploads the local file under the given UUID, and on success points imageUrl
     * at FILE_URL_PREFIX plus that UUID before continuing with the save; on failure it hides
     * loading and shows the message.
     */
    private void uploadCover(final String uuid, String localAudioPath) {
        loading(true);
        AudioUploader uploader = new AudioUploader(this);
        uploader.upload(localAudioPath, UUID.fromString(uuid), new AudioUploader.OnAudioUploadListener() {

            @Override
            public void onFailure(String message) {
                endLoading(true);
                ToastUtil.show(message);
            }

            @Override
            public void onSuccess() {
                imageUrl = HttpConfig.FILE_URL_PREFIX + uuid;
                // Which save runs depends on whether an existing plan is being edited.
                if (plan != null) {//修改计划
                    submitPlan();
                } else {
                    createPlanRemote();
                }
            }
        });
    }

    /**
     * An imported plan is always created as a new plan, even in edit mode; other edits update the
     * existing plan.
     */
    private void submitPlan() {
        if (isCustomizeImport == 1) {
            createPlanRemote();
        } else {
            updatePlanRemote();
        }
    }

    /**
     * 是否退出
     */
    private void confirmExit() {
        // Back asks for confirmation; confirming finishes without setting a result and discards
        // all edits.
        final ActionSheetDialog2 dialog2 = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);
        dialog2.setContent(getResources().getString(R.string.tv_sure_exit),
                getResources().getString(R.string.setting_sign_out_cancel),
                getResources().getString(R.string.newdynamic_not_post_ok));
        dialog2.setMessage("");
        dialog2.setActionSheetListener(new ActionSheetDialog2.ActionSheetListener() {
            @Override
            public void onCancel() {
                dialog2.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog2.dismiss();
                CreatePlanActivity.this.finish();
            }
        });
        dialog2.show();
    }
}
