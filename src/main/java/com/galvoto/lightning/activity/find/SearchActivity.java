/*
 * A search screen that shows a text box, a list of past searches and a pager with one
 * SearchResultFragment per tab title. The pager adapter records every fragment it creates or
 * restores in a static position-to-fragment map. That map lets the text box, history tags and IME
 * search action reach every tab. Clearing the text brings back the history and resets each
 * recorded fragment. Searching from the keyboard or a tag stores the key in searchParams and calls
 * search() on every recorded fragment.
 */
package com.galvoto.lightning.activity.find;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.mychange.fun.SimpleTextWatcher;
import com.galvoto.lightning.mychange.widget.ITitleLayout;
import com.galvoto.lightning.utils.PrefUtils;
import com.galvoto.lightning.widget.Tag;
import com.galvoto.lightning.widget.TagListView;
import com.galvoto.lightning.widget.TagView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Search screen whose tabs are SearchResultFragments. History is stored under "find_search" as a
 * JSON array.
 */
public class SearchActivity extends BaseActivity {
    /**
     * Tab titles in pager order; their count sets the number of pages, and the "position" extra
     * indexes into it, so 3 selects tv_train.
     */
    private static int[] tabTitleIds = new int[]{
            R.string.activity_search_users,
            R.string.activity_student_apply_record_coach,
            R.string.talent,
            R.string.tv_train,
            R.string.tv_my_train_action,
            R.string.tv_plan,
            R.string.activity_alltopic_title,
    };

    /**
     * Static, so it is shared by every SearchActivity instance and stays after each one ends; an
     * entry is overwritten whenever a fragment is created or restored at that position.
     */
    private static HashMap<Integer, SearchResultFragment> fragments = new HashMap<>();

