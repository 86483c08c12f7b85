/*
 * Shows the newest community posts in a pull-to-refresh ListView. It loads a first page and then
 * appends further pages when the list is scrolled to its end. initRequestData(0) replaces the list
 * and builds a new adapter, while initRequestData(1), reached only through onLoad, appends a page
 * using curIndex (the id of the last post received) as the cursor. The flags more and isLoading
 * gate paging, and a snapshot of followList lets a page that arrives after a refresh be dropped.
 * When DetailActivity returns, onStart reads flags left in MyApp to reload the list, remove a
 * deleted post or copy back like and reply counts.
 */
package com.galvoto.lightning.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.DetailActivity;
import com.galvoto.lightning.adapter.FollowListAdapter;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;

import java.util.List;

public class CommunityNewFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Posts on screen. Each first-page load replaces this list as a whole, so the paging callback
     * compares against it to tell whether a refresh happened while it was waiting.
     */
    private List<MessageInfoBean> followList;
    private ListView lv_followlistview;
    private FollowListAdapter followListAdapter;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    public static FrameLayout fl_background;

    private static final String TAG = "CommunityNewFragment";
    /**
     * Id of the last post received, sent as the cursor for the next page. It is only moved when a
     * page comes back full.
     */
    int curIndex = 0;
    private List<MessageInfoBean> moreList;
    /**
     * Becomes false once a page returns fewer than 10 posts, which stops onLoad from asking for
     * more until onRefresh sets it back to true.
     */
    boolean more = true;
    private RelativeLayout rl_emptyview;
    private LinearLayout ll_no_network;
    /**
     * True when no page request is in flight. onLoad clears it, and the paging callback sets it
     * again on success and on failure.
     */
    private boolean isLoading = true;
    private int lastItemIndex;// 当前ListView中最后一个Item的索引

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewpager_community_follow, container, false);
        // The request is sent before the views are bound. Its callback returns early while
        // ll_no_network is null, which also covers responses that arrive after onDestroy has
        // cleared it.
        initRequestData(0);
        ll_no_network = (LinearLayout) view.findViewById(R.id.ll_no_network);
        fl_background = (FrameLayout) view.findViewById(R.id.fl_background);
        lv_followlistview = (ListView) view.findViewById(R.id.lv_followlistview);
        rl_emptyview = (RelativeLayout) view.findViewById(R.id.rl_emptyview);
        rl_emptyview.setVisibility(View.GONE);
        swipeRefreshLayout = (VpSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh);
        lv_followlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling stops with the last adapter row visible. For
                // example, a first visible index of 3 with 8 rows visible gives index 10, which
                // matches a count of 11.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastItemIndex == followListAdapter.getCount() - 1) {
                    onLoad();
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A value of 1 asks for a full reload. It is reset at once so the reload runs only once
        // per request.
        if (MyApp.instant.getmNewDynamicIndex() == 1) {
            initRequestData(0);
            MyApp.instant.setmNewDynamicIndex(0);
        }
