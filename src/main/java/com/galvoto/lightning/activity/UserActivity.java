/*
 * Lists users matching a keyword passed in the "more" extra, ten per page. The first page loads on
 * create and on pull-to-refresh, and it replaces the list and the adapter. When scrolling stops on
 * the last row, the next page is loaded and appended. curIndex holds the offset sent to the
 * server, and more stops paging once a page returns fewer than ten rows. loading and
 * loadGeneration keep one next-page request in flight and drop any that a refresh has overtaken.
 */
package com.galvoto.lightning.activity;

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
import com.galvoto.lightning.adapter.UserAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;

import java.util.List;
import java.util.Map;

/**
 * 搜索具体人的界面
 */

public class UserActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = "UserActivity";

    private ListView lv_searchlistview;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private ImageView iv_back;
    /**
     * Index of the last visible row. It is updated on every scroll and compared with the adapter
     * size when scrolling stops.
     */
    private int lastItemIndex;
    private List<Map<String, Object>> userList;
    /**
     * Offset of the requested page, moved in steps of 10.
     */
    private int curIndex = 0;
    /**
     * True while a next-page request is pending.
     */
    private boolean loading = false;
    /**
     * Bumped on refresh so that a next-page response sent before it is ignored.
     */
    private int loadGeneration = 0;
    private UserAdapter userAdapter;
    private String keyword;
    /**
     * Cleared when a page holds fewer than 10 rows, and set again by onRefresh.
     */
    private boolean more = true;
    private List<Map<String, Object>> contentMoreList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        initView();

        initIntent();
        initRequestData(keyword,0);

    }

    private void initIntent() {
        Intent intent = getIntent();
        keyword =  intent.getStringExtra("more");
        Log.i(TAG, "initIntent: " + keyword);
    }

    /**
     * code 0 loads the first page and replaces the list and adapter. code 1 appends the next page.
     * Only a successful, non-null response changes the list.
     */
    private void initRequestData(String keyWord, final int code) {
        // Captured now and compared in the callback. If onRefresh ran in between, the generations
        // differ and the stale next-page reply is dropped without touching loading.
        final int generation = loadGeneration;
        RetrofitHelper.getInstance().findSearchUser(true, curIndex, keyWord, new RetrofitHelper.OnListDataCompletedListener() {
            @Override
            public void onComplete(ResultBean<List<Map<String, Object>>> resultBean, int code1, String msg) {
                if (code == 1) {
                    if (generation != loadGeneration) {
                        return;
                    }
                    // Cleared only for a current next-page reply, so another load may start
                    // whatever the result was.
                    loading = false;
                }
                if (code1 == 0 && resultBean != null) {
                    switch (code) {
                        case 0:
                            userList = resultBean.getResult();
                            // Example: a first page of 7 rows sets more to false, so reaching the
                            // end never asks for offset 10.
                            if (userList.size() < 10) {
                                more = false;
                            }
                            Log.i(TAG, "onResponse: " + userList.size());
                            userAdapter = new UserAdapter(UserActivity.this, userList);
                            lv_searchlistview.setAdapter(userAdapter);
                            swipeRefreshLayout.setRefreshing(false);
                            break;
                        case 1:
                            contentMoreList = resultBean.getResult();
                            if (contentMoreList.size() < 10) {
                                more = false;
                            }
                            // Appends to the list the adapter already holds, so
                            // notifyDataSetChanged shows the new rows. This needs the first page
                            // to have created userList and userAdapter.
                            userList.addAll(contentMoreList);
                            userAdapter.notifyDataSetChanged();
                            break;
                    }
                } else if (code == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    // A failed next page undoes the offset step taken in onLoad, so the next
                    // scroll retries the same page. For example, 20 goes back to 10.
                    curIndex -= 10;
                }
            }
        });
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
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // userAdapter stays null until the first page arrives, which keeps onLoad from
                    // firing before there is a list to append to.
                    if (userAdapter != null && lastItemIndex == userAdapter.getCount() - 1) {
                        //加载更多
                        onLoad();
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                // Hides the soft keyboard with HIDE_NOT_ALWAYS as the activity finishes.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;

        }
    }

    @Override
    public void onRefresh() {
        // Resets paging and bumps the generation so that any pending next-page reply is ignored,
        // then reloads page 0.
        curIndex = 0;
        more = true;
        loadGeneration++;
        loading = false;
        initRequestData(keyword,0);
    }

    /**
     * 加载更多数据
     */
    public void onLoad() {
        // Allows only one next-page request at a time, and none after a short page.
        if (more && !loading) {
            loading = true;
            curIndex += 10;
            initRequestData(keyword,1);
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
