/*
 * Builds the discovery screen: a ListView of message items under a header that holds an image
 * banner, three recommended topics and shortcut entries. On creation it sends three network
 * requests, for the banner, the first page of the list and the recommended topics, and each
 * callback fills its own header views or installs a new list adapter. Scrolling to the bottom
 * pages in more items at an offset that grows by ten, guarded by the loading and more flags, while
 * pull to refresh resets that offset and reloads the first page. Clicks on header entries, banner
 * slides, topics and list rows each start a different activity, and analytics page tracking starts
 * and stops with resume and pause.
 */
package com.galvoto.lightning.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.ActivityChallengeActivity;
import com.galvoto.lightning.activity.AllTopicActivity;
import com.galvoto.lightning.activity.DetailActivity;
import com.galvoto.lightning.activity.RunSaidActivity;
import com.galvoto.lightning.activity.SearchActivity;
import com.galvoto.lightning.activity.TopicDetailActivity2;
import com.galvoto.lightning.adapter.ListViewAdapter;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.FindBannerBean;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.GlideImageLoader;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;
import com.galvoto.lightning.viewpagers3.CityPartnerActivity3;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现界面
 */
public class FindFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener, Serializable {
    private static final String TAG = "FindFragment";
    /**
     * listViewList holds every row shown, the first page plus each appended page; moreList is only
     * the most recently appended page.
     */
    private List<MessageInfoBean> listViewList, moreList;
    private List<FindBannerBean> bannerList;
    /**
     * Each map is read by the keys "Keyword" and "RecommendUrl", at indexes 0 to 2 for the left,
     * center and right header slots.
     */
    private List<Map<String, Object>> recommandTopicList;

    private TextView tv_topic_left, tv_topic_center, tv_topic_right;

    private SimpleDraweeView iv_topic_left, iv_topic_center, iv_topic_right;

