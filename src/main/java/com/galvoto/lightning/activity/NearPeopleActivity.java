/*
 * Lists people near a position passed in the intent's latitude and longitude extras; the list is
 * fetched in pages through RetrofitHelper.getProfileNear and shown through NearPeopleAdapter.
 * curIndex is a paging offset shared by every request. Pull-to-refresh resets it to 0 and replaces
 * the list, while stopping a scroll at the last row advances it by 10 and appends. Each response
 * sets more according to whether it held a full page of 10, and that flag gates later load-more
 * requests. A failed load-more steps curIndex back so the same page is requested again next time.
 */
package com.galvoto.lightning.activity;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.NearPeopleAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.NearPeopleBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * 身边的人
 * <p/>
 * ================================================
 */
public class NearPeopleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static final String TAG = "NearPeopleActivity";
    private VpSwipeRefreshLayout swipeRefreshLayout2;//刷新控件
    private ListView lv_near_friend;//ListView
    private ImageView iv_near_friend_back;//返回按钮
    /**
     * Handed to the adapter at construction and afterwards only changed in place, with each change
     * followed by notifyDataSetChanged.
     */
    private List<NearPeopleBean> nearPeopleList = new ArrayList<>();//数据集合
    private List<NearPeopleBean> nearPeopleMoreList;
    private NearPeopleAdapter adapter;//适配器
    private LatLng myLatLng;

    private double latitude, longitude;

    /**
     * Offset sent with each request, in steps of 10: 0, 10, 20 and so on.
     */
    private int curIndex;
    /**
     * False until the first response arrives, so a scroll before then loads nothing. It becomes
     * true only after a response with at least 10 entries.
     */
    private boolean more;
    /**
     * Index of the last visible row, kept by the scroll listener and compared with the adapter
     * count when scrolling stops.
     */
    private int lastItemIndex;


    /**
     * 初始化控件和数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_near_people);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Missing extras default to 0, which gives a position of 0,0.
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        myLatLng = new LatLng(latitude, longitude);
        //获取id并绑定事件
        swipeRefreshLayout2 = (VpSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout2);
        swipeRefreshLayout2.setOnRefreshListener(this);//设置监听
        swipeRefreshLayout2.setColorSchemeResources(R.color.refresh);//设置刷新的颜色

        lv_near_friend = (ListView) findViewById(R.id.lv_near_friend);
        //设置适配器
        adapter = new NearPeopleAdapter(this, nearPeopleList, myLatLng);
        lv_near_friend.setAdapter(adapter);

        iv_near_friend_back = (ImageView) findViewById(R.id.iv_near_friend_back);
        iv_near_friend_back.setOnClickListener(this);
    }

    /**
     * 获取数据
     */
    private void initData() {
        initRequestData("/Profile/Near?curIndex=" + curIndex, 0);
        lv_near_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        lv_near_friend.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 20 rows and rows 15 to 19 visible, lastItemIndex is 15 + 5 - 1 =
                // 19, which equals count - 1, so the next page is requested.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == adapter.getCount() - 1) {
                    onLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //计算最后可见条目的索引
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    private void initRequestData(String url, final int code) {
        // Snapshot of the offset this request was sent with. On failure it shows whether a later
        // refresh or load has already moved curIndex.
        final int requestIndex = curIndex;
        RetrofitHelper.getInstance().getProfileNear(true, curIndex, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean t, int flag, String msg) {
                if (flag == 0) {
                    switch (code) {
                        case 0:
                            nearPeopleMoreList = (List<NearPeopleBean>) t.getResult();
                            // A short page of fewer than 10 entries marks the end, so onLoad stops
                            // requesting.
                            if (nearPeopleMoreList.size() < 10) {
                                more = false;
                            } else {
                                more = true;
                            }
                            // A refresh replaces the old rows instead of appending to them.
                            if (nearPeopleList.size() > 0)
                                nearPeopleList.clear();
                            nearPeopleList.addAll(nearPeopleMoreList);
                            adapter.notifyDataSetChanged();
                            //设置刷新完成
                            swipeRefreshLayout2.setRefreshing(false);
                            break;
                        case 1:
                            nearPeopleMoreList = (List<NearPeopleBean>) t.getResult();
                            if (nearPeopleMoreList.size() < 10) {
                                more = false;
                            } else {
                                more = true;
                            }
                            nearPeopleList.addAll(nearPeopleMoreList);
                            adapter.notifyDataSetChanged();
                            break;
                    }
                } else if (code == 0) {
                    swipeRefreshLayout2.setRefreshing(false);
                } else if (curIndex == requestIndex) {
                    curIndex = requestIndex - 10;
                }
            }
        });
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_near_friend_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the response replace the list through code 0.
        curIndex = 0;
        initRequestData("/Profile/Near?curIndex=" + curIndex, 0);
    }

    private void onLoad() {
        // Advances the offset before the request so that the request carries the next page;
        // requestIndex then holds this new value.
        if (more) {
            curIndex = curIndex + 10;
            initRequestData("/Profile/Near?curIndex=" + curIndex, 1);
        }
    }


}
