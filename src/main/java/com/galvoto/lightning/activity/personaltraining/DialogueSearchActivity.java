/*
 * Searches chat records by keyword and keeps a search history shown as tags. Every change to the
 * search box reloads results from offset 0. Pressing the keyboard search action also saves the
 * trimmed term to shared preferences under "tagChatview" as a JSON array. Tapping a history tag
 * fills the box and so triggers the same reload. The source extra picks which of two ApiClient
 * search calls loadChats uses; refresh, load-more and the listeners set the shared pageIndex
 * before calling it, and each response callback rewrites the shared chatList and then toggles the
 * empty view.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.personaltraining.SearchChatAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.SearchChatBean;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.springview.header.SpringFooter;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.PrefUtils;
import com.galvoto.lightning.view.SwipeItemLayout;
import com.galvoto.lightning.widget.Tag;
import com.galvoto.lightning.widget.TagListView;
import com.galvoto.lightning.widget.TagView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 聊天记录搜索界面
 */

public class DialogueSearchActivity extends BaseActivity {
    private static final String TAG = "DialogueSearchActivity";

    /* 页面控件 */
    private RecyclerView recyclerView;
    private SearchChatAdapter adapter;
    private SpringView springView;
    private EditText searchEdit;
    private TextView deleteView;
    private LinearLayout tagLayout;
    private TagListView tagListView;
    private TextView titleView;
    private ImageView backView;
    private RelativeLayout emptyView;

    /* 聊天记录列表 */
    private List<SearchChatBean> chatList = new ArrayList<>();