    private int previousPosition = 0;
    private ListViewAdapter listViewAdapter;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout ll_runsaid, ll_activity_challenge, ll_city_partner, ll_alltopics;
    private RelativeLayout rl_search;
    private ImageView iv;
    private ListView lv_findlistview;
    private LinearLayout.LayoutParams params;
    private ArrayList<ImageView> mImageViewList;
    private Banner banner;
    /**
     * Adapter index of the last visible data row, recomputed in onScroll and compared against the
     * adapter count when scrolling stops.
     */
    private int lastItemIndex;
    private View v;
    private LinearLayout ll_no_network;
    /**
     * Offset sent with the list request; it steps by 10 per loaded page and returns to 0 on
     * refresh or once paging has ended.
     */
    int curIndex = 0;
    /**
     * Whether another page may exist; cleared when a page request fails or returns fewer than ten
     * items.
     */
    boolean more = true;
    /**
     * Set while a load-more page request is pending.
     */
    boolean loading = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are wired before any request is sent, since the callbacks write into the banner,
        // the topic views and the list.
        View view = inflater.inflate(R.layout.find_main, container, false);
        initView(view);
        // The three requests go out back to back without waiting; each callback touches only its
        // own views, so their order of completion does not matter.
        initRequestData(1);
        initRequestData(2);
        initRequestData(3);
        initListener();
        return view;
    }

    private void initRequestData(int index) {
        // Cases 1 to 3 are the initial loads; case 4 appends the next page and is reached only
        // through onLoad.
        switch (index) {
            case 1:
                //banner图
                RetrofitHelper.getInstance().getFindBanner(true, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int CRCode, String Message) {
                        // A non-zero code or null result leaves the banner empty and the
                        // no-network view as it was.
                        if (CRCode == 0 && resultBean != null) {
                            if (ll_no_network.getVisibility() == View.VISIBLE) {
                                ll_no_network.setVisibility(View.GONE);
                            }
                            try {
                                //对结果值进行处理
                                List<String> list = new ArrayList<String>();
                                // Kept in a field so the banner click listener can map a slide
                                // back to its bean; slide order follows this list.
                                bannerList = (List<FindBannerBean>) resultBean.getResult();//集合
                                for (int i = 0; i < bannerList.size(); i++) {
                                    list.add(bannerList.get(i).getImageUrl());
                                }
                                //设置图片加载器和图片
                                banner.setImageLoader(new GlideImageLoader());
                                banner.setImages(list);

                                //设置轮播间隔并开始轮播
                                banner.setDelayTime(3000);
                                banner.start();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
                break;
            case 2:
                //列表数据
                RetrofitHelper.getInstance().getFindList(true, curIndex, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int CRCode, String Message) {
                        if (CRCode == 0 && resultBean != null) {
                            // A fresh adapter replaces the old one, so a refresh discards every
                            // appended page; the append in case 4 relies on this list and adapter
                            // already existing.
                            listViewList = (List<MessageInfoBean>) resultBean.getResult();
                            Log.i(TAG, "listViewList size = " + listViewList.size());
                            listViewAdapter = new ListViewAdapter(getContext(), listViewList);
                            lv_findlistview.setAdapter(listViewAdapter);
                        }
                    }
                });
                break;

            case 3:
                //推荐话题
                RetrofitHelper.getInstance().getRecommendUrl(true, new RetrofitHelper.OnListDataCompletedListener() {
                    @Override
                    public void onComplete(ResultBean<List<Map<String, Object>>> resultBean, int CRCode, String Message) {
                        if (CRCode == 0 && resultBean != null) {
                            recommandTopicList = resultBean.getResult();
                            try {
                                // Slots are filled left, center, right from indexes 0, 1, 2; with
                                // fewer than three entries, or a null RecommendUrl, the exception
                                // ends the filling and the slots after it keep what they showed.
                                tv_topic_left.setText("" + recommandTopicList.get(0).get("Keyword"));
                                iv_topic_left.setImageURI(recommandTopicList.get(0).get("RecommendUrl").toString());
                                tv_topic_center.setText("" + recommandTopicList.get(1).get("Keyword"));
                                iv_topic_center.setImageURI(recommandTopicList.get(1).get("RecommendUrl").toString());
                                tv_topic_right.setText("" + recommandTopicList.get(2).get("Keyword"));
                                iv_topic_right.setImageURI(recommandTopicList.get(2).get("RecommendUrl").toString());
                            } catch (Exception e) {

                            }

                        }

                    }
                });
                break;

            case 4:
                //更多请求数据
                RetrofitHelper.getInstance().getFindList(true, curIndex, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int CRCode, String Message) {
                        // Cleared before the result is checked so that a failed request does not
                        // block later loads.
                        loading = false;
                        if (CRCode != 0 || resultBean == null) {
                            more = false;
                        } else {
                            moreList = (List<MessageInfoBean>) resultBean.getResult();
                            // A full page is ten items, matching the step of curIndex; for example
                            // a page of 7 sets more to false, so the next onLoad resets curIndex
                            // to 0 instead of requesting.
                            if (moreList.size() >= 10) {
                                more = true;
                            } else {
                                more = false;
                            }
                            // Appended to the same list the adapter holds, so notifying the
                            // adapter is enough to show the new rows.
                            listViewList.addAll(moreList);
                            listViewAdapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
        }
    }

    private void initView(View view) {
        ll_no_network = (LinearLayout) view.findViewById(R.id.ll_no_network);
        rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        // The search bar belongs to the fragment layout, not the list header, so it is wired here
        // rather than in initListener.
        rl_search.setOnClickListener(FindFragment.this);
        //获取本界面的子控件
        lv_findlistview = (ListView) view.findViewById(R.id.lv_findlistview);
        lv_findlistview.setOnItemClickListener(this);
        // The header is inflated with no parent and added as list position 0, which is why item
        // clicks and the scroll index subtract one.
        View headerView = View.inflate(getContext(), R.layout.find_header, null);
        banner = (Banner) headerView.findViewById(R.id.banner);
        tv_topic_left = (TextView) headerView.findViewById(R.id.tv_topic_left);
        tv_topic_center = (TextView) headerView.findViewById(R.id.tv_topic_center);
        tv_topic_right = (TextView) headerView.findViewById(R.id.tv_topic_right);
        iv_topic_left = (SimpleDraweeView) headerView.findViewById(R.id.iv_topic_left);
        iv_topic_center = (SimpleDraweeView) headerView.findViewById(R.id.iv_topic_center);
        iv_topic_right = (SimpleDraweeView) headerView.findViewById(R.id.iv_topic_right);
        ll_alltopics = (LinearLayout) headerView.findViewById(R.id.ll_alltopics);
        ll_runsaid = (LinearLayout) headerView.findViewById(R.id.ll_runsaid);
        ll_city_partner = (LinearLayout) headerView.findViewById(R.id.ll_city_partner);
        ll_activity_challenge = (LinearLayout) headerView.findViewById(R.id.ll_activity_challenge);

        lv_findlistview.addHeaderView(headerView);

        //下拉刷新
        swipeRefreshLayout = (VpSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        //设置上拉监听器
        lv_findlistview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // Loads only when scrolling comes to rest with the last data row in view.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                        && lastItemIndex == listViewAdapter.getCount() - 1
                        ) {
                    onLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The first minus one gives the last visible list position, the second drops the
                // header row to get an adapter index; for example first 5 with 6 visible gives
                // position 10, index 9, which matches the last row when the adapter holds 10
                // items.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
            }
        });

        //广告点击事件
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int i) {
                //打开新的页面，并传值
                final int index = i - 1;
                final String url = bannerList.get(index).getAdUrl();
                // A URL longer than four characters opens an external page after the click is
                // reported; otherwise the slide opens the detail screen for its content id.
                if (url != null && url.length() > 4) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("Id", bannerList.get(index).getContentId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The page opens only if the server answers the click report with code 0.
                    RetrofitHelper.getInstance().bannerClick(true, object, new RetrofitHelper.OnCompletedListener() {
                        @Override
                        public void onComplete(ResultBean bean, int CRCode, String Message) {
                            if (CRCode == 0) {
                                //跳转至广告
                                intoWebsite(url);
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(getContext(), DetailActivity.class);
                    intent.putExtra("id", bannerList.get(index).getContentId());
                    startActivity(intent);
                }


            }
        });

    }

    //跳转到广告界面
    private void intoWebsite(String url) {
        try {
            // First tries a plain view intent on the URI; if starting it throws, retries with an
            // explicit text/html type and the browsable category.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(url), "text/html");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
        }
    }


    //上拉加载更多数据
    public void onLoad() {
        // A pending page request blocks further loads until its callback resets the flag.
        if (loading) {
            return;
        }
        if (more) {
            loading = true;
            // The offset moves ahead before the request so that case 4 asks for the next ten
            // items.
            curIndex += 10;
            initRequestData(4);
            swipeRefreshLayout.setRefreshing(false);
            listViewAdapter.notifyDataSetChanged();
        } else {
            // With no more pages the offset is only reset; no request is sent.
            curIndex = 0;
            listViewAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    private void initListener() {
        //添加监听事件
        ll_alltopics.setOnClickListener(this);
        ll_runsaid.setOnClickListener(this);
        ll_city_partner.setOnClickListener(this);
        ll_activity_challenge.setOnClickListener(this);
        iv_topic_left.setOnClickListener(this);
        iv_topic_center.setOnClickListener(this);
        iv_topic_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Topic images go through clickSubject; every other entry opens a fixed activity with no
        // extras.
        switch (v.getId()) {
            case R.id.ll_alltopics:
                Intent intent=new Intent(getContext(),AllTopicActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_runsaid:
                Intent intent1=new Intent(getContext(),RunSaidActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_city_partner:
                Intent intent3 = new Intent(getContext(), CityPartnerActivity3.class);
                startActivity(intent3);
                break;
            case R.id.ll_activity_challenge:
                Intent intent2 = new Intent(getContext(), ActivityChallengeActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_search:
                Intent intent4 = new Intent(getContext(), SearchActivity.class);
                startActivity(intent4);
                break;
            case R.id.iv_topic_left:
                clickSubject(0);
                break;
            case R.id.iv_topic_center:
                clickSubject(1);
                break;
            case R.id.iv_topic_right:
                clickSubject(2);
                break;
        }
    }

    private void clickSubject(int index) {
        Intent intent = new Intent(getContext(), TopicDetailActivity2.class);
        // Does nothing when topics have not loaded or fewer than index + 1 entries arrived.
        if (recommandTopicList == null || index >= recommandTopicList.size()) {
            return;
        }
        intent.putExtra("Keyword", recommandTopicList.get(index).get("Keyword").toString());
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (position < 1 || listViewList == null) {
            return;
        }
        Log.i(TAG, "" + listViewList.get(position - 1));
        //携带数据过去
        Intent intent = new Intent(getContext(), DetailActivity.class);
        // position - 1 skips the header row. Position 0, the header itself, is ignored above.
        intent.putExtra("id", listViewList.get(position - 1).getId());
        startActivity(intent);
    }

    //刷新监听事件
    @Override
    public void onRefresh() {
        // Posted 500 ms later on the looper of the thread that called onRefresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Banner and topics are reloaded only when the banner never loaded; the list is
                // always reloaded from offset 0.
                if (bannerList == null) {
                    initRequestData(1);
                    initRequestData(3);
                }
                curIndex = 0;
                initRequestData(2);
                // Resetting both flags lets paging start over even if an earlier page request is
                // still pending.
                more = true;
                loading = false;
                if (listViewAdapter != null) {
                    listViewAdapter.notifyDataSetChanged();
                }
                // The spinner stops at once; the list reload finishes later in its own callback.
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name matches onPageEnd in onPause, so each visible period is tracked as one
        // page view.
        MobclickAgent.onPageStart("Find_Main");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Find_Main");
    }
}
