/*
 * Shows a pull-to-refresh list of recommended posts for the user Id passed in the intent, paged by
 * a cursor. initRequestData with type 0 replaces the list starting from cursor 0, and type 1
 * appends the page after curIndex; a page of fewer than 10 items ends paging. Scrolling to the
 * last row while idle calls onLoad, and the more and isLoading flags let only one append run at a
 * time. On a result for request code 1004, the code also given to FollowListAdapter, one item's
 * like and reply counts are copied back from a shared MyApp bean.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.FollowListAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RecommandActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
{
    private static final String TAG = "RecommandActivity";
    private String id,userId;
    private ListView lv_followlistview;
    private FollowListAdapter followListAdapter;
    private ImageView iv_back;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private List<MessageInfoBean> followList = new ArrayList<>();
    /**
     * Position of the last visible row, updated on every scroll.
     */
    private int lastItemIndex;
    /**
     * Paging cursor: the getId of the last item of the latest full page.
     */
    private int curIndex;
    /**
     * True only when the latest page had at least 10 items.
     */
    private boolean more;
    /**
     * True when no append is in flight; onLoad clears it, and the type 1 callback sets it again.
     */
    private boolean isLoading = true;
    private List<MessageInfoBean> moreList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recommand);
        initView();
        initData();
    }

    /**
     * 绑定UI
     */
    private void initView()
    {
        id = getIntent().getStringExtra("Id");
        UserDB userDB = new UserDB(this, "Profile");
        // The Profile store must hold Id, or calling toString on the result throws.
        userId = userDB.find("Id").toString();
        lv_followlistview = (ListView) findViewById(R.id.lv_followlistview);
        RelativeLayout rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        lv_followlistview.setEmptyView(rl_empty);
        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // 设置下拉圆圈上的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh);
        lv_followlistview.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Loads more only once scrolling stops with the adapter's last row visible; e.g.
                // with 20 rows, this needs lastItemIndex 19.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == followListAdapter.getCount() - 1)
                {
                    onLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    public void onLoad ()
    {
        // Skipped when the last page was short or an append is still pending.
        if (more && isLoading)
        {
            isLoading = false;
            initRequestData(curIndex,id,1);
        }
    }


    /**
     * 初始化数据
     */
    private void initData()
    {
        initRequestData(0,id,0);
        followListAdapter = new FollowListAdapter(this, followList,1004);
        lv_followlistview.setAdapter(followListAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1004)
        {
            // refreshIndex is a position in followList read from the shared bean; it must be in
            // range, or get throws.
            int refreshIndex = MyApp.getDetailRefreshBeanInstant().getRefreshIndex();
            followList.get(refreshIndex).setLikeId(MyApp.getDetailRefreshBeanInstant().getPraise());
            followList.get(refreshIndex).setLikeCount(MyApp.getDetailRefreshBeanInstant().getPraiseNumber());
            followList.get(refreshIndex).setReplyCount(MyApp.getDetailRefreshBeanInstant().getCommentNumber());
            followListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 网络请求
     */
    private void initRequestData(int curIndex, String id,int type)
    {
        switch (type)
        {
            case 0:
                RetrofitHelper.getInstance().getMineRecommand(true, curIndex, id, new RetrofitHelper.OnListCompletedListener()
                {
                    @Override
                    public void onComplete(ResultBean result, int error, String info)
                    {
                        moreList = (List<MessageInfoBean>) result.getResult();

                        // A full page of 10 whose last id is 57 sets curIndex to 57 for the next
                        // request; a page of 9 stops paging.
                        if (moreList.size() < 10)
                        {
                            more = false;
                        } else
                        {
                            more = true;
                            RecommandActivity.this.curIndex = moreList.get(moreList.size() - 1).getId();
                        }
                        // Type 0 replaces the list, which serves both the first load and refresh.
                        followList.clear();
                        followList.addAll(moreList);
                        followListAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case 1:
                RetrofitHelper.getInstance().getMineRecommand(true, curIndex, id, new RetrofitHelper.OnListCompletedListener()
                {
                    @Override
                    public void onComplete(ResultBean result, int error, String info)
                    {
                        moreList = (List<MessageInfoBean>) result.getResult();

                        if (moreList.size() < 10)
                        {
                            more = false;
                        } else
                        {
                            more = true;
                            RecommandActivity.this.curIndex = moreList.get(moreList.size() - 1).getId();
                        }
                        // Type 1 appends the page after the rows already shown.
                        followList.addAll(moreList);
                        followListAdapter.notifyDataSetChanged();
                        // Re-enables onLoad only after the appended page is in.
                        isLoading = true;
                    }

                });
                break;
        }
    }

    @Override
    public void onRefresh()
    {
        initRequestData(0,id,0);
        // Stops the spinner right away; the list updates later, when the reply arrives.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
