/*
 * Shows a filterable, paged list of trainings and opens a training's detail screen when a row is
 * tapped. On start it fills the fixed sort and difficulty options, reads an optional preset sort
 * from the intent and fetches categories, and either outcome of that fetch triggers the first
 * training load. The sort tab, the difficulty tab, the "more" filter (returned over EventBus) and
 * pull-to-refresh all change shared fields (sortItem, levelItem, selectedLibs, pageIndex,
 * manualIndex). Each of these then calls loadTrainings, which turns those fields into one JSON
 * request body. Results from the detail screen either replace the tapped row or are passed back to
 * this screen's caller.
 */
package com.galvoto.lightning.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.train.TrainDetailActivity;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.BusEvent;
import com.galvoto.lightning.bean.FindCategory;
import com.galvoto.lightning.bean.PullDownItemBean;
import com.galvoto.lightning.bean.SelectLibBean;
import com.galvoto.lightning.bean.StickyExampleBean;
import com.galvoto.lightning.bean.TrainResultBean;
import com.galvoto.lightning.fragment.find.adapter.TrainAdapter;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.galvoto.lightning.mychange.widget.INoResult;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.header.SpringFooter;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.widget.IPullDownDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindAllTrainActivity extends BaseActivity {
    /**
     * BusEvent message that onMessage treats as a new "more" filter selection, whose data must be
     * a collection of SelectLibBean.
     */
    public static final String filterMoreEvent = "FindAllTrainActivity.FILTER_MORE";

    private TrainAdapter trainAdapter;
    private FindAllTrainActivity activity;

    /**
     * Difficulty entries for the second tab; filled once in initFilterOptions and copied into the
     * dialog each time that tab opens.
     */
    private List<PullDownItemBean> difficultyOptions = new ArrayList<>();

    /**
     * Sort entries for the first tab: six local sorts, then one entry per category appended when
     * loadCategories succeeds.
     */
    private List<PullDownItemBean> sortOptions = new ArrayList<>();

    /**
     * Current "more" filter groups, replaced by onMessage, read by loadTrainings and handed to
     * SelectLibActivity so it opens with the same choices.
     */
    private List<SelectLibBean> selectedLibs = new ArrayList<>();

    /**
     * Selected sort entry; null until set from the intent, from the first sort option after the
     * category fetch, or from the dialog.
     */
    private PullDownItemBean sortItem;

    private PullDownItemBean levelItem;

    private ImageView searchButton;

    private SpringView springView;

    private RecyclerView recyclerView;

    private LinearLayout selectContainer;

    private IPullDownDialog pullDownDialog;

    private INoResult noResultView;

    /**
     * Adapter position of the row last opened, so a 401 result from the detail screen can replace
     * that same row.
     */
    private int selectedIndex;

    /**
     * Paging cursors sent with each request; they are set to 0 before a fresh load and then taken
     * from each response, so load-more resumes where the server left off.
     */
    private int pageIndex = 0;
    private int manualIndex = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BusEvent event) {
        // EventBus calls this on the main thread because of ThreadMode.MAIN, so the views below
        // can be changed directly.
        switch (event.message) {
            case filterMoreEvent:
                selectedLibs.clear();
                // The selection is copied into the existing list rather than swapped, so other
                // code that holds selectedLibs sees the new contents.
                selectedLibs.addAll((Collection<SelectLibBean>) event.data);

                // Counts chosen items across every group; for example, two chosen projects and one
                // chosen part give 3.
                int selectedCount = 0;
                for (SelectLibBean selectLibBean : selectedLibs)
                    if (selectLibBean.itemBeans != null)
                        for (StickyExampleBean stickyExampleBean : selectLibBean.itemBeans)
                            if (stickyExampleBean.isChoose())
                                selectedCount++;

                // The third tab reads the plain "more" label with nothing chosen, otherwise the
                // choose_few text with the count, such as "3".
                String text = selectedCount == 0 ? getResources().getString(R.string.tv_more) : getResources().getString(R.string.choose_few, String.valueOf(selectedCount));

                ((TextView) ((LinearLayout) selectContainer.getChildAt(2)).getChildAt(0)).setText(text);

                // A changed filter starts from page 0 and replaces the list instead of appending
                // to it.
                pageIndex = 0;
                manualIndex = 0;
                loadTrainings(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so filter events arrive only while this
        // screen exists.
        EventBus.getDefault().register(this);
        activity = this;
        setContentView(R.layout.activity_find_all_train);

        // Order matters: setListeners needs the views from initViews, and initFilterOptions starts
        // the first network load once the listeners are in place.
        initViews();
        setListeners();
        initFilterOptions();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        //搜索按钮
        searchButton = findViewById(R.id.search);

        //列表
        springView = findViewById(R.id.springView);
        springView.setHeader(new SpringHeader(this));
        springView.setFooter(new SpringFooter(this));

        //无结果View
        noResultView = findViewById(R.id.noResult);
        noResultView.showEmpty(134);

        recyclerView = findViewById(R.id.recyclerView);

        //下拉筛选
        selectContainer = findViewById(R.id.selectContainer);
        pullDownDialog = findViewById(R.id.pullDownDialog);

        //设置列表 Adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        trainAdapter = new TrainAdapter(TrainAdapter.Target.Vertical_full);
        trainAdapter.setOptions(new TrainAdapter.DisplayOptions().setRounded(false));
        recyclerView.setAdapter(trainAdapter);

        //训练item 点击事件
        trainAdapter.setOnItemClickListener(new TrainAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectedIndex = position;
                Intent intent = new Intent(activity, TrainDetailActivity.class);
                // trainId comes from the adapter's current items, so position must still index
                // that list when the tap arrives.
                intent.putExtra("trainId", trainAdapter.getItems().get(position).getId());
                intent.putExtra("hiddenCode", sortItem.hiddenCode);
                intent.putExtra("importTrain", sortItem.importTrain);
                // With importTrain 0 the request code is 400, which onActivityResult answers by
                // replacing the row. Any other value is used as the request code itself, and 1000
                // with result 1001 forwards the chosen training to this screen's caller.
                if (sortItem.importTrain == 0) {
                    startActivityForResult(intent, 400);
                } else {
                    //使用其他页面传来的 requestCode
                    startActivityForResult(intent, sortItem.importTrain);
                }
            }
        });

        //列表刷新监听器
        springView.setListener(new RefreshListener());
    }

    /**
     * 初始化下拉选项数据
     */
    private void initFilterOptions() {

        difficultyOptions.add(new PullDownItemBean().text(getResources().getString(R.string.tv_difficulty)).id(-1));
        difficultyOptions.add(new PullDownItemBean().text(getResources().getString(R.string.tv_sort_a1)).id(0));
        difficultyOptions.add(new PullDownItemBean().text(getResources().getString(R.string.tv_sort_a2)).id(1));
        difficultyOptions.add(new PullDownItemBean().text(getResources().getString(R.string.tv_sort_a3)).id(2));
        difficultyOptions.add(new PullDownItemBean().text(getResources().getString(R.string.tv_sort_a4)).id(3));
        difficultyOptions.add(new PullDownItemBean().text(getResources().getString(R.string.tv_sort_a5)).id(4));

        sortOptions.add(new PullDownItemBean().text(getResources().getString(R.string.tv_recommend_train)).isLocal(true).id(2));
        sortOptions.add(new PullDownItemBean().text(getResources().getString(R.string.new_train)).isLocal(true).id(0));
        sortOptions.add(new PullDownItemBean().text(getResources().getString(R.string.tv_most_popular)).isLocal(true).id(1));
        sortOptions.add(new PullDownItemBean().text(getResources().getString(R.string.tv_most_comments)).isLocal(true).id(4));
        sortOptions.add(new PullDownItemBean().text(getResources().getString(R.string.tv_most_like)).isLocal(true).id(3));
        sortOptions.add(new PullDownItemBean().text(getResources().getString(R.string.cost_most)).isLocal(true).id(5));

        // Difficulty starts at its first entry (id -1), which adds no Level filter.
        levelItem = difficultyOptions.get(0);

        // 初始化第一个 tab 显示文案，设置选项
        sortItem = (PullDownItemBean) getIntent().getSerializableExtra("recommendTypeBean");
        if (sortItem != null)
            ((TextView) ((LinearLayout) selectContainer.getChildAt(0)).getChildAt(0)).setText(sortItem.text);
        loadCategories();
    }

    private void loadCategories() {
        NetRequest.execute(true, ApiClient.getInstance().getTrainingCategory(), new NetCallback() {
            @Override
            public void onComplete(ResultBean bean, int statusCode, String msg, int code) {
                // Each category becomes a non-local sort entry, which loadTrainings sends as
                // CategoryId rather than as a Sort value.
                List<FindCategory> data = (List<FindCategory>) bean.getResult();
                if (data != null)
                    for (FindCategory category : data)
                        sortOptions.add(new PullDownItemBean().text(category.Title).id(category.Id));
                // Without a preset, the first entry (recommended, id 2) is used. The error path
                // does the same, so trainings still load when categories can't be fetched.
                if (sortItem == null)
                    sortItem = sortOptions.get(0);
                pageIndex = 0;
                manualIndex = 0;
                loadTrainings(true);
            }

            @Override
            public void onError(Throwable e, int code) {
                if (sortItem == null)
                    sortItem = sortOptions.get(0);
                pageIndex = 0;
                manualIndex = 0;
                loadTrainings(true);
            }
        }, 0);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void setListeners() {
        // 后退按钮
        findViewById(R.id.back).setOnClickListener(v -> onBackClick(v));
        //搜索
        searchButton.setOnClickListener(v -> onSearchClick(v));

        //每个条件筛选控制器
        for (int i = 0; i < selectContainer.getChildCount(); i++) {
            // A copy of the loop variable, so each lambda keeps its own tab index: 0 sort, 1
            // difficulty, any other index opens the "more" screen.
            int index = i;
            ((LinearLayout) selectContainer.getChildAt(i)).setOnClickListener(v -> onFilterClick(index, v));
        }

        // 弹出框操作监听器
        pullDownDialog.setOnOptionListener(new IPullDownDialog.OnOptionListener() {
            @Override
            public void onVisibilityChanged(boolean visible, int index) {
                // Only the shown tab's arrow becomes a close icon. On hide every tab's arrow is
                // reset, because the code does not track which tab was open.
                if (visible)
                    // 变成叉号
                    ((ImageView) ((LinearLayout) selectContainer.getChildAt(index)).getChildAt(1)).setImageResource(R.mipmap.btn_find_screen_close);
                else
                    // 初始化下拉状态
                    for (int i = 0; i < selectContainer.getChildCount(); i++)
                        ((ImageView) ((LinearLayout) selectContainer.getChildAt(i)).getChildAt(1)).setImageResource(R.mipmap.btn_find_screen_open);
            }

            @Override
            public void onItemSelected(PullDownItemBean data, int index) {
                // Only the sort and difficulty tabs reload; for any index the tab label still
                // takes the chosen text and the dialog closes.
                if (index == 0) {
                    sortItem = data;
                    pageIndex = 0;
                    manualIndex = 0;
                    loadTrainings(true);
                }
                if (index == 1) {
                    levelItem = data;
                    pageIndex = 0;
                    manualIndex = 0;
                    loadTrainings(true);
                }
                ((TextView) ((LinearLayout) selectContainer.getChildAt(index)).getChildAt(0)).setText(data.text);
                pullDownDialog.hide();
            }
        });
    }

    private void onSearchClick(View view) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("position", 3);
        startActivity(intent);
    }

    private void onFilterClick(int index, View view) {
        // When checkIndexAndHide returns false, nothing is shown and the more screen isn't opened.
        if (!pullDownDialog.checkIndexAndHide(index))
            return;

        switch (index) {
            // 排序
            case 0:
                // The dialog receives a new list holding the same option objects, so sortOptions
                // itself is not handed to it.
                List<PullDownItemBean> sortBeans = new ArrayList<>();
                sortBeans.addAll(sortOptions);
                pullDownDialog.setItems(sortBeans, sortItem == null ? sortBeans.get(0) : sortItem);
                // The sort tab passes 145 more than the difficulty tab's 240 to dp2px before
                // showAt.
                pullDownDialog.showAt(index, DensityUtils.dp2px(activity, 240 + 145f));
                break;

            // 难度
            case 1:
                List<PullDownItemBean> levelBeans = new ArrayList<>();
                levelBeans.addAll(difficultyOptions);
                pullDownDialog.setItems(levelBeans, levelItem == null ? levelBeans.get(0) : levelItem);
                pullDownDialog.showAt(index, DensityUtils.dp2px(activity, 240));
                break;

            // 更多
            default:
                // The "more" screen gets the current groups, and its result comes back through
                // onMessage rather than onActivityResult.
                startActivity(new Intent(activity, SelectLibActivity.class)
                        .putExtra("target", 1)
                        .putExtra("selectLibBeans", (Serializable) selectedLibs));
                break;
        }
    }

    private class RefreshListener implements SpringView.SpringListener {
        @Override
        public void onRefresh() {
            // Pull-down refresh restarts at page 0 and replaces the list; load-more below keeps
            // the cursors and appends.
            pageIndex = 0;
            manualIndex = 0;
            loadTrainings(true);
        }

        @Override
        public void onLoadMore() {
            loadTrainings(false);
        }
    }


    /**
     * Builds the request from the current selection and sends it; clear says whether results
     * replace or extend the list.
     */
    private void loadTrainings(boolean clear) {
        HashMap<String, Object> data = new HashMap<>();

        // 排序
        HashMap<String, Object> sort = new HashMap<>();
        if (sortItem != null)
            if (sortItem.isLocal)
                data.put("Sort", sortItem.id);
            else {
                sort.put("CategoryId", sortItem.id);
                data.put("Sort", 0);
            }

        // 难度
        if (levelItem != null && levelItem.id > 0)
            sort.put("Level", levelItem.id);

        // 配置信息
        if (selectedLibs.size() > 0) {
            for (SelectLibBean selectLibBean : selectedLibs) {
                // A group whose type is null ends this method before any request is sent.
                if (selectLibBean.type == null)
                    return;

                List<Integer> ids = new ArrayList<>();
                if (selectLibBean.itemBeans != null && selectLibBean.itemBeans.size() > 0)
                    for (StickyExampleBean item : selectLibBean.itemBeans)
                        if (item.isChoose())
                            ids.add(item.getId());

                // Only groups with at least one chosen item add a key, and only the types project,
                // target and part map to Filters keys.
                if (ids.size() > 0)
                    switch (selectLibBean.type) {
                        case "project":
                            sort.put("ProjectIds", ids);
                            break;
                        case "target":
                            sort.put("TargetIds", ids);
                            break;
                        case "part":
                            sort.put("PartIds", ids);
                            break;
                    }
            }
        }

        // Body shape: {"Sort":..,"Index":..,"ManualIndex":..,"Filters":{CategoryId, Level,
        // ProjectIds, TargetIds, PartIds as set}}.
        data.put("Index", pageIndex);
        data.put("ManualIndex", manualIndex);
        data.put("Filters", sort);

        String jsonData = new Gson().toJson(data);
        Log.e("全部训练", "请求参数=" + jsonData);
        NetRequest.execute(true, ApiClient.getInstance().getTrainingList(NetRequest.createBody(jsonData)), new NetCallback() {
            @Override
            public void onComplete(ResultBean bean, int statusCode, String msg, int code) {
                // Called before the status check, so the header or footer stops in every outcome.
                springView.finishRefresh();

                // A non-zero status leaves the list, empty view and cursors as they were.
                if (statusCode != 0) return;

                TrainResultBean result = (TrainResultBean) bean.getResult();

                if (clear)
                    trainAdapter.getItems().clear();

                if (result != null)
                    trainAdapter.getItems().addAll(result.Result);
                trainAdapter.notifyDataSetChanged();

                // The empty view depends on the whole list, so a load-more that returns nothing
                // keeps the existing rows visible.
                noResultView.setVisibility(trainAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

                // Cursors advance only from a non-null result; the next load-more sends them back
                // unchanged.
                if (result != null) {
                    pageIndex = result.Index;
                    manualIndex = result.ManualIndex;
                }
            }

            @Override
            public void onError(Throwable e, int code) {
                springView.finishRefresh();
            }
        }, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加成功，就把训练数据携带回去
        if (requestCode == 1000 && resultCode == 1001) {
            ResUserTrainingGroupBean resUserTrainingGroupBean = (ResUserTrainingGroupBean) data.getSerializableExtra("resUserTrainingGroupBean");
            Intent intent = new Intent();
            intent.putExtra("resUserTrainingGroupBean", resUserTrainingGroupBean);
            setResult(1001, intent);
            finish();
        }

        //详情页传回的修改结果，更新本页面的训练数据
        if (requestCode == 400 && resultCode == 401) {
            ResUserTrainingGroupBean resUserTrainingGroupBean = (ResUserTrainingGroupBean) data.getSerializableExtra("resUserTrainingGroupBean");
            // Replaces the row at selectedIndex with the detail screen's updated training.
            trainAdapter.getItems().set(selectedIndex, resUserTrainingGroupBean);
            trainAdapter.notifyDataSetChanged();
        }
    }
}
