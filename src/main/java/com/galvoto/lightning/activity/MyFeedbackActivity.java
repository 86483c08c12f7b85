/*
 * Presents a fixed set of feedback categories, taken from string resources, in an expandable list
 * and sends taps to the feedback description screen. onCreate records the instance with
 * SysApplication and in the static instant. It then runs initView, initModle and setListener in
 * that order, because the last two use the list view that initView finds. Tapping group 0 only
 * expands or collapses it, while any other group or any child opens FeedbackDescriptionActivity.
 * initFinishReceiver in onCreate is paired with unregistering mFinishReceiver in onDestroy.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.MyFeedbackAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.utils.SysApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 我的反馈
 */

public class MyFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MyFeedbackActivity";
    private ExpandableListView expandableListView;
    private ImageView iv_back;
    /**
     * One map per group, each holding the group title under the key "txt".
     */
    private List<Map<String, Object>> list;
    private MyFeedbackAdapter adapter;
    /**
     * This is set to the newest instance in onCreate and is cleared in onDestroy when it still
     * refers to the instance being destroyed.
     */
    public static MyFeedbackActivity instant;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Replaces any earlier instance; onDestroy clears the field only for this same instance.
        instant = this;
        setContentView(R.layout.activity_myfeedback);
        initView();

        initModle();

        setListener();
        initFinishReceiver(2);
    }

    //初始化数据
    private void initView() {
        expandableListView = (ExpandableListView) findViewById(R.id.list);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the static reference is cleared and before super.onDestroy runs.
        unregisterReceiver(mFinishReceiver);
        if (instant == this) {
            instant = null;
        }
        super.onDestroy();
    }

    private void setListener() {
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Log.i("MyFeedbackActivity", "group" + groupPosition);
                // Group 0 gets no navigation. Returning false lets the list apply its default
                // expand or collapse to every group.
                if (groupPosition != 0) {
                    Intent intent = new Intent(getApplicationContext(), FeedbackDescriptionActivity.class);
                    startActivity(intent);
                }
                return false;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Log.i("MyFeedbackActivity", "group" + groupPosition + "  child " + childPosition);

                Intent intent = new Intent(getApplicationContext(), FeedbackDescriptionActivity.class);
                startActivity(intent);
                // Returning false marks the click as not consumed, so the list's own handling
                // still runs.
                return false;
            }
        });
    }

    private void initModle() {

        String[] temp1 = new String[]{
                getResources().getString(R.string.activity_myfeedback_group1),
                getResources().getString(R.string.activity_myfeedback_group2),
                getResources().getString(R.string.activity_myfeedback_group3),
                getResources().getString(R.string.activity_myfeedback_group4),
                getResources().getString(R.string.activity_myfeedback_group5)};

        // Holds one row of five child strings, passed whole to the adapter together with the five
        // group titles.
        String[][] temp2 = new String[][]{
                {getResources().getString(R.string.activity_myfeedback_child1),
                        getResources().getString(R.string.activity_myfeedback_child2),
                        getResources().getString(R.string.activity_myfeedback_child3),
                        getResources().getString(R.string.activity_myfeedback_child4),
                        getResources().getString(R.string.activity_myfeedback_child5)},
        };


        list = new ArrayList<Map<String, Object>>();

        // Example: five title strings give five maps, at list indexes 0 to 4, matching the group
        // positions used in the click listeners.
        for (int i = 0; i < temp1.length; i++) {

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("txt", temp1[i]);
            list.add(map);

        }

        adapter = new MyFeedbackAdapter(this, list, temp2);


        expandableListView.setAdapter(adapter);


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
        // Reports pause and resume to the analytics agent in matching pairs.
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
