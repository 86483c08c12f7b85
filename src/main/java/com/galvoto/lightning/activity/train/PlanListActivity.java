/*
 * Shows the signed-in user's training plans in a pull-to-refresh vertical list and fetches further
 * pages as the list is scrolled to its end. loadPlans is the single fetch path: start 0 replaces
 * the plans list and switches between the list and the empty layout, while a nonzero start appends
 * a page. Pull-to-refresh and a return from the create screen (200/201) or the detail screen
 * (300/301) all reload from 0. Cancelling a plan calls the server and, on success, removes
 * matching entries from plans. The adapter is given plans at creation and is notified after each
 * change to it.
 */
package com.galvoto.lightning.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.train.PlanAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.ResUserTrainingPlanBean;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.LoginChecker;
import com.galvoto.lightning.view.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 训练计划列表页面
 */
public class PlanListActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Parsed from the locally stored id, or 0 when none is stored; it is sent with every plan-list
     * request.
     */
    private int userId;
    private RecyclerView planList;
    private SpringView springView;
    //计划列表
    private List<ResUserTrainingPlanBean> plans = new ArrayList<>();
    private PlanAdapter adapter;
    //创建新计划按钮
    private ImageView addButton;
    //计划为空时显示的布局
    private LinearLayout emptyView;
    //新建计划按钮
    private LinearLayout createLayout;
    //返回按钮
    private ImageView backButton;
    /**
     * True after a fetch returned at least one plan and false after an empty or null page;
     * loadMorePlans requests only while it is true, so one empty page stops paging until a reload
     * from 0 finds plans again.
     */
    private boolean hasMore;
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_list);
        initViews();
        initRecyclerView();
        setListeners();
        // The first page uses offset 0, which also decides whether the list or the empty layout is
        // shown.
        loadPlans(0);
    }

    private void initViews() {
        String storedId = new LocalDataStore(this, "").getUserId("");
        // An empty stored id becomes 0 instead of reaching parseInt, which would throw
        // NumberFormatException on a non-numeric string.
        userId = TextUtils.isEmpty(storedId) ? 0 : Integer.parseInt(storedId);
        springView = findViewById(R.id.sv_plan_list);
        springView.setHeader(new SpringHeader(this));
        springView.setListener(new SpringRefreshListener());
        planList = findViewById(R.id.rv_plan_list);
        backButton = findViewById(R.id.iv_back);
        addButton = findViewById(R.id.iv_add_plan);
        createLayout = findViewById(R.id.ll_create);
        emptyView = findViewById(R.id.ll_empty);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        createLayout.setOnClickListener(this);
    }

    //初始化recyclerview
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        planList.setLayoutManager(manager);
        planList.addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(this));
        adapter = new PlanAdapter(this, plans);
        planList.setAdapter(adapter);
    }

    private void setListeners() {
        adapter.setPlanItemListener(new PlanAdapter.PlanItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(PlanListActivity.this,
                        MyPlanActivity.class);
                // Request code 300 pairs with the 301 check in onActivityResult, which reloads the
                // list when the detail screen reports a change.
                intent.putExtra("planId", plans.get(position).getId());
                intent.putExtra("hiddenCode", 1);
                startActivityForResult(intent, 300);
            }

            @Override
            public void onCancelClick(int position) {
                // The cancel request and the later removal both work by plan id, not by this
                // stored position.
                selectedPosition = position;
                cancelPlan(plans.get(position).getId());
            }
        });
        planList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (plans == null) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) layoutManager;
                        // 判断是否滑动到了最后一个item
                        int lastVisibleItemPosition = mLinearLayoutManager
                                .findLastVisibleItemPosition();
                        // Paging fires only when scrolling stops with the last loaded plan
                        // visible; for example, with 10 plans, last visible index 9 requests
                        // offset 10.
                        if (plans.size() - 1 == lastVisibleItemPosition) {
                            loadMorePlans();
                        }
                    }
                }
            }
        });
    }


    //取消计划
    private void cancelPlan(final int id) {
        ApiClient.getInstance().cancelTrainingPlan(true, id, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String message, int statusCode) {
                if (code == 0) {
                    // Walks backwards so removing an index does not shift entries still to be
                    // checked, and removes every entry carrying the cancelled id.
                    for (int i = plans.size() - 1; i >= 0; i--) {
                        if (plans.get(i).getId() == id) {
                            plans.remove(i);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    Toast.makeText(PlanListActivity.this, getResources().getString(R.string.tv_sure_cancel_import_action_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PlanListActivity.this, getResources().getString(R.string.tv_sure_cancel_import_action_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void loadPlans(final int start) {
        ApiClient.getInstance().getTrainingPlans(true, userId, start, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String message, int statusCode) {
                // A nonzero code leaves the list, the visibility states and hasMore unchanged.
                if (code != 0) {
                    return;
                }
                List<ResUserTrainingPlanBean> list = (List<ResUserTrainingPlanBean>) resultBean.getResult();
                // Offset 0 is a full reload, so the old entries are cleared before the new page is
                // added.
                if (start == 0) {
                    plans.clear();
                    if (list != null && list.size() > 0) {
                        hasMore = true;
                        plans.addAll(list);
                        springView.setVisibility(View.VISIBLE);
                        ((View) addButton.getParent()).setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        hasMore = false;
                        springView.setVisibility(View.GONE);
                        ((View) addButton.getParent()).setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    adapter.reset();
                    adapter.notifyDataSetChanged();
                } else {
                    // A non-empty page is appended after the existing plans; an empty page only
                    // clears hasMore and leaves the list as it is.
                    if (list != null && list.size() > 0) {
                        hasMore = true;
                        plans.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        hasMore = false;
                    }
                }
            }
        });
    }

    //刷新
    private class SpringRefreshListener implements SpringView.SpringListener {
        @Override
        public void onRefresh() {
            loadPlans(0);
            // The refresh animation ends after 300 ms whether or not the request has completed by
            // then.
            springView.finishRefreshDelayed(300);
        }

        @Override
        public void onLoadMore() {

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add_plan://新建按钮
                // The header add button goes through LoginChecker first, while the empty layout's
                // create entry opens the create screen directly.
                showCreatePlanDialog();
                break;
            case R.id.iv_back://退出按钮
                finish();
                break;
            case R.id.ll_create://创建新训练按钮
                Intent intent = new Intent(PlanListActivity.this, CreatePlanActivity.class);
                startActivityForResult(intent, 200);
                break;
        }
    }

    private void showCreatePlanDialog() {
        // The create screen opens only from the confirm callback, with the same request code 200
        // as the direct path.
        LoginChecker.check(
                this,
                2,
                new LoginChecker.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(PlanListActivity.this, CreatePlanActivity.class);
                        startActivityForResult(intent, 200);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 201 from the create screen triggers a reload; any other result leaves the
        // list as it is.
        if (requestCode == 200 && resultCode == 201) {//创建计划返回
            loadPlans(0);
        }
        if (requestCode == 300 && resultCode == 301) {//计划详情返回
            loadPlans(0);
        }
    }

    private void loadMorePlans() {
        if (hasMore) {
            // The offset is the number of plans already loaded, so with 20 plans the next request
            // starts at 20.
            loadPlans(plans.size());
        }
    }
}
