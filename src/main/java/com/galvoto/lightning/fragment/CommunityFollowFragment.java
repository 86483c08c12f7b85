/*
 * Shows a paged feed of posts from followed users, with pull-to-refresh and loading of further
 * pages once the list is scrolled to its end. initRequestData type 0 fetches the first page and
 * builds a new FollowListAdapter, while type 1 fetches the page after curIndex and appends it to
 * followList. The scroll listener, onLoad and both callbacks share more, curIndex and isLoading,
 * which together decide whether another page may be requested. onStart copies like and reply
 * counts that were changed elsewhere into one row, taking them from MyApp when its refresh code is
 * 3.
 */
package com.galvoto.lightning.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.FollowListAdapter;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;

import java.util.List;

public class CommunityFollowFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private static final String TAG = "CommunityFollowFragment";
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private ListView lv_followlistview;
    private List<MessageInfoBean> followList;
    private FollowListAdapter followListAdapter;
    private int h;
    /**
     * Index of the last visible row, rewritten on every scroll callback and compared with the
     * adapter count when scrolling stops.
     */
    private int lastItemIndex;
    private List<MessageInfoBean> moreList;
    private RelativeLayout rl_emptyview;
    private LinearLayout ll_no_network;
    private int x1;
    private int y1;
    private View rootView;
    /**
     * Cleared when a page returns fewer than 10 items, which the code treats as the last page;
     * onRefresh sets it again.
     */
    boolean more=true;
    /**
     * Id of the last item in the most recent full page, passed to getSocialFollowMore as the
     * paging cursor.
     */
    int curIndex=0;
    boolean isLoading=true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first page is requested before inflation; its callback uses ll_no_network and
        // lv_followlistview, which are assigned further down in this method.
        initRequestData(0,0);
        View view= inflater.inflate(R.layout.viewpager_community_follow,container,false);
        rootView = view;
        ll_no_network= view.findViewById(R.id.ll_no_network);
        lv_followlistview= view.findViewById(R.id.lv_followlistview);
        rl_emptyview = view.findViewById(R.id.rl_emptyview);
        lv_followlistview.setEmptyView(rl_emptyview);
        swipeRefreshLayout= view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh);

        lv_followlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mCurrentfirstVisibleItem = 0;
            private SparseArray recordSp = new SparseArray(0);
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A load starts only when scrolling settles with the final row visible, e.g. with
                // 20 rows the last visible index must be 19.
                if (scrollState == SCROLL_STATE_IDLE && lastItemIndex == followListAdapter.getCount() - 1) {
                    onLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 12 and 8 visible rows gives 12 + 8 - 1 = 19.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }

            /**
             * 计算Y轴滚动的距离
             */
            private int getScrollY() {
                int height = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                    height += itemRecod.height;
                }
                ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
                if (null == itemRecod) {
                    itemRecod = new ItemRecod();
                }
                return height - itemRecod.top;
            }

            class ItemRecod {
                int height = 0;
                int top = 0;
            }
        });
        return view;
    }
    public void onLoad() {
        Log.i(TAG, "onLoad");
        // A pending load or a short last page blocks further requests. isLoading turns true again
        // when the type 1 callback arrives.
        if (more && isLoading){
            isLoading=false;
            initRequestData(curIndex,1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only refresh code 3 applies the detail values; an index at or past the list size is
        // skipped, and the code is reset to 0 either way so the update runs once.
        if (MyApp.instant.getRefreshCode() == 3) {
            int i = MyApp.getDetailRefreshBeanInstant().getRefreshIndex();
            if (followList != null && i<followList.size()) {
                followList.get(i).setLikeId(MyApp.getDetailRefreshBeanInstant().getPraise());
                followList.get(i).setLikeCount(MyApp.getDetailRefreshBeanInstant().getPraiseNumber());
                followList.get(i).setReplyCount(MyApp.getDetailRefreshBeanInstant().getCommentNumber());
            }
            MyApp.instant.setRefreshCode(0);
            if (followListAdapter != null)
                followListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * type 0 replaces the feed with a fresh first page; type 1 appends the page that follows the
     * item whose id is index.
     */
    private void initRequestData(int index,int type) {
        switch (type){
            case 0:
                RetrofitHelper.getInstance().getSocialFollow(true, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int code, String errorMessage) {
                        if (ll_no_network.getVisibility() == View.VISIBLE)
                            ll_no_network.setVisibility(View.GONE);
                        if (code == 0) {
                            followList = (List<MessageInfoBean>) resultBean.getResult();
                            if (followList!=null) {
                                // A first page under 10 items turns paging off; otherwise the last
                                // item's id becomes the cursor, e.g. 10 items ending at id 540
                                // give curIndex 540.
                                if (followList.size() < 10) {
                                    more = false;
                                } else {
                                    more = true;
                                    curIndex = followList.get(followList.size() - 1).getId();
                                }
                                // Every first-page load creates a new adapter on the new list, so
                                // rows appended earlier are dropped rather than merged.
                                followListAdapter = new FollowListAdapter(getActivity(), followList, 3);
                                lv_followlistview.setAdapter(followListAdapter);
                                lv_followlistview.setOnItemClickListener(CommunityFollowFragment.this);
                            }
                        }
                    }
                });
                break;
            case 1:
                // Captures the list at request time; if a refresh replaced followList before this
                // response arrives, the check below drops the page instead of appending it to the
                // new list.
                final List<MessageInfoBean> targetList = followList;
                RetrofitHelper.getInstance().getSocialFollowMore(true, index, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int code, String errorMessage) {
                        if (ll_no_network.getVisibility() == View.VISIBLE)
                            ll_no_network.setVisibility(View.GONE);
                        // Reset for any code, so a failed request does not block later loads.
                        isLoading=true;
                        if (code == 0 && targetList == followList) {
                            moreList = (List<MessageInfoBean>) resultBean.getResult();
                            // Same 10-item rule as the first page: a short page ends paging, a
                            // full one moves curIndex to its last id.
                            if (moreList.size() < 10) {
                                more = false;
                            } else {
                                more = true;
                                curIndex = moreList.get(moreList.size() - 1).getId();
                            }
                            // Appends to the list the current adapter holds, so
                            // notifyDataSetChanged is enough to show the new rows.
                            followList.addAll(moreList);
                            followListAdapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i(TAG, "点击了"+position);
        RelativeLayout rl_follow_item_follow_icon= view.findViewById(R.id.rl_follow_item_follow_icon);
        rl_follow_item_follow_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    @Override
    public void onRefresh() {
        Log.i(TAG, "onRefresh");
        // Paging is re-enabled before the new first page arrives; the spinner is stopped at once
        // rather than in the callback.
        more = true;
        initRequestData(0,0);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rootView != null)
            unbindDrawables(rootView);
    }

    /**
     * Walks the view tree depth-first, detaching each background drawable's callback and emptying
     * each ViewGroup after its children are handled; AdapterView is excluded because its
     * removeAllViews throws UnsupportedOperationException.
     */
    private void unbindDrawables(View view) {
        if (null != view.getBackground())
            view.getBackground().setCallback(null);
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page tracking under "Social_Follow" starts here and ends in onPause, so the two calls
        // stay paired with the fragment's visible time.
        MobclickAgent.onPageStart("Social_Follow");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Social_Follow");
    }
}
