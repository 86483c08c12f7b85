/*
 * Hosts two pages of revenue records in a ViewPager under a custom tab layout, and lets the user
 * filter both pages by month. The pager adapter creates a ResellRecordFragment for the first tab
 * and a ResellDetailFragment for the second, and keeps references to them in fields. Both the
 * search icon and the month label open a MonthPickerDialog, whose result dispatchMonth pushes to
 * whichever fragments exist. Picking a month swaps the search icon's parent out for the month
 * label; clearing swaps them back and sends 0, 0.
 */
package com.galvoto.lightning.mychange.ui.distribution;

import android.os.Bundle;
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

public class DistributionRecordActivity extends BaseActivity {

    private DistributionRecordActivity activity;

    private ImageView searchView;
    private LinearLayout timeSelectorLayout;
    private TextView timeSelectView;

    private ITitleLayout tabLayout;
    private ViewPager viewPager;

    /**
     * One tab per entry. getCount returns this array's length, so it also sets the page count,
     * which is two.
     */
    private int[] tabTitles = new int[]{
            R.string.activity_distribute_record_my_create,
            R.string.activity_distribute_record_my_distibute,
    };

    /**
     * Set by the adapter when a page is created or restored, and null until then, which
     * dispatchMonth checks.
     */
    private ResellRecordFragment resellFragment;
    private ResellDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_activity_distribution_record);
        activity = this;

        initViews();
        initTabs();
        initListeners();
    }

    private void initViews() {

        searchView = findViewById(R.id.search);
        timeSelectorLayout = findViewById(R.id.timeSelector);
        timeSelectView = findViewById(R.id.timeSelect);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setUpWithViewPager(viewPager);
        viewPager.setAdapter(new RecordPagerAdapter(getSupportFragmentManager()));
    }

    private void initTabs() {

        this.tabLayout.setTabs(tabTitles);
    }

    private void initListeners() {

        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        searchView.setOnClickListener(this::onSearchClick);
        timeSelectorLayout.setOnClickListener(this::onTimeSelectorClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSearchClick(View view) {

        showTimePicker();
    }

    private void onTimeSelectorClick(View view) {

        showTimePicker();
    }

    private void showTimePicker() {

        String timeText = timeSelectView.getText().toString();

        // The current label, in year/month form, preselects the dialog; when parseDate returns
        // null, now is used instead. Selection is bounded by a fixed earliest month and the
        // current date.
        Date defaultDate = DateUtils.parseDate(timeText, "yyyy/M");
        Date now = new Date();
        new MonthPickerDialog.Builder()
                .setMaxDate(now)
                .setMinDate(DateUtils.parseDate("2018/1", "yyyy/M"))
                .setClearText(getResources().getString(R.string.clear_all))
                .setSelectedDate(defaultDate == null ? now : defaultDate)
                .setCancelable(false)
                .setOnSelectListener(this::onTimeSelected)
                .setContext(DistributionRecordActivity.this)
                .show();
    }

    /**
     * Type 1 means a month was picked and the text holds the year and month separated by "/". Any
     * other type is handled as a clear.
     */
    private void onTimeSelected(int type, String time) {
        if (type == 1) {

            timeSelectorLayout.setVisibility(View.VISIBLE);
            ((View) searchView.getParent()).setVisibility(View.GONE);

            timeSelectView.setText(time);
            // The label is split on "/" into year and month. A text without a second part updates
            // the label but dispatches nothing.
            String[] times = time.split("/");
            if (times.length > 1) {
                dispatchMonth(Integer.parseInt(times[0]), Integer.parseInt(times[1]));
            }
        } else {

            timeSelectorLayout.setVisibility(View.GONE);
            ((View) searchView.getParent()).setVisibility(View.VISIBLE);

            timeSelectView.setText("");
            // A cleared selection is sent to the fragments as year 0 and month 0.
            dispatchMonth(0, 0);
        }
    }

    /**
     * Fragments not yet created are skipped, so a page created later does not receive this call.
     */
    private void dispatchMonth(int year, int month) {
        if (resellFragment != null) {
            resellFragment.filterByMonth(year, month);
        }

        if (detailFragment != null) {
            detailFragment.filterByMonth(year, month);
        }
    }

    private class RecordPagerAdapter extends FragmentStatePagerAdapter {

        public RecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Every position other than 0 yields the detail fragment. Each call makes a new
            // instance and replaces the stored reference.
            if(position == 0){
                resellFragment = new ResellRecordFragment();
                return  resellFragment;
            }

            detailFragment = new ResellDetailFragment();
            return detailFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages restored from saved state skip getItem, so keep the fields in step here too.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                resellFragment = (ResellRecordFragment) fragment;
            } else {
                detailFragment = (ResellDetailFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }
}
