/*
 * Shows search results for the keyword passed in the "more" extra as a ListView with
 * pull-to-refresh and paging. Pages are fetched through RetrofitHelper.getFindSearchContent with
 * curIndex as the offset, moving in steps of 10. A refresh resets the offset and replaces the
 * list; stopping a scroll on the last row loads the next page and appends it. A page with fewer
 * than 10 items clears more, which stops further page loads until the next refresh.
 */
package com.galvoto.lightning.activity;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.SelectedAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.SearchBean;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;

import java.util.List;

public class SelectedActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = SelectedActivity.class.getSimpleName();
    private ListView listView;
    private String keyword;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Offset of the page being requested: 0 for the first page, then 10, 20 and so on.
     */
    private int curIndex = 0;
    private boolean more = true;
    /**
     * Position of the last visible row, updated on every scroll and compared with the adapter size
     * when scrolling stops.
     */
    private int lastItemIndex;
    private List<SearchBean.ContentBean> contentList;
    private List<SearchBean.ContentBean> contentMoreList;
    private SelectedAdapter selectedAdapter;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected);
        initView();
        // The keyword has to be read here, before the first request, because initRequestData uses
        // it.
        initIntent();
        initRequestData(keyword, 0);
    }

    /**
     * Code 0 replaces the list and adapter (first load or refresh); code 1 appends the next page.
     * A non-zero status stops the refresh spinner of code 0, and for code 1 moves the offset back
     * to the refused page, so the next load asks for it again.
     */
    private void initRequestData(String keyword, final int code) {
        RetrofitHelper.getInstance().getFindSearchContent(true, curIndex, keyword, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int status, String error) {
                if (status == 0) {    //请求成功
                    switch (code) {
                        case 0:
                            contentList = (List<SearchBean.ContentBean>) resultBean.getResult();
                            // Example: a page of 7 items is the last one, so more becomes false
                            // and onLoad stops asking.
                            if (contentList.size() < 10) {
                                more = false;
                            }
                            selectedAdapter = new SelectedAdapter(SelectedActivity.this, contentList);
                            listView.setAdapter(selectedAdapter);
                            // Only code 0 stops the refresh spinner, here and on a non-zero status.
                            swipeRefreshLayout.setRefreshing(false);
                            break;
                        case 1:
                            contentMoreList = (List<SearchBean.ContentBean>) resultBean.getResult();
                            if (contentMoreList.size() < 10) {
                                more = false;
                            }
                            // Appends into the same list the adapter already holds, so a notify is
                            // enough and no new adapter is needed.
                            contentList.addAll(contentMoreList);
                            selectedAdapter.notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                } else if (code == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    curIndex -= 10;
                }
            }
        });
    }

    private void initIntent() {
        keyword = getIntent().getStringExtra("more");
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_searchlistview);
        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Example: with 10 rows loaded, the adapter count is 10, so coming to rest with
                // row 9 as the last one visible triggers a page load.
                if (i == SCROLL_STATE_IDLE && lastItemIndex == selectedAdapter.getCount() - 1) {
                    onLoad();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Moves the offset forward before the request; if the request fails, initRequestData moves it
     * back.
     */
    public void onLoad() {
        if (more) {
            curIndex += 10;
            initRequestData(keyword, 1);
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging so the reload starts again from offset 0 and further pages can be loaded.
        curIndex = 0;
        more = true;
        initRequestData(keyword, 0);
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
