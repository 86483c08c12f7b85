/*
 * Shows the users followed by either the signed-in user or another user, and opens a profile when
 * a row is tapped. initView reads the "Id" and "NickName" extras and the stored profile Id.
 * onCreate compares the two ids to choose mode 1 (own follows, layout title) or mode 2 (another
 * user's follows, title with nickname). On success each request refills the shared followList.
 * refreshData then builds an adapter, which also receives the mode, plus row-click routing: the
 * signed-in user's own entry goes to MyActivity and any other entry goes to HisActivity3.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.MyFollowOrFansAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.MyFollowBean;
import com.galvoto.lightning.model.ResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的关注列表
 */

public class MyFollowActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MyFollowActivity";

    private ImageView iv_back;
    private ListView lv_myfollowlistview;
    private TextView tv_title_my_follow;
    private String id;
    private String nickname;
    private RelativeLayout rl_emptyview;
    private String userId;
    /**
     * Shared by the response handlers, the adapter and the click listener. It is refilled in place
     * rather than replaced, so all three read the same list object.
     */
    private List<MyFollowBean> followList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfollow);
        // Must come before the branch below, which reads id, userId and the title view set in
        // initView.
        initView();
        if (id != null) {//判断id是否为空
            // Example: id "42" with own id "7" sets the nickname title and requests mode 2 for
            // "42". A null id or "7" requests mode 1.
            if (id.equals(userId)) {//查看自己
                initRequestData(1);
            } else {
                tv_title_my_follow.setText(nickname + " " + getResources().getString(R.string.activity_his_following));
                initRequestData(2);
            }
        } else {
            initRequestData(1);
        }

    }

    //请求我的和他人关注数据
    private void initRequestData(final int isHisOrMy) {
        // Only 1 and 2 send a request; any other value does nothing.
        switch (isHisOrMy) {
            case 1:
                RetrofitHelper.getInstance().getMyFollowPeople(true, new RetrofitHelper.OnListCompletedListener<MyFollowBean>() {
                    @Override
                    public void onComplete(ResultBean<List<MyFollowBean>> resultBean, int statusCode, String msg) {
                        if (statusCode == 0) {
                            // Clearing before addAll keeps earlier results from piling up if a
                            // request completes more than once.
                            followList.clear();
                            followList.addAll(resultBean.getResult());
                            refreshData(isHisOrMy);
                        }
                    }
                });
                break;
            case 2:
                // The other user's id is passed as the extra's text, without parsing.
                RetrofitHelper.getInstance().getHisFollowPeople(true, id, new RetrofitHelper.OnListCompletedListener<MyFollowBean>() {
                    @Override
                    public void onComplete(ResultBean<List<MyFollowBean>> resultBean, int statusCode, String msg) {
                        if (statusCode == 0) {
                            followList.clear();
                            followList.addAll(resultBean.getResult());
                            refreshData(isHisOrMy);
                        }
                    }
                });
                break;
        }
    }

    //刷新ui
    private void refreshData(final int isHisOrMy) {
        // The mode is forwarded to the adapter, unlike the followers screen, which always passes
        // 0. Each successful response installs a new adapter.
        MyFollowOrFansAdapter adapter = new MyFollowOrFansAdapter(MyFollowActivity.this, followList, isHisOrMy);
        lv_myfollowlistview.setAdapter(adapter);
        lv_myfollowlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserDB userDB = new UserDB(MyFollowActivity.this, "Profile");
                // Compared as strings with the clicked user's numeric id turned into text.
                String myid = userDB.find("Id").toString();
                String other = String.valueOf(followList.get(position).getId());
                if (myid.equals(other)) {
                    Intent intent1 = new Intent(MyFollowActivity.this, MyActivity.class);
                    startActivity(intent1);
                } else {
                    Intent intent2 = new Intent(MyFollowActivity.this, HisActivity3.class);
                    intent2.putExtra("Id", other);
                    startActivity(intent2);
                }
            }
        });
    }

    //初始化数据
    private void initView() {
        id = getIntent().getStringExtra("Id");
        nickname = getIntent().getStringExtra("NickName");
        UserDB userDB = new UserDB(MyFollowActivity.this, "Profile");
        userId = userDB.find("Id").toString();
        tv_title_my_follow = (TextView) findViewById(R.id.tv_title_my_follow);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_myfollowlistview = (ListView) findViewById(R.id.lv_myfollowlistview);
        rl_emptyview = (RelativeLayout) findViewById(R.id.rl_emptyview);
        lv_myfollowlistview.setEmptyView(rl_emptyview);
        //监听
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    protected void onPause() {
        super.onPause();
        // Paired with the onResume call, so the analytics agent sees matching pause and resume
        // events for this screen.
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
