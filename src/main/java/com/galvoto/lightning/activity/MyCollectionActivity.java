/*
 * Lists the user's collected items in a ListView, with pull-to-refresh reload and load-more paging
 * in steps of 10. initRequestData serves both paths: code 0 replaces the list and builds a new
 * adapter, and code 1 appends to the existing list. curIndex holds the offset of the last
 * requested page, and more stops paging once a short page arrives. Tapping a row first asks the
 * server for that content and opens the detail screen only if it still exists.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.MyCollectionAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.MyCollectionBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的收藏页面
 */
public class MyCollectionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static final String TAG = "MyCollectionActivity";
    private ListView lv_mycollectionlistview;
    private List<MyCollectionBean> collectionList;
    private List<MyCollectionBean> collectionMoreList;//加载更多集合
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private ImageView iv_back;
    /**
     * Offset sent with each request; load-more raises it by 10 and refresh resets it to 0.
     */
    private int curIndex = 0;//当前索引值
    /**
     * Position of the last visible row, updated in onScroll and compared with the adapter's last
     * index.
     */
    private int lastItemIndex;
    private MyCollectionAdapter myCollectionAdapter;
    /**
     * Cleared when a page returns fewer than 10 items and set again by refresh.
     */
    private boolean more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection);
        more = true;
        collectionList = new ArrayList<>();
        initView();
        initRequestData(curIndex, 0);//请求我收藏的数据
    }

    //网路请求数据
    private void initRequestData(final int curIndex, final int code) {
        // The curIndex parameter shadows the field, so the request uses the value passed in, while
        // the rollback below writes the field through MyCollectionActivity.this.
        RetrofitHelper.getInstance().getCollection(true, curIndex, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int ret, String message) {
                switch (code) {
                    case 0:
                        // Clearing first means a refresh never duplicates rows; a null reply
                        // leaves the list empty, so the empty view shows.
                        collectionList.clear();
                        if (resultBean != null && resultBean.getResult() != null) {
                            collectionList.addAll((List<MyCollectionBean>) resultBean.getResult());
                        }
                        myCollectionAdapter = new MyCollectionAdapter(MyCollectionActivity.this, collectionList);
                        lv_mycollectionlistview.setAdapter(myCollectionAdapter);
                        swipeRefreshLayout.setRefreshing(false);//取消刷新状态
                        break;
                    case 1:
                        // A null page undoes the step taken in onLoad. For example, a failed
                        // request at 20 puts curIndex back to 10, so the next load-more asks for
                        // 20 again.
                        collectionMoreList = resultBean == null ? null : (List<MyCollectionBean>) resultBean.getResult();
                        if (collectionMoreList == null) {
                            MyCollectionActivity.this.curIndex -= 10;
                            break;
                        }
                        //不足一页说明没有更多数据
                        if (collectionMoreList.size() < 10) {
                            more = false;
                        }
                        collectionList.addAll(collectionMoreList);
                        myCollectionAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    private void initView() {
        /**ListView控件**/
        lv_mycollectionlistview = (ListView) findViewById(R.id.lv_mycollectionlistview);


        /**数据为空时显示**/
        RelativeLayout rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        lv_mycollectionlistview.setEmptyView(rl_empty);

        lv_mycollectionlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The content id is stored as a string and parsed to an int for the lookup and the
                // detail extra.
                final int info_id = Integer.parseInt(collectionList.get(position).getContentId());
                RetrofitHelper.getInstance().getContentInfo(true, info_id, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean resultBean, int ret, String message) {
                        // A successful reply with a result opens the detail screen; otherwise a
                        // toast reports that the content was deleted.
                        if (ret == 0 && resultBean.getResult() != null) {
                            Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
                            intent.putExtra("id", info_id);
                            startActivity(intent);
                        } else {
                            Toast.makeText(MyCollectionActivity.this, getResources().getText(R.string.tv_content_has_been_deleted), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        //返回按钮
        iv_back = (ImageView) findViewById(R.id.iv_back);

        /**下拉刷新**/
        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh);

        //返回
        iv_back.setOnClickListener(this);

        //监听滑动滚动到底加载更多
        lv_mycollectionlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动停止且到达底部时加载更多
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == myCollectionAdapter.getCount() - 1) {
                    //加载更多功能的代码
                    onLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // E.g. first visible row 5 with 6 rows on screen gives 10.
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
     * Advances the offset by one page before requesting; does nothing once a short page has ended
     * paging.
     */
    public void onLoad() {
        if (more) {
            curIndex += 10;
            //网络请求数据1
            initRequestData(curIndex, 1);
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Resets the paging state, then reloads from offset 0 with code 0, which rebuilds the
        // adapter.
        more = true;
        curIndex = 0;
        //网络请求数据 0
        initRequestData(curIndex, 0);
    }

    @Override
    protected void onPause() {
        // The analytics agent gets matching onPause and onResume calls.
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
