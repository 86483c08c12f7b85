/*
 * Lets the user pick people they follow to remind, then returns the picks to the caller. onCreate
 * binds the views and asks RetrofitHelper for the followed users. Only a successful reply runs
 * initViews, which turns each user into a SortModel tagged with the first letter of the pinyin of
 * their nickname, sorts the list, and wires the side letter bar and the search box. The search box
 * filters SourceDateList by nickname or pinyin prefix. The done button collects the names returned
 * by adapter.getName() and returns them under "user" with result code 3.
 */
package com.galvoto.lightning.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.SortAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.SortModel;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.MyFollowBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.view.CharacterParser;
import com.galvoto.lightning.view.ClearEditText;
import com.galvoto.lightning.view.PinyinComparator;
import com.galvoto.lightning.view.SideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 提醒朋友
 */
public class RemindWhoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RemindWhoActivity";
    private ClearEditText mClearEditText;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * The full sorted list; every filter pass builds its subset from this list.
     */
    private List<SortModel> SourceDateList;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    private SideBar sideBar;
    private TextView dialog;
    private ListView sortListView;
    private SortAdapter adapter;
    private ImageView iv_back;
    private TextView tv_finishback;
    /**
     * A scratch field that filledData overwrites for each user it converts.
     */
    private SortModel sortModel;
    private String[] names;
    private ArrayAdapter<String> arrayAdapter;
    private RelativeLayout rl_emptyview;
    private RelativeLayout rl_myfollow;
    private List<MyFollowBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remindwho);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        rl_emptyview = (RelativeLayout) findViewById(R.id.rl_emptyview);
        iv_back = (ImageView) findViewById(R.id.iv_remindwhoback);
        tv_finishback = (TextView) findViewById(R.id.tv_finishback);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        rl_myfollow = (RelativeLayout) findViewById(R.id.rl_myfollow);

        iv_back.setOnClickListener(this);
        tv_finishback.setOnClickListener(this);
        // Only the back and done buttons are live before the reply arrives; the list, side bar and
        // search box are wired in initViews.
        initRequestData();
    }

    private void initRequestData() {

        RetrofitHelper.getInstance().getMyFollowPeople(true, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean response, int code, String infomation) {
                // Code 0 means success; on any other code initViews never runs, so adapter stays
                // null and the done button returns an empty list.
                if (code == 0) {
                    list = (List<MyFollowBean>) response.getResult();
                    initViews();
                }
            }
        });
    }

    private void initViews() {

        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar.setTextView(dialog);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no entry starts with the touched letter, so the list position is left
                // unchanged.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        // Must run after characterParser is set, because filledData uses it to get each nickname's
        // pinyin.
        SourceDateList = filledData(list);

        adapter = new SortAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);
        sortListView.setEmptyView(rl_emptyview);

        // Sorts SourceDateList in place by pinyin using PinyinComparator.
        Collections.sort(SourceDateList, pinyinComparator);

        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With no followed users there is nothing to filter, so typing changes only the
                // visibility of the header and side bar.
                if (list.size() > 0) {
                    filterData(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the header and the side bar while a search term is present, and shows them
                // again once the box is cleared.
                if (s.length() > 0) {
                    rl_myfollow.setVisibility(View.GONE);
                    sideBar.setVisibility(View.GONE);
                } else {
                    rl_myfollow.setVisibility(View.VISIBLE);
                    sideBar.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(List<MyFollowBean> list) {
        // Expects each nickname's pinyin to be non-empty, because substring(0, 1) throws on an
        // empty string.
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < list.size(); i++) {
            sortModel = new SortModel();
            sortModel.setName(list.get(i).getNickName());
            sortModel.setPhotoUrl(list.get(i).getPhotoUrl());
            String pinyin = characterParser.getSelling(list.get(i).getNickName());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        // An empty filter restores the full list object itself, not a copy.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // Matches when the nickname contains the text anywhere or its pinyin starts with
                // it; both tests are case-sensitive, so "zh" matches pinyin that begins with "zh".
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
            // 根据a-z进行排序
            Collections.sort(filterDateList, pinyinComparator);
        }

        // Hands the adapter the new list, either a filtered copy or the full list.
        adapter.updateListView(filterDateList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_remindwhoback://返回
                finish();
                break;
            case R.id.tv_finishback://完成
                // adapter exists only after a successful load; otherwise names keeps its earlier
                // value, which is null on the first press.
                if (adapter != null) {
                    names = adapter.getName();
                }
                List<String> user = new ArrayList<String>();
                if (names != null && names.length > 0) {
                    for (int i = 0; i < names.length; i++) {
                        // Empty entries in the array are null and are skipped, so only real names
                        // reach the result.
                        if (names[i] != null) {
                            user.add(names[i]);
                        }
                    }
                }
                // Puts the list into this activity's own launching intent and returns that intent
                // to the caller.
                getIntent().putExtra("user", (Serializable) user);
                setResult(3, getIntent());
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs the Umeng pause with the resume below for session statistics.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
