/*
 * Shows the user's own training actions, filtered by chosen body parts and projects and paged from
 * the server, and lets the user open, edit, delete, create or import actions and pick some to hand
 * back to the caller. onCreate reads the entry code and optional level bean from the intent,
 * stores any achievements, loads profile data, wires the list and adapter, then asks for the first
 * page with collection id 0. loadActions is the single path that fills the shared actions list:
 * scrolling to the end pages on with lastCollectionId, while filter changes, pull-to-refresh and
 * child-screen results restart at 0. Child screens report back through onActivityResult, matched
 * by request and result codes. The adapter tracks the chosen ids, and their count decides whether
 * the release button works.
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

import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.train.ActionLibraryAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.StickyExampleBean;
import com.galvoto.lightning.bean.StorePackageBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.dialog.ActionSheetDialog2;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.AchievementBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.AddActionLibraryBean;
import com.galvoto.lightning.model.train.CreateActionBean;
import com.galvoto.lightning.model.train.ResUserTrainingActionBean;
import com.galvoto.lightning.mychange.net.NetApi;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.galvoto.lightning.mychange.ui.store.MyStorePackageActivity;
import com.galvoto.lightning.popupwindow.ActionMenuPopup;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.AchievementManager;
import com.galvoto.lightning.view.SwipeItemLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyActionLibraryActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;   //标题
    private RelativeLayout publicLibraryLayout;   //常用动作布局
    private RecyclerView recyclerView;
    private ImageView backButton;  //返回
    private TextView releaseText;  //发布
    private ImageView addLibraryButton;  //添加动作
    private ImageView deleteButton;
    private RelativeLayout emptyLayout;  //空布局
    private LinearLayout partsLayout;   //部位布局
    private LinearLayout projectLayout;//项目布局
    private TextView partsText;   //部位
    private TextView projectText;  //项目
    private TextView okText;   //完成
    private LinearLayout actionLayout;
    private LinearLayout emptyContainer;
    private ImageView addImportButton;   //加号
    private LinearLayout createLayout;
    private SpringView springView;

    /**
     * The same list instance is handed to ActionLibraryAdapter, so every change here followed by
     * notifyDataSetChanged is how rows update; replacing the list object would detach it from the
     * adapter.
     */
    private List<ResUserTrainingActionBean> actions = new ArrayList<>();   //动作集合
    private ActionLibraryAdapter actionAdapter;
    /**
     * Part and project ids are sent as filters on every loadActions request; when both lists are
     * empty there is no filter, and updateVisibility picks its no-filter branch.
     */
    private List<Integer> partIds = new ArrayList<>();
    private List<Integer> projectIds = new ArrayList<>();
    /**
     * Set by loadActions from the page size (a page of fewer than 10 means no more pages) and
     * forced true on pull-to-refresh; loadMore does nothing while it is false.
     */
    private boolean hasMore;   //是否有更多
    /**
     * Paging cursor: the collection id of the last item on the most recent full page, sent as
     * collectionId by loadMore.
     */
    private int lastCollectionId;   //最后一个集合id
    /**
     * Read from the intent, defaulting to 0. Mode 0 shows the add and release controls, mode 1
     * also loads levelBean and shows the common-action layout, and modes 1 and 2 turn on swipe
     * gestures.
     */
    private int libraryCode;  //入口code
    /**
     * Row index used later by the delete callback, by the detail result (request 400) and by
     * addActionToLibrary; those handlers assume it still points at the same row when they run.
     */
    private int clickedPosition; //所点击的位置
    private int editingPosition; //编辑中的位置
    private List<String> popupItems;
    /**
     * Toggled between 0 and 1 by the delete icon and the done text, and passed to the adapter
     * through setMode.
     */
    private int editMode;  //编辑模式 0正常 1删除
    private String photoUrl;
    private String nickName;
    private int profileId;
    /**
     * Kept after a picker returns, so the next picker launch can be preset with the current
     * selection; resetFilters sets both lists back to null.
     */
    private List<StickyExampleBean> selectedParts;
    private List<StickyExampleBean> selectedProjects;
    private int storedUserId;   //用户id
    private CreateActionBean levelBean;   //关卡Bean
    private List<AchievementBean> achievements;
    /**
     * Filled from the ActionId extra the editor returns (request 500), then sent by
     * addActionToLibrary.
     */
    private int selectedActionId;
    private boolean loaded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_action_library);
        parseIntent();   //传入的参数是否需要关卡的对象
        bindViews();
        // saveAchievements reads the levelBean that parseIntent sets, and setupList reads
        // libraryCode, so parseIntent has to run first.
        saveAchievements();
        loadUserInfo();   //加载用户信息
        setupList();
        // Collection id 0 together with "change" makes loadActions clear the list, clear the
        // adapter's chosen ids and disable release before filling the first page.
        loadActions(0, "change"); //加载数据
    }


    /**
     * Integer.parseInt throws NumberFormatException if the stored profile string is not numeric,
     * which would end onCreate. profileId is sent with every list request and compared with each
     * action's owner in editAction.
     */
    private void loadUserInfo() {
        LocalDataStore dataStore = new LocalDataStore(this, "");
        profileId = Integer.parseInt(dataStore.getString(""));
        photoUrl = dataStore.getString("PhotoUrl");
        nickName = dataStore.getString("NickName");
    }

    private void parseIntent() {
        //libraryCode 是否需要关卡的code
        libraryCode = getIntent().getIntExtra("libraryCode", 0);
        if (libraryCode == 1) {
            //为1时 取出关卡Bean对象
            levelBean = (CreateActionBean) getIntent().getSerializableExtra("levelBean");
        }
    }

    private void bindViews() {

        //取出Id
        storedUserId = Integer.parseInt(new LocalDataStore(this, "").getString(""));

        //下拉刷新   上拉加载  监听
        springView = findViewById(R.id.sv_my_action_library);
        // Pulling down shows SpringHeader, and SpringRefreshListener.onRefresh reloads the first
        // page.
        springView.setHeader(new SpringHeader(this));
        springView.setListener(new SpringRefreshListener());

        titleText = findViewById(R.id.tv_title);
        publicLibraryLayout = findViewById(R.id.rl_public_library);
        recyclerView = findViewById(R.id.rv_action_library);
        backButton = findViewById(R.id.iv_my_action_library_back);
        releaseText = findViewById(R.id.tv_my_action_library_released);
        addLibraryButton = findViewById(R.id.iv_add_library);
        deleteButton = findViewById(R.id.iv_delete);
        emptyLayout = findViewById(R.id.rl_empty);
        partsLayout = findViewById(R.id.ll_parts);
        projectLayout = findViewById(R.id.ll_project);
        partsText = findViewById(R.id.tv_parts);
        projectText = findViewById(R.id.tv_project);
        okText = findViewById(R.id.tv_ok);
        actionLayout = findViewById(R.id.ll_my_action);
        emptyContainer = findViewById(R.id.ll_empty);
        addImportButton = findViewById(R.id.iv_add_import);
        createLayout = findViewById(R.id.ll_create);

        //返回 发布 加号 完成  点击事件
        backButton.setOnClickListener(this);
        releaseText.setOnClickListener(this);
        addLibraryButton.setOnClickListener(this);
        okText.setOnClickListener(this);

        deleteButton.setOnClickListener(this);

        //部位点击  项目点击
        partsLayout.setOnClickListener(this);
        projectLayout.setOnClickListener(this);


        //从公用库导入动作  创建动作
        addImportButton.setOnClickListener(this);
        createLayout.setOnClickListener(this);


        //发布按钮初始不可点击
        releaseText.setClickable(false);
    }

    //保存成就key
    private void saveAchievements() {
        //如果 传入过来的有成就值
        if (levelBean != null) {
            achievements = levelBean.getAchievement();
            //判断大于0 就保存详细  没有的话 说明没有产生成就
            if (achievements.size() > 0) {
                if (achievements.size() > 0) {
                    for (int i = 0; i < achievements.size(); i++) {
                        LocalDataStore dataStore = new LocalDataStore(getApplicationContext(), "");
                        ContentValues cv = new ContentValues();
                        cv.put("", achievements.get(i).getId());
                        cv.put("AchievementId", achievements.get(i).getAchievementId());
                        cv.put("ProfileId", achievements.get(i).getProfileId());
                        cv.put("Date", achievements.get(i).getDate());
                        dataStore.insert(cv);
                    }
                    // Each achievement is first inserted as its own local row; the whole list then
                    // goes to AchievementManager once, after the loop has finished.
                    AchievementManager.getInstance().handleAchievements(this, achievements);
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        if (libraryCode == 1 || libraryCode == 2) {
            // Swipe-to-reveal on rows is only attached in modes 1 and 2; in mode 0 rows get plain
            // touch handling.
            SwipeItemLayout.SwipeTouchListener swipeTouchListener = new SwipeItemLayout.SwipeTouchListener(this);
            recyclerView.addOnItemTouchListener(swipeTouchListener);
        }
        // The adapter gets the actions list itself plus libraryCode for both of its int
        // parameters.
        actionAdapter = new ActionLibraryAdapter(this, actions, libraryCode, libraryCode);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(actionAdapter);
        actionAdapter.setActionItemListener(new ActionLibraryAdapter.ActionItemListener() {
            @Override
            public void onItemClick(int position) {
                clickedPosition = position;
                //跳转
                Intent intent = new Intent(MyActionLibraryActivity.this, ActionDetailsActivity.class);
                intent.putExtra("actionId", actions.get(position).getId());
                intent.putExtra("hiddenCode", 0);
                // Request 400: if the detail screen returns result 401 with an edited bean,
                // onActivityResult writes it over the row at clickedPosition.
                startActivityForResult(intent, 400);
            }

            @Override
            public void onEditClick(int position) {
                //编辑按钮 点击事件
                clickedPosition = position;
                editAction(position);
            }

            @Override
            public void onDetailClick(int position) {
                clickedPosition = position;
                Intent intent = new Intent(MyActionLibraryActivity.this, ActionDetailsActivity.class);
                intent.putExtra("actionId", actions.get(position).getId());
                // Only mode 0 opens details with hiddenCode 6; every other mode, and every plain
                // item click, uses 0.
                if (libraryCode == 0) {
                    intent.putExtra("hiddenCode", 6);
                } else {
                    intent.putExtra("hiddenCode", 0);
                }
                startActivityForResult(intent, 400);
            }

            @Override
            public void onChooseCountChanged(int position) {
                // updateReleaseState treats this value as the number of chosen items: 0 disables
                // the release button, and any other value enables it.
                updateReleaseState(position);
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动到底部时加载更多
                if (actions != null) {
                    // Paging happens only once scrolling stops. With 10 rows and row 9 as the last
                    // visible one, 10 - 1 == 9 and loadMore runs. With an empty list both sides
                    // are -1 (RecyclerView.NO_POSITION), so loadMore is still called and only
                    // hasMore stops a request.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            int pos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                            if (actions.size() - 1 == pos) {
                                loadMore();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Clickability and background colour change together: grey with no chosen actions, teal
     * otherwise.
     */
    private void updateReleaseState(int count) {
        if (count == 0) {
            releaseText.setClickable(false);
            releaseText.setBackgroundColor(getResources().getColor(R.color.color_b3b3b3));
        } else {
            releaseText.setClickable(true);
            releaseText.setBackgroundColor(getResources().getColor(R.color.color_12bcb5)); // 12bcb5
        }
    }

    /**
     * Deleting only starts from onConfirm; cancel just dismisses. The request body carries the id
     * of the row at position, and deleteAction's callback then removes the row at clickedPosition,
     * which the edit click set to the same index.
     */
    private void showDeleteDialog(final int position) {
        final ActionSheetDialog2 dialog = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);
        dialog.setTexts(getResources().getString(R.string.tv_sure_delete_action),
                getResources().getString(R.string.setting_sign_out_cancel),
                getResources().getString(R.string.newdynamic_not_post_ok));
        dialog.setMessage("");
        dialog.setListener(new ActionSheetDialog2.ActionSheetListener() {
            @Override
            public void onCancel() {
                //取消
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                JSONObject actionInfo = new JSONObject();
                try {
                    actionInfo.put("", actions.get(position).getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                deleteAction(actionInfo);
            }
        });
        dialog.show();
    }

    private void editAction(int position) {
        // Only actions owned by the current profile open the editor (request 500); for any other
        // action the edit button offers deletion instead.
        if (actions.get(position).getProfileId() == profileId) {
            editingPosition = position;
            Intent intent = new Intent(this, CreateActionActivity.class);
            intent.putExtra("resUserTrainingActionBean", actions.get(position));
            startActivityForResult(intent, 500);
        } else {
            showDeleteDialog(position);
        }
    }

    /**
     * Wraps the single selectedActionId in AddActionLibraryBean, turns it into JSON through Gson,
     * and posts it. On success the first returned action replaces the edited row. Its choose flag
     * is copied from the old row at editingPosition, and it is stored at clickedPosition; after
     * onEditClick both hold the same index, so the row's selection state survives.
     */
    private void addActionToLibrary() {
        List<Integer> actionIds = new ArrayList<>();
        actionIds.add(selectedActionId);
        AddActionLibraryBean addActionLibraryBean;
        // If JSON conversion throws, actionInfo stays null and is passed to the request as is.
        JSONObject actionInfo = null;
        try {
            addActionLibraryBean = new AddActionLibraryBean(actionIds);
            String actionString = new Gson().toJson(addActionLibraryBean);
            actionInfo = new JSONObject(actionString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().addTrainingActions(true, actionInfo, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int dataSize, String message, int rspCode) {
                // In every ApiClient and NetRequest callback here, a dataSize of 0 is the success
                // case; any other value returns early and leaves the list untouched.
                if (dataSize != 0) return;
                ResUserTrainingActionBean action = ((List<ResUserTrainingActionBean>) result.getResult()).get(0);
                action.setChoose(actions.get(editingPosition).isChoose());
                actions.set(clickedPosition, action);
                actionAdapter.notifyDataSetChanged();
            }
        });
    }

    private void deleteAction(JSONObject actionInfo) {
        ApiClient.getInstance().deleteTrainingAction(true, actionInfo, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int dataSize, String message, int rspCode) {
                // The row is removed locally only after the server reports success, so a failed
                // delete leaves the list unchanged.
                if (dataSize == 0) {
                    actions.remove(clickedPosition);
                    actionAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void showAddMenu() {
        // The two menu labels are built once and reused for every later popup.
        if (popupItems == null) {
            popupItems = new ArrayList<>();
            popupItems.add(getResources().getString(R.string.tv_create_action));
            popupItems.add(getResources().getString(R.string.tv_import_action));
        }
        // The popup is anchored to the add button. The first item opens the action editor (request
        // 200), and the second opens the public library in choose mode 3 (request 300), the same
        // screen that checkQuotaAndAdd(1000) opens.
        ActionMenuPopup popup = new ActionMenuPopup(this, addLibraryButton, popupItems);
        popup.setListener(new ActionMenuPopup.ActionMenuListener() {
            @Override
            public void onFirstItemClick() {

                //创造动作
                Intent intent = new Intent(MyActionLibraryActivity.this, CreateActionActivity.class);
                startActivityForResult(intent, 200);
            }

            @Override
            public void onSecondItemClick() {
                //添加公用动作库 跳转
                Intent intent = new Intent(MyActionLibraryActivity.this, PublicActionLibraryActivity.class);
                intent.putExtra("chooseCode", 3);
                startActivityForResult(intent, 300);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void loadMore() {
        // Without this guard, every idle scroll at the end of a finished list would re-request the
        // last cursor.
        if (hasMore) {
            loadActions(lastCollectionId, "load");
        }
    }

    /**
     * collectionId 0 means a first page: the list is cleared before new rows are added. Only
     * "change" also clears the adapter's chosen ids and disables release; "refresh" keeps the
     * user's picks across the reload.
     */
    private void loadActions(final int collectionId, final String action) {
        ApiClient.getInstance().getUserTrainingActions(true, collectionId, profileId, partIds, projectIds, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int dataSize, String message, int rspCode) {
                if (dataSize != 0) return;
                List<ResUserTrainingActionBean> actionList = (List<ResUserTrainingActionBean>) result.getResult();
                if (collectionId == 0) {
                    actions.clear();
                    if (action.equals("change")) {
                        actionAdapter.getChosenIds().clear();
                        updateReleaseState(0);
                    }
                    // A null first page still needs a notify here, because the add-and-notify
                    // block below is skipped and the cleared list would otherwise stay on screen.
                    if (actionList == null) {
                        actionAdapter.notifyDataSetChanged();
                    }
                }
                if (actionList != null) {
                    int size = actionList.size();
                    // Ten items is taken as a full page. Example: a page of 10 whose last item has
                    // collectionId 57 sets hasMore true, and the next loadMore sends 57; a page of
                    // 7 sets hasMore false and leaves the cursor as it was.
                    if (size < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                        lastCollectionId = actionList.get(size - 1).getCollectionId();
                    }
                    actions.addAll(actionList);
                    actionAdapter.notifyDataSetChanged();
                }
                // Runs after every successful response, including an empty one, so the empty and
                // filtered-empty layouts always match the current list and filters.
                updateVisibility();
            }
        });
    }


    // 当 部位和项目都没传数据时
    // 当我的数据动作请求数据大于 0 时
    //如果是 我的动作的库领区进入的话 则 显示  加号  显示 发布按钮
    //如果是 从 选择动作库进入的话  显示 常用动作 布局


    private void updateVisibility() {
        // With no filters, a non-empty list shows the list and the controls for the current mode,
        // and an empty list shows the import and create prompt. Mode 2 matches neither inner
        // branch, so its buttons and title keep whatever state they already had.
        if (partIds.size() == 0 && projectIds.size() == 0) {
            if (actions.size() > 0) {
                if (libraryCode == 0) {
                    ((View) addImportButton.getParent()).setVisibility(View.VISIBLE);
                    releaseText.setVisibility(View.VISIBLE);
                    publicLibraryLayout.setVisibility(View.GONE);
                    titleText.setText(getResources().getString(R.string.tv_my_action)); //我的动作
                } else if (libraryCode == 1) {
                    ((View) addImportButton.getParent()).setVisibility(View.GONE);
                    releaseText.setVisibility(View.GONE);
                    publicLibraryLayout.setVisibility(View.VISIBLE); //常用动作布局
                    titleText.setText(getResources().getString(R.string.tv_my_action));
                }
                actionLayout.setVisibility(View.VISIBLE); //我的动作布局
                emptyContainer.setVisibility(View.GONE);  //空布局
            } else {  //当返回的数据为 0 时
                actionLayout.setVisibility(View.GONE);  //我的动作布局
                emptyContainer.setVisibility(View.VISIBLE);
            }
            emptyLayout.setVisibility(View.GONE);  //选择过滤条件为空空布局
        } else {
            // With a filter set, the list section stays visible. Only the scroll container and the
            // no-match layout switch, so the filter bar stays on screen even when nothing matches.
            actionLayout.setVisibility(View.VISIBLE); //我的动作布局显示
            emptyContainer.setVisibility(View.GONE); //动作为空布局
            if (actions.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                springView.setVisibility(View.VISIBLE);
            } else {
                springView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my_action_library_back:

                //返回键
                finish();
                break;
            case R.id.tv_my_action_library_released:  //发布
                // Actions are collected in list order, and only chosen ids whose actions are
                // loaded in the list are returned. The caller receives them under "chooseAction"
                // with result 201.
                if (actionAdapter.getChosenIds().size() == 0) {
                    return;
                }
                Intent intent = new Intent(MyActionLibraryActivity.this, CreateTrainingActivity.class);
                List<ResUserTrainingActionBean> choosenActions = new ArrayList<>();
                for (ResUserTrainingActionBean action : actions) {
                    if (actionAdapter.getChosenIds().contains(action.getId())) {
                        choosenActions.add(action);
                    }
                }
                intent.putExtra("chooseAction", (Serializable) choosenActions);
                setResult(201, intent);
                finish();
                break;
            case R.id.iv_add_library:


                // Both add buttons check quota first: 0 leads to the create-or-import menu, and
                // 1000 goes straight to the public library.
                checkQuotaAndAdd(0);
                break;
            case R.id.iv_add_import:
            case R.id.ll_create:
                //从常用动作选择
                checkQuotaAndAdd(1000);
                break;
            case R.id.ll_parts:


                Intent intent2 = new Intent(MyActionLibraryActivity.this, TrainPartsActivity.class);
                intent2.putExtra("actionCode", 1);
                // Pickers are launched with actionCode 1 and preset with the previous selection
                // only if it is non-empty. Parts use request 401, projects use 403, and both
                // answer with result 402.
                if (selectedParts != null && selectedParts.size() > 0) {
                    intent2.putExtra("action_parts", (Serializable) selectedParts);
                }
                startActivityForResult(intent2, 401);
                break;
            case R.id.ll_project:
                Intent intent3 = new Intent(MyActionLibraryActivity.this, TrainProjectActivity.class);
                intent3.putExtra("actionCode", 1);
                if (selectedProjects != null && selectedProjects.size() > 0) {
                    intent3.putExtra("action_project", (Serializable) selectedProjects);
                }
                startActivityForResult(intent3, 403);
                break;
            case R.id.iv_delete:


                // The delete icon only switches into mode 1 and the done text only switches back
                // to 0; each guard keeps a repeated tap from toggling twice. The icon's parent and
                // the done text swap visibility with each switch.
                if (editMode == 0) {
                    editMode = 1;
                    actionAdapter.setMode(editMode);
                    actionAdapter.notifyDataSetChanged();
                    ((View) deleteButton.getParent()).setVisibility(View.GONE);
                    okText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_ok:
                if (editMode == 1) {
                    editMode = 0;
                    actionAdapter.setMode(editMode);
                    actionAdapter.notifyDataSetChanged();
                    ((View) deleteButton.getParent()).setVisibility(View.VISIBLE);
                    okText.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Asks the server for slot usage before any add. Adding is allowed only while UsedAction <
     * LimitAction; for example, 20 used of 20 opens the storage shortfall dialog instead. onError
     * is empty, so a failed request simply does nothing.
     */
    private void checkQuotaAndAdd(final int addType) {
        NetRequest.request(true, NetApi.getService().ProfileSlot(), new NetCallback() {
            @Override
            public void onComplete(ResultBean result, int dataSize, String message, int rspCode) {
                if (dataSize != 0) return;
                StorePackageBean packageBean = (StorePackageBean) result.getResult();
                if (packageBean.UsedAction < packageBean.LimitAction) {
                    if (addType == 1000) {
                        Intent intent = new Intent(MyActionLibraryActivity.this, PublicActionLibraryActivity.class);
                        intent.putExtra("chooseCode", 3);
                        startActivityForResult(intent, 300);
                    } else {
                        showAddMenu();
                    }
                } else {
                    showStorageShortfallDialog();
                }
            }

            @Override
            public void onError(Throwable throwable, int code) {
            }
        }, 0);
    }

    /**
     * Confirming opens the store package screen with index 0; cancelling only dismisses the
     * dialog.
     */
    private void showStorageShortfallDialog() {
        //是否确认扩充容量
        final ActionSheetDialog2 dialog = new ActionSheetDialog2(
                this, R.style.ActionSheetDialogStyle);
        dialog.setTexts(
                getResources().getString(R.string.tv_action_the_shortfall_in_storage),
                getResources().getString(R.string.setting_sign_out_cancel),
                getResources().getString(R.string.tv_sure_train_save_expand));
        dialog.setMessage("");
        dialog.setListener(new ActionSheetDialog2.ActionSheetListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                Intent intent = new Intent(MyActionLibraryActivity.this, MyStorePackageActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each block needs both the request code and the result code to match, and each reads data
        // without a null check, so the child screen must return an Intent with that result. After
        // creating an action, filters are cleared, the list reloads from the first page, and any
        // levelBean sent back goes through saveAchievements.
        if (requestCode == 200 && resultCode == 201) {
            resetFilters();
            loadActions(0, "change");
            levelBean = (CreateActionBean) data.getSerializableExtra("levelBean");
            saveAchievements();
        }

        // An import from the public library clears the filters and reloads, so the imported
        // actions show up unfiltered.
        if (requestCode == 300 && resultCode == 201) {
            resetFilters();
            loadActions(0, "change");
        }

        if (requestCode == 400 && resultCode == 401) {
            ResUserTrainingActionBean resUserTrainingActionBean = (ResUserTrainingActionBean) data.getSerializableExtra("resUserTrainingActionBean");
            // Overwrites the row at clickedPosition in place without reloading, so the index has
            // to still match the row that was opened.
            actions.set(clickedPosition, resUserTrainingActionBean);
            actionAdapter.notifyDataSetChanged();
        }

        if (requestCode == 401 && resultCode == 402) {
            // A null selection means "no limit": the ids are cleared and the label reset.
            // Otherwise the label shows the count and the ids are rebuilt, e.g. three parts give
            // "choose_few" with 3 and three ids. Either way the list reloads from 0 with "change".
            selectedParts = (List<StickyExampleBean>) data.getSerializableExtra("action_parts");
            partIds.clear();
            if (selectedParts == null) {
                partsText.setText(getResources().getString(R.string.tv_my_action_library_no_limit_parts));
            } else {
                partsText.setText(String.format(getResources().getString(R.string.choose_few), selectedParts.size()));
                for (StickyExampleBean examplePart : selectedParts) {
                    partIds.add(examplePart.getId());
                }
            }
            loadActions(0, "change");
        }

        if (requestCode == 403 && resultCode == 402) {
            selectedProjects = (List<StickyExampleBean>) data.getSerializableExtra("action_project");
            projectIds.clear();
            if (selectedProjects == null) {
                projectText.setText(getResources().getString(R.string.tv_my_action_library_no_limit_action));
            } else {
                projectText.setText(String.format(getResources().getString(R.string.choose_few), selectedProjects.size()));
                for (StickyExampleBean exampleProject : selectedProjects) {
                    projectIds.add(exampleProject.getId());
                }
            }
            loadActions(0, "change");
        }

        if (requestCode == 500 && resultCode == 201) {
            // A missing extra gives 0. addActionToLibrary then fetches the saved action and swaps
            // it into the edited row.
            selectedActionId = data.getIntExtra("ActionId", 0);
            addActionToLibrary();
        }
    }

    /**
     * Clears both filter id lists and the saved selections, so the next pickers open empty and the
     * next load is unfiltered; callers reload right after.
     */
    private void resetFilters() {
        partsText.setText(getResources().getString(R.string.tv_my_action_library_no_limit_parts));
        partIds.clear();
        projectText.setText(getResources().getString(R.string.tv_my_action_library_no_limit_action));
        projectIds.clear();
        selectedParts = null;
        selectedProjects = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setContentView(R.layout.view_null);
    }

    //刷新
    private class SpringRefreshListener implements SpringView.SpringListener {
        @Override
        public void onRefresh() {
            hasMore = true;
            loadActions(0, "refresh");
            springView.finishRefreshDelayed(300);
        }

        /**
         * Loading further pages is driven by the scroll listener set in setupList, which calls
         * loadMore.
         */
        @Override
        public void onLoadMore() {
        }
    }
}
