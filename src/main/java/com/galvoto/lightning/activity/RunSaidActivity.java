/*
 * Shows a paged list of exercise articles with pull-to-refresh and loading more at the end of the
 * list. Pages are fetched ten at a time by the offset curIndex through initRequestData, whose mode
 * is 0 to replace the list and 1 to append to it. requestId makes sure only the newest response is
 * applied, and loading blocks a second load while one is in flight. Scrolling to the last item
 * calls onLoad, pull-to-refresh restarts from offset 0, and tapping an item opens RunSaidArticle
 * with that item's details.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.RunSaidAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ReadBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;

import java.util.List;

/**
 * 运动感言
 */

public class RunSaidActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "RunSaidActivity";
    private VpSwipeRefreshLayout swipeRefreshView;
    private ImageView iv_back;
    private ListView lv_runsaidlistview;
    private RunSaidAdapter runSaidAdapter;

    private List<ReadBean.CircularBean> runSaidList;
    private List<ReadBean.CircularBean> runSaidMoreList;
    /**
     * The offset of the next page, moved in steps of 10.
     */
    private int curIndex = 0;
    /**
     * Set to false once a page returns fewer than 10 items; only onRefresh sets it back to true.
     */
    boolean more = true;
    private int lastItemIndex;//当前ListView中最后一个Item的索引
    private boolean loading = false;
    /**
     * Grows by one with each request, so only the response tagged with the current value is
     * applied.
     */
    private int requestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_runsaid);
        // Sent before initView runs, while the callback uses lv_runsaidlistview and
        // swipeRefreshView, so the reply has to arrive after the views are bound.
        initRequestData(0);
        initView();
        initListener();
    }

    /**
     * 请求网络数据
     */
    private void initRequestData(final int code) {
        loading = true;
        // If a refresh starts while a page is loading, the older callback's thisRequest no longer
        // equals requestId and that response is dropped.
        final int thisRequest = ++requestId;
        RetrofitHelper.getInstance().getContentCircularSaid(true, curIndex, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean response, int code2, String infomation) {
                if (thisRequest != requestId) {
                    return;
                }
                loading = false;
                if (code2 == 0) {
                    ReadBean readBean = (ReadBean) response.getResult();
                    // code is the mode passed in (0 to replace, 1 to append), while code2 is the
                    // server's result code.
                    switch (code) {
                        case 0:
                            runSaidList = readBean.getCircular();
                            runSaidAdapter = new RunSaidAdapter(RunSaidActivity.this, runSaidList);
                            lv_runsaidlistview.setAdapter(runSaidAdapter);
                            swipeRefreshView.setRefreshing(false);
                            break;
                        case 1:
                            runSaidMoreList = readBean.getCircular();
                            runSaidList.addAll(runSaidMoreList);
                            // A short page such as 7 items marks the end of the data, so later
                            // scrolls do not request again.
                            if (runSaidMoreList.size() < 10) {
                                more = false;
                            }
                            runSaidAdapter.notifyDataSetChanged();
                            swipeRefreshView.setRefreshing(false);
                            break;
                    }
                } else {
                    // A failed append rolls the offset back, for example from 20 to 10, so the
                    // same page is requested next time.
                    if (code == 1) {
                        curIndex -= 10;
                    }
                    swipeRefreshView.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 监听事件
     */
    private void initListener() {
        iv_back.setOnClickListener(this);
        lv_runsaidlistview.setOnItemClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        swipeRefreshView = (VpSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshView.setOnRefreshListener(this);
        swipeRefreshView.setColorSchemeResources(R.color.refresh);
        swipeRefreshView.setRefreshing(true);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_runsaidlistview = (ListView) findViewById(R.id.lv_runsaidlistview);
        lv_runsaidlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling stops with the adapter's last row visible;
                // runSaidAdapter is created by the first successful load.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == runSaidAdapter.getCount() - 1) {
                    onLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 计算ListView中最后一个Item的索引
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    /**
     * ListView的条目点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(getApplicationContext(), RunSaidArticle.class);
        // The id and count are sent as strings.
        intent.putExtra("Id", String.valueOf(runSaidList.get(position).getId()));
        intent.putExtra("Title", runSaidList.get(position).getTitle());
        intent.putExtra("ImageUrl", runSaidList.get(position).getImageUrl());
        intent.putExtra("Count", String.valueOf(runSaidList.get(position).getCount()));
        startActivity(intent);
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
        }
    }

    public void onLoad() {
        // Ignores scroll-end triggers while a request is in flight, so the offset is not moved
        // twice.
        if (loading) {
            return;
        }
        if (more) {
            curIndex += 10;
            initRequestData(1);
        } else {
            // Sends no request when there is no more data; the offset resets, but more stays false
            // until a refresh.
            curIndex = 0;
        }
    }

    @Override
    public void onRefresh() {
        // Clears the end-of-data flag and the offset before reloading the first page.
        more = true;
        curIndex = 0;
        initRequestData(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the "Find_Read" page timing, which onPause ends with the matching name.
        MobclickAgent.onPageStart("Find_Read");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Find_Read");
        MobclickAgent.onPause(this);
    }

}