    /**
     * Read from the "code" extra, default 0. Values 0 and 1 pick the search call in loadChats, and
     * any other value makes loadChats send no request. It is also handed to the adapter.
     */
    private int source;  //页面入口来源
    /**
     * Offset sent with each search: 0 for a fresh search or refresh, or chatList.size() for
     * load-more (e.g. 20 after two pages of 10). The callbacks read this field again when the
     * response arrives.
     */
    private int pageIndex;   //分页起始位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogue_search);
        // Extras are read before initRecyclerView because the adapter is built with source, and
        // views are found before tags, the spring view and listeners use them.
        loadIntentExtras();
        initViews();
        initTags();
        initSpringView();
        initRecyclerView();
        initListeners();
    }

    /** 从上一页面传递过来的数据存储 */
    private void loadIntentExtras() {
        source = getIntent().getIntExtra("code", 0);
    }

    /** 获取页面控件 */
    private void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        springView = (SpringView) findViewById(R.id.sv_dialogue_search);   //下拉上拉刷新
        recyclerView = (RecyclerView) findViewById(R.id.rv_dialogue_search);  //可滑动列表
        searchEdit = (EditText) findViewById(R.id.edt_search);     //顶部搜索框
        titleView = findViewById(R.id.tv_title);     //标题
        tagLayout = findViewById(R.id.ll_tag);       //搜素历史标签布局
        deleteView = (TextView) findViewById(R.id.tv_delete);      //删除搜索历史
        tagListView = findViewById(R.id.tlv_tag);    //显示标签列表
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);

        // Starts hidden; only updateEmptyState after a successful response, or emptying the search
        // box, changes it.
        emptyView.setVisibility(View.GONE);
    }

    /** 初始化历史标签 */
    private void initTags() {
        // Tags come from the saved history, newest first (see buildTags).
        tagListView.setTags(buildTags());
    }

    /** 设置加载更多、页面显示header和footer */
    private void initSpringView() {
        /* 上拉加载 下拉刷新 */
        springView.setHeader(new SpringHeader(this));
        springView.setFooter(new SpringFooter(this));
        springView.setListener(new SpringView.SpringListener() {
            @Override
            public void onRefresh() {
                //下拉刷新，从头请求
                pageIndex=0;
                loadChats();
                springView.finishRefreshDelayed(300);
            }

            @Override
            public void onLoadMore() {
                //上拉加载，从已有条数之后请求
                pageIndex = chatList.size();
                loadChats();
                springView.finishRefreshDelayed(300);
            }
        });
    }

    /** 列表样式 */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        /* 侧滑条目的触摸处理 */
        final SwipeItemLayout.SwipeTouchListener swipeTouchListener = new SwipeItemLayout.SwipeTouchListener(this);
        // Lets rows built on SwipeItemLayout respond to horizontal swipes inside the list.
        recyclerView.addOnItemTouchListener(swipeTouchListener);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchChatAdapter(this, chatList, source);
        recyclerView.setAdapter(adapter);
    }

    /** 页面控件点击事件 */
    private void initListeners() {
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /* 删除搜素记录，避免误删，弹出提示框 */
                AlertDialog.Builder builder = new AlertDialog.Builder(DialogueSearchActivity.this);
                builder.setTitle(R.string.activity_search_clear_alert);
                builder.setPositiveButton(R.string.activity_search_clear_alert_ok, (dialog, which) -> onConfirm(dialog, which));
                builder.setNegativeButton(R.string.activity_search_clear_alert_cancel, (dialog, which) -> onCancel(dialog, which));
                builder.show();
            }

            private void onConfirm(DialogInterface dialog, int which) {
                // 存入sharedpreferences
                PrefUtils.put(getApplicationContext(), "tagChatview", "");
                // The tag view is cleared directly, because nothing re-reads preferences until the
                // activity is rebuilt.
                tagListView.setTags(new ArrayList<>());
            }

            private void onCancel(DialogInterface dialog, int which) {
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                /* 键盘点击‘搜索’ */
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank or whitespace-only input is neither saved nor searched, but the action
                    // is still consumed below.
                    if (searchEdit.getText().toString().trim().length() > 0) {
                        // Only this keyboard action adds to the history; typing and tag clicks
                        // search without saving.
                        saveTag(searchEdit.getText().toString().trim());
                        //收起键盘
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(DialogueSearchActivity.this.getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                        //loadChats()请求网络，以刷新chatlist
                        pageIndex = 0;
                        // The text watcher already requested offset 0 when this text was typed, so
                        // this sends the same search again after saving.
                        loadChats();
                    }
                    //消耗掉该 Event。如果为 false，那么这个 Event 会继续传递
                    return true;
                }
                return false;
            }
        });

        tagListView.setOnTagClickListener((view, tag) -> onTagClick(view, tag));

        // 搜素栏实时变化
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty text, even just spaces, triggers a request with the trimmed
                // keyword. For example, typing "abc" sends three requests, for "a", "ab" and
                // "abc".
                if (charSequence.length() > 0) {
                    pageIndex = 0;
                    //根据关键字，更新列表聊天记录
                    loadChats();
                    springView.setVisibility(View.VISIBLE);
                    tagLayout.setVisibility(View.GONE);
                } else {
                    // Emptying the box returns to the history view and hides the empty view so it
                    // does not cover the tags; chatList itself is left unchanged.
                    springView.setVisibility(View.GONE);
                    tagLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        backView.setOnClickListener(view -> onBackClick(view));
    }

    /** 单个的标签 */
    private void onTagClick(TagView view, Tag tag) {
        // Setting the text fires the TextWatcher, which resets pageIndex and runs the search. The
        // selection call moves the cursor to the end of the tag text.
        String tagText = view.getText().toString().trim();
        searchEdit.setText(tagText);
        searchEdit.setSelection(tagText.length());
        springView.setVisibility(View.VISIBLE);
        tagLayout.setVisibility(View.GONE);
    }

    /** 返回上一页 */
    private void onBackClick(View view) {
        finish();
    }



    /**
     * 以供搜索的关键字，请求相关联的聊天记录
     */
    private void loadChats() {
        String keyName = searchEdit.getText().toString().trim();
        // Both branches use the same callback body and differ only in which ApiClient method is
        // called.
        switch (source) {
            case 0:
                ApiClient.getInstance().searchChats(false, pageIndex, keyName, new ApiClient.ApiCallback() {
                    @Override
                    public void onComplete(ResultBean result, int errorType, String successCode, int index) {
                        // A failed request leaves both the list and the empty view as they were.
                        if (errorType != 0) return;
                        List<SearchChatBean> chats = (List<SearchChatBean>) result.getResult();
                        // pageIndex is read when the response arrives, not when the request was
                        // sent.
                        if (pageIndex == 0) chatList.clear();
                        // A null or empty page adds nothing. Load-more past the end therefore
                        // keeps the list, and the empty view stays hidden.
                        if (chats != null && chats.size() > 0) chatList.addAll(chats);
                        adapter.notifyDataSetChanged();
                        updateEmptyState();
                    }
                });

                break;
            case 1:
                ApiClient.getInstance().searchChatsSecondary(false, pageIndex, keyName, new ApiClient.ApiCallback() {
                    @Override
                    public void onComplete(ResultBean result, int errorType, String successCode, int index) {
                        if (errorType != 0) return;
                        List<SearchChatBean> chats = (List<SearchChatBean>) result.getResult();
                        if (pageIndex == 0) chatList.clear();
                        if (chats != null && chats.size() > 0) chatList.addAll(chats);
                        adapter.notifyDataSetChanged();
                        updateEmptyState();
                    }
                });
                break;
        }
    }

    private void updateEmptyState() {
        // The empty view is shown only when no records are held after a response.
        if (chatList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    // 读取保存的搜索历史标签
    private List<String> getSavedTags() {
        List<String> tags = new ArrayList<>();
        // Both a missing key and the empty string written by the delete dialog mean no history.
        if (TextUtils.isEmpty((String) PrefUtils.get(getApplicationContext(), "tagChatview", ""))) {
            // 无标签
        } else {
            // 拆出集合: stored as a JSON array, so tags come back as typed, spaces and commas included.
            tags = Arrays.asList(new Gson().fromJson(PrefUtils.get(getApplicationContext(), "tagChatview", "").toString(), String[].class));
        }
        // A parsed list comes from Arrays.asList and is fixed-size, so callers that edit it must
        // copy it first.
        return tags;
    }

    private void saveTag(String tag) {
        // Copied into an ArrayList because the list from getSavedTags may be fixed-size, and
        // remove/add would otherwise throw.
        List<String> tagList = new ArrayList<>(getSavedTags());
        // Removing first keeps each term only once and moves a repeated term to the end; e.g.
        // searching "a" with history ["a","b","c"] drops its old entry before re-adding it. The
        // history has no size limit.
        tagList.remove(tag);
        tagList.add(tag);
        // Saved as the JSON array ["b", "c", "a"] that getSavedTags parses.
        PrefUtils.put(getApplicationContext(), "tagChatview", new Gson().toJson(tagList));
    }

    private List<Tag> buildTags() {
        List<Tag> tagList = new ArrayList<>();
        List<String> savedTags = getSavedTags();
        for (int i = 0; i < savedTags.size(); i++) {
            Tag tag = new Tag();
            // Ids follow the saved order, with the oldest term at 0, because they are assigned
            // before the list is reversed.
            tag.setId(i);
            tag.setChecked(true);
            tag.setTitle(savedTags.get(i));
            tagList.add(tag);
        }
        // Reversing puts the newest search first; e.g. saved ["b","c","a"] displays a, c, b with
        // ids 2, 1, 0.
        Collections.reverse(tagList);
        return tagList;
    }
}
