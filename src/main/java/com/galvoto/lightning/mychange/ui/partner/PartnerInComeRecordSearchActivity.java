/*
 * Searches partner income records across five tabbed pages, one IncomeRecordFragment per tab
 * position. The result pager stays hidden until the keyboard's search action puts the typed text
 * into params under key, shows the pager and refreshes every live page. Clearing the text, by
 * typing or by the clear button, makes each live page clear its data and hides the pager again. A
 * month picker changes params year and month and refreshes the pages, as on the non-search income
 * screen. Live pages are tracked in the fragments map through getItem, onAttachFragment and
 * destroyItem, and pageIncomeLabels supplies the total shown for the current page.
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
import com.galvoto.lightning.mychange.dialog.MonthPickerDialog;
import com.galvoto.lightning.mychange.fun.DateUtils;
import com.galvoto.lightning.mychange.fun.SimpleTextWatcher;
import com.galvoto.lightning.mychange.widget.ITitleLayout;

import java.util.Date;
import java.util.HashMap;

/**
 * 伙伴收入记录搜索页
 */
public class PartnerInComeRecordSearchActivity extends BaseActivity {

    /**
     * Kept so that lambdas and method references can use this activity as the Context for dialogs
     * and for the input method lookup.
     */
    private PartnerInComeRecordSearchActivity thisActivity;

    private ViewPager viewPager;
    private ITitleLayout tabLayout;
    private EditText searchInput;
    private ImageView clearButton;
    private LinearLayout contentLayout;
    private LinearLayout tagBar;
    private TextView timeText;
    private TextView incomeText;

    /**
     * Unlike the non-search income screen this has a fifth my_partner tab, so getCount gives five
     * pages with positions 0 to 4.
     */
    private int[] tabTitles = new int[]{
            R.string.my_coach,
            R.string.big_cafe,
            R.string.talent,
            R.string.activity_search_users,
            R.string.my_partner
    };

    /**
     * Shared query. Key holds the last submitted search text, and year and month of 0 mean no
     * month is chosen.
     */
    protected HashMap<String, Object> params = new HashMap<>();
    /**
     * Keyed by page position, holding only pages the adapter has not destroyed.
     */
    private HashMap<Integer,IncomeRecordFragment> fragments = new HashMap<>();

