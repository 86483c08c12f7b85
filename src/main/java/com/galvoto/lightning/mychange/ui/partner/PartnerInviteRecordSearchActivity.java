/*
 * Searches partner invite records across five tabbed pages, one InviteRecordFragment per tab
 * position. The result pager stays hidden until the keyboard's search action stores the typed text
 * in params under key, shows the pager and refreshes every live page. Emptying the field, by
 * typing or by the clear button, makes each live page clear its data and hides the pager again.
 * Live pages are tracked in the fragments map: getItem and onAttachFragment add them, and
 * destroyItem removes them.
 */
package com.galvoto.lightning.mychange.ui.partner;

import android.content.Context;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.mychange.fun.SimpleTextWatcher;
import com.galvoto.lightning.mychange.widget.ITitleLayout;

import java.util.HashMap;

/**
 * 伙伴邀请记录搜索页
 */
public class PartnerInviteRecordSearchActivity extends BaseActivity {

    private PartnerInviteRecordSearchActivity thisActivity;

    private ViewPager viewPager;
    private ITitleLayout tabLayout;
    private EditText searchInput;
    private ImageView clearButton;
    private LinearLayout contentLayout;

    /**
     * Array order is page order, and getCount returns its length, giving five pages.
     */
    private int[] tabTitles = new int[]{
            R.string.my_coach,
            R.string.big_cafe,
            R.string.talent,
            R.string.activity_search_users,
            R.string.my_partner
    };

    /**
     * Keyed by page position, holding only pages the adapter has not destroyed, so the search and
     * clear loops reach just those.
     */
    private HashMap<Integer,InviteRecordFragment> fragments = new HashMap<>();
    /**
     * Shared query holding only key, the last submitted search text, which starts empty.
     */
    protected HashMap<String, Object> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        setContentView(R.layout.activity_partner_invite_record_search);
        initViews();
        initData();
        initListeners();
    }

    private void initViews(){
        searchInput = this.findViewById(R.id.input);
        clearButton = this.findViewById(R.id.cancel);
        contentLayout = this.findViewById(R.id.content);
        viewPager = this.findViewById(R.id.viewPager);
        tabLayout = this.findViewById(R.id.tabLayout);

        // Binds the tab row to the pager before the adapter is set, so positions match.
        tabLayout.setUpWithViewPager(viewPager);
        InviteRecordSearchPagerAdapter adapter = new InviteRecordSearchPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    private void initData(){
        params.put("key","");
        tabLayout.setTabs(tabTitles);
    }

    private void initListeners(){
        this.findViewById(R.id.back).setOnClickListener(this::onBackClick);
        clearButton.setOnClickListener(this::onClearClick);
        // Any edit that leaves the field empty clears every live page and hides the results.
        // Non-empty text only shows the clear button, and searching waits for the search action.
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChange(String text) {
                if(TextUtils.isEmpty(text)){
                    for (int index : fragments.keySet()) {
                        InviteRecordFragment fragment = fragments.get(index);
                        if(fragment != null){
                            fragment.clearData();
                        }
                    }
                    ((View) clearButton.getParent()).setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                }else{
                    ((View) clearButton.getParent()).setVisibility(View.VISIBLE);
                }
            }
        });
        searchInput.setOnEditorActionListener(this::onSearchAction);
    }

    private void onBackClick(View v){
        finish();
    }

    private void onClearClick(View v){
        // Empty text triggers the watcher above, which clears the pages and hides the results.
        searchInput.setText("");
    }

    /**
     * Acts only on the keyboard's search action. Other editor actions do nothing.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event){
        //处理搜索动作
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            //进入搜索结果显示界面
            contentLayout.setVisibility(View.VISIBLE);
            // Stores the raw field text as the key, without trimming.
            params.put("key",searchInput.getText().toString());
            for (int index : fragments.keySet()) {
                InviteRecordFragment fragment = fragments.get(index);
                if(fragment != null){
                    fragment.refreshData();
                }
            }
            //隐藏输入软键盘
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(thisActivity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
            // Both branches return false, so the editor action is not reported as consumed.
            return false;
        }
        return false;
    }

    /** Pages the screen restores when it is made anew (turned) are attached here, not made by getItem. */
    @Override
    public void onAttachFragment(Fragment fragment) {
        // Keys the page by its int "type" argument, which must equal its page position to line up
        // with getItem and destroyItem.
        super.onAttachFragment(fragment);
        if (fragment instanceof InviteRecordFragment)
            fragments.put(fragment.getArguments().getInt("type"),(InviteRecordFragment) fragment);
    }

    private class InviteRecordSearchPagerAdapter extends FragmentStatePagerAdapter {

        public InviteRecordSearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new page and registers it under its position, so later searches
            // reach it.
            InviteRecordFragment fragment = new InviteRecordFragment(position);
            fragments.put(position,fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Drops the destroyed page from the map, so later loops skip it.
            fragments.remove(position);
        }
    }
}
