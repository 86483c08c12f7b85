/*
 * Shows a pull-to-refresh, endlessly scrolling list of resell training groups, fetched page by
 * page from checkResell, and keeps that list in step with edits made on the detail screen.
 * onCreate builds the views, registers for EventBus, loads the first page with cursor 0 and then
 * wires the listeners. Pull-to-refresh reloads from 0, while scrolling to the end asks for the
 * page after adapter.getLastId(). The isRefresh flag is shared by the listeners, loadResellList
 * and showList, and decides whether a response replaces the list or is appended to it. An
 * UPDATE_RESELL_ACTION event, posted by CheckResellDetailActivity after a save, patches or drops
 * the matching row.
 */
package com.galvoto.lightning.mychange.ui.distribution;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.BusEvent;
import com.galvoto.lightning.bean.ResResellingTrainingGroup;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.mychange.adapter.ResellGroupAdapter;
import com.galvoto.lightning.mychange.fun.EndlessScrollListener;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.galvoto.lightning.mychange.widget.INoResult;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckResellActivity extends BaseActivity {

    /***
     * 更新分销课程
     */
    public static final String UPDATE_RESELL_ACTION = "CheckResellActivity.updateResell";

    private CheckResellActivity activity;
    private SpringView refreshLayout;
    private INoResult noResultView;
    private RecyclerView recyclerView;
    private ResellGroupAdapter adapter;

    /***是否刷新状态*/
    private boolean isRefresh = true;

    /**
     * Runs on the main thread, so the adapter data is changed on the UI thread. A saved group with
     * both a nonzero energy bar and a nonzero distribution keeps its row with the new
     * distribution; otherwise its row is removed. For example, saving as free sets both values to
     * 0, so the row disappears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BusEvent event) {
        switch (event.message) {
            case UPDATE_RESELL_ACTION:
                ResUserTrainingGroupBean trainingGroup = (ResUserTrainingGroupBean) event.data;
                int removeIndex = -1;

                for (int i = 0; i < adapter.getData().size(); i++) {
                    ResResellingTrainingGroup item = adapter.getData().get(i);
                    if (item.Id == trainingGroup.getId()) {
                        if (trainingGroup.getEnergyBar() != 0 && trainingGroup.getDistribution() != 0) {
                            item.Distribution = trainingGroup.getDistribution();
                        } else {
                            removeIndex = i;
                        }
                    }
                }

                // Removal waits until after the loop so the indexes being scanned are not shifted
                // mid-iteration.
                if (removeIndex >= 0) {
                    adapter.getData().remove(removeIndex);
                }

                adapter.notifyDataChanged();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_activity_distribution_check_resell);
        activity = this;

        initViews();
        initData();
        initListeners();
    }

    private void initViews() {

        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // exists.
        EventBus.getDefault().register(this);

        refreshLayout = findViewById(R.id.springView);
        noResultView = findViewById(R.id.noResult);
        refreshLayout.setHeader(new SpringHeader(activity));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ResellGroupAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        noResultView.showEmpty(176);
        loadResellList(0);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void initListeners() {

        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
        refreshLayout.setListener(new SpringView.SpringListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadResellList(0);
            }

            @Override
            public void onLoadMore() {
            }
        });

        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                // Paging appends: the cursor comes from adapter.getLastId(), so the request asks
                // for what follows the rows already shown.
                isRefresh = false;
                loadResellList(adapter.getLastId());
            }
        });
    }

    /**
     * 加载分销课程列表
     */
    private void loadResellList(int lastId) {
        // The mode in force when the request is sent is captured and restored in both callbacks.
        // showList therefore applies each response the way it was requested, even if another
        // request changed isRefresh meanwhile; for example, a refresh answered after a load-more
        // began still clears the list.
        final boolean refresh = isRefresh;
        NetRequest.request(true, ApiClient.getInstance().checkResell(lastId), new NetCallback() {
            @Override
            public void onError(Throwable e, int id) {
                isRefresh = refresh;

                // An error is shown as an empty page. On a refresh this clears the list and shows
                // the empty view; on a load-more it appends nothing.
                showList(new ArrayList<>());
            }

            @Override
            public void onComplete(ResultBean bean, int SuccessCode, String Message, int id) {
                isRefresh = refresh;

                // A non-zero code or a null result takes the same empty-page path as an error.
                if (SuccessCode == 0 && bean.getResult() != null) {
                    showList((ArrayList<ResResellingTrainingGroup>) bean.getResult());
                } else {
                    showList(new ArrayList<>());
                }
            }
        }, 0);
    }

    private void showList(ArrayList<ResResellingTrainingGroup> result) {

        // A refresh toggles the empty view by result size, stops the spinner and drops the old
        // rows before the new page is added. An appended page leaves the empty view as it is.
        if (isRefresh) {
            noResultView.setVisibility(result.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
            adapter.getData().clear();
        }

        adapter.getData().addAll(result);
        adapter.notifyDataChanged();
    }
}
