/*
 * Shows the curated community page: a header holding a banner and a horizontal row of recommended
 * users, above a two-column grid of recommended posts that loads in pages of 20. Loading is
 * chained. onActivityCreated requests the banner, and a successful banner response builds the grid
 * once per view, then requests the recommended users and the first page of posts; that post
 * response creates a new adapter carrying the header. Scrolling the grid to its end calls onLoad,
 * which moves curIndex forward by 20 and appends a page, while loading, more and refreshCount keep
 * requests from overlapping and drop pages that belong to an earlier refresh. When DetailActivity
 * returns, onStart copies like and reply counts back into the post that was opened.
 */
package com.galvoto.lightning.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.AddFriendActivity;
import com.galvoto.lightning.activity.DetailActivity;
import com.galvoto.lightning.activity.HisActivity3;
import com.galvoto.lightning.activity.MyActivity;
import com.galvoto.lightning.adapter.CommunitySelectAdapter;
import com.galvoto.lightning.adapter.SelectedHLVAdapter;
import com.galvoto.lightning.bean.GuideBean;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.FindBannerBean;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.SocialRecommandBean;
import com.galvoto.lightning.utils.GlideImageLoader;
import com.galvoto.lightning.utils.GridSpacingItemDecoration;
import com.galvoto.lightning.view.HorizontalListView;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//社群—精选fragment
public class CommunitySelectFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private CommunitySelectAdapter mAdapter;
    private RecyclerView my_recycler_view;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private HorizontalListView lv_selected_recommend_users;
    private List<FindBannerBean> bannerList;
    private List<SocialRecommandBean> userList;
    /**
     * Starts empty so onStart can check its size before the first response arrives. Case 3
     * replaces this list and case 4 appends to it.
     */
    private List<MessageInfoBean> recommandList = new ArrayList<>();
    private List<MessageInfoBean> moreList = new ArrayList<>();
    /**
     * Header inflated once per view in initView and handed to each new adapter, so the banner and
     * user row stay above the grid.
     */
    private View header;
    private Banner banner;
    private LinearLayout ll_no_network;
    private static String TAG = "CommunitySelectFragment";
    /**
     * Set on every user click; true when the tapped item is the last one in the row.
     */
    private boolean isLast;
    private Intent intent;
    /**
     * Screen width in pixels. Every adapter built later receives it.
     */
    private int width;
    private TextView tv_guide_isToggle;
    private ImageView iv_guide_move;
    private boolean isToggle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        // The width is read before initRequestData(1) because the adapter that needs it is only
        // built after the banner and post requests complete.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        initRequestData(1);
    }

    private void initGuide() {
        //        社群新手引导
        isToggle = GuideBean.getInstant().isToggle();
        // The guide text and arrow are shown only while the stored toggle is on. Touching the user
        // row hides them and saves the toggle as off.
        if (isToggle) {
            tv_guide_isToggle.setVisibility(View.VISIBLE);
            iv_guide_move.setVisibility(View.VISIBLE);
        }
    }

    private void initHeaderView(View view) {
        tv_guide_isToggle = (TextView) view.findViewById(R.id.tv_guide_isToggle);
        iv_guide_move = (ImageView) view.findViewById(R.id.iv_guide_move);
//            精选 轮播图监听
        banner.setOnBannerClickListener(new com.youth.banner.a.a() {
            @Override
            public void OnBannerClick(int position) {
                // The click position is lowered by one before indexing, so a reported position of
                // 1 reads bannerList element 0.
                position--;
                final String url = bannerList.get(position).getAdUrl();
                // A missing URL, or one of at most 4 characters, opens the post in DetailActivity
                // by content id. A longer URL is reported to the server before anything opens.
                if (url == null || url.length() <= 4) {
                    Intent intent = new Intent(getContext(), DetailActivity.class);
                    intent.putExtra("id", bannerList.get(position).getContentId());
                    startActivity(intent);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", bannerList.get(position).getContentId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
//                    通知服务器点击bannner
                    RetrofitHelper.getInstance().bannerClick(true, jsonObject,  new RetrofitHelper.OnCompletedListener() {
                        @Override
                        public void onComplete(ResultBean result,int code,String msg) {
                            // The browser opens only when the server answers code 0, so a failed
                            // report leaves the user on this page.
                            if(code == 0){
                                intoWebsite(url);
                            }
                        }
                    });
                }
            }
        });
        //精选推荐用户
        lv_selected_recommend_users = (HorizontalListView) view.findViewById(R.id.lv_selected_recommend_users);
    }

    private void intoWebsite(String url) {
        try {
            // Tries a plain ACTION_VIEW first. If that throws, it retries with an explicit
            // text/html type and the browsable category.
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri  content_url = Uri.parse(url);
            intent.setDataAndType(content_url, "text/html");
            intent.addCategory("android.intent.category.BROWSABLE");
            startActivity(intent);
        }
    }

    private void initHeaderListener() {
        // Called after each successful post load. Each call builds a fresh adapter over the newly
        // assigned recommandList and attaches the header again.
        mAdapter = new CommunitySelectAdapter(recommandList, getActivity(), width);
        my_recycler_view.setAdapter(mAdapter);
        mAdapter.setHeaderView(header);
        mAdapter.setOnItemClickListener(new CommunitySelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int clickPosition, int id) {
                MyApp.instant.setRefreshCode(1);
                Intent intent = new Intent(getContext(), DetailActivity.class);
                // clickPosition indexes recommandList directly. Refresh code 1 lets onStart update
                // this row when DetailActivity returns.
                intent.putExtra("id", recommandList.get(clickPosition).getId());
                intent.putExtra("index", clickPosition);
                startActivity(intent);
            }
        });
    }

    private void initRequestData(final int i) {

        switch (i) {
            case 1://轮播图
                RetrofitHelper.getInstance().getContentSocialBanner(true, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int code, String msg) {
                        // banner is null after onDestroy, so a late response is ignored. The
                        // spinner is hidden only on this success path.
                        if (code == 0 && result != null && banner != null) {
                            bannerList = (List<FindBannerBean>) result.getResult();
                            banner.a(new GlideImageLoader());
                            List<String> imgUrlList = new ArrayList<>();
                            for (int i = 0; i < bannerList.size(); i++) {
                                imgUrlList.add(bannerList.get(i).getImageUrl());
                            }
                            banner.b(imgUrlList);
                            banner.a(3000);
                            banner.a();
                            // The grid's layout manager, spacing decoration and scroll listener
                            // are added once per view. Without isFirst, each refresh would stack
                            // another decoration and another listener onto the grid.
                            if (isFirst) {
                                initRecyclerView();
                                isFirst = !isFirst;
                            }
//                        初始化精选精选推荐用户
                            initRequestData(2);
//                        初始化每日推荐
                            initRequestData(3);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
                break;

            case 2://精选推荐好友
                RetrofitHelper.getInstance().getContentSocialRecommandTop10(true, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int code, String msg) {
                        // Skipped once the user row has been cleared by onDestroy.
                        if(code == 0 && result != null && lv_selected_recommend_users != null){
                            userList = (List<SocialRecommandBean>) result.getResult();
                            final SelectedHLVAdapter adapter = new SelectedHLVAdapter(getActivity(), userList);
                            lv_selected_recommend_users.setAdapter(adapter);
                            // The adapter's last position is kept as the add-friend entry. Every
                            // other position maps to a user in userList.
                            final int lastItemPosition = adapter.getCount() - 1;
                            lv_selected_recommend_users.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // Stops parent views from taking over the touch, so horizontal
                                    // drags stay with the row. Returning false still lets the row
                                    // handle the event itself.
                                    lv_selected_recommend_users.requestDisallowInterceptTouchEvent(true);
                                    // The first touch on the row dismisses the guide and saves
                                    // that state, so the guide is not shown again.
                                    if (tv_guide_isToggle.getVisibility() == View.VISIBLE) {
                                        tv_guide_isToggle.setVisibility(View.GONE);
                                        iv_guide_move.setVisibility(View.GONE);
                                        GuideBean.getInstant().setToggle(false);
                                        GuideBean.getInstant().setGuideState(getActivity());
                                    }
                                    return false;
                                }
                            });
                            lv_selected_recommend_users.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                    isLast = (lastItemPosition == position);
                                    if (isLast) {
                                        //                        填写推荐码、、跳转到增加好友页面
                                        intent = new Intent(getActivity(), AddFriendActivity.class);
                                        intent.putExtra("code", 200);
                                        startActivity(intent);
                                    } else {
                                        //个人主页
                                        String myId = new UserDB(getActivity(), "Profile").find("Id").toString().toString();
                                        String hisId = String.valueOf(userList.get(position).getId());
                                        // Compares the stored profile Id with the tapped user's id
                                        // as strings. A match opens the user's own page instead of
                                        // another user's page.
                                        if (myId.equals(hisId)) {
                                            Intent intent = new Intent(getActivity(), MyActivity.class);
                                            startActivity(intent);
                                        } else {
                                            intent = new Intent(getActivity(), HisActivity3.class);
                                            intent.putExtra("Id", hisId);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            case 3: //每日推荐
                // Requests a page at the current curIndex, which is 0 on the first load and after
                // a refresh. The result replaces the list rather than being appended to it.
                RetrofitHelper.getInstance().getContentSocialRecommand(true, curIndex, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int code, String msg) {
                        if(code == 0 && result != null && my_recycler_view != null){
                            recommandList = (List<MessageInfoBean>) result.getResult();
                            initHeaderListener();
                        }
                    }
                });
                break;
            case 4:
                // refreshCount at send time. If onRefresh ran before the reply, the page belongs
                // to the old list and is dropped, leaving loading as onRefresh set it.
                final int requestRefresh = refreshCount;
                RetrofitHelper.getInstance().getContentSocialRecommand(true, curIndex, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int code, String msg) {
                        if (mAdapter == null || requestRefresh != refreshCount) {
                            return;
                        }
                        if(code == 0 && result != null){
                            moreList = (List<MessageInfoBean>) result.getResult();
                            recommandList.addAll(moreList);
                            // A page with fewer than 20 posts is the last one, so onLoad stops
                            // requesting more.
                            if (moreList.size() < 20) {
                                more = false;
                            }
                            mAdapter.notifyDataSetChanged();
                            // Clears the gate set in onLoad.
                            loading = false;
                        } else {
                            // On failure, the offset added by onLoad is undone (for example, 40
                            // goes back to 20), so the next onLoad asks for the same page again.
                            curIndex -= 20;
                            loading = false;
                        }
                    }
                });
                break;
        }

    }

    private void initView(View view) {
        // Reset for each view, so a recreated view builds its grid on the next banner success.
        isFirst = true;
        ll_no_network = (LinearLayout) view.findViewById(R.id.ll_no_network);
        my_recycler_view = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        header = View.inflate(getActivity(), R.layout.item_selected_title, null);
        banner = (Banner) header.findViewById(R.id.banner);
        swipeRefreshLayout = (VpSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout_select);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initRecyclerView() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        my_recycler_view.setLayoutManager(mLayoutManager);
        my_recycler_view.addItemDecoration(new GridSpacingItemDecoration(2, 20, false));
        my_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recommandList != null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        // GridLayoutManager is a subclass of LinearLayoutManager, so this check
                        // holds for the grid set up above.
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            //获取最后一个可见view的位置
                            int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                            // Compares the last visible position with the list size, not size
                            // minus one. With 20 posts, it fires when position 20 is the last one
                            // visible.
                            if (recommandList.size() == lastItemPosition) {
                                onLoad();
                            }
                        }
                    }
                }
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Header listeners and the guide are wired here, after the banner has data, so they are
        // set once along with the grid.
        initHeaderView(header);
