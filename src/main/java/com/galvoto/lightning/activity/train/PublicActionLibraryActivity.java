/*
 * Shows a server-side list of training actions that can be filtered by part and project, sorted
 * four ways and paged, and lets the user open an action's details, create a new action, or import
 * selected actions into their own library. onCreate reads the intent extras, builds the views,
 * seeds the filters and sends the first request through loadActions. loadActions is the single
 * path to the server list: it serializes the filters, the page cursors and sortType to JSON, and
 * on success it either replaces or appends to the actions list the adapter draws. Scrolling to the
 * last row pages forward, and pull-to-refresh, a new sort choice or a result from a filter picker
 * restart from the first page. The sort choices sit in a sliding panel that has a tap-to-close
 * mask behind it.
 */
package com.galvoto.lightning.activity.train;

import android.animation.ObjectAnimator;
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
import com.galvoto.lightning.activity.find.SearchActivity;
import com.galvoto.lightning.adapter.train.ActionLibraryAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.ResUserSortActionBean;
import com.galvoto.lightning.bean.StickyExampleBean;
import com.galvoto.lightning.bean.StorePackageBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.dialog.ActionSheetDialog2;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.AddActionLibraryBean;
import com.galvoto.lightning.model.train.ResUserTrainingActionBean;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.galvoto.lightning.mychange.net.UserProfileStore;
import com.galvoto.lightning.mychange.ui.store.MyStorePackageActivity;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.DensityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加训练动作页面
 */