//            动态详情删除监听
        if (MyApp.instant.getDelIndex() != -1) {
            // A delete index other than -1 names the row that was removed in the detail screen. It
            // is reset to -1 so the same removal is not repeated on the next start.
            followList.remove(MyApp.instant.getDelIndex());
            MyApp.instant.setDelIndex(-1);
            followListAdapter.notifyDataSetChanged();
        }

        // Refresh code 2 is the value that onItemClick here sets, so only posts opened from this
        // list get their like and reply counts copied back. The index check skips a row that no
        // longer exists.
        if (MyApp.instant.getRefreshCode() == 2) {
            int refreshIndex = MyApp.getDetailRefreshBeanInstant().getRefreshIndex();
            if (refreshIndex < followList.size()) {
                followList.get(refreshIndex).setLikeId(MyApp.getDetailRefreshBeanInstant().getPraise());
                followList.get(refreshIndex).setLikeCount(MyApp.getDetailRefreshBeanInstant().getPraiseNumber());
                followList.get(refreshIndex).setReplyCount(MyApp.getDetailRefreshBeanInstant().getCommentNumber());
            }
            MyApp.instant.setRefreshCode(0);
            followListAdapter.notifyDataSetChanged();
        }
    }

    //        加载更多 每十条加载一次
    public void onLoad() {
        // Clearing isLoading before the request keeps repeated idle-scroll events from sending the
        // same page twice.
        if (more && isLoading) {
            isLoading = false;
            initRequestData(1);

        }
    }

    private void initRequestData(final int i) {

        switch (i) {
            case 0:
                RetrofitHelper.getInstance().getNewSocial(true, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int code, String msg) {
                        if (ll_no_network == null) {
                            return;
                        }
                        // Any response hides the no-network view, whatever its code.
                        if (ll_no_network.getVisibility() == View.VISIBLE) {
                            ll_no_network.setVisibility(View.GONE);
                        }
                        if (code == 0 && result != null) {
                            followList = (List<MessageInfoBean>) result.getResult();
                            if (followList != null) {
                                int listSize = followList.size();
                                // Fewer than 10 posts means this is the last page. Otherwise the
                                // last post's id becomes the cursor; for example, 10 posts ending
                                // in id 512 give a curIndex of 512.
                                if(listSize<10){
                                    more = false;
                                } else {
                                    more = true;
                                    curIndex = followList.get(listSize-1).getId();
                                }
                                // A new adapter is built for every first-page load, so the old
                                // adapter and the rows it held are dropped.
                                followListAdapter = new FollowListAdapter(getActivity(), followList, 2);
                                lv_followlistview.setAdapter(followListAdapter);
                                lv_followlistview.setOnItemClickListener(CommunityNewFragment.this);
                            }
                        }
                    }
                });
                break;
            case 1:
                // Snapshot of the list this page belongs to. If a refresh replaced followList in
                // the meantime, the response is discarded but the gate is still reopened.
                final List<MessageInfoBean> requestList = followList;
                RetrofitHelper.getInstance().getNewSocialMore(true, curIndex, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int code, String msg) {
                        if (requestList != followList) {
                            isLoading = true;
                            return;
                        }
                        if (code == 0 && result != null) {
                            moreList = (List<MessageInfoBean>) result .getResult();
                            int listSize = moreList.size();
                            // Same page rule as the first load: a short page ends paging, and a
                            // full page moves the cursor to its last id.
                            if(listSize<10){
                                more = false;
                            } else {
                                more = true;
                                curIndex = moreList.get(listSize-1).getId();
                            }
                            followList.addAll(moreList);
                            followListAdapter.notifyDataSetChanged();
                        }
                        // This also runs on failure, so a failed page can be retried by scrolling
                        // again.
                        isLoading = true;
                    }
                });
                break;
            default:
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Tells onStart which list's row to update when DetailActivity returns. The index extra is
        // the row's position in followList.
        MyApp.instant.setRefreshCode(2);
        Intent intent = new Intent(getContext(), DetailActivity.class);
        intent.putExtra("id", Integer.valueOf(followList.get(i).getId()));
        intent.putExtra("index", i);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        more = true;
        initRequestData(0);
        // The spinner is hidden right away, not when the reload completes.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports page start and end to analytics under Social_New while the fragment is visible.
        MobclickAgent.onPageStart("Social_New");
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Social_New");
    }

    @Override
    public void onDestroy() {
        // Fields are set to null so that pending callbacks see null; the first-page callback
        // checks ll_no_network for this. fl_background is static, so clearing it also releases the
        // view from the class.
        lv_followlistview = null;
        followList = null;
        moreList = null;
        swipeRefreshLayout = null;
        followListAdapter = null;
        fl_background = null;
        rl_emptyview = null;
        ll_no_network = null;
        System.gc();
        super.onDestroy();
    }
}