    /**
     * Holds the current "key", written just before each round of search() calls.
     */
    protected HashMap<String, Object> searchParams = new HashMap<>();
    private SearchActivity activity;
    private ImageView cancelButton;
    private EditText searchInput;
    private ITitleLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout searchLayout;
    private TextView deleteTagButton;
    private TagListView tagListView;
    private LinearLayout tagLayout;
    private int startPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_find_search);

        initViews();
        initTabs();
        setListeners();
    }

    private void initViews() {
        // Defaults to the first tab when the caller passes no position.
        startPosition = getIntent().getIntExtra("position", 0);

        searchInput = findViewById(R.id.input);
        cancelButton = findViewById(R.id.cancel);

        searchLayout = findViewById(R.id.searchView);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        tagLayout = findViewById(R.id.tagView);
        deleteTagButton = findViewById(R.id.deleteTag);
        tagListView = findViewById(R.id.tag);

        // History appears as soon as the screen opens, newest first.
        tagListView.setTags(buildHistoryTags());

        tabLayout.setUpWithViewPager(viewPager);
        viewPager.setAdapter(new SearchPagerAdapter(getSupportFragmentManager()));
    }

    private void initTabs() {
        tabLayout.setTabsAndSelect(tabTitleIds, startPosition);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void setListeners() {
        //后退按钮
        findViewById(R.id.back).setOnClickListener(view -> this.onBackClick(view));

        // “取消”按钮
        cancelButton.setOnClickListener(view -> this.onCancelClick(view));
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(String s) {
                // Empty text hides the cancel button's parent and the results, shows the history
                // again, and resets every recorded fragment.
                if (TextUtils.isEmpty(s)) {
                    tagLayout.setVisibility(View.VISIBLE);
                    tagListView.setTags(buildHistoryTags());
                    ((View) cancelButton.getParent()).setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);

                    for (Integer position : fragments.keySet()) {
                        SearchResultFragment fragment = fragments.get(position);
                        if (fragment != null)
                            fragment.reset();
                    }
                }
                else
                    ((View) cancelButton.getParent()).setVisibility(View.VISIBLE);
            }
        });

        // 回车按钮，刷新搜索结果
        searchInput.setOnEditorActionListener((view, actionId, event) -> this.onEditorAction(view, actionId, event));
        deleteTagButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
                builder.setTitle(R.string.activity_search_clear_alert);
                builder.setPositiveButton(R.string.activity_search_clear_alert_ok, (d, w) -> clearHistory(d, w));

                builder.show();
            }

            // Clears the stored history so loadSearchHistory returns an empty list, and empties
            // the tags shown.
            private void clearHistory(DialogInterface d, int i) {
                PrefUtils.put(getApplicationContext(), "find_search", "");

                tagListView.setTags(new ArrayList<>());
            }
        });

        tagListView.setOnTagClickListener((view, tag) -> this.onTagClick(view, tag));
    }

    private void onCancelClick(View v) {
        searchInput.setText("");
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the search action runs a search, but the method returns true for every action, so
        // the field consumes all editor actions.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            tagLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            // searchParams gets the text as typed, while history stores the trimmed key, so an
            // input of " yoga " searches " yoga " and saves "yoga".
            searchParams.put("key", searchInput.getText().toString());

            saveSearchHistory(searchInput.getText().toString().trim());

            for (Integer position : fragments.keySet()) {
                SearchResultFragment fragment = fragments.get(position);
                if (fragment != null)
                    fragment.search();
            }

            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return true;
    }

    /**
     * Runs the same search as the keyboard action, but uses the tag's trimmed text and doesn't
     * save history again, so the tag keeps its place.
     */
    private void onTagClick(TagView view, Tag tag) {
        String key = view.getText().toString().trim();
        searchInput.setText(key);
        // Puts the cursor after the inserted key.
        searchInput.setSelection(key.length());
        tagLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        searchParams.put("key", searchInput.getText().toString());

        for (Integer position : fragments.keySet()) {
            SearchResultFragment fragment = fragments.get(position);
            if (fragment != null)
                fragment.search();
        }

        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 保存搜索记录
     *
     * @param key 关键字
     */
    private void saveSearchHistory(String key) {
        // A blank or all-space entry searches but is never stored.
        if (key.isEmpty())
            return;
        List<String> list = new ArrayList<>(loadSearchHistory());
        // Remove-then-add moves a repeated key to the end, so there are no duplicates and the
        // newest is last. For example, [a, b] plus "a" becomes [b, a], stored as ["b","a"].
        list.remove(key);
        list.add(key);
        PrefUtils.put(getApplicationContext(), "find_search", new Gson().toJson(list));
    }

    /**
     * 组装搜索记录标签
     */
    private List<Tag> buildHistoryTags() {
        List<Tag> tags = new ArrayList<>();
        List<String> list = loadSearchHistory();
        for (int i = 0; i < list.size(); i++) {
            Tag tag = new Tag();
            // Ids follow stored order, oldest first; after the reverse, stored ["b","a"] shows as
            // a (id 1) then b (id 0).
            tag.setId(i);
            tag.setChecked(true);
            tag.setTitle(list.get(i));
            tags.add(tag);
        }

        Collections.reverse(tags);

        return tags;
    }

    /**
     * 加载搜索记录
     */
    private List<String> loadSearchHistory() {
        String history = (String) PrefUtils.get(getApplicationContext(), "find_search", "");
        // Parses the JSON array, so keys come back as typed, spaces and commas included. The result
        // has a fixed size, which is why saveSearchHistory copies it first.
        if (!TextUtils.isEmpty(history))
            return Arrays.asList(new Gson().fromJson(PrefUtils.get(getApplicationContext(), "find_search", "").toString(), String[].class));
        else
            return new ArrayList<>();
    }

    private static class SearchPagerAdapter extends FragmentStatePagerAdapter {
        SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment is given its tab position, which matches its index in tabTitleIds.
            SearchResultFragment fragment = new SearchResultFragment(position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Also records fragments the pager restores from saved state without calling getItem.
            SearchResultFragment fragment = (SearchResultFragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // One page per tab title, seven in all.
            return tabTitleIds.length;
        }
    }

}