public class PublicActionLibraryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parsed in initView from the user id string kept by LocalDataStore; a non-numeric stored
     * value makes Integer.parseInt throw there, before any view is set up.
     */
    private int userId;// 用户的id
    private SpringView springView;
    // 返回按钮
    private ImageView backButton, addLibraryButton, searchButton;
    /**
     * importButton is shown only when chooseCode is 3. It starts non-clickable and becomes
     * clickable only through setImportEnabled with a nonzero selection count.
     */
    private TextView importButton, partsText, projectText;
    private RecyclerView actionRecyclerView;
    /**
     * Built in initActionList around the actions list; it also holds the set of selected action
     * ids that the import branch of onClick reads.
     */
    private ActionLibraryAdapter adapter;
    /**
     * sortLayout is the sliding sort panel that animateSortPanel moves; recommendedLayout is the
     * header row whose click opens or closes it.
     */
    private LinearLayout partsLayout, projectLayout, recommendedLayout, sortLayout;
    private RelativeLayout emptyLayout;
    private TextView recommendSortText, latestSortText, popularSortText, newSortText;
    private ImageView recommendedIcon;
    private TextView recommendedText;
    /**
     * Visible only while the sort panel is open, so a tap anywhere outside the panel lands on the
     * mask and closes it.
     */
    private View maskView;
    // 是否打开分行的面板
    private boolean sortPanelOpen;
    // 属性动画
    private ObjectAnimator sortAnimator;
    /**
     * Row data for the adapter, by position: initial and refresh responses clear it before adding,
     * load-more responses append, and the item click handlers and the details result index into it
     * by adapter position.
     */
    private List<ResUserTrainingActionBean> actions = new ArrayList<>();
    /**
     * partsId and projectId come from the intent, where 0 means no preset filter; chooseCode 3
     * means import mode and 2 means create mode; createLibraryFlag picks what happens after a
     * successful import; selectedPosition remembers which row was opened in details.
     */
    private int partsId, projectId, chooseCode, createLibraryFlag, selectedPosition;
    /**
     * Ids sent to the server as PartIds and ProjectIds; an empty list means that filter is left
     * out of the request entirely.
     */
    private List<Integer> partIds = new ArrayList<>(), projectIds = new ArrayList<>();
    // 排序的类型
    private int sortType = 2;
    // 索引值，代表加载的第几页数据
    private int pageIndex, manualIndex;
    /**
     * Full beans for the current selections, passed to the picker screens so they open with the
     * current choice; they are kept in step with partIds and projectIds in loadInitialData and
     * onActivityResult.
     */
    private List<StickyExampleBean> partsSelected = new ArrayList<>(), projectsSelected = new ArrayList<>();
    // 加载更多
    private int loadMoreMode = 102;
    // 首次加载
    private int initialLoadMode = 101;
    // 下拉刷新
    private int pullRefreshMode = 100;

    /**
     * The extras must be read before initView, because initView switches on chooseCode, and
     * loadInitialData sends the first request before initActionList creates the adapter that the
     * response callback uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_action_library);
        // 如果这取到的值为0，代表无指定的部位
        partsId = getIntent().getIntExtra("partsId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        // Defaults to 2 (create mode) when the extra is missing; a value other than 2 or 3 leaves
        // both the import and the create buttons as the layout inflates them.
        chooseCode = getIntent().getIntExtra("chooseCode", 2);
        // Read from the isCreateLibrary extra; addToLibrary checks it against 1 after a successful
        // import.
        createLibraryFlag = getIntent().getIntExtra("isCreateLibrary", 0);
        initView();
        loadInitialData();
        initActionList();
    }

    // 初始化控件
    private void initView() {
        // 获取用户的id
        userId = Integer.parseInt(new LocalDataStore(this, "").getUserId(""));
        // The header gives pull-to-refresh, and SpringRefreshListener turns each pull into a
        // pullRefreshMode reload.
        springView = findViewById(R.id.sv_public_action_library);
        springView.setHeader(new SpringHeader(this));
        springView.setListener(new SpringRefreshListener());
        partsText = findViewById(R.id.tv_parts);
        projectText = findViewById(R.id.tv_project);
        actionRecyclerView = findViewById(R.id.lv_action_library);
        backButton = findViewById(R.id.iv_my_action_library_back);
        addLibraryButton = findViewById(R.id.iv_add_library);// 跳转创建动作的按钮
        searchButton = findViewById(R.id.iv_search);
        importButton = findViewById(R.id.tv_import);// 导入的按钮
        projectLayout = findViewById(R.id.ll_project);
        partsLayout = findViewById(R.id.ll_parts);
        sortLayout = findViewById(R.id.ll_nag_sort);
        emptyLayout = findViewById(R.id.rl_empty);
        maskView = findViewById(R.id.v_mask);
        recommendSortText = sortLayout.findViewById(R.id.tv_intelligent_recommendation);// 智能推荐
        latestSortText = sortLayout.findViewById(R.id.tv_latest_time);// 最新时间
        popularSortText = sortLayout.findViewById(R.id.tv_most_popular);// 最热
        newSortText = sortLayout.findViewById(R.id.tv_intelligent_newation);// 最新
        // sortType is still its initial 2 at this point, so only the recommendation entry is
        // highlighted; updateSortColors repaints all four entries each time the panel is opened.
        switch (sortType) {
            case 4:
                latestSortText.setTextColor(getResources().getColor(R.color.color_12bcb5));
                break;
            case 2:
                recommendSortText.setTextColor(getResources().getColor(R.color.color_12bcb5));
                break;
            case 1:
                popularSortText.setTextColor(getResources().getColor(R.color.color_12bcb5));
                break;
        }
        // Import mode shows the import button and hides the whole container of the create button,
        // not just the icon; create mode does the reverse.
        switch (chooseCode) {
            case 3:
                importButton.setVisibility(View.VISIBLE);
                ((View) addLibraryButton.getParent()).setVisibility(View.GONE);
                break;
            case 2:
                importButton.setVisibility(View.GONE);
                ((View) addLibraryButton.getParent()).setVisibility(View.VISIBLE);
                break;
        }
        // 智能推荐的布局
        recommendedLayout = findViewById(R.id.ll_recommended);
        // 提示的文字
        recommendedText = findViewById(R.id.tv_recommended);
        // 收缩的icon
        recommendedIcon = findViewById(R.id.iv_recommended);
        backButton.setOnClickListener(this);
        addLibraryButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        projectLayout.setOnClickListener(this);
        partsLayout.setOnClickListener(this);
        recommendedLayout.setOnClickListener(this);
        recommendSortText.setOnClickListener(this);
        maskView.setOnClickListener(this);
        latestSortText.setOnClickListener(this);
        popularSortText.setOnClickListener(this);
        newSortText.setOnClickListener(this);
        importButton.setOnClickListener(this);
        // Called after setOnClickListener, because Android's setOnClickListener marks a view
        // clickable; nothing is selected yet, so import starts disabled.
        importButton.setClickable(false);
        // Pages forward when a scroll comes to rest with the final row visible; for example, with
        // 20 loaded actions the last visible position must be 19 to trigger loadMore, which reuses
        // the cursors from the last response.
        actionRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (actions != null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 获取到最后一个可见的条目
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            // findLastVisibleItemPosition counts partly visible rows, so the final
                            // row only needs to peek on screen for the next page to load.
                            int lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                            // 代表已经滑到底部了
                            if (actions.size() - 1 == lastItemPosition) {
                                // 开启了网络的加载
                                loadMore();
                            }
                        }
                    }
                }

            }
        });
    }

    // 加载更多的方法
    private void loadMore() {
        // 加载更多修改边界值
        loadActions(loadMoreMode);
    }

    // 初始化动作列表
    private void initActionList() {
        // 创建一个线性布局管理的对象
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        actionRecyclerView.setLayoutManager(layoutManager);
        // The adapter is given the same actions list object that loadActions fills, which is why
        // the code calls notifyDataSetChanged after each change to actions.
        adapter = new ActionLibraryAdapter(this, actions, 2, chooseCode);
        actionRecyclerView.setAdapter(adapter);
        // Tapping a row and tapping its detail control do the same thing: record the position and
        // open ActionDetailsActivity for that action's id with request code 500.
        adapter.setItemListener(new ActionLibraryAdapter.ActionItemListener() {
            @Override
            public void onItemClick(int position) {
                // Stored so that onActivityResult can put the edited bean back at this row when
                // details returns result 401.
                selectedPosition = position;
                Intent intent = new Intent(PublicActionLibraryActivity.this, ActionDetailsActivity.class);
                intent.putExtra("actionId", actions.get(position).getId());
                intent.putExtra("hiddenCode", 4);
                // Matched in onActivityResult by requestCode 500 together with resultCode 401; any
                // other result leaves the row unchanged.
                startActivityForResult(intent, 500);
            }

            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void onItemDetailClick(int position) {
                selectedPosition = position;
                Intent intent = new Intent(PublicActionLibraryActivity.this, ActionDetailsActivity.class);
                intent.putExtra("actionId", actions.get(position).getId());
                intent.putExtra("hiddenCode", 4);
                startActivityForResult(intent, 500);
            }

            @Override
            public void onSelectedCountChanged(int position) {
                // The adapter reports the current number of selected items here, so the import
                // button tracks the selection as it changes.
                setImportEnabled(position);
            }
        });
    }

    /**
     * 根据选中的个数设置导入按钮是否可用
     *
     * @param number 选中的个数
     */
    private void setImportEnabled(int number) {
        // 当个数为0 无法导入的动作
        if (number == 0) {
            // Exactly 0 greys the button out and blocks taps; any other count, including a
            // negative one, enables it with the accent color.
            importButton.setClickable(false);
            importButton.setBackgroundColor(getResources().getColor(R.color.color_b3b3b3));
        } else {
            importButton.setClickable(true);
            importButton.setBackgroundColor(getResources().getColor(R.color.color_12bcb5));
        }
    }

    /**
     * 初始化数据
     */
    private void loadInitialData() {
        // 如果partsId != 0，代表初始参数带有指定的部位
        if (partsId != 0) {
            // The name is used only as the label on the preset bean handed to the picker; the
            // header text just shows a count of 1.
            String chooseName = new LocalDataStore(this, "").getPartName(this, partsId);
            partsText.setText(String.format(getResources().getString(R.string.choose_few), 1));
            // Only the id and the name are filled in, with the other strings empty and the flag
            // false, which is enough for the picker to show this part as already chosen.
            partsSelected.add(new StickyExampleBean(partsId, "", chooseName, "", false));
            // Adding the id here as well makes the very first request filtered by the preset part.
            partIds.add(partsId);
        }
        if (projectId != 0) {
            String chooseName = new LocalDataStore(this, "").getProjectName(this, projectId);
            projectText.setText(String.format(getResources().getString(R.string.choose_few), 1));
            projectsSelected.add(new StickyExampleBean(projectId, "", chooseName, "", false));
            projectIds.add(projectId);
        }
        // 首次加载
        loadActions(initialLoadMode);
    }

    /**
     * 加载动作列表
     */
    private void loadActions(final int mode) {
        // 首次加载和下拉刷新，代表是一个全新的数据，需要把临界重新赋值成0
        if (mode != loadMoreMode) {
            // 初始化加载和下拉刷新的时候，改变数据
            // 索引值，代表加载的第几页数据
            pageIndex = 0;
            // 索引值，代表加载的第几页数据
            manualIndex = 0;
        }
        // Filters holds only the non-empty lists, so for example partIds [3] with no projects
        // gives {"PartIds":[3]}.
        Map<String, Object> filters = new HashMap<>();
        if (partIds.size() > 0) {
            filters.put("PartIds", partIds);
        }
        if (projectIds.size() > 0) {
            filters.put("ProjectIds", projectIds);
        }
        Map<String, Object> params = new HashMap<>();
        // 有一个为true,滤镜就有效
        if (partIds.size() > 0 || projectIds.size() > 0) {
            // The Filters key is sent only when at least one list has ids; with both lists empty
            // the request carries just Index, ManualIndex and Sort, the unfiltered list.
            params.put("Filters", filters);
        }
        // Both cursors are 0 on an initial or refresh load; a load more sends back whatever the
        // previous response returned.
        params.put("Index", pageIndex);
        params.put("ManualIndex", manualIndex);
        params.put("Sort", sortType);
        // Gson writes the map and its nested lists as JSON objects and arrays, so parts [3] with
        // sort 2 on the first page becomes Filters {PartIds [3]}, Index 0, ManualIndex 0, Sort 2
        // (HashMap key order is not fixed).
        String jsonParams = new Gson().toJson(params);


        // Only errorCode 0 changes anything; any other code leaves the list, the cursors and the
        // selection as they were.
        ApiClient.getInstance().loadSortedActions(true, jsonParams, new ApiClient.ApiCallback() {
           @Override
           public void onComplete(ResultBean bean, int errorCode, String msg, int code) {
               switch (errorCode) {
                   case 0:
                       // 成功的处理
                       final ResUserSortActionBean actionBean = (ResUserSortActionBean) bean.getResult();
                       // 更新索引值
                       if (actionBean != null) {
                           // The cursors are taken from the server rather than counted locally; if
                           // the response body is null they keep their previous values, which are
                           // 0 for a fresh load.
                           pageIndex = actionBean.Index;
                           manualIndex = actionBean.ManualIndex;
                       }
                       // 不是加载更多的模式,需要清空数据
                       if (mode != loadMoreMode) {
                           // 如果是首次加载的模式,需要清空选定的数据
                           if (mode == initialLoadMode) {
                               // Only an initial load clears the selected ids and disables import;
                               // a pull refresh swaps the rows but keeps the adapter's selected
                               // ids.
                               adapter.getSelectedIds().clear();
                               setImportEnabled(0);
                           }
                           // 清空保存的动作数据源
                           actions.clear();
                           // 但是如果返回的数据中result 为空时，更新
                           if (actionBean == null || actionBean.Result == null) {
                               // Needed when a fresh load returns no rows: the append block below
                               // is skipped, so without this the adapter would go on showing rows
                               // that were just cleared from actions.
                               adapter.notifyDataSetChanged();
                           }
                       }
                       // On a load more, a missing Result appends nothing and leaves the current
                       // rows in place.
                       if (actionBean != null && actionBean.Result != null) {
                           // 成功的处理
                           actions.addAll(actionBean.Result);
                           adapter.notifyDataSetChanged();
                       }
                       // Checked after every successful response, so a fresh load with zero
                       // results, or a load more that still leaves the list empty, shows the empty
                       // layout instead of the list.
                       if (actions.size() > 0) {
                           actionRecyclerView.setVisibility(View.VISIBLE);
                           emptyLayout.setVisibility(View.GONE);
                       } else {
                           emptyLayout.setVisibility(View.VISIBLE);
                           actionRecyclerView.setVisibility(View.GONE);
                       }
                       break;
                   default:
                       // 错误的处理
                       break;
               }
           }
       });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; most branches first close the sort panel, which does nothing if
        // the panel is already closed.
        switch (v.getId()) {
            // 跳转到之间的页面
            case R.id.iv_my_action_library_back:
                finish();
                break;
            // 跳转到创建动作的页面
            case R.id.iv_add_library:
                // Creating an action is gated on a storage check made on the server, so the create
                // screen opens only from that check's callback.
                hideSortPanel();
                checkStorageAndCreate();
                break;
            // 搜索
            case R.id.iv_search:
                hideSortPanel();
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("position", 4);
                startActivity(intent);
                break;
            // 筛选的布局
            case R.id.ll_project:
                hideSortPanel();
                // 带过去的数据
                Intent intentProject = new Intent(this, TrainProjectActivity.class);
                intentProject.putExtra("actionCode", 2);
                // The picker gets the current project selection only when there is one; otherwise
                // it opens with no preselection.
                if (projectsSelected != null && projectsSelected.size() > 0) {
                    intentProject.putExtra("action_project", (Serializable) projectsSelected);
                }
                // Request 403 is handled in onActivityResult only when the picker returns result
                // 402.
                startActivityForResult(intentProject, 403);
                break;
            // 筛选的布局
            case R.id.ll_parts:
                hideSortPanel();
                // 带过去的数据
                Intent intentParts = new Intent(this, TrainPartsActivity.class);
                intentParts.putExtra("actionCode", 2);
                if (partsSelected != null && partsSelected.size() > 0) {
                    intentParts.putExtra("action_parts", (Serializable) partsSelected);
                }
                // Request 401 is handled in onActivityResult only when the picker returns result
                // 402.
                startActivityForResult(intentParts, 401);
                break;
            // 展开面板
            case R.id.ll_recommended:// 这个为点击展开的按钮
                // Colors are refreshed before toggling so that the highlighted entry matches
                // sortType each time the panel opens.
                updateSortColors();
                toggleSortPanel();
                break;
            // 导入
            case R.id.tv_import:
                hideSortPanel();
                if (adapter.getSelectedIds().size() == 0) {
                    return;
                }
                // Copies the selected ids into a new list, so the request gets a snapshot that
                // later selection changes cannot alter.
                addToLibrary(new ArrayList<>(adapter.getSelectedIds()));
                break;
            // Each sort entry follows the same pattern: set sortType, relabel the header, close
            // the panel, reload from the first page in initial mode (which also clears the
            // selection), and grey out import at once.
            case R.id.tv_intelligent_newation:// 最新
                sortType = 0;
                recommendedText.setText(getResources().getString(R.string.new_action));
                hideSortPanel();
                loadActions(initialLoadMode);
                // Disabled right away because the initial-mode reload clears the selection only
                // when its response arrives.
                importButton.setClickable(false);
                importButton.setBackgroundColor(getResources().getColor(R.color.color_b3b3b3));
                break;
            case R.id.tv_intelligent_recommendation:// 智能推荐
                sortType = 2;
                recommendedText.setText(getResources().getString(R.string.tv_recommend_action));
                hideSortPanel();
                loadActions(initialLoadMode);
                importButton.setClickable(false);
                importButton.setBackgroundColor(getResources().getColor(R.color.color_b3b3b3));
                break;
            // Sets sortType 4 with the most-comments label; updateSortColors highlights
            // latestSortText when sortType is 4.
            case R.id.tv_latest_time:// 此处是评论
                sortType = 4;
                recommendedText.setText(getResources().getString(R.string.tv_most_comments));
                hideSortPanel();
                loadActions(initialLoadMode);
                importButton.setClickable(false);
                importButton.setBackgroundColor(getResources().getColor(R.color.color_b3b3b3));
                break;
            case R.id.tv_most_popular:// 此处是最热
                sortType = 1;
                recommendedText.setText(getResources().getString(R.string.tv_most_popular));
                hideSortPanel();
                loadActions(initialLoadMode);
                importButton.setClickable(false);
                importButton.setBackgroundColor(getResources().getColor(R.color.color_b3b3b3));
                break;
            case R.id.v_mask:
                hideSortPanel();
                break;
        }
    }

    /**
     * 检测是否可以创建动作
     */
    private void checkStorageAndCreate() {
        // Asks the server for the user's storage package; success with room left opens
        // CreateActionActivity, and success with no room left shows the upgrade dialog.
        NetRequest.getStorePackage(true, UserProfileStore.getProfile().ProfileSlot(), new NetCallback() {
            @Override
            public void onComplete(ResultBean bean, int errorCode, String msg, int code) {
                switch (errorCode) {
                    case 0:
                        // 成功的逻辑
                        StorePackageBean bean1 = (StorePackageBean) bean.getResult();
                        // Strictly less than: with UsedAction 9 and LimitAction 10 creation goes
                        // ahead, but with 10 and 10 the storage dialog is shown instead.
                        if (bean1.UsedAction < bean1.LimitAction) {
                            // 跳转创建动作的页面
                            Intent intent = new Intent(PublicActionLibraryActivity.this, CreateActionActivity.class);
                            startActivity(intent);
                        } else {
                            // 表示现在自己的上传空间不足
                            showStorageDialog();
                        }
                        break;
                    default:
                        // 错误的处理
                        break;
                }
            }
            // Network failures and nonzero error codes both end silently, with no navigation and
            // no dialog.
            @Override
            public void onNetworkError(Throwable throwable, int errorCode) {
                // 网络错误的处理
            }
        }, 0);
    }



    /**
     * 弹框提示上传空间不足
     */
    private void showStorageDialog() {
        // Two-button sheet: cancel only dismisses it, while confirm dismisses it and opens the
        // storage package screen.
        final ActionSheetDialog2 dialog = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);
        // 标题
        dialog.setTexts(getResources().getString(R.string.tv_action_the_shortfall_in_storage),
                getResources().getString(R.string.setting_sign_out_cancel),
                getResources().getString(R.string.tv_sure_train_save_expand));
        dialog.setContent("");
        dialog.setListener(new ActionSheetDialog2.ActionSheetListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
            @Override
            public void onConfirm() {
                // 跳转购买插件的管理页面
                dialog.dismiss();
                // Passes index 0 to MyStorePackageActivity; this screen stays on the back stack
                // underneath it.
                Intent intent = new Intent(PublicActionLibraryActivity.this, MyStorePackageActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * 导入操作
     */
    private void addToLibrary(final List<Integer> actionIds) {
        // The Gson output is parsed back into an org.json JSONObject because addActionsToLibrary
        // takes that type; if parsing fails, jsonObject is still null when the call is made.
        JSONObject jsonObject = null;
        try {
            // 先转类
            AddActionLibraryBean libraryBean = new AddActionLibraryBean(actionIds);
            String str = new Gson().toJson(libraryBean);
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().addActionsToLibrary(true, jsonObject, new ApiClient.ApiCallback() {
           @Override
           public void onComplete(ResultBean bean, int errorCode, String msg, int code) {
               switch (errorCode) {
                   case 0:
                       // 成功的处理
                       // 成功，跳转我的动作库
                       if (createLibraryFlag == 1) {// 如果的0，则为导入，如果为1，则为创建
                           // In the flow where isCreateLibrary is 1, a successful import opens the
                           // user's library with libraryCode 1 and then closes this screen.
                           Intent intent = new Intent(PublicActionLibraryActivity.this, MyActionLibraryActivity.class);
                           intent.putExtra("libraryCode", 1);
                           startActivity(intent);
                           finish();
                       } else {
                           Intent intent = new Intent(PublicActionLibraryActivity.this, MyActionLibraryActivity.class);
                           // Otherwise the screen finishes and returns result 201 to the screen
                           // that started it; the intent is only a carrier, because setResult
                           // ignores its target class.
                           setResult(201, intent);
                           finish();
                       }
                       break;
                   default:
                       // 错误的处理
                       break;
               }
           }
       });
    }

    /**
     * Highlights exactly one of the four sort entries with the accent color and resets the other
     * three; a sortType outside 0, 1, 2 and 4 leaves the colors unchanged.
     */
    private void updateSortColors() {
        switch (sortType) {
            case 0:
                newSortText.setTextColor(getResources().getColor(R.color.color_12bcb5));
                latestSortText.setTextColor(getResources().getColor(R.color.color_242424));
                popularSortText.setTextColor(getResources().getColor(R.color.color_242424));
                recommendSortText.setTextColor(getResources().getColor(R.color.color_242424));
                break;
            case 1:
                newSortText.setTextColor(getResources().getColor(R.color.color_242424));
                latestSortText.setTextColor(getResources().getColor(R.color.color_242424));
                popularSortText.setTextColor(getResources().getColor(R.color.color_12bcb5));
                recommendSortText.setTextColor(getResources().getColor(R.color.color_242424));
                break;
            case 2:
                newSortText.setTextColor(getResources().getColor(R.color.color_242424));
                latestSortText.setTextColor(getResources().getColor(R.color.color_242424));
                popularSortText.setTextColor(getResources().getColor(R.color.color_242424));
                recommendSortText.setTextColor(getResources().getColor(R.color.color_12bcb5));
                break;
            case 4:
                newSortText.setTextColor(getResources().getColor(R.color.color_242424));
                latestSortText.setTextColor(getResources().getColor(R.color.color_12bcb5));
                popularSortText.setTextColor(getResources().getColor(R.color.color_242424));
                recommendSortText.setTextColor(getResources().getColor(R.color.color_242424));
                break;
        }
    }




    /**
     * 关闭抽屉
     */
    public void hideSortPanel() {
        // Does nothing when the panel is closed, so every onClick branch can call it safely; when
        // open, it animates from 83dp to -58dp and hides the mask.
        if (sortPanelOpen) {
            animateSortPanel(DensityUtils.dpToPx(this, 83), DensityUtils.dpToPx(this, -58));
            maskView.setVisibility(View.GONE);
            sortPanelOpen = false;
        }
    }


    /**
     * 用来开启或隐藏面板
     */
    public void toggleSortPanel() {
        if (!sortPanelOpen) {
            // Opening starts at -22dp, while closing runs from 83dp to -58dp, the same values
            // hideSortPanel uses; sortPanelOpen is flipped in both branches so the next tap
            // reverses it.
            animateSortPanel(DensityUtils.dpToPx(this, -22), DensityUtils.dpToPx(this, 83));
            maskView.setVisibility(View.VISIBLE);
            sortPanelOpen = true;
        } else {
            animateSortPanel(DensityUtils.dpToPx(this, 83), DensityUtils.dpToPx(this, -58));
            maskView.setVisibility(View.GONE);
            sortPanelOpen = false;
        }
    }
    /**
     * @param startHeight 初始高度
     * @param endHeight   结束的高度
     */
    private void animateSortPanel(int startHeight, int endHeight) {
        // Callers pass pixel values already converted from dp by DensityUtils; every call creates
        // and starts a new 300ms animator and stores it in sortAnimator.
        sortAnimator = ObjectAnimator.ofFloat(sortLayout, "", startHeight, endHeight);
        sortAnimator.setDuration(300);
        sortAnimator.start();
    }
    /**
     * 页面监听
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the three expected request and result pairs; any other combination, including a
        // cancelled picker, changes nothing.
        if (requestCode == 401 && resultCode == 402) {
            // 选择的集合数据
            List<StickyExampleBean> resultParts = (List<StickyExampleBean>) data.getSerializableExtra("action_parts");
            // Both the bean list and the id list are cleared first, so a null result from the
            // picker ends with no part filter at all.
            partsSelected.clear();
            partIds.clear();
            // 如果丢返null,代表无限制全部动作,需要去设置按钮的色值
            if (resultParts == null) {
                // 描述成无限制
                partsText.setText(getResources().getString(R.string.tv_my_action_library_no_limit_parts));
            } else {
                // For example, if the picker returns beans with ids 3 and 7, the label shows a
                // count of 2, partIds becomes [3, 7], and the reload sends PartIds [3, 7].
                partsText.setText(String.format(getResources().getString(R.string.choose_few), resultParts.size()));
                partsSelected.addAll(resultParts);
                // 有限制的添加
                for (StickyExampleBean parts : resultParts) {
                    partIds.add(parts.getId());
                }
            }
            // 同步数据
            loadActions(initialLoadMode);
            // Import is greyed out at once because the initial-mode reload clears the selection
            // only when its response arrives.
            importButton.setClickable(false);
            importButton.setBackgroundColor(getResources().getColor(R.color.color_b3b3b3));
        }


        // Mirrors the parts branch for projects: request 403 with result 402, where a null list
        // removes the ProjectIds filter and a list of beans replaces projectIds.
        if (requestCode == 403 && resultCode == 402) {
            // 选择的集合数据
            List<StickyExampleBean> resultParts = (List<StickyExampleBean>) data.getSerializableExtra("action_project");
            projectsSelected.clear();
            projectIds.clear();
            // 如果丢返null,代表无限制全部动作,需要去设置按钮的色值
            if (resultParts == null) {
                // 描述成无限制
                projectText.setText(getResources().getString(R.string.tv_my_action_library_no_limit_action));
            } else {
                projectText.setText(String.format(getResources().getString(R.string.choose_few), resultParts.size()));
                projectsSelected.addAll(resultParts);
                // 有限制的添加
                for (StickyExampleBean parts : resultParts) {
                    projectIds.add(parts.getId());
                }
            }
            // 同步数据
            loadActions(initialLoadMode);
            importButton.setClickable(false);
            importButton.setBackgroundColor(getResources().getColor(R.color.color_b3b3b3));
        }
        // 编辑保存过后，回来刷新当前数据源
        if (requestCode == 500 && resultCode == 401) {
            // Swaps the edited bean into the row that was opened; the list size and order stay the
            // same, so the paging cursors remain valid.
            ResUserTrainingActionBean actionBean = (ResUserTrainingActionBean) data.getSerializableExtra("resUserTrainingActionBean");
            actions.set(selectedPosition, actionBean);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * 下拉刷新和加载更多
     */
    private class SpringRefreshListener implements SpringView.SpringListener {
        // 下拉
        @Override
        public void onRefresh() {
            // Refresh mode resets both cursors to 0 and replaces the rows, but unlike initial mode
            // it keeps the current selection.
            loadActions(pullRefreshMode);
            // Called right after the request starts, so the header closes after the fixed delay
            // given here rather than when the response arrives; paging forward is handled by the
            // RecyclerView scroll listener set up in initView.
            springView.finishRefresh(300);
        }
        // 上拉
        @Override
        public void onLoadMore() {
        }
    }

}
