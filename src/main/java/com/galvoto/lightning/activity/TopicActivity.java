/*
 * Shows a list of topics for a keyword taken from the launching intent, fetched ten at a time by
 * offset. onCreate reads the keyword before the first request, so that request uses it. Scrolling
 * to the last row and stopping asks for the next page until a short page ends the list.
 * Pull-to-refresh resets the offset and the end flag, then replaces the list. The analytics agent
 * is paused and resumed with the screen.
 */
package com.galvoto.lightning.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.TopicAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;

import java.util.List;
import java.util.Map;

/**
 * 话题界面
 */

public class TopicActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = "TopicActivity";
    private ImageView iv_back;
    private ListView lv_searchlistview;
    /**
     * List the adapter shows; replaced on each first load or refresh and grown in place by later
     * pages.
     */
    private List<Map<String, Object>> subjectList;
    private List<Map<String, Object>> contentMoreList;
    private String keyword;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private TopicAdapter topicAdapter;
    private int lastItemIndex;
    /**
     * Offset of the last requested page, moved in steps of 10 to match the page size.
     */
    private int curIndex = 0;
    /**
     * Stays false after a short page until the next refresh.
     */
    private boolean more = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        initView();
        initIntent();
        initRequestData(keyword, 0);
    }

    /**
     * Flag 0 replaces the list and its adapter (first load or refresh); flag 1 appends a page. A
     * page shorter than 10 items marks the end, and onLoad then stops requesting. A refused page of
     * flag 1 moves the offset back to it, so the next load asks for it again.
     */
    private void initRequestData(String keyword, int flag) {
        RetrofitHelper.getInstance().getTopic(true, curIndex, keyword, new RetrofitHelper.OnListDataCompletedListener() {

            @Override
            public void onComplete(ResultBean<List<Map<String, Object>>> result, int status, String msg) {
                // On status 0 with a result, the page is applied according to flag.
                if (status==0&&result!=null){
                    List<Map<String, Object>> content = result.getResult();
                    switch (flag){
                        case 0:
                            subjectList = content;
                            if (subjectList.size()<10){
                                more = false;
                            }
                            topicAdapter = new TopicAdapter(TopicActivity.this,subjectList);
                            lv_searchlistview.setAdapter(topicAdapter);
                            swipeRefreshLayout.setRefreshing(false);
                            break;
                        case 1:
                            contentMoreList = content;
                            if (contentMoreList.size()<10){
                                more = false;
                            }
                            subjectList.addAll(contentMoreList);
                            topicAdapter.notifyDataSetChanged();
                            break;
                    }
                } else if (flag == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    curIndex -= 10;
                }
            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        // The keyword comes from the "more" extra and is used unchanged for every page and
        // refresh.
        keyword = intent.getStringExtra("more");
        Log.i(TAG, "initIntent: " + keyword);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        lv_searchlistview = (ListView) findViewById(R.id.lv_searchlistview);

        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh);

        lv_searchlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A stop with the last row on screen loads the next page.
                if (scrollState ==SCROLL_STATE_IDLE && lastItemIndex == topicAdapter.getCount() - 1) {
                    onLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {
                // This list has no header, so the last visible position is an adapter index; for
                // example, first 5 and count 6 give 10.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                // After finishing, the soft keyboard is toggled with HIDE_NOT_ALWAYS.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    public void onLoad() {
        if (more){
            // The offset moves before the request; for example, from 0 to 10 for the second page.
            curIndex += 10;
            initRequestData(keyword, 1);
        }
    }

    @Override
    public void onRefresh() {
        // Both the offset and the end flag are reset, so a list that had ended can page again
        // after a refresh.
        curIndex = 0;
        more = true;
        initRequestData(keyword, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics session for this screen; onResume starts it again.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
