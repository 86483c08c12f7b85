/*
 * Lets the user pick a topic and returns it to the caller: any choice puts its text in the
 * launching intent's "result" extra and finishes with result code 1. initRequestData fetches all
 * topics, splits them into followed topics (non-zero user subject id) and others, and shows them
 * as up to two groups that stay expanded. The combined list feeds the search box: each edit posts
 * eChanged, which filters by substring and shows a flat ListView in place of the groups while the
 * query is not empty.
 */
package com.galvoto.lightning.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.AddTopicAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.TopicBean;
import com.galvoto.lightning.utils.EditTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加话题界面
 */
public class AddTopicActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AddTopicActivity";
    private EditText actv_addtopic_search; // 输入要搜索的内容
    private ListView lv_addtopiclistview;
    private ImageView iv_addtopicback;
    private ExpandableListAdapter expandableListAdapter;
    // 一般性话题和关注的话题
    private String[][] generals;
    // 生成二级的item
    private String[] one, two, child;

    /**
     * Created on the main thread. afterTextChanged posts eChanged to it, so filtering runs after
     * the text-change callback has returned.
     */
    Handler myhandler = new Handler();
    // listview展示的数据--网络请求来的
    SimpleAdapter adapter;
    private AddTopicAdapter addTopicAdapter;
    private List<TopicBean> list;
    /**
     * mListText holds followed keywords and mListText2 the others. all holds followed keywords,
     * then the others. allc is the filtered subset, which each search clears and refills.
     */
    ArrayList<String> mListText = new ArrayList<String>();
    ArrayList<String> mListText2 = new ArrayList<String>();
    ArrayList<String> all = new ArrayList<String>();
    ArrayList<String> allc = new ArrayList<String>();

    private List<Map<String, Object>> listitem = new ArrayList<Map<String, Object>>();
    // 我关注的和话题列表
    private ExpandableListView expandableListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtopic);

        // 先调用findViewById
        initView();

        // 在请求数据
        initRequestData();

    }

    private void initView() {
        iv_addtopicback = (ImageView) findViewById(R.id.iv_addtopicback);
        iv_addtopicback.setOnClickListener(this);
        lv_addtopiclistview = (ListView) findViewById(R.id.lv_addtopiclistview);
        actv_addtopic_search = (EditText) findViewById(R.id.actv_addtopic_search);
        // 监听搜索框输入时候实时监听 用WatcherChanged这个接口
        actv_addtopic_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 从全部话题中模糊查询
                myhandler.post(eChanged);
            }
        });

        expandableListView = (ExpandableListView) findViewById(R.id.list);
        expandableListView.setGroupIndicator(null);// 传入空的drawable对象，去掉自带的小箭头
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Returning true consumes group clicks, so the groups expanded after loading
                // cannot be collapsed.
                return true;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The launching intent is reused as the result intent.
                String str = expandableListAdapter.getChild(groupPosition, childPosition).toString();
                getIntent().putExtra("result", str); 
                AddTopicActivity.this.setResult(1, getIntent()); 
                finish();
                return false;
            }
        });

        // Touching the group list hides the keyboard. The touch is consumed only when a keyboard
        // was actually hidden, so that first touch does not reach the list.
        expandableListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 实现listview的touch事件关闭软键盘
                return ((InputMethodManager) AddTopicActivity.this.getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(AddTopicActivity.this.getCurrentFocus().getWindowToken(),
                                0);
            }
        });
    }

    private void initRequestData() {
        RetrofitHelper.getInstance().getFindSubjectAllTopic(true, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean bean, int state, String errorMessage) {
                // State 0 is success. On any other state the lists stay empty and nothing is
                // shown.
                if (state == 0) {
                    try {
                        // Any exception, such as a failed cast of the result, is logged and the
                        // load stops before the adapter is built.
                        list = (List<TopicBean>) bean.getResult();
                        for (int i = 0; i < list.size(); i++) {
                            Map<String, Object> item = new HashMap<String, Object>();
                            item.put("title", list.get(i).getKeyword());
                            listitem.add(item);
                            // A non-zero user subject id puts the keyword in the followed group.
                            // For example, ids 5, 0 and 7 give two followed topics and one other.
                            if (list.get(i).getUserSubjectId() != 0) {
                                mListText.add(list.get(i).getKeyword());
                            } else {
                                mListText2.add(list.get(i).getKeyword());
                            }
                        }
                        one = new String[mListText.size()];
                        two = new String[mListText2.size()];
                        for (int i = 0; i < mListText.size(); i++) {
                            one[i] = mListText.get(i);
                        }
                        for (int i = 0; i < mListText2.size(); i++) {
                            two[i] = mListText2.get(i);
                        }
                        all.addAll(mListText);
                        all.addAll(mListText2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    // Only non-empty groups are shown. For example, no followed topics and five
                    // others give a single group labelled as the topic list. If both are empty, no
                    // branch runs and generals and child keep their previous values, which are
                    // null on the first load.
                    if (one.length == 0 && two.length != 0) {
                        generals = new String[][]{two};
                        child = new String[]{getResources().getString(R.string.addtopic_topic_list)};
                    }
                    if (one.length != 0 && two.length == 0) {
                        generals = new String[][]{one};
                        child = new String[]{getResources().getString(R.string.addtopic_following)};
                    }
                    if (one.length != 0 && two.length != 0) {
                        generals = new String[][]{one, two};
                        child = new String[]{getResources().getString(R.string.addtopic_following),
                                getResources().getString(R.string.addtopic_topic_list)};
                    }
                    expandableListAdapter = new com.galvoto.lightning.adapter.ExpandableListAdapter(AddTopicActivity.this, generals, child);
                    expandableListView.setAdapter(expandableListAdapter);
                    // Expands every group once the adapter is set. Since group clicks are
                    // consumed, they stay open.
                    for (int j = 0; j < expandableListAdapter.getGroupCount(); j++) {
                        expandableListView.expandGroup(j);
                    }

                    // Search results return the trimmed text of the row's tv view, in the same way
                    // as a child click.
                    lv_addtopiclistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView textView = (TextView) view.findViewById(R.id.tv);
                            String str = textView.getText().toString().trim();
                            getIntent().putExtra("result", str.toString());
                            AddTopicActivity.this.setResult(1, getIntent());
                            finish();
                        }
                    });
                }
            }
        });
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_addtopicback:
                finish();
                break;
            default:
                break;
        }
    }

    // 根据搜索内容更新列表
    Runnable eChanged = new Runnable() {

        // The match is a case-sensitive substring test. For example, with all = [Java, JavaScript,
        // Go], the key "Java" puts the first two in allc. An empty key matches every entry, but
        // then the flat list is hidden.
        public void run() {
            String key = actv_addtopic_search.getText().toString().trim();
            Log.i(TAG, "afterTextChanged\t\t" + key + "\t长度 = " + key.length());
            allc.clear();
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).contains(key)) {
                    allc.add(all.get(i));
                }
            }

            // An empty query brings back the grouped lists. Any other query shows the flat result
            // list instead.
            if (key.length() == 0) { // 当输入的为空的时候隐藏界面并显示我关注的和话题列表
                lv_addtopiclistview.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
            } else {
                // 当输入不为空的时候显示界面隐藏我关注的和话题列表
                EditTextUtils.setOnFocusChangeListener(AddTopicActivity.this, actv_addtopic_search);
                lv_addtopiclistview.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
                
                // A new adapter over allc is made for each non-empty query, so the list always
                // shows the latest filter.
                addTopicAdapter = new AddTopicAdapter(AddTopicActivity.this.getApplicationContext(), allc);
                lv_addtopiclistview.setAdapter(addTopicAdapter);
            }


            for (int i = 0; i < all.size(); i++) {
                Log.i(TAG, "所有话题 = " + i + "  " + all.get(i));
            }
            // After an empty query, an existing adapter is still told that allc changed, since
            // allc has just been refilled.
            if (addTopicAdapter != null) {
                addTopicAdapter.notifyDataSetChanged();
            }

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        //友盟相关
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟相关
        MobclickAgent.onPause(this);
    }
}
