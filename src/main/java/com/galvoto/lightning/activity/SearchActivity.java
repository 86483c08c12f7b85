/*
 * Shows a search screen that offers saved search terms as tags while the box is empty and grouped
 * results (users, topics, reads) once the user types. Each text change requests results for the
 * current text, and a response is used only if the box still holds exactly the text it was
 * requested for. Results fill three lists that back an always-expanded ExpandableListView; a row
 * one past a group's items opens that group's full list. History is a JSON string array in shared
 * preferences under "tagview", mirrored in titleLists, and terms are added or moved to its end
 * when Enter is released. Tags are shown in reverse order, so the latest term comes first.
 */
package com.galvoto.lightning.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.SearchAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.SearchBean;
import com.galvoto.lightning.utils.SharedPreferencesUtils;
import com.galvoto.lightning.widget.Tag;
import com.galvoto.lightning.widget.TagListView;
import com.galvoto.lightning.widget.TagView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SearchActivity";
    private EditText et_search_users;//搜索框
    private RelativeLayout rl_quxiao; //取消按钮的布局
    private ExpandableListView elv_search;//用户展示的列表
    private ImageView iv_back; //返回键
    private TextView tag_delete, tv_cancel;//标签里面的删除
    private TagListView mTagListView;
    /**
     * keyword is set once in initView and not updated as the user types; initRequestData takes its
     * own keyword parameter. tagview holds the raw preference string, read again each time history
     * is reloaded.
     */
    private String keyword, tagview;//输入框字符串
    /**
     * Group titles in group order: index 0 users, 1 topics, 2 reads. onChildClick's group
     * positions and the child_text_array rows rely on this order.
     */
    private String[] search;//类型数组
    private String[][] child_text_array;//内容数据组
    /**
     * The three result lists are filled by initRequestData's callback and read by initModle and
     * onChildClick, so a click always refers to the latest accepted response.
     */
    private List<SearchBean.ContentBean> contentList = new ArrayList<>();
    private List<SearchBean.SubjectBean> subjectList = new ArrayList<>();
    private List<SearchBean.UserBean> userList = new ArrayList<>();
    private Map<String, Object> map = new HashMap<>();
    /**
     * Tags currently shown in mTagListView, in display order (most recent term first).
     */
    private final List<Tag> mTags = new ArrayList<>();
    private Intent intent;
    private LinearLayout ll_tag;
    /**
     * Holds whatever Arrays.asList returned, which is fixed-size, so it is only read and never
     * added to or removed from.
     */
    private List<String> titleList = new ArrayList<>();
    /**
     * Mutable history in save order, oldest first; it is what gets written back as JSON when a
     * term is searched.
     */
    private List<String> titleLists = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_search);
        //创建展示数据
        search = new String[]{getResources().getString(R.string.activity_search_users),
                getResources().getString(R.string.activity_search_topics),
                getResources().getString(R.string.activity_search_reads)};
        // Search history is stored as a JSON array, e.g. ["run", "yoga mat"], so terms come back
        // as typed, spaces and commas included. An empty string means there is no history.
        if (!((String) SharedPreferencesUtils.getParam(getApplicationContext(), "tagview", "")).equals("")) {
            titleList = Arrays.asList(new Gson().fromJson(SharedPreferencesUtils.getParam(getApplicationContext(), "tagview", "").toString(), String[].class));
            // Copying into the ArrayList titleLists lets the Enter handler call remove and add,
            // which the fixed-size list from Arrays.asList would reject.
            for (int i = 0; i < titleList.size(); i++) {
                titleLists.add(titleList.get(i));
            }
        }

        //获得视图实例
        initView();
        //初始化需要发送的数据
        initRequestData("");
    }

    private void hideKeyboard(IBinder token) {
        // A null token, for example when no view has focus, is ignored.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //    重写触摸事件
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the start of a touch is checked, so a drag or lift does not hide the keyboard
        // again. The event is always passed to super, so the touch is still handled normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    //    判断是否要隐藏
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside it.
        // Non-text views and a null focus keep the keyboard as it is.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Bounds are strict: with left 20 and width 300, right is 320, so a touch at x = 320
            // counts as outside and hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    // 初始化网络访问接口
    private void initRequestData(String keyword) {
        RetrofitHelper.getInstance().getFindSearch(keyword, new RetrofitHelper.OnCompletedListener() {

            @Override
            public void onComplete(ResultBean resultBean, int what, String msg) {
                // Each keystroke starts a request, and replies can come back in any order.
                // Comparing against the current untrimmed text drops replies for older text. For
                // example, typing "ru" then "run" discards the late reply for "ru".
                if (!keyword.equals(et_search_users.getText().toString())) {
                    return;
                }

                // Lists are cleared even when what is nonzero, so a failed request shows no
                // results instead of leaving stale rows from earlier text.
                contentList.clear();
                subjectList.clear();
                userList.clear();

                if (what == 0) {
                    SearchBean searchBean = (SearchBean) resultBean.getResult();
                    contentList.addAll(searchBean.getContent());
                    subjectList.addAll(searchBean.getSubject());
                    userList.addAll(searchBean.getUser());
                }

                // The adapter and click listeners are rebuilt on every accepted response, so the
                // clicks always index into the current lists.
                initModle();
                setListener();

            }
        });
    }

    //初始化视图实例
    private void initView() {
        ll_tag = (LinearLayout) findViewById(R.id.ll_tag);
        mTagListView = (TagListView) findViewById(R.id.tagview);

        for (int i = 0; i < titleList.size(); i++) {
            Tag tag = new Tag();
            // The id is the term's index in save order, taken before the reverse. For example,
            // ["a","b","c"] becomes tags c, b, a with ids 2, 1, 0.
            tag.setId(i);
            tag.setChecked(true);
            tag.setTitle(titleList.get(i));
            mTags.add(tag);
        }
        Collections.reverse(mTags);

        mTagListView.setTags(mTags);
        mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                tagView.getText().toString().trim();

                Log.i(TAG, tagView.getText() + "");
                // Setting the text fires afterTextChanged, which requests results for the tag and
                // switches to the result list. The cursor is then moved to the end.
                et_search_users.setText(tagView.getText().toString().trim());
                et_search_users.setSelection(et_search_users.getText().toString().trim().length());
                ll_tag.setVisibility(View.GONE);
            }
        });
        tag_delete = (TextView) findViewById(R.id.tag_delete);
        elv_search = (ExpandableListView) findViewById(R.id.elv_search);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_quxiao = (RelativeLayout) findViewById(R.id.rl_quxiao);
        et_search_users = (EditText) findViewById(R.id.et_search_userss);
        keyword = et_search_users.getText().toString().trim();
        et_search_users.addTextChangedListener(mEditText);
        //设置监听
        rl_quxiao.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tag_delete.setOnClickListener(this);

        et_search_users.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both the press and the release of Enter reach this listener. Only the release
                // saves the term, so one key press stores it once.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {//修改回车键功能
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    }
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        String s = et_search_users.getText().toString().trim();
                        // An existing term is moved to the end, making it the most recent instead
                        // of adding a duplicate. The check uses the trimmed text, and entries are
                        // stored trimmed.
                        if (titleLists.contains(s)) {
                            Log.i(TAG, "存在");
                            titleLists.remove(s);
                            titleLists.add(s);
                            SharedPreferencesUtils.setParam(getApplicationContext(), "tagview", new Gson().toJson(titleLists));
                        } else {
                            Log.i(TAG, "不存在");
                            // Blank or whitespace-only input is never saved to history.
                            if (!et_search_users.getText().toString().trim().equals("")) {
                                titleLists.add(et_search_users.getText().toString().trim());
                                SharedPreferencesUtils.setParam(getApplicationContext(), "tagview", new Gson().toJson(titleLists));
                            }
                        }
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                        ll_tag.setVisibility(View.GONE);
                        elv_search.setVisibility(View.VISIBLE);
                    }

                }


                // Returning false lets the EditText still apply its default Enter handling after
                // the term is saved.
                return false;
            }
        });

    }

    //创建输入文本框的监听器
    TextWatcher mEditText = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // Called before every change to the box; it keeps the search box itself visible.
            et_search_users.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            initRequestData(editable.toString());
            // A non-empty box shows the cancel button and results, and an empty one shows the
            // history tags. initModle may still hide the results later if all three lists come
            // back empty.
            if (et_search_users.getText().length() >= 1) {
                rl_quxiao.setVisibility(View.VISIBLE);
                ll_tag.setVisibility(View.GONE);
                elv_search.setVisibility(View.VISIBLE);
            } else {
                rl_quxiao.setVisibility(View.INVISIBLE);
                ll_tag.setVisibility(View.VISIBLE);
                elv_search.setVisibility(View.GONE);
            }
        }
    };


    //数据设置监听

    private void setListener() {
        //取消对用户名处的监听
        elv_search.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Consuming group clicks stops the default collapse, so the groups stay expanded
                // as initModle leaves them.
                return true;
            }
        });
        //设置子列表的触发监听
        elv_search.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // 判断是否是“更多”
                if (groupPosition == 0 && userList != null
                        && childPosition == userList.size()) {
                    intent = new Intent(SearchActivity.this, UserActivity.class);
                    intent.putExtra("more", et_search_users.getText().toString().trim());
                    startActivity(intent);


                } else if (groupPosition == 1 && subjectList != null
                        && childPosition == subjectList.size()) {
                    intent = new Intent(SearchActivity.this, TopicActivity.class);
                    intent.putExtra("more", et_search_users.getText().toString().trim());
                    startActivity(intent);
                } else if (groupPosition == 2 && contentList != null
                        && childPosition == contentList.size()) {
                    intent = new Intent(SearchActivity.this, SelectedActivity.class);
                    intent.putExtra("more", et_search_users.getText().toString().trim());
                    startActivity(intent);
                }

                // 判断点击父列表中的哪个组，选取相应的处理事件
                if (groupPosition == 0 && userList != null
                        && childPosition < userList.size()) {


                    int keyword = userList.get(childPosition).getId();

                    //获取用户名然后比对是否是自己的个人中心
                    UserDB db = new UserDB(SearchActivity.this, "Profile");

                    // The signed-in profile's Id is compared as a string with the tapped user's
                    // numeric id. A match opens MyActivity, and anything else opens HisActivity3
                    // with that id.
                    String Id = db.find("Id").toString();
                    //跳转，如果用户编号户和Id 相同，则进行挑战我的个人中心界面
                    if (Id.equals(keyword + "")) {
                        Intent intent = new Intent(SearchActivity.this, MyActivity.class);
                        startActivity(intent);
                    } else {
                        //页面跳转，点击事件
                        Intent intent = new Intent(SearchActivity.this, HisActivity3.class);
                        intent.putExtra("Id", keyword + "");
                        startActivity(intent);
                    }


                } else if (groupPosition == 1 && subjectList != null && childPosition < subjectList.size()) {

                    subjectList.size();

                    Intent checkTopic = new Intent(SearchActivity.this, TopicDetailActivity2.class);
                    checkTopic.putExtra("Keyword", subjectList.get(childPosition).getKeyword());
                    startActivity(checkTopic);

                } else if (groupPosition == 2 && contentList != null && childPosition < contentList.size()) {
                    // 读页面的跳转事件---------
                    int id1 = contentList.get(childPosition).getId();

                    // The content is fetched before navigating. A null result shows the
                    // activity_comment_delete toast instead of opening DetailActivity. If the
                    // request fails (what nonzero) or the ResultBean is null, nothing happens.
                    RetrofitHelper.getInstance().getContentInfo(true, id1, new RetrofitHelper.OnListCompletedListener() {
                        @Override
                        public void onComplete(ResultBean resultBean, int what, String msg) {
                            if (what == 0 && resultBean != null) {
                                if (resultBean.getResult() == null) {
                                    Toast.makeText(SearchActivity.this, getResources().getText(R.string.activity_comment_delete), Toast.LENGTH_SHORT).show();

                                } else {
                                    Intent detailIntent = new Intent(SearchActivity.this, DetailActivity.class);
                                    detailIntent.putExtra("id", id1);
                                    startActivity(detailIntent);

                                }


                            }

                        }
                    });

                }
                // Returning false leaves the child click unconsumed after any navigation has
                // started.
                return false;
            }

        });
    }

    // 对数据模型进行处理

    private void initModle() {

        // An empty group gets length 0, and a non-empty one gets its size plus one, matching the
        // extra row onChildClick treats as "more". For example, 2 subjects give len 3 and 0 users
        // give len1 0.
        int len = 0;// 长度变量
        if (subjectList.size() != 0) {
            len = subjectList.size() + 1;
        }
        int len1 = 0;// 长度变量
        if (userList.size() != 0) {
            len1 = userList.size() + 1;
        }
        int len2 = 0;// 长度变量
        if (contentList.size() != 0) {
            len2 = contentList.size() + 1;
        }

        Log.i(TAG, "len = " + len1 + "\t\t" + len + "\t\t" + len2);
        if (len1 == 0 && len == 0 && len2 == 0) {
            elv_search.setVisibility(View.GONE);
        } else {
            elv_search.setVisibility(View.VISIBLE);
        }


        // Rows follow the group order in search: users first, then subjects, then content, so len1
        // comes before len.
        child_text_array = new String[3][];
        child_text_array[0] = new String[len1];//返回用户名字
        child_text_array[1] = new String[len];//返回主题
        child_text_array[2] = new String[len2];//返回内容


        SearchAdapter adapter = new SearchAdapter(SearchActivity.this,
                search, child_text_array, userList, contentList,
                subjectList);
        elv_search.setAdapter(adapter);

        // 取消父列表的头部视图
        elv_search.setHeaderDividersEnabled(false);

        // 自动展开ExpandableListView
        for (int i = 0; i < search.length; i++) {
            // Every group is expanded each time the adapter is replaced, because a new adapter
            // starts with its groups collapsed.
            elv_search.expandGroup(i);
        }
        // 去掉组箭头
        elv_search.setGroupIndicator(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回操作
                finish();
                break;
            case R.id.rl_quxiao://搜索编辑栏的取消操作  1.把搜索页面的所有控件都跳转到输入搜索页面
                // Clearing the text fires afterTextChanged, which requests results for the empty
                // text and shows the history tags.
                et_search_users.setText("");
                tagview = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "tagview", "");
                if (!tagview.equals("")) {
                    // Entries were trimmed when they were saved, so trimming them again changes
                    // nothing.
                    titleList = Arrays.asList(new Gson().fromJson(SharedPreferencesUtils.getParam(getApplicationContext(), "tagview", "").toString(), String[].class));

                    titleLists.clear();
                    for (int i = 0; i < titleList.size(); i++) {
                        titleLists.add(titleList.get(i).trim());
                    }
                }
                // The tags are rebuilt from titleLists and shown most recent first, the same way as
                // in initView.
                mTags.clear();
                for (int i = 0; i < titleLists.size(); i++) {
                    Tag tag = new Tag();
                    tag.setId(i);
                    tag.setChecked(true);
                    tag.setTitle(titleLists.get(i));
                    mTags.add(tag);
                }

                // Reversing puts the latest term first, as in initView.
                Collections.reverse(mTags);
                mTagListView.setTags(mTags);
                ll_tag.setVisibility(View.VISIBLE);
                elv_search.setVisibility(View.GONE);
                break;
            case R.id.tag_delete://删除的提示框
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.activity_search_clear_alert);
                builder.setPositiveButton(R.string.activity_search_clear_alert_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The empty string is the value the rest of the class treats as no
                        // history, so the read-back that follows skips parsing.
                        SharedPreferencesUtils.setParam(getApplicationContext(), "tagview", "");
                        tagview = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "tagview", "");
                        if (!tagview.equals("")) {
                            titleList = Arrays.asList(new Gson().fromJson(SharedPreferencesUtils.getParam(getApplicationContext(), "tagview", "").toString(), String[].class));
                            for (int j = 0; j < titleList.size(); j++) {
                                titleLists.add(titleList.get(j));
                            }
                        }
                        mTags.clear();

                        // Both the in-memory history and the tags end up empty, so the tag view is
                        // cleared without reopening the screen.
                        titleLists.clear();
                        for (int j = 0; j < titleLists.size(); j++) {
                            Tag tag = new Tag();
                            tag.setId(j);
                            tag.setChecked(true);
                            tag.setTitle(titleLists.get(j));
                            mTags.add(tag);
                        }
                        Collections.reverse(mTags);
                        mTagListView.setTags(mTags);
                    }

                });
                builder.setNegativeButton(R.string.activity_search_clear_alert_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with MobclickAgent.onResume in onResume so the analytics library can track the
        // time spent on this screen.
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