    //用于保存不同页面的总收入金额
    protected HashMap<Integer,String> pageIncomeLabels = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        setContentView(R.layout.activity_partner_income_record_search);
        initViews();
        initData();
        initListeners();
    }

    private void initViews(){
        searchInput = this.findViewById(R.id.input);
        clearButton = this.findViewById(R.id.cancel);
        contentLayout = this.findViewById(R.id.content);
        tagBar = this.findViewById(R.id.tagBar);
        timeText = this.findViewById(R.id.tag);
        incomeText = this.findViewById(R.id.tagIncome);
        viewPager = this.findViewById(R.id.viewPager);
        tabLayout = this.findViewById(R.id.tabLayout);

        // Binds the tab row to the pager before the adapter is set, so tabs and pages share
        // positions.
        tabLayout.setUpWithViewPager(viewPager);
        IncomeRecordSearchPagerAdapter adapter = new IncomeRecordSearchPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    private void initData(){
        // Starts with no month filter and an empty search key.
        params.put("year",0);
        params.put("month",0);
        params.put("key","");
        timeText.setText(getResources().getString(R.string.check_time));
        incomeText.setText(getResources().getString(R.string.income) + "");
        tabLayout.setTabs(tabTitles);
    }

    private void initListeners(){
        this.findViewById(R.id.back).setOnClickListener(this::onBackClick);
        clearButton.setOnClickListener(this::onClearClick);
        // Any edit that leaves the field empty clears every live page and hides the results.
        // Non-empty text only shows the clear button and does not search until the search action
        // fires.
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChange(String text) {
                if(TextUtils.isEmpty(text)){
                    for (int index : fragments.keySet()) {
                        IncomeRecordFragment fragment = fragments.get(index);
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
        tagBar.setOnClickListener(this::onTagBarClick);
        tabLayout.setOnPageChangeListener(this::onPageSelected);
    }

    private void onBackClick(View v){
        finish();
    }

    private void onClearClick(View v){
        // Setting empty text triggers the watcher above, which does the clearing and hiding.
        searchInput.setText("");
    }

    /**
     * Reacts only to the keyboard's search action. Other editor actions are ignored.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event){
        //处理搜索动作
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            //进入搜索结果显示界面
            contentLayout.setVisibility(View.VISIBLE);
            // Stores the raw text as the key without trimming, so text made only of spaces is
            // still submitted.
            params.put("key",searchInput.getText().toString());
            for (int index : fragments.keySet()) {
                IncomeRecordFragment fragment = fragments.get(index);
                if(fragment != null){
                    fragment.refreshData();
                }
            }
            //隐藏输入软键盘
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(thisActivity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
            // Returns false in both branches, so the action is not reported as consumed.
            return false;
        }
        return false;
    }

    private void onTagBarClick(View v){
        // A null parse result, as happens when timeText shows the check_time prompt, falls back to
        // the current month.
        Date defaultDate = DateUtils.parseDate(timeText.getText().toString(),"yyyy/M");
        Date currentDate = new Date();
        // Fixed earliest month, so the picker is bounded between this month and today.
        Date minDate = DateUtils.parseDate("2020/8","yyyy/M");
        if(defaultDate == null){
            defaultDate = currentDate;
        }
        new MonthPickerDialog.Builder().setMaxDate(currentDate)
                .setMinDate(minDate)
                .setClearText(getResources().getString(R.string.clear_all))
                .setSelectedDate(defaultDate).setCancelable(false)
                .setOnSelectListener(this::onDateSelected)
                .setContext(thisActivity)
                .show();
    }

    /**
     * State 1 means a month was picked as "yyyy/M": "2020/12" gives year 2020 and month 12. Any
     * other state clears the month. Both paths leave key unchanged.
     */
    private void onDateSelected(int state,String date){
        if(state == 1){
            //选择浏览月份后，通知fragment更新列表
            timeText.setText(date);
            // Clears the shown amount because it belonged to the previous filter.
            incomeText.setText(getResources().getString(R.string.income) + "");
            params.put("year",Integer.parseInt(date.split("/")[0]));
            params.put("month",Integer.parseInt(date.split("/")[1]));
            // Refreshes live pages even while the result pager is hidden.
            for (int index : fragments.keySet()) {
                IncomeRecordFragment fragment = fragments.get(index);
                if(fragment != null){
                    fragment.refreshData();
                }
            }
        }else{
            //清除全部数据，恢复到默认的状态
            timeText.setText(getResources().getString(R.string.check_time));
            incomeText.setText(getResources().getString(R.string.income) + "");
            // Returns year and month to the no-filter value 0 and keeps the current search key.
            params.put("year",0);
            params.put("month",0);
            for (int index : fragments.keySet()) {
                IncomeRecordFragment fragment = fragments.get(index);
                if(fragment != null){
                    fragment.refreshData();
                }
            }
        }
    }

    private void onPageSelected(int position){
        updateIncomeText();
    }

    protected void updateIncomeText() {
        // Uses the pager's current index. A missing or empty total shows the bare label.
        String income = pageIncomeLabels.get(viewPager.getCurrentItem());
        if(!TextUtils.isEmpty(income)){
            incomeText.setText(getResources().getString(R.string.income) + income);
        }else{
            incomeText.setText(getResources().getString(R.string.income) + "");
        }
    }

    /** Pages the screen restores when it is made anew (turned) are attached here, not made by getItem. */
    @Override
    public void onAttachFragment(Fragment fragment) {
        // Keys the page by its int "type" argument, which must match its page position for the map
        // to line up with getItem.
        super.onAttachFragment(fragment);
        if (fragment instanceof IncomeRecordFragment)
            fragments.put(fragment.getArguments().getInt("type"),(IncomeRecordFragment) fragment);
    }

    private class IncomeRecordSearchPagerAdapter extends FragmentStatePagerAdapter {

        public IncomeRecordSearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new page for the position and registers it, so later searches and
            // month changes reach it.
            IncomeRecordFragment fragment = new IncomeRecordFragment(position);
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
            // Drops the destroyed page from the map, so refresh and clear loops skip it.
            fragments.remove(position);
        }
    }
}
