/*
 * Shows partner income records in four tabbed pages, one IncomeRecordFragment per tab position. A
 * month chosen in a picker dialog goes into the shared params map as year and month, and every
 * page still alive is told to refresh. Live pages are tracked in the fragments map: getItem and
 * onAttachFragment add them, and destroyItem removes them. The income label shows the total stored
 * in pageIncomeLabels for the current page, and updateIncomeText rereads it on each page change.
 * The search button opens PartnerInComeRecordSearchActivity.
 */
package com.galvoto.lightning.mychange.ui.partner;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.galvoto.lightning.mychange.widget.ITitleLayout;

import java.util.Date;
import java.util.HashMap;

/**
 * 伙伴收入记录页
 */
public class PartnerInComeRecordActivity extends BaseActivity {

    /**
     * Kept so that lambdas and method references can pass this activity as the Context for intents
     * and dialogs.
     */
    private PartnerInComeRecordActivity thisActivity;

    private ViewPager viewPager;
    private ITitleLayout tabLayout;
    private ImageView searchButton;
    private LinearLayout tagBar;
    private TextView timeText;
    private TextView incomeText;

    /**
     * Array order is page order, and getCount returns its length, so there are four pages with
     * positions 0 to 3.
     */
    private int[] tabTitles = new int[]{
            R.string.my_coach,
            R.string.big_cafe,
            R.string.talent,
            R.string.activity_search_users
    };

    /**
     * Holds the query shared with the pages: year, month and key. Year and month of 0 mean no
     * month is chosen, and this screen never changes key from empty.
     */
    protected HashMap<String, Object> params = new HashMap<>();
    /**
     * Keyed by page position. It holds only pages the adapter has not destroyed, so the refresh
     * loops reach just those.
     */
    private HashMap<Integer,IncomeRecordFragment> fragments = new HashMap<>();

    //用于保存不同页面的总收入金额
    protected HashMap<Integer,String> pageIncomeLabels = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        setContentView(R.layout.activity_partner_income_record);
        initViews();
        initData();
        initListeners();
    }

    private void initViews(){
        viewPager = this.findViewById(R.id.viewPager);
        tabLayout = this.findViewById(R.id.tabLayout);
        searchButton = this.findViewById(R.id.search);
        tagBar = this.findViewById(R.id.tagBar);
        timeText = this.findViewById(R.id.tag);
        incomeText = this.findViewById(R.id.tagIncome);

        // Links the custom tab row to the pager before the adapter is set, so both follow the same
        // page positions.
        tabLayout.setUpWithViewPager(viewPager);
        IncomeRecordPagerAdapter adapter = new IncomeRecordPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    private void initData(){
        // Starts with no month filter, the same values that clearing the picker restores.
        params.put("year",0);
        params.put("month",0);
        params.put("key","");
        timeText.setText(getResources().getString(R.string.check_time));
        // Shows the bare income label with no amount, which updateIncomeText keeps until a page
        // has a total.
        incomeText.setText(getResources().getString(R.string.income) + "");
        tabLayout.setTabs(tabTitles);
    }

    private void initListeners(){
        this.findViewById(R.id.back).setOnClickListener(this::onBackClick);
        searchButton.setOnClickListener(this::onSearchClick);
        tagBar.setOnClickListener(this::onTagBarClick);
        tabLayout.setOnPageChangeListener(this::onPageSelected);
    }

    private void onBackClick(View v){
        finish();
    }

    /**
     * 打开搜索页面
     */
    private void onSearchClick(View v){
        Intent intent = new Intent(thisActivity,PartnerInComeRecordSearchActivity.class);
        startActivity(intent);
    }

    /**
     * 点击时间选择器打开日期选择对话框
     */
    private void onTagBarClick(View v){
        // While timeText shows the check_time prompt instead of a yyyy/M value, a null parse
        // result falls back to the current month.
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
     * State 1 means a month was picked, with date as "yyyy/M": "2021/3" gives year 2021 and month
     * 3. Any other state is the clear action.
     */
    private void onDateSelected(int state,String date){
        if(state == 1){
            //选择浏览月份后，通知fragment更新列表
            timeText.setText(date);
            // Drops the shown amount because it belonged to the previous filter, until a page
            // reports a new total.
            incomeText.setText(getResources().getString(R.string.income) + "");
            params.put("year",Integer.parseInt(date.split("/")[0]));
            params.put("month",Integer.parseInt(date.split("/")[1]));
            // Only pages still in the map are refreshed.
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
            // Returns to the no-filter values set in initData, and the loop below refreshes each
            // live page.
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
        // Uses the pager's current item, not the listener's position argument. A missing or empty
        // total shows the bare label.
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
        // Keys the page by its int "type" argument. That value must equal its page position, or
        // refresh loops and destroyItem would address the wrong entries.
        super.onAttachFragment(fragment);
        if (fragment instanceof IncomeRecordFragment)
            fragments.put(fragment.getArguments().getInt("type"),(IncomeRecordFragment) fragment);
    }

    private class IncomeRecordPagerAdapter extends FragmentStatePagerAdapter {

        public IncomeRecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new page for the position and registers it, so month changes
            // reach it.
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
            // Drops the destroyed page from the map, so later refresh loops do not call a page
            // that has been removed.
            fragments.remove(position);
        }
    }
}
