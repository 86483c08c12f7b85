package com.galvoto.lightning.activity.train;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.SearchActivity;
import com.galvoto.lightning.adapter.train.TrainGroupAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.StickyExampleBean;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TotalTrainActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_most_popular, tv_most_comments, tv_most_like, tv_total_train;
    private RelativeLayout rl_empty;
    private RecyclerView rv_total_train;
    private SpringView sv_total_train;
    private LinearLayout ll_nag_sort, ll_level_sort;// 排序布局
    private ImageView iv_back, iv_select, iv_search;
    private FlowLayout fl_conditions;
    private View v_mask, v_intelligent_recommendation;
    private TextView tv_intelligent_recommendation, tv_sorting,
            tv_level_difficulty, tv_title;
    private TextView tv_sort_a1, tv_sort_a2, tv_sort_a3, tv_sort_a4, tv_sort_a5, tv_difficulty;// 难度
    private LinearLayout ll_target, ll_recommended, ll_level;
    private int categoryId;
    private String categoryTitle;
    private boolean hasMoreData;
    private boolean pageLoading;
    private int loadSerial;
    private boolean sortShow;
    private boolean levelShow;
    private int sortType;
    private String sortLabel;
    private String difficultyLabel;
    private int targetId;
    private int partId;
    private int projectId;
    private StickyExampleBean target;
    private StickyExampleBean part;
    private StickyExampleBean project;
    /**
     * -1 means all difficulties; 0 to 4 map to A1 to A5 and are sent as the Level filter.
     */
    private int level = -1;
    private TrainGroupAdapter adapter;
    private List<ResUserTrainingGroupBean> list = new ArrayList<>();
    private List<StickyExampleBean> conditions = new ArrayList<>();
    private int hiddenCode;
    private int clickPosition;
    private int importTrain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_train);
        findViews();
        // getData writes into views, so it must run after findViews.
        getData();
        // The load callback uses the adapter, so initRv must run before the first loadData.
        initRv();
        loadData(0);
    }

    private void getData() {
        categoryId = getIntent().getIntExtra("categoryId", 0);
        hiddenCode = getIntent().getIntExtra("hiddenCode",0);
        importTrain = getIntent().getIntExtra("importTrain",0);
        sortType = getIntent().getIntExtra("sortType", 0);
        // Inside a category the intelligent-recommendation option is hidden, and the category
        // title serves as the label for "all".
        if (categoryId != 0) {
            categoryTitle = getIntent().getStringExtra("categoryTitle");
            sortLabel = categoryTitle;
            tv_sorting.setText(categoryTitle);
            tv_total_train.setText(categoryTitle);
            tv_title.setText(categoryTitle);
            tv_intelligent_recommendation.setVisibility(View.GONE);
            v_intelligent_recommendation.setVisibility(View.GONE);
        }
        // Runs after the category block, so "intelligent recommendation" overrides the category
        // title as the sort label when both are given.
        if (sortType == 2) {
            sortLabel = getResources().getString(R.string.tv_intelligent_recommendation);
            tv_sorting.setText(sortLabel);
        }
    }

    private void findViews() {
        rl_empty = findViewById(R.id.rl_empty);// 空视图
        sv_total_train = findViewById(R.id.sv_total_train);// 刷新列表
        iv_back = findViewById(R.id.iv_back);// 返回
        iv_select = findViewById(R.id.iv_select);// 筛选
        rv_total_train = findViewById(R.id.rv_total_train);// 总动作列表
        fl_conditions = findViewById(R.id.fl_search_conditions);// 显示搜索条件
        ll_target = findViewById(R.id.ll_target);// 目标部位
        ll_recommended = findViewById(R.id.ll_recommended);// 排序
        ll_level_sort = findViewById(R.id.ll_level_sort);// 难度等级菜单
        ll_nag_sort = findViewById(R.id.ll_nag_sort);// 排序菜单
        tv_total_train = findViewById(R.id.tv_total_train);// 全部动画
        tv_intelligent_recommendation = findViewById(R.id.tv_intelligent_recommendation);// 智能推荐
        tv_most_popular = findViewById(R.id.tv_most_popular);// 最新动画
        tv_most_comments = findViewById(R.id.tv_most_comments);// 最多好评
        tv_most_like = findViewById(R.id.tv_most_like);// 最多收藏
        tv_sorting = findViewById(R.id.tv_sorting);// 排序选择后显示
        tv_level_difficulty = findViewById(R.id.tv_level_difficulty);// 难度等级选择后显示
        iv_search = findViewById(R.id.iv_search);// 搜索
        v_mask = findViewById(R.id.v_mask);// 页面黑色遮罩
        ll_level = findViewById(R.id.ll_level);// 难度等级
        tv_difficulty = findViewById(R.id.tv_difficulty);// 难度
        tv_sort_a1 = findViewById(R.id.tv_sort_a1);
        tv_sort_a2 = findViewById(R.id.tv_sort_a2);
        tv_sort_a3 = findViewById(R.id.tv_sort_a3);
        tv_sort_a4 = findViewById(R.id.tv_sort_a4);
        tv_sort_a5 = findViewById(R.id.tv_sort_a5);
        v_intelligent_recommendation = findViewById(R.id.v_intelligent_recommendation);// 智能推荐
        tv_title = findViewById(R.id.tv_title);// 标题
        sv_total_train.setHeader(new SpringHeader(this));// 下拉刷新组件
        sv_total_train.setListener(new TotalTrainActivity.RefreshListener());// 下拉监听
        iv_back.setOnClickListener(this);
        iv_select.setOnClickListener(this);
        ll_target.setOnClickListener(this);
        ll_recommended.setOnClickListener(this);
        tv_total_train.setOnClickListener(this);
        tv_intelligent_recommendation.setOnClickListener(this);
        tv_most_popular.setOnClickListener(this);
        tv_most_comments.setOnClickListener(this);
        tv_most_like.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        v_mask.setOnClickListener(this);
        ll_level.setOnClickListener(this);
        tv_difficulty.setOnClickListener(this);
        tv_sort_a1.setOnClickListener(this);
        tv_sort_a2.setOnClickListener(this);
        tv_sort_a3.setOnClickListener(this);
        tv_sort_a4.setOnClickListener(this);
        tv_sort_a5.setOnClickListener(this);
    }

    private void initRv() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_total_train.setLayoutManager(manager);
        adapter = new TrainGroupAdapter(this, list, 0);
        rv_total_train.setAdapter(adapter);
        adapter.setOnItemClickListener(new TrainGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                clickPosition = position;
                Intent intent = new Intent(TotalTrainActivity.this, TrainDetailActivity.class);
                intent.putExtra("trainId", list.get(position).getId());
                intent.putExtra("hiddenCode",hiddenCode);
                intent.putExtra("importTrain",importTrain);
                // When importTrain is non-zero it becomes the request code, so its value must not
                // clash with 300, 400 or 401. The 1000/1001 branch of onActivityResult answers a
                // detail screen opened this way.
                if (importTrain == 0){
                    startActivityForResult(intent,400);
                } else {
                    startActivityForResult(intent,importTrain);
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        // 监听是否到达最后一条（滑动到最后）
        rv_total_train.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (list != null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        if (manager instanceof LinearLayoutManager) {
                            int lastItemPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                            // Requests the next page with the current row count as the offset. For
                            // example, with 20 rows loaded the request sends Index 20. Nothing is
                            // requested unless the last page returned data.
                            if ((list.size() - 1) == lastItemPosition) {
                                if (hasMoreData && !pageLoading){
                                    loadData(list.size());
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 请求训练列表数据
     */
    private void loadData(int index) {
        try {
            JSONObject filter = new JSONObject();
            if (categoryId != 0) {// 一级分类
                filter.put("CategoryId", categoryId);
            }
            if (targetId != 0) {// 目标部位
                filter.put("TargetId", targetId);
            }
            if (partId != 0) {// 训练部位
                filter.put("PartId", partId);
            }
            if (projectId != 0) {// 训练项目
                filter.put("ProjectId", projectId);
            }
            // Level 0 stands for A1, so -1 rather than 0 marks "no difficulty filter". The id
            // fields use 0 for "not set" and are sent only when non-zero.
            if (level != -1) {// 难度等级
                filter.put("Level", level);
            }
            JSONObject params = new JSONObject();
            params.put("Sort", sortType);// 排序类型
            // Index is left out for the first page, so the server sees no offset at all rather
            // than zero.
            if (index != 0) {// 偏移量
                params.put("Index", index);
            }
            params.put("Filters", filter);// 检索条件
            final int serial = ++loadSerial;
            pageLoading = true;
            ApiClient.getInstance().queryTrainingGroups(true, params, new ApiClient.ApiCallback() {
                @Override
                public void onComplete(ResultBean result, int what, String message, int total) {
                    if (serial != loadSerial) {
                        return;
                    }
                    pageLoading = false;
                    if (what == 0) {
                        List<ResUserTrainingGroupBean> datas = (List<ResUserTrainingGroupBean>) result.getResult();
                        // Offset 0 is a fresh query, so the old rows are dropped. With no data the
                        // list is redrawn empty here, since the add branch below will not run.
                        if (index == 0) {
                            list.clear();
                            if (datas == null)
                                adapter.notifyDataSetChanged();
                        }
                        // A non-null page, even an empty one, keeps paging enabled. Only a null
                        // result stops further loads until a refresh or a new query at index 0.
                        if (datas != null) {
                            hasMoreData = true;
                            list.addAll(datas);
                            adapter.notifyDataSetChanged();
                        } else {
                            hasMoreData = false;
                        }
                        // The empty view replaces the list only after a successful response. When
                        // what is non-zero the screen is left as it was.
                        if (list.size() > 0) {
                            sv_total_train.setVisibility(View.VISIBLE);
                            rl_empty.setVisibility(View.GONE);
                        } else {
                            sv_total_train.setVisibility(View.GONE);
                            rl_empty.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:// 返回
                finish();
                break;
            case R.id.iv_search:// 搜索
                hideSortMenu();
                hideLevelMenu();
                intent = new Intent(this, SearchActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                break;
            case R.id.ll_level:// 显示隐藏难度等级菜单
                // Highlights the current level before the menu opens. Opening one menu closes the
                // other, so they never show together.
                setLevelTextColor(level);
                if (!levelShow) {
                    hideSortMenu();
                    // Drops the menu from its hidden offset of -213 dp down to y = 0.
                    showLevelMenu(DensityUtils.dip2px(this, -213.0F), 0);
                    v_mask.setVisibility(View.VISIBLE);
                    levelShow = true;
                } else {
                    hideSortMenu();
                    hideLevelMenu();
                }
                break;
            case R.id.ll_recommended:// 显示隐藏排序菜单
                // Highlights the current sort type before the menu opens.
                setTextColor(sortType);
                if (!sortShow) {
                    hideLevelMenu();
                    showSortMenu(DensityUtils.dip2px(this, -178.0F), 0);
                    v_mask.setVisibility(View.VISIBLE);
                    sortShow = true;
                } else {
                    hideSortMenu();
                    hideLevelMenu();
                }
                break;
            case R.id.ll_target:// 选择目标
                hideSortMenu();
                hideLevelMenu();
                intent = new Intent(this, TrainTagActivity.class);
                if (target != null) {
                    intent.putExtra("action_target", target);
                }
                startActivityForResult(intent, 401);
                break;
            case R.id.iv_select:// 筛选
                hideSortMenu();
                hideLevelMenu();
                intent = new Intent(this, TagListActivity.class);
                if (part != null) {
                    intent.putExtra("action_parts", part);
                }
                if (project != null) {
                    intent.putExtra("project_parts", project);
                }
                startActivityForResult(intent, 300);
                break;
            case R.id.tv_total_train:// 全部动画
                hideSortMenu();
                hideLevelMenu();
                sortType = 0;
                if (categoryId != 0) {
                    sortLabel = categoryTitle;
                } else {
                    sortLabel = getResources().getString(R.string.tv_total_train);
                }
                updateTotalMenu(0);
                break;
            case R.id.tv_intelligent_recommendation:// 智能推荐
                hideSortMenu();
                hideLevelMenu();
                sortType = 2;
                sortLabel = getResources().getString(R.string.tv_intelligent_recommendation);
                updateTotalMenu(0);
                break;
            case R.id.tv_most_popular:// 最新动画
                hideSortMenu();
                hideLevelMenu();
                sortType = 1;
                sortLabel = getResources().getString(R.string.tv_most_popular);
                updateTotalMenu(0);
                break;
            case R.id.tv_most_comments:// 最多好评
                hideSortMenu();
                hideLevelMenu();
                sortType = 4;
                sortLabel = getResources().getString(R.string.tv_most_comments);
                updateTotalMenu(0);
                break;
            case R.id.tv_most_like:// 最多收藏
                hideSortMenu();
                hideLevelMenu();
                sortType = 3;
                sortLabel = getResources().getString(R.string.tv_most_like);
                updateTotalMenu(0);
                break;
            case R.id.v_mask:// 隐藏排序菜单
                hideSortMenu();
                hideLevelMenu();
                break;
            case R.id.tv_sort_a1:
                level = 0;
                hideSortMenu();
                hideLevelMenu();
                difficultyLabel = "A1";
                updateTotalMenu(1);
                break;
            case R.id.tv_sort_a2:
                level = 1;
                hideLevelMenu();
                difficultyLabel = "A2";
                updateTotalMenu(1);
                break;
            case R.id.tv_sort_a3:
                level = 2;
                hideSortMenu();
                hideLevelMenu();
                difficultyLabel = "A3";
                updateTotalMenu(1);
                break;
            case R.id.tv_sort_a4:
                level = 3;
                hideSortMenu();
                hideLevelMenu();
                difficultyLabel = "A4";
                updateTotalMenu(1);
                break;
            case R.id.tv_sort_a5:
                level = 4;
                hideSortMenu();
                hideLevelMenu();
                difficultyLabel = "A5";
                updateTotalMenu(1);
                break;
            // Sets level back to -1 so that no Level filter is sent.
            case R.id.tv_difficulty:// 难度等级
                level = -1;
                hideSortMenu();
                hideLevelMenu();
                difficultyLabel = getResources().getString(R.string.tv_difficulty);
                updateTotalMenu(1);
                break;
        }
    }

    /**
     * 更新菜单数据，刷新数据
     */
    private void updateTotalMenu(int index) {
        if (index == 0) {// 排序
            tv_sorting.setText(sortLabel);
        } else {// 难度等级
            tv_level_difficulty.setText(difficultyLabel);
        }
        loadData(0);
    }

    /**
     * 隐藏排序浮览层
     */
    private void hideSortMenu() {
        // The menu slides from y = 0 back up to -178 dp. The mask is shared with the level menu,
        // so hiding either menu hides it.
        if (sortShow) {
            showSortMenu(0, DensityUtils.dip2px(this, -178.0F));
            sortShow = false;
            v_mask.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏难度等级浮览层
     */
    private void hideLevelMenu() {
        // Slides from y = 0 up to -213 dp, the offset used when opening this menu.
        if (levelShow) {
            showLevelMenu(0, DensityUtils.dip2px(this, -213.0F));
            levelShow = false;
            v_mask.setVisibility(View.GONE);
        }
    }

    /**
     * 排序菜单选中项更改颜色
     *
     * @param index 0全部，1最新，2智能推荐，3最多收藏，4最多好评
     */
    private void setTextColor(int index) {
        tv_total_train.setTextColor(getResources().getColor(index == 0 ? R.color.color_12bcb5 : R.color.color_242424));
        tv_intelligent_recommendation.setTextColor(getResources().getColor(index == 2 ? R.color.color_12bcb5 : R.color.color_242424));
        tv_most_popular.setTextColor(getResources().getColor(index == 1 ? R.color.color_12bcb5 : R.color.color_242424));
        tv_most_like.setTextColor(getResources().getColor(index == 3 ? R.color.color_12bcb5 : R.color.color_242424));
        tv_most_comments.setTextColor(getResources().getColor(index == 4 ? R.color.color_12bcb5 : R.color.color_242424));
    }

    /**
     * 难度等级选中项更改颜色
     *
     * @param index -1全部难度，0到4对应A1到A5
     */
    private void setLevelTextColor(int index) {
        tv_difficulty.setTextColor(getResources().getColor(index == -1 ? R.color.color_12bcb5 : R.color.color_242424));
        tv_sort_a1.setTextColor(getResources().getColor(index == 0 ? R.color.color_12bcb5 : R.color.color_242424));
        tv_sort_a2.setTextColor(getResources().getColor(index == 1 ? R.color.color_12bcb5 : R.color.color_242424));
        tv_sort_a3.setTextColor(getResources().getColor(index == 2 ? R.color.color_12bcb5 : R.color.color_242424));
        tv_sort_a4.setTextColor(getResources().getColor(index == 3 ? R.color.color_12bcb5 : R.color.color_242424));
        tv_sort_a5.setTextColor(getResources().getColor(index == 4 ? R.color.color_12bcb5 : R.color.color_242424));
    }

    /**
     * 弹出排序菜单
     *
     * @param formY 开始位置
     * @param toY   结束位置
     */
    private void showSortMenu(int formY, int toY) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_nag_sort, "y", formY, toY);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * 弹出难度等级菜单
     *
     * @param formY 开始位置
     * @param toY   结束位置
     */
    private void showLevelMenu(int formY, int toY) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_level_sort, "y", formY, toY);
        animator.setDuration(300);
        animator.start();
    }

    private class RefreshListener implements SpringView.SpringListener {

        /**
         * 下拉刷新，重新加载第一页
         */
        @Override
        public void onRefresh() {
            // Paging is re-enabled before the first page is requested again. The header closes
            // after 300 ms whether or not the request has returned.
            hasMoreData = true;
            loadData(0);
            sv_total_train.finishRefresh(300);
        }

        @Override
        public void onLoadMore() {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null extras mean the selection was cleared, so the matching id drops back to 0 and its
        // filter is no longer sent.
        if (requestCode == 300 && resultCode == 301){
            part = (StickyExampleBean) data.getSerializableExtra("action_parts");
            project = (StickyExampleBean) data.getSerializableExtra("project_parts");
            if (part == null){
                partId = 0;
            } else {
                partId = part.getId();
            }
            if (project == null){
                projectId = 0;
            } else {
                projectId = project.getId();
            }
            refreshTag();
            loadData(0);
        }
        if (requestCode == 401 && resultCode == 402){
            target = (StickyExampleBean) data.getSerializableExtra("action_target");
            if (target == null){
                targetId = 0;
            } else {
                targetId = target.getId();
            }
            refreshTag();
            loadData(0);
        }
        // Passes the picked group straight back to the caller with result 1001 and closes this
        // list.
        if (requestCode == 1000 && resultCode == 1001){
            ResUserTrainingGroupBean bean = (ResUserTrainingGroupBean) data.getSerializableExtra("resUserTrainingGroupBean");
            Intent backIntent = new Intent();
            backIntent.putExtra("resUserTrainingGroupBean",bean);
            setResult(1001,backIntent);
            finish();
        }
        // Replaces the row that was opened, using the position stored when it was tapped. A reload
        // in the meantime can make clickPosition point at a different row.
        if (requestCode == 400 && resultCode == 401){
            ResUserTrainingGroupBean bean = (ResUserTrainingGroupBean) data.getSerializableExtra("resUserTrainingGroupBean");
            list.set(clickPosition,bean);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the chip row from scratch, keeping the target, part, project order that the delete
     * handlers depend on.
     */
    private void refreshTag() {
        conditions.clear();
        fl_conditions.removeAllViews();
        if (targetId != 0){
            conditions.add(target);
        }
        if (partId != 0){
            conditions.add(part);
        }
        if (projectId != 0){
            conditions.add(project);
        }
        showTag(conditions);
    }

    /**
     * With no conditions the whole row is hidden, including the reset chip. Otherwise one chip is
     * added per condition, followed by a single reset chip.
     */
    private void showTag(List<StickyExampleBean> tags) {
        if (tags.size() <= 0) {
            fl_conditions.setVisibility(View.GONE);
            return;
        }
        fl_conditions.setVisibility(View.VISIBLE);
        for (int i = 0; i < tags.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_train_search_conditions, fl_conditions, false);
            // Each chip's delete handler works out which condition it stands for from its
            // position, so it relies on refreshTag adding only non-zero conditions in the fixed
            // order target, part, project.
            if (i == 0) {
                ImageView imageView = view.findViewById(R.id.iv_search_del);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (targetId != 0){
                            targetId = 0;
                            target = null;
                        }else if (partId != 0){
                            partId = 0;
                            part = null;
                        }else {
                            projectId = 0;
                            project = null;
                        }
                        refreshTag();
                        loadData(0);
                    }
                });
            } else if(i == 1){
                ImageView imageView = view.findViewById(R.id.iv_search_del);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (targetId == 0){
                            project = null;
                            projectId = 0;
                        } else {
                            if (partId != 0){
                                part = null;
                                partId = 0;
                            } else {
                                project = null;
                                projectId = 0;
                            }
                        }
                        refreshTag();
                        loadData(0);
                    }
                });
            } else if (i == 2){
                ImageView imageView = view.findViewById(R.id.iv_search_del);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        project = null;
                        projectId = 0;
                        refreshTag();
                        loadData(0);
                    }
                });
            }
            TextView textView = view.findViewById(R.id.tv_search_text);
            textView.setText(tags.get(i).getName());
            fl_conditions.addView(view);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.view_train_search_clear, fl_conditions, false);
        RelativeLayout relativeLayout = view.findViewById(R.id.rl_reset);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSortMenu();
                hideLevelMenu();
                clearConditions();
                loadData(0);
            }
        });
        fl_conditions.addView(view);
    }

    /**
     * Removes every chip, including the reset chip, and hides the row. The caller is responsible
     * for reloading.
     */
    private void clearConditions(){
        partId = 0;
        projectId = 0;
        targetId = 0;
        part = null;
        project = null;
        target = null;
        conditions.clear();
        fl_conditions.removeAllViews();
        fl_conditions.setVisibility(View.GONE);
    }
}