//        初始化新手引导
        initGuide();
    }

    @Override
    public void onStart() {
        super.onStart();
//        动态详情返回后刷新点赞和评论数
        if (MyApp.instant.getRefreshCode() == 1) {
            int refreshIndex = MyApp.getDetailRefreshBeanInstant().getRefreshIndex();
            if(refreshIndex < recommandList.size()){
                recommandList.get(refreshIndex).setLikeId(MyApp.getDetailRefreshBeanInstant().getPraise());
                recommandList.get(refreshIndex).setLikeCount(MyApp.getDetailRefreshBeanInstant().getPraiseNumber());
                recommandList.get(refreshIndex).setReplyCount(MyApp.getDetailRefreshBeanInstant().getCommentNumber());
            }
            MyApp.instant.setRefreshCode(0);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Offset of the next page of posts. onLoad moves it forward by 20 per load, and a refresh
     * resets it to 0.
     */
    int curIndex = 0;
    /**
     * Becomes false after a short page; onRefresh sets it back to true.
     */
    boolean more = true;
    /**
     * True while a page request is pending; it gates onLoad.
     */
    boolean loading = false;
    /**
     * Incremented by each refresh so that a page response can tell whether it is stale.
     */
    int refreshCount = 0;

    private void onLoad() {
        // loading is set in both branches. When more is false, no request is sent, so loading
        // stays true and further scrolls do nothing until onRefresh clears it.
        if (!loading) {
            if (more) {
                // The offset moves before the request is sent; for example, 0 becomes 20 for the
                // second page. The failure path in case 4 subtracts it again.
                curIndex += 20;
                initRequestData(4);
                swipeRefreshLayout.setRefreshing(false);
                mAdapter.notifyDataSetChanged();
            } else {
                curIndex = 0;
                mAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
            loading = true;
        }

    }

    /**
     * True until the first successful banner load builds the grid for the current view.
     */
    private boolean isFirst = true;

    @Override
    public void onRefresh() {
        // The reload starts 500 ms after the pull. It resets the offset, reopens paging and
        // increments refreshCount so that pages still in flight are discarded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                curIndex = 0;
                refreshCount++;
                //            刷新轮播图和重新获取userList
                initRequestData(1);
                more = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // The spinner is hidden as soon as the reload is sent; the banner callback hides
                // it again on success.
                swipeRefreshLayout.setRefreshing(false);
                loading = false;
            }
        }, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports page start and end to analytics under Social_Recommend while the fragment is
        // visible.
        MobclickAgent.onPageStart("Social_Recommend");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Social_Recommend");
    }

    @Override
    public void onDestroy() {
        // Setting views to null makes late callbacks skip their work, because the banner, user-row
        // and post callbacks check banner, lv_selected_recommend_users or my_recycler_view first.
        my_recycler_view = null;
        swipeRefreshLayout = null;
        mAdapter = null;
        lv_selected_recommend_users = null;
        intent = null;
        bannerList = null;
        userList = null;
        recommandList = null;
        moreList = null;
        header = null;
        banner = null;
        ll_no_network = null;
        tv_guide_isToggle = null;
        iv_guide_move = null;
        System.gc();
        super.onDestroy();
    }
}
