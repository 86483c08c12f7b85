/*
 * Shows the user's liked content items as a pull-to-refresh list that loads further pages as the
 * user scrolls to the bottom. Pages come from RetrofitHelper.getContentUserLike, and the id of the
 * last item received is sent as the cursor for the next page. onCreate issues the first reload
 * directly, a swipe goes through onRefresh, and scrolling to the last row goes through onLoad. The
 * fields more, loadingMore, curIndex and requestSeq are shared by both request callbacks, so they
 * decide whether paging is allowed, whether a page request is already running and whether an
 * arriving page is still wanted.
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
import com.galvoto.lightning.adapter.PraiseAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.NewInfoBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;

import java.util.List;

//点赞
public class PraiseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{

    private static final String TAG = "PraiseActivity";
    private ListView lv_praiselistview;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Position of the last visible row, recorded on every onScroll and compared with the adapter
     * count when scrolling stops.
     */
    private int lastItemIndex;
    private PraiseAdapter praiseAdapter;
    private List<NewInfoBean> list;
    private List<NewInfoBean> moreList;
    /**
     * Paging cursor sent with each request; 0 asks for the first page, otherwise it holds the id
     * of the last item of the latest full page.
     */
    private int curIndex = 0;
    /**
     * Cleared when a page comes back with fewer than ten items or a request fails, which stops
     * onLoad from asking for more.
     */
    private boolean more = true;
    private boolean loadingMore = false;
    /**
     * Bumped by every swipe refresh so that a load-more reply sent before the refresh can be
     * recognised and dropped.
     */
    private int requestSeq = 0;
    private ImageView iv_back;
    private RelativeLayout rl_null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise);
        initView();
        initRequestData(0);
    }

    private void initRequestData(int action) {
        switch (action) {
            case 0://刷新
                // Reload path: the reply replaces the whole list. For example, ten items whose
                // last id is 57 give more = true and curIndex = 57, while seven items give more =
                // false and leave curIndex as it was.
                RetrofitHelper.getInstance().getContentUserLike(true, curIndex, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int code, String message) {
                        if (code == 0) {
                            list = (List<NewInfoBean>) resultBean.getResult();
                            if (list != null) {
                                int size = list.size();
                                if (size < 10) {
                                    more = false;
                                } else {
                                    more = true;
                                    curIndex = list.get(size - 1).getId();
                                }

                                // A fresh adapter is built on each reload instead of notifying the
                                // old one, and the empty view is attached only once a successful
                                // reply has arrived.
                                praiseAdapter = new PraiseAdapter(PraiseActivity.this, list);
                                lv_praiselistview.setAdapter(praiseAdapter);
                                lv_praiselistview.setEmptyView(rl_null);

                            }
                            // The spinner is stopped on both success and failure, because onLoad
                            // refuses to page while it is still showing.
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            more = false;
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                });
                break;
            case 1://加载更多
                // Snapshot of the refresh counter at send time, checked again when the reply
                // arrives.
                final int seq = requestSeq;
                RetrofitHelper.getInstance().getContentUserLike(true, curIndex, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int code, String message) {
                        // A swipe refresh happened while this page was loading, so its items
                        // belong to an old cursor and are dropped; onRefresh has already cleared
                        // loadingMore.
                        if (seq != requestSeq) {
                            return;
                        }
                        loadingMore = false;
                        if (code == 0) {
                            moreList = (List<NewInfoBean>) resultBean.getResult();
                            if (moreList != null) {
                                int size = moreList.size();
                                if (size < 10) {
                                    more = false;
                                } else {
                                    more = true;
                                    curIndex = moreList.get(size - 1).getId();
                                }

                                // Appends to the list the adapter was built on, so this path
                                // relies on an earlier successful reload having set list and
                                // praiseAdapter.
                                list.addAll(moreList);
                                praiseAdapter.notifyDataSetChanged();
                            }
                        } else {
                            more = false;
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                });
                break;


        }

    }



    private void initView() {
        lv_praiselistview = (ListView) findViewById(R.id.lv_praiselistview);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_null = (RelativeLayout) findViewById(R.id.rl_null);
        iv_back.setOnClickListener(this);
        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh);
        //第一次进入页面的时候显示加载进度条
        swipeRefreshLayout.setRefreshing(true);

        lv_praiselistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling has stopped and the last visible row is
                // the final row: with rows 5 to 9 visible, lastItemIndex is 9, which matches a
                // count of 10.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == praiseAdapter.getCount() - 1) {
                    onLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }


    /**
     * Guards against paging when the last page was short, while a page request is running, or
     * while a reload is in progress.
     */
    public void onLoad() {
        if (more && !loadingMore && !swipeRefreshLayout.isRefreshing()) {
            loadingMore = true;
            initRequestData(1);
        }
    }
    @Override
    public void onRefresh() {
        // Resets the cursor so the reload starts from the first page, and frees the load-more
        // guard because any pending page will be dropped.
        curIndex = 0;
        loadingMore = false;
        requestSeq++;
        initRequestData(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session tracking, paired with the MobclickAgent.onResume call in onResume.
        MobclickAgent.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


}
