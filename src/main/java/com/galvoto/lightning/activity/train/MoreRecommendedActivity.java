/*
 * Shows a paged list of recommended training entries in a RecyclerView, with pull-to-refresh.
 * onCreate wires the views and listeners, attaches the adapter to trainList and loads the page at
 * offset 0. Pull-to-refresh reloads offset 0 and replaces the list. When scrolling stops with the
 * last item visible, the page starting at the current list size is requested, and pendingStart
 * keeps a second request for the same offset from going out while the first has not replied. Each
 * reply replaces or extends the shared trainList and refreshes the adapter.
 */
package com.galvoto.lightning.activity.train;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.train.TrainListAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.train.AllTrainBean;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class MoreRecommendedActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private RecyclerView recyclerView;
    private SpringView springView;


    /**
     * The adapter is given this same list, so every change is followed by notifyDataSetChanged
     * rather than passing a new list.
     */
    private List<AllTrainBean> trainList = new ArrayList<>();
    private TrainListAdapter adapter;
    // Offset of the next-page request still awaiting its reply, or -1 when none is pending.
    private int pendingStart = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_recommended);
        bindViews();
        setListeners();
        initData();
        loadRecommendedData(0);
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        recyclerView = (RecyclerView) findViewById(R.id.rv_more_recommended);
        springView = (SpringView) findViewById(R.id.sv_more_recommended);
    }

    private void setListeners() {
        iv_back.setOnClickListener(this);
        springView.setHeader(new SpringHeader(this));
        springView.setListener(new RefreshListener());
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (trainList == null) {
                    return;
                }
                //当停止滑动时（没有时间限制的）
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个Item位置
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) lm;
                        // A next page is requested only when the last visible position equals the
                        // last index. With 20 items, position 19 triggers a request at offset 20.
                        // With an empty list, both sides are -1 (no visible position), so an idle
                        // scroll requests offset 0.
                        int lastVisibleItem = linearManager.findLastVisibleItemPosition();
                        // 判断是否滑动到了最后一个Item位置
                        if (trainList.size() - 1 == lastVisibleItem) {
                            //加载更多
                            loadNextPage();
                        }
                    }
                }
            }
        });
    }


    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new TrainListAdapter(this, trainList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private class RefreshListener implements SpringView.SpringListener {
        @Override
        public void onRefresh() {
            // Dropping the tracked offset lets a later next-page request go out even if one for
            // the same offset is still waiting for its reply.
            pendingStart = -1;
            loadRecommendedData(0);
            springView.finishRefreshDelayed(300);
        }

        @Override
        public void onLoadMore() {
        }
    }


    /**
     * 网络请求
     */
    @SuppressWarnings("unchecked")
    private void loadRecommendedData(int start) {
        ApiClient.getInstance().getMoreRecommended(true, start, (bean, status, message, time) -> {
            // Clears the guard only for the offset being tracked, so a refresh reply at offset 0
            // does not unblock a pending next page. It runs before the status check, so a failed
            // page can be requested again by the next scroll.
            if (start == pendingStart) {
                pendingStart = -1;
            }
            if (status != 0) {
                return;
            }
            // Unchecked cast of the reply payload; a null result leaves the list untouched.
            List<AllTrainBean> sb = (List<AllTrainBean>) bean.getResult();
            if (sb != null) {
                // Offset 0 replaces the whole list and any other offset appends. For example, 20
                // items plus a 10-item reply at offset 20 gives 30.
                if (start == 0) {
                    trainList.clear();
                    trainList.addAll(sb);
                    adapter.notifyDataSetChanged();
                } else {
                    trainList.addAll(sb);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    private void loadNextPage() {
        // The next offset is the number of items already held. For example, after two pages of 10
        // it is 20.
        int start = trainList.size();
        // A repeat request for an offset that is already pending is dropped, not queued.
        if (start == pendingStart) {
            return;
        }
        pendingStart = start;
        loadRecommendedData(start);
    }
}
