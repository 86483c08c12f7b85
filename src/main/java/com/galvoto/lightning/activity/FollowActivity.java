/*
 * Shows a paged list of follow entries in a ListView with pull-to-refresh and load-more when the
 * list is scrolled to its end. Every request goes through initRequestData with a cursor: mark 0
 * replaces the list and builds a new adapter, and mark 1 appends a page to fanList and notifies
 * the adapter. Paging stops once a page has fewer than 10 items or the result is null. The
 * `loading` flag keeps load-more requests from overlapping.
 */
package com.galvoto.lightning.activity;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.FollowAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.MyFollowBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;

import java.util.List;

public class FollowActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = "FollowActivity";
    private ImageView iv_back;
    private RelativeLayout rl_null;
    private ListView lv_followlistview;
    private FollowAdapter followAdapter;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Position of the last visible row, set by onScroll and compared with the adapter count to
     * detect that the end of the list is showing.
     */
    private int lastItemIndex;
    /**
     * Cursor for the next load-more: the followId of the last item of the latest full page, 0
     * before any page has arrived.
     */
    private int curIndex = 0;
    /**
     * Turned false by a short page or a null result, which makes onLoad do nothing until a later
     * full page sets it back.
     */
    private boolean more = true;
    /**
     * Set by onLoad, cleared when the append response arrives, and also reset by a
     * pull-to-refresh.
     */
    private boolean loading = false;
    private List<MyFollowBean> fanList;
    private List<MyFollowBean> fanMoreList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        initView();
        // The first load uses cursor 0 in replace mode; initView has already started the refresh
        // spinner, and this response stops it.
        initRequestData(curIndex, 0);
    }

    /**
     * n is the paging cursor; mark 0 replaces the list and mark 1 appends to it.
     */
    private void initRequestData(int n, int mark) {
        RetrofitHelper.getInstance().getFollowMe(true, n, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String msg) {
                // The guard is cleared before the result is checked, so every finished load-more
                // releases it, even one that returned nothing.
                if (mark == 1) {
                    loading = false;
                }
                if (resultBean != null) {
                    switch (mark) {
                        case 0:
                            fanList = (List<MyFollowBean>) resultBean.getResult();
                            if (fanList != null) {
                                int size = fanList.size();
                                // Example: a page of 10 whose last item has followId 57 keeps
                                // `more` true and sets curIndex to 57; a page of 7 ends paging.
                                if (size < 10) {
                                    more = false;
                                } else {
                                    more = true;
                                    curIndex = fanList.get(size - 1).getFollowId();
                                }
                                // Each replace builds a fresh adapter over fanList, and later
                                // appends go into that same list object.
                                followAdapter = new FollowAdapter(FollowActivity.this, fanList);
                                lv_followlistview.setAdapter(followAdapter);
                            }
                            swipeRefreshLayout.setRefreshing(false);

                            break;
                        case 1:
                            fanMoreList = (List<MyFollowBean>) resultBean.getResult();
                            if (fanMoreList != null) {
                                int size1 = fanMoreList.size();
                                if (size1 < 10) {
                                    more = false;
                                } else {
                                    more = true;
                                    curIndex = fanMoreList.get(size1 - 1).getFollowId();
                                }
                                // Appends into fanList, the list that was handed to the adapter,
                                // and then notifies the adapter so the new rows show.
                                fanList.addAll(fanMoreList);
                                followAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                } else {
                    // A null result ends paging in either mode and stops the spinner.
                    more = false;
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        rl_null = findViewById(R.id.rl_null);
        lv_followlistview = findViewById(R.id.lv_followlistview);
        lv_followlistview.setEmptyView(rl_null);
        iv_back.setOnClickListener(this);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh);
        swipeRefreshLayout.setRefreshing(true);
        lv_followlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Loads more when scrolling comes to rest with the last row visible; e.g. with 20
                // items, first visible 14 and 6 rows visible, lastItemIndex is 19, which equals
                // count - 1.
                if (i == SCROLL_STATE_IDLE && lastItemIndex == followAdapter.getCount() - 1) {
                    onLoad();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // First visible position plus visible count minus one gives the index of the
                // bottom row on screen.
                lastItemIndex = i + i1 - 1;


            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    public void onLoad() {
        if (more && !loading) {
            loading = true;
            initRequestData(curIndex, 1);
        }
    }

    @Override
    public void onRefresh() {
        // Clears the guard so a pending append cannot block paging after the reload, then reloads
        // from cursor 0 in replace mode.
        loading = false;
        initRequestData(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics session is opened here and paired with the onPause call.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
