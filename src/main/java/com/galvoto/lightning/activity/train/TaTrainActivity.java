/*
 * Shows the training groups of the user given by the launching intent as a list, fetched page by
 * page from ApiClient. Each request passes a cursor: 0 for the first page, then the target
 * collection id of the last group on the previous full page. Both the pull-down refresh and the
 * scroll listener feed loadPage, which appends to the shared trainGroups list. hasMore and
 * lastCollectionId, set in the response callback, decide whether the next idle scroll to the
 * bottom fetches again. Tapping a group opens its detail screen.
 */
package com.galvoto.lightning.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.train.TrainGroupAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.FastClickUtils;

import java.util.ArrayList;
import java.util.List;

public class TaTrainActivity extends BaseActivity implements View.OnClickListener {
    private SpringView springView;
    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<ResUserTrainingGroupBean> trainGroups = new ArrayList<>();
    private TextView titleView;
    private TrainGroupAdapter adapter;
    /**
     * Paging cursor, taken from the last group of the latest full page and passed as minGroupId by
     * loadMore.
     */
    private int lastCollectionId;
    private int profileId;
    private String nickName;
    /**
     * Stays false until a page returns 10 or more groups, so loadMore does nothing before the
     * first full page arrives.
     */
    private boolean hasMore;
    private ImageView backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_train);
        // The extras must be read before initViews, because the title is built from nickName.
        readIntent();
        initViews();
        initList();
        // Cursor 0 requests the first page and makes the callback clear the list before adding.
        loadPage(0);

    }

    private void readIntent() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent.
        profileId = intent.getIntExtra("profileId", 0);
        nickName = intent.getStringExtra("nickName");
    }

    private void initViews() {
        springView = (SpringView) findViewById(R.id.sv_ta_train);
        springView.setHeader(new SpringHeader(this));
        springView.setListener(new RefreshListener());
        backButton = (ImageView) findViewById(R.id.iv_back);
        recyclerView = (RecyclerView) findViewById(R.id.rv_total_train);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton.setOnClickListener(this);
        // A missing nickName extra makes the string concatenation produce "null" in front of the
        // label.
        titleView.setText(nickName + getResources().getString(R.string.tv_train));
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TrainGroupAdapter(this, trainGroups, 1);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TrainGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The detail screen opens only when FastClickUtils.canClick() allows it.
                if (FastClickUtils.canClick()) {
                    Intent intent = new Intent(TaTrainActivity.this, TrainDetailActivity.class);
                    // Reads the group at the adapter position from trainGroups, so the list and
                    // the adapter must stay in step.
                    intent.putExtra("trainId", trainGroups.get(position).getId());
                    intent.putExtra("hiddenCode", 1);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (trainGroups != null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            //获取最后一个可见view的位置
                            int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                            // Fires only when the very last row is visible after scrolling stops,
                            // e.g. with 10 groups, at last visible position 9.
                            if (trainGroups.size() - 1 == lastVisibleItemPosition) {
                                loadMore();
                            }
                        }
                    }
                }
            }
        });

    }

    private void loadMore() {
        if (hasMore) {
            loadPage(lastCollectionId);
        }
    }

    private void loadPage(int minGroupId) {
        ApiClient.getInstance().getTrainingGroups(false, minGroupId, profileId,
                new ApiClient.ApiCallback() {
                    @Override
                    public void onComplete(ResultBean bean, int code, String msg, int totalPages) {
                        // A non-zero code leaves the list and the paging state unchanged.
                        if (code != 0)
                            return;
                        List<ResUserTrainingGroupBean> newGroups = (List<ResUserTrainingGroupBean>) bean.getResult();
                        // A first-page response replaces the list. If it has no result, the
                        // cleared list is shown at once, because the notify below is skipped for
                        // null.
                        if (minGroupId == 0) {
                            trainGroups.clear();
                            if (newGroups == null) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        if (newGroups != null) {
                            int newNum = newGroups.size();
                            // A page with fewer than 10 groups is treated as the last one. For
                            // example, 7 results set hasMore to false, while 10 results keep
                            // paging from the tenth group's target collection id.
                            if (newNum < 10) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                                lastCollectionId = newGroups.get(newNum - 1).getTargetCollectionId();
                            }
                            trainGroups.addAll(newGroups);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private class RefreshListener implements SpringView.SpringListener {

        // 下拉刷新：重新加载第一页
        @Override
        public void onRefresh() {
            // Resets paging so that scrolling after the refresh can load further pages again.
            hasMore = true;
            loadPage(0);
            // Ends the refresh animation after 300 ms, independent of when the request completes.
            springView.finishRefreshDelayed(300);
        }

        @Override
        public void onLoadMore() {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
