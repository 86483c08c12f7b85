/*
 * Shows the user's notice counters in a list header above a paged list of notices. Three requests
 * share this class's fields, chosen by a flag in initRequestData. Flag 2 loads the first page and
 * replaces the adapter. Flag 3 appends the next page, using curIndex as a cursor and more as the
 * "another page exists" signal. Flag 1 reloads the header counters; onStart and the registered
 * broadcast trigger it. Pull-to-refresh resets the cursor and repeats flag 2, and scrolling to the
 * last row calls onLoad for flag 3.
 */
package com.galvoto.lightning.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.InformationListViewAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.constant.Constant;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.item.ListViewItem;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.NewPraiseBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private ListView listView;
    private static final String TAG = InformationActivity.class.getSimpleName();
    private InformationListViewAdapter listViewAdapter;
    private ArrayList<ListViewItem> viewItemsArraylists;
    /**
     * Paging cursor sent with each notice request: 0 means the first page, otherwise it holds the
     * id of the last item of the most recent full page.
     */
    private int curIndex = 0;
    /**
     * Set in onCreate, and cleared in onDestroy only while it still points at this instance, so a
     * newer instance's reference is not wiped.
     */
    public static InformationActivity instant;


    /**
     * The five counters below are written by the flag 1 response and read only by
     * setNewMessageCount.
     */
    private int newLike;           //新的赞个数
    private int newReply;           //新的评论个数
    private int newFan;             //新的关注个数
    private int newAlt;             //新的提醒我的笔数
    private int newSystem;          //最新系统消息个数

    private RelativeLayout rl_praise;       //赞
    private RelativeLayout rl_comment;      //评论(回复我)
    private RelativeLayout rl_mentionme;    //提醒我的
    private RelativeLayout rl_follow;       //关注
    private RelativeLayout rl_notice;       //通知

    private TextView tv_newlike;            //新的赞个数
    private TextView tv_newreply;           //新的回复个数
    private TextView tv_newfan;             //新的关注个数
    private TextView tv_newalt;             //新的提醒我的笔数
    private TextView tv_newsystem;          //最新系统消息个数

    private RelativeLayout rl_newlike;      //“新”标识布局
    private RelativeLayout rl_newreply;
    private RelativeLayout rl_newfan;
    private RelativeLayout rl_newalt;       //新的提醒我的笔数
    private RelativeLayout rl_newsystem;    //最新系统消息个数

    private ImageView iv_information_back;  //返回按钮
    private List<MessageInfoBean> list;
    /**
     * Adapter index of the last visible notice, recomputed on every scroll callback and compared
     * against the adapter's last index when scrolling stops.
     */
    private int lastItemIndex;
    private List<MessageInfoBean> moreList;
    /**
     * True only when the last page had at least 10 items. onLoad also clears it before requesting,
     * so it doubles as an in-flight guard.
     */
    private boolean more;

    private VpSwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        instant = this;
        initView();
        // Only the first page is requested here; the counters are requested by onStart, which runs
        // right after onCreate.
        initRequestData(2);
        registerBroadReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, e.g. coming back from one of the detail screens,
        // so the header counters are re-fetched each time.
        initRequestData(1);
    }

    /*
    动态注册广播
     */
    private void registerBroadReceiver() {
        IntentFilter netChangeFilter = new IntentFilter();
        netChangeFilter.addAction(Constant.INFORMATION_INFORMATION);
        // Registered once per instance and unregistered in onDestroy; the two calls must stay
        // paired.
        registerReceiver(netChangReceiver, netChangeFilter);
    }

    /*
     动态注册的广播接收器
	 */
    private BroadcastReceiver netChangReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter holds only this action, so the check passes for every delivered
            // broadcast.
            if (action.equals(Constant.INFORMATION_INFORMATION)) {
                initRequestData(1);
            }
        }
    };

    /*
    请求网络数据
     */
    private void initRequestData(int flag) {
        // 1 = counters only, 2 = first page (replaces list and adapter), 3 = next page (appends to
        // list).
        switch (flag) {
            //刷新个人通知统计
            case 1:
                RetrofitHelper.getInstance().getProfileNoticeCount(true, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int code, String msg) {
                        // On a non-zero code the old counters and badges are left as they were.
                        if (code == 0) {
                            NewPraiseBean praiseBean = (NewPraiseBean) result.getResult();
                            newLike = praiseBean.getNewLike();
                            newFan = praiseBean.getNewFan();
                            newReply = praiseBean.getNewReply();
                            newAlt = praiseBean.getNewAlt();
                            newSystem = praiseBean.getNewSystem();

                            setNewMessageCount();
                        }
                    }
                });
                break;
            //第一次请求
            case 2:
                RetrofitHelper.getInstance().getProfileNotice(true, curIndex, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int code, String msg) {
                        if (code == 0) {
                            list = (List<MessageInfoBean>) result.getResult();
                            if (list != null) {
                                int size = list.size();
                                // Fewer than 10 items is treated as the last page. Example: 10
                                // items ending with id 57 set curIndex to 57 and more to true. 7
                                // items set more to false and leave curIndex unchanged.
                                if (size < 10) {
                                    more = false;
                                } else {
                                    more = true;
                                    curIndex = list.get(size - 1).getId();
                                }
                                // A fresh adapter over the new list drops any pages appended
                                // earlier, which is how refresh restarts the list.
                                listViewAdapter = new InformationListViewAdapter(InformationActivity.this, list);
                                listView.setAdapter(listViewAdapter);
                            }
                        }
                        // The spinner stops whether the refresh succeeded or failed.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
                break;
            //加载更多
            case 3:
                // Uses the cursor left by the previous page; the request is identical to case 2
                // except for how the result is merged.
                RetrofitHelper.getInstance().getProfileNotice(true, curIndex, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean result, int code, String msg) {
                        if (code == 0) {
                            moreList = (List<MessageInfoBean>) result.getResult();
                            if (moreList != null) {
                                int size = moreList.size();
                                if (size < 10) {
                                    more = false;
                                } else {
                                    more = true;
                                    curIndex = moreList.get(size - 1).getId();
                                }
                                // Appends into the same list object the case 2 adapter was built
                                // on, so notifyDataSetChanged shows the new rows. The scroll
                                // listener's null check on listViewAdapter keeps this from running
                                // before case 2 succeeded.
                                list.addAll(moreList);
                                listViewAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // After a failed page, no further loads happen until a refresh sets
                            // more again.
                            more = false;
                        }
                    }
                });
                break;
        }
    }

    /*
    设置最新消息个数
     */
    private void setNewMessageCount() {
        // Each badge follows the same rule: shown with the number when its counter is non-zero,
        // hidden otherwise. For example, newLike = 3 shows "3" and newLike = 0 hides rl_newlike.
        if (newLike != 0) {
            rl_newlike.setVisibility(View.VISIBLE);
            tv_newlike.setText("" + newLike);
        } else {
            rl_newlike.setVisibility(View.GONE);
        }

        if (newReply != 0) {
            rl_newreply.setVisibility(View.VISIBLE);
            tv_newreply.setText("" + newReply);
        } else {
            rl_newreply.setVisibility(View.GONE);
        }

        if (newFan != 0) {
            rl_newfan.setVisibility(View.VISIBLE);
            tv_newfan.setText("" + newFan);
        } else {
            rl_newfan.setVisibility(View.GONE);
        }

        if (newAlt != 0) {
            rl_newalt.setVisibility(View.VISIBLE);
            tv_newalt.setText("" + newAlt);
        } else {
            rl_newalt.setVisibility(View.GONE);
        }

        if (newSystem != 0) {
            rl_newsystem.setVisibility(View.VISIBLE);
            tv_newsystem.setText("" + newSystem);
        } else {
            rl_newsystem.setVisibility(View.GONE);
        }

    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_information_listview);
        iv_information_back = (ImageView) findViewById(R.id.iv_information_back);

        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh);

        // The header is inflated without a parent and holds the five category rows and their
        // badges; its views are looked up from titleView, not from the activity.
        View titleView = View.inflate(this, R.layout.item_information_title, null);

        rl_praise = (RelativeLayout) titleView.findViewById(R.id.rl_praise);
        rl_comment = (RelativeLayout) titleView.findViewById(R.id.rl_comment);
        rl_mentionme = (RelativeLayout) titleView.findViewById(R.id.rl_mentionme);
        rl_follow = (RelativeLayout) titleView.findViewById(R.id.rl_follow);
        rl_notice = (RelativeLayout) titleView.findViewById(R.id.rl_notice);

        tv_newlike = (TextView) titleView.findViewById(R.id.tv_newlike);
        tv_newreply = (TextView) titleView.findViewById(R.id.tv_newreply);
        tv_newfan = (TextView) titleView.findViewById(R.id.tv_newfan);
        tv_newalt = (TextView) titleView.findViewById(R.id.tv_newalt);
        tv_newsystem = (TextView) titleView.findViewById(R.id.tv_newsystem);

        rl_newlike = (RelativeLayout) titleView.findViewById(R.id.rl_newlike);
        rl_newreply = (RelativeLayout) titleView.findViewById(R.id.rl_newreply);
        rl_newfan = (RelativeLayout) titleView.findViewById(R.id.rl_newfan);
        rl_newalt = (RelativeLayout) titleView.findViewById(R.id.rl_newalt);
        rl_newsystem = (RelativeLayout) titleView.findViewById(R.id.rl_newsystem);

        rl_praise.setOnClickListener(this);
        rl_comment.setOnClickListener(this);
        rl_mentionme.setOnClickListener(this);
        rl_follow.setOnClickListener(this);
        rl_notice.setOnClickListener(this);
        iv_information_back.setOnClickListener(this);

        // Added as a non-selectable header, so it occupies list position 0 and every notice is
        // shifted down by one.
        listView.addHeaderView(titleView, null, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(InformationActivity.this, DetailActivity.class);
                // Subtracts the header: tapping the first notice gives position 1, which maps to
                // list.get(0).
                intent.putExtra("id", list.get(position - 1).getId());
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling has stopped and the last visible notice is the
                // adapter's last item.
                if (scrollState == SCROLL_STATE_IDLE && listViewAdapter != null &&
                        lastItemIndex == listViewAdapter.getCount() - 1) {
                    onLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // first + visible - 1 is the last visible list position including the header; the
                // extra -1 turns it into an adapter index. Example: first = 0 and visible = 12
                // gives 10, which equals getCount() - 1 for 11 notices.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_information_back:      //返回一页
                finish();
                break;
            case R.id.rl_praise:                //点赞
                startActivity(new Intent(InformationActivity.this, PraiseActivity.class));
                break;
            case R.id.rl_comment:               //评论
                startActivity(new Intent(InformationActivity.this, CommentActivity.class));
                break;
            case R.id.rl_mentionme:             //提醒我的
                startActivity(new Intent(InformationActivity.this, MentionMeActivity.class));
                break;
            case R.id.rl_follow:                //关注了我的人
                startActivity(new Intent(InformationActivity.this, FollowActivity.class));
                break;
            case R.id.rl_notice:                //通知
                startActivity(new Intent(InformationActivity.this, NoticeActivity.class));
                break;
        }
    }

    /**
     * Clearing more before the request stops repeated idle events from issuing overlapping page
     * requests; the response sets it again.
     */
    public void onLoad() {
        if (more) {
            more = false;
            initRequestData(3);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes flag 2 fetch from the start instead of after the last loaded
        // id.
        curIndex = 0;
        initRequestData(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(netChangReceiver);
        if (instant == this) {
            instant = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Umeng analytics pause/resume calls are paired with onResume below for session
        // tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
