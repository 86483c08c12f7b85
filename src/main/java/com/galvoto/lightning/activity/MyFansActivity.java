/*
 * Shows the followers of either the signed-in user or another user in a list, and opens a profile
 * when a row is tapped. initView reads the "Id" and "NickName" extras and the stored profile Id.
 * onCreate then picks request mode 0 (own followers) or mode 1 (another user's followers), and the
 * matching RetrofitHelper call passes the list to refreshUi on success. refreshUi builds the
 * adapter and the row-click routing from that list. A tap on the signed-in user's own entry goes
 * to MyActivity, and a tap on any other entry goes to HisActivity3.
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
 * Description: 粉丝列表
 */

public class MyFansActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MyFansActivity";

    private ImageView iv_back;
    private ListView lv_myfanslistview;
    private TextView tv_title_my_fans;
    /**
     * Target user's id from the "Id" extra. It is null when the screen opens without that extra,
     * and that case is treated like viewing one's own followers.
     */
    private String id;
    private String nickname;
    /**
     * Signed-in user's id from the "Profile" table, compared with id as strings to choose the
     * mode.
     */
    private String userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfans);
        // Must run before the branch below, because it fills id, nickname, userId and the title
        // view that the branch reads.
        initView();
        if (id != null) {
            // Example: id "42" with userId "7" takes the else branch, puts the nickname and the
            // followers label in the title, and requests mode 1. id "7" keeps the layout's title
            // and requests mode 0.
            if (id.equals(userId)) {
                initRequestData(0);
            } else {
                tv_title_my_fans.setText(nickname + " " + getResources().getString(R.string.activity_his_followers));
                initRequestData(1);
            }
        } else {
            initRequestData(0);
        }
    }

    //初始化数据
    private void initView() {
        id = getIntent().getStringExtra("Id");
        nickname = getIntent().getStringExtra("NickName");
        UserDB userDB = new UserDB(MyFansActivity.this, "Profile");
        userId = userDB.find("Id").toString();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_myfanslistview = (ListView) findViewById(R.id.lv_myfanslistview);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_emptyview);
        lv_myfanslistview.setEmptyView(layout);
        tv_title_my_fans = (TextView) findViewById(R.id.tv_title_my_fans);
        //监听
        iv_back.setOnClickListener(this);
    }

    //请求数据
    private void initRequestData(final int isHisOrMy) {
        // Only 0 and 1 are handled; any other value sends no request.
        switch (isHisOrMy) {
            case 0:
                RetrofitHelper.getInstance().getFollowMe(true, 0, new RetrofitHelper.OnListCompletedListener<MyFollowBean>() {
                    @Override
                    public void onComplete(ResultBean<List<MyFollowBean>> resultBean, int statusCode, String msg) {
                        // A non-zero status sets no adapter for this response, so the list stays
                        // as it was.
                        if (statusCode == 0) {
                            List<MyFollowBean> resultList = resultBean.getResult();
                            // A null result is replaced by an empty list, so the adapter still
                            // gets a list and the empty view set in initView can show.
                            if (resultList == null) {
                                resultList = new ArrayList<MyFollowBean>();
                            }
                            MyFansActivity.this.refreshUi(resultList);
                        }
                    }
                });
                break;
            case 1:
                // id is parsed to an int here, so this mode needs the "Id" extra to be numeric
                // text.
                RetrofitHelper.getInstance().getFollowMeId(true, Integer.parseInt(id), new RetrofitHelper.OnListCompletedListener<MyFollowBean>() {
                    @Override
                    public void onComplete(ResultBean<List<MyFollowBean>> resultBean, int statusCode, String msg) {
                        if (statusCode == 0) {
                            List<MyFollowBean> resultList = resultBean.getResult();
                            if (resultList == null) {
                                resultList = new ArrayList<MyFollowBean>();
                            }
                            MyFansActivity.this.refreshUi(resultList);
                        }
                    }
                });
                break;
        }

    }

    //刷新ui
    private void refreshUi(final List<MyFollowBean> fansList) {
        // Mode 0 goes to the adapter in both request modes. Each successful response installs a
        // fresh adapter in place of any earlier one.
        MyFollowOrFansAdapter adapter = new MyFollowOrFansAdapter(MyFansActivity.this, fansList, 0);
        lv_myfanslistview.setAdapter(adapter);
        lv_myfanslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The profile Id is read again at click time instead of reusing userId.
                UserDB userDB = new UserDB(MyFansActivity.this, "Profile");
                String myid = userDB.find("Id").toString();
                // The list has no header rows, so position indexes fansList directly.
                String other = String.valueOf(fansList.get(position).getId());
                if (myid.equals(other)) {
                    Intent o1 = new Intent(MyFansActivity.this, MyActivity.class);
                    startActivity(o1);
                } else {
                    Intent o2 = new Intent(MyFansActivity.this, HisActivity3.class);
                    o2.putExtra("Id", other);
                    startActivity(o2);
                }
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

    protected void onPause() {
        super.onPause();
        // Paired with the onResume call, so the analytics agent can measure time spent on this
        // screen.
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
