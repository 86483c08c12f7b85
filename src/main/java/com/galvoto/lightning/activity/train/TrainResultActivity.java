/*
 * Shows a paged two-column grid of messages for one group, fetched with
 * ApiClient.getGroupMessages, with pull-to-refresh and load-more on scroll. results is the list
 * shared with ResultAdapter. loadResults clears it when the first page is asked for (lastId 0),
 * appends each returned page and moves the lastId cursor and hasMore. Scrolling to the last item
 * while hasMore is set and no request is pending calls loadMore, and pulling down resets the
 * cursor to 0 through RefreshListener. Tapping an item opens it through ContentNavigator as a
 * message or a multi-video, depending on whether its multi-video URL is empty.
 */
package com.galvoto.lightning.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.recycler.ResultAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.ContentNavigator;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.MessageGridDecoration;

import java.util.ArrayList;
import java.util.List;

public class TrainResultActivity extends BaseActivity {


    private int groupId;

    private ImageView ivBack;
    private RecyclerView recyclerView;

    private ResultAdapter resultAdapter;
    private SpringView springView;

    private List<MessageInfoBean> results = new ArrayList<>();
    /**
     * Set true only when a page with at least 10 items arrives; the scroll listener calls loadMore
     * only while it is true.
     */
    private boolean hasMore = false;//是否还有更多
    /**
     * Stops a second loadMore while one request is in flight; every completion clears it, failed
     * ones too.
     */
    private boolean loadingMore = false;//下一页已请求、尚未返回

    private int screenWidth;//屏幕宽度
    /**
     * Paging cursor: 0 asks for the first page and makes loadResults clear results, otherwise it
     * is the id of the last item of the previous full page.
     */
    private int lastId =0;//最后一个消息ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_result);
        // readIntent must run before initAdapter because the adapter is built with screenWidth.
        readIntent();
        initView();
        initAdapter();
        initData();

    }

    /**
     * 获取屏幕宽度。传值
     * */
    private void readIntent(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        Intent intent = getIntent();
        groupId = intent.getIntExtra("groupId", 0);
    }

    /**
     * 初始化视图
     * */
    private void initView() {
        springView = (SpringView) findViewById(R.id.sv_train_result);
        SpringHeader header = new SpringHeader(this);
        springView.setHeader(header);
        springView.setListener(new RefreshListener());

        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化Adapter
     * */
    private void initAdapter() {

        GridLayoutManager linearLayoutManager = new GridLayoutManager(TrainResultActivity.this, 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new MessageGridDecoration(2, DensityUtils.dp2px(TrainResultActivity.this, 10.0F), true));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (results == null) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    // GridLayoutManager extends LinearLayoutManager, so this check passes for the
                    // grid set above.
                    if (manager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                        int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                        final int totalItemCount = results.size();
                        int endReach = 1;

                        // True when the last item is visible: with 10 results the last position is
                        // 9, and 10 == 9 + 1 starts loadMore.
                        if (totalItemCount == lastVisiblePosition + endReach) {
                            if (hasMore && !loadingMore) {
                                loadMore();
                            }

                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        resultAdapter = new ResultAdapter(results, TrainResultActivity.this, screenWidth);
        recyclerView.setAdapter(resultAdapter);

        resultAdapter.setOnItemClickListener(new ResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int t) {
                // An empty multi-video URL opens the item as a message; any other value opens it
                // as a multi-video.
                if (results.get(position).getMultiVideoUrl().equals("")) {
                    ContentNavigator.getInstance().openMessage(TrainResultActivity.this, results.get(position).getId());
                } else {
                    ContentNavigator.getInstance().openMultiVideo(TrainResultActivity.this, results.get(position).getId(), 2, null, results.get(position).getId() + 1);
                }
            }
        });
    }

    /**
     * 初始化数据
     * */
    private void initData() {
        loadResults(groupId, lastId);
    }

    /**
     * 获取发现模块综合课程数据
     * */
    private void loadResults(final int groupId, final int lastId){
        ApiClient.getInstance().getGroupMessages(true, groupId, lastId, 0, new ApiClient.ApiListener() {
            @Override
            public void onComplete(ResultBean mResultObj, int mCode, String mErrorStr) {
                // Cleared before the error check so a failed request does not block later loads.
                loadingMore = false;
                if (mCode != 0) return;

                List<MessageInfoBean> mResults = (List<MessageInfoBean>) mResultObj.getResult();
                // A first-page response replaces the list instead of adding to it.
                if (lastId == 0) results.clear();

                if (mResults != null && mResults.size() > 0) {
                    int num = mResults.size();
                    results.addAll(mResults);
                    // A page of 10 or more items means more may follow, so the cursor moves to its
                    // last item's id; a page whose last item has id 41 sets lastId to 41.
                    if (num >= 10) {
                        TrainResultActivity.this.lastId = mResults.get(num - 1).getId();
                        hasMore = true;
                    } else hasMore = false;
                }
                // Runs on every successful response, including an empty page.
                resultAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载更多
     * */
    private void loadMore(){
        loadingMore = true;
        loadResults(groupId,lastId);
        springView.finishRefresh(300);
    }

    /**
     * 下拉刷新监听
     * */
    private class RefreshListener implements SpringView.SpringListener{

        @Override
        public void onRefresh() {
            // Resetting the cursor makes the next response clear the list before the fresh first
            // page is added.
            lastId = 0;
            loadResults(groupId,lastId);
            springView.finishRefresh(300);
        }

        /**
         * Left empty; paging comes from the scroll listener set in initAdapter.
         */
        @Override
        public void onLoadMore() {

        }
    }
}
