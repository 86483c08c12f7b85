/*
 * Lists another user's training plans with paging, pull-to-refresh and an empty-state view.
 * Requests go through ApiClient with an offset equal to the number of plans already loaded. Start
 * 0 replaces the list and hands the planId extra to the adapter, while later offsets append.
 * Coming to rest on the last item fetches the next offset while hasMore is set, tapping a plan
 * opens MyPlanActivity, and a result code of 301 from that screen reloads the list from the start.
 */
package com.galvoto.lightning.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.train.TrainingPlanAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.ResUserTrainingPlanBean;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

//Ta的训练计划列表
public class TaPlanActivity extends BaseActivity implements View.OnClickListener{

    private SpringView refreshView;

    private RecyclerView planList;

    private ImageView backButton;

    private LinearLayout emptyLayout;

    private TextView titleView;

    private TrainingPlanAdapter adapter;

    /**
     * Passed to the adapter at construction; afterwards it is only changed in place.
     */
    private List<ResUserTrainingPlanBean> plans = new ArrayList<>();

    private int profileId;

    private String nickName;

    /**
     * Plan id from the intent, defaulting to 0. It is passed to the adapter after every first-page
     * load.
     */
    private int planId;

    /**
     * True after any non-empty page and false after an empty one; it does not depend on a page
     * size.
     */
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_ta);

        loadIntentExtras();
        bindViews();
        setupRecycler();
        bindListeners();
        loadPlans(0);
    }

    private void loadIntentExtras(){
        profileId = getIntent().getIntExtra("profileId",0);
        nickName = getIntent().getStringExtra("nickName");
        planId = getIntent().getIntExtra("planId",0);
    }

    private void bindViews(){
        //刷新控件
        refreshView = (SpringView) findViewById(R.id.sv_plan_ta);
        refreshView.setHeader(new SpringHeader(this));
        refreshView.setListener(new PlanRefreshListener());
        planList = (RecyclerView) findViewById(R.id.rv_plan_list);
        backButton = (ImageView) findViewById(R.id.iv_back);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        titleView = (TextView) findViewById(R.id.tv_ta_plan_title);

        backButton.setOnClickListener(this);

        // The title is the nickname followed by the tv_plan string, so a missing nickName extra
        // shows as "null" followed by that string.
        titleView.setText(nickName+getResources().getString(R.string.tv_plan));
    }

    private void setupRecycler(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        planList.setLayoutManager(layoutManager);
        adapter = new TrainingPlanAdapter(this,plans);
        planList.setAdapter(adapter);
    }

    private void bindListeners(){
        adapter.setOnPlanItemListener(new TrainingPlanAdapter.PlanItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(TaPlanActivity.this,MyPlanActivity.class);
                intent.putExtra("planId",plans.get(position).getId());
                intent.putExtra("nickName",nickName);
                intent.putExtra("hiddenCode",2);
                // Request code 300 pairs with the check in onActivityResult below.
                startActivityForResult(intent,300);
            }
        });
        planList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (plans != null){
                    if (newState == RecyclerView.SCROLL_STATE_IDLE){
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager){
                            //获取最后一个完全显示的item position
                            int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                            // Example: with 20 plans loaded, coming to rest on position 19 asks
                            // for more at offset 20.
                            if (plans.size()-1 == lastCompletelyVisibleItemPosition){
                                loadMoreIfNeeded();
                            }

                        }
                    }
                }

            }
        });
    }

    /**
     * Uses the current list size as the next offset, so each appended page continues where the
     * previous one ended.
     */
    private void loadMoreIfNeeded(){
        if (hasMore){
            loadPlans(plans.size());
        }
    }

    /**
     * 请求训练计划列表
     * @param startIndex 起始位置
     */
    private void loadPlans(final int startIndex){
        ApiClient.getInstance().getUserTrainingPlans(true, profileId, startIndex, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int errorCode, String message, int code) {
               // On an error nothing changes, including hasMore and view visibility.
               if (errorCode != 0){
                   return;
               }
               List<ResUserTrainingPlanBean> nexPlans = (List<ResUserTrainingPlanBean>) resultBean.getResult();

                // Only the first page decides the empty state: a non-empty result shows the list,
                // otherwise the empty layout is shown. Later pages never toggle it.
                if (startIndex==0){
                    plans.clear();
                    if (nexPlans != null && nexPlans.size()>0){
                        hasMore = true;

                        plans.addAll(nexPlans);

                        refreshView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }else {
                        hasMore = false;

                        refreshView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    // Applied on every first-page load, including refreshes, and the list is
                    // redrawn even when it is empty.
                    adapter.setSelectedPlanId(planId);
                    adapter.notifyDataSetChanged();
                }else {
                    if (nexPlans != null && nexPlans.size()>0){
                        hasMore = true;
                        plans.addAll(nexPlans);
                        adapter.notifyDataSetChanged();
                    }else {
                        // An empty later page stops paging without redrawing the list.
                        hasMore = false;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private class PlanRefreshListener implements SpringView.SpringListener{

        @Override
        public void onRefresh() {
            // A refresh reloads from offset 0, and that response sets hasMore again.
            loadPlans(0);

            // The indicator closes after 300 ms regardless of whether the request has finished.
            refreshView.finishRefreshDelayed(300);
        }

        @Override
        public void onLoadMore() {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 300 with result 301 triggers a reload; any other result leaves the list as
        // it is.
        if (requestCode == 300){
            if (resultCode == 301){
                loadPlans(0);
            }
        }
    }
}
