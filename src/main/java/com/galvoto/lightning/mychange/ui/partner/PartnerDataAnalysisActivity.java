/*
 * Shows partner data in three pages held in a ViewPager with a tab bar: income, users and new
 * users. The search button opens the time-range picker on pages 0 and 1, and the week calendar on
 * page 2. A picked range is sent only to the fragment of the current page. The adapter keeps a
 * reference to each page's fragment so these callbacks can reach it.
 */
package com.galvoto.lightning.mychange.ui.partner;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.CalendarBean;
import com.galvoto.lightning.mychange.widget.ITitleLayout;
import com.galvoto.lightning.mychange.widget.PartnerDataCalendarView;
import com.galvoto.lightning.mychange.widget.PartnerDataTimeView;

public class PartnerDataAnalysisActivity extends BaseActivity {
    private PartnerDataTimeView timeView;
    private PartnerDataCalendarView calendarView;
    private ImageView searchButton;
    private ViewPager viewPager;
    private ITitleLayout tabLayout;
    private OverviewFragment overviewFragment;
    private UserFragment userFragment;
    private NewUserFragment newUserFragment;
    /**
     * Tab order matches adapter positions, and its length is the page count.
     */
    private int[] tabTitleIds={R.string.activity_partner_income_analysis,R.string.activity_partner_user_analysis,R.string.activity_partner_new_user_analysis};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_data_analysis);
        bindViews();
        initTabs();
        bindListeners();
    }

    private void bindViews() {
        timeView=findViewById(R.id.timeView);
        calendarView=findViewById(R.id.calendarView);
        searchButton=findViewById(R.id.search);
        viewPager=findViewById(R.id.viewPager);
        tabLayout=findViewById(R.id.tabLayout);
        // The tab bar is tied to the pager so tabs and pages stay in step.
        tabLayout.setUpWithViewPager(viewPager);
        viewPager.setAdapter(new DataPagerAdapter(getSupportFragmentManager()));
    }
    private void  initTabs(){
        tabLayout.setTabs(tabTitleIds);
    }
    private void  onBackClick(View view){
        finish();
    }
    private void  bindListeners(){
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        calendarView.setOnWeekCheckListener(this::onWeekChecked);
        timeView.setOnTimeSelectListener(this::onTimeSelected);
        searchButton.setOnClickListener(this::onSearchClick);
    }
    private void onWeekChecked(CalendarBean start, CalendarBean end){
        // Null until the new-user page has been created, and then the week is simply dropped.
        if (newUserFragment!=null){
            newUserFragment.setWeekRange(start,end);
        }
    }
    private void  onTimeSelected(String start,String end){
        // Only pages 0 and 1 take a time range; page 2 uses weeks from the calendar instead.
        switch (viewPager.getCurrentItem()){
            case 0:
                if (overviewFragment!=null){
                    overviewFragment.setTimeRange(start,end);
                }
                break;
            case 1:
                if (userFragment!=null){
                    userFragment.setTimeRange(start,end);
                }
                break;
        }
    }
    private void onSearchClick(View view){
        // The current page picks the picker, so the range that comes back goes to the same page's
        // fragment.
        switch (viewPager.getCurrentItem()){
            case 0:
            case 1:
                timeView.show();
                break;
            case 2:
                calendarView.show();
                break;
        }
    }
    /**
     * Creates the three page fragments and stores each one in its field as it is made.
     */
    private class DataPagerAdapter extends FragmentStatePagerAdapter {
        public DataPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    overviewFragment=new OverviewFragment();
                    return overviewFragment;
                case 1:
                    userFragment=new UserFragment();
                    return userFragment;
                // Position 2, and any higher one, gives the new-user page.
                default:
                    newUserFragment=new NewUserFragment();
                    return newUserFragment;
            }
        }
        @Override
        public int getCount() {
            // Three, one page for each tab title.
            return tabTitleIds.length;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Restored pages skip getItem, so the fields are also set from the instantiated fragment.
            Fragment fragment=(Fragment) super.instantiateItem(container,position);
            switch (position){
                case 0:
                    overviewFragment=(OverviewFragment) fragment;
                    break;
                case 1:
                    userFragment=(UserFragment) fragment;
                    break;
                default:
                    newUserFragment=(NewUserFragment) fragment;
                    break;
            }
            return fragment;
        }
    }
}
