/*
 * Shows the social notice list with pull-to-refresh and scroll-to-load-more; notices are fetched
 * through RetrofitHelper.getContentSocialNotice. Here curIndex is a cursor rather than an offset:
 * after a full page of 10 it becomes the id of that page's last notice and is sent with the next
 * request. A first or refresh load (code 0) builds a new NoticeAdapter around the returned list,
 * while a load-more (code 1) appends to that same list. The more flag is cleared when a load-more
 * starts and set again only by a full page, which blocks further load-mores until then. Analytics
 * time tracking follows pause and resume.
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
import com.galvoto.lightning.adapter.NoticeAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.NewNoticeBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;

import java.util.List;

/**
 * ================================================
 * 通知页
 * <p/>
 * ================================================
 */
public class NoticeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private RelativeLayout rl_nonotice;
    private ListView lv_noticelistview;
    private ImageView iv_back;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    /**
     * 0 asks for the first page; any other value is the id of the last notice received in a full
     * page.
     */
    private int curIndex = 0;
    private int lastItemIndex;
    private List<NewNoticeBean> noticeList, noticeMoreList;
    private NoticeAdapter noticeAdapter;
    /**
     * Set false by any failed or short response and by onLoad itself; only a full page sets it
     * back to true.
     */
    private boolean more = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initView();
        initRequestData("/Content/Social/Notice", 0);
    }

    private void initRequestData(String url, int code) {
        switch (code) {
            case 0:
                RetrofitHelper.getInstance().getContentSocialNotice(true, curIndex, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean t, int flag, String msg) {
                        if (flag == 0) {
                            noticeList = (List<NewNoticeBean>) t.getResult();
                            // A null result leaves any previous adapter in place and only stops
                            // the spinner.
                            if (noticeList != null) {
                                int size = noticeList.size();
                                if (size < 10) {
                                    more = false;
                                } else {
                                    more = true;
                                    // Example: ten notices ending with id 87 set curIndex to 87
                                    // for the next request.
                                    curIndex = noticeList.get(size - 1).getId();
                                }
                                // A new adapter each time means a refresh replaces both the shown
                                // rows and the list that later load-mores append to.
                                noticeAdapter = new NoticeAdapter(NoticeActivity.this, noticeList);
                                lv_noticelistview.setAdapter(noticeAdapter);
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            // Any failure stops further load-mores until a refresh returns a full
                            // page.
                            more = false;
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
                break;
            case 1:
                RetrofitHelper.getInstance().getContentSocialNotice(true, curIndex, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean t, int flag, String msg) {
                        if (flag == 0) {
                            noticeMoreList = (List<NewNoticeBean>) t.getResult();
                            if (noticeMoreList != null) {
                                int size = noticeMoreList.size();
                                if (size < 10) {
                                    more = false;
                                } else {
                                    more = true;
                                    curIndex = noticeMoreList.get(size - 1).getId();
                                }
                                // Appends to the list the current adapter was built on, so
                                // notifyDataSetChanged shows the new rows.
                                noticeList.addAll(noticeMoreList);
                                noticeAdapter.notifyDataSetChanged();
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
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        rl_nonotice = (RelativeLayout) findViewById(R.id.rl_nonotice);
        lv_noticelistview = (ListView) findViewById(R.id.lv_noticelistview);
        // The no-notice layout is shown in place of the list whenever the adapter is empty or not
        // yet set.
        lv_noticelistview.setEmptyView(rl_nonotice);
        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);//设置监听
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh);//设置刷新的颜色
        // The spinner runs from startup until the first response stops it.
        swipeRefreshLayout.setRefreshing(true);
        lv_noticelistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Example: with 10 rows and rows 6 to 9 visible, onScroll sets lastItemIndex to 6
                // + 4 - 1 = 9, which equals count - 1, so a load-more starts.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == noticeAdapter.getCount() - 1) {
                    onLoad();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                //计算最后可见条目的索引
                lastItemIndex = i + i1 - 1;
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

    public void onLoad() {
        if (more) {
            // Cleared before the request so that repeated idle scroll events at the bottom cannot
            // start a second load while this one is waiting.
            more = false;
            initRequestData("/Content/Social/Notice?LastId=" + curIndex, 1);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor to 0 makes the request fetch the first page again.
        curIndex = 0;
        initRequestData("/Content/Social/Notice", 0);

    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计时长
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计时长
        MobclickAgent.onResume(this);
    }
}
