/*
 * Shows a scrollable calendar of daily training data under a header view, and opens a share screen
 * for the month currently shown. CalendarHelper loads the days and reports them through
 * CalendarDayListener, which copies them into the days list that the adapter was given. Tapping a
 * date in the adapter stores the year, month and day and passes them to the helper, which answers
 * with a position for the adapter to highlight. When the activity restarts, the stored date is
 * selected again and the adapter is refreshed.
 */
package com.galvoto.lightning.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.train.CalendarAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.AllCalendarDaySportBean;
import com.galvoto.lightning.controller.calendar.CalendarCallback;
import com.galvoto.lightning.helper.CalendarHelper;

import java.util.ArrayList;
import java.util.List;

public class TotalCalendarActivity extends BaseActivity implements View.OnClickListener {

    private int screenWidth;
    private ImageView backButton;
    private RelativeLayout shareLayout;
    private RecyclerView recyclerView;
    private CalendarAdapter adapter;
    private List<AllCalendarDaySportBean> days = new ArrayList<>();
    private CalendarHelper calendarHelper;
    /**
     * A selectYear of 0 means no date has been chosen yet, and onRestart relies on that.
     */
    private int selectYear, selectMonth, selectDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_calendar);
        // Must run first, because it looks up the views that initViews and bindListeners use.
        initHelper();
        initViews();
        // Must follow initViews, since the adapter it registers on is created there.
        bindListeners();
        initData();

    }

    private void initHelper() {
        calendarHelper = new CalendarHelper(new CalendarDayListener());
        // Reads the display width in pixels through the older Display.getWidth call.
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();//屏幕宽度

        recyclerView = (RecyclerView) findViewById(R.id.rv_total_calendar);
        backButton = (ImageView) findViewById(R.id.iv_back);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_data_share);
    }


    private void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //给rv添加头部
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_total_calendar_header, recyclerView, false);
        adapter = new CalendarAdapter(this, days);
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is set, because the helper's callbacks update the adapter.
        calendarHelper.loadCalendar();//初始化日历
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        if (calendarHelper != null) {
            if (selectYear != 0) {
                calendarHelper.selectDate(selectYear, selectMonth, selectDay);
            }
        }
        if (adapter != null) {
            adapter.refresh();
        }
    }

    private class CalendarDayListener implements CalendarCallback {

        @Override
        public void onPositionSelected(int position) {
            adapter.setSelectedPosition(position);
        }

        @Override
        public void onDaysLoaded(final List<AllCalendarDaySportBean> days) {
            // Updates the list 50 ms later through a Handler bound to the looper of the thread
            // making this call.
            new Handler().postDelayed(() -> updateDays(days), 50);

        }

        private void updateDays(List<AllCalendarDaySportBean> days) {
            // Replaces the contents of the list the adapter holds instead of swapping in a new
            // list.
            TotalCalendarActivity.this.days.clear();
            TotalCalendarActivity.this.days.addAll(days);
            adapter.notifyDataSetChanged();
        }


    }

    private void bindListeners() {
        backButton.setOnClickListener(this);//返回
        shareLayout.setOnClickListener(this);//分享
        adapter.setOnDateSelectedListener((year, month, day) -> setSelectedDate(year, month, day));
    }

    private void setSelectedDate(int year, int month, int day) {
        selectYear = year;
        selectMonth = month;
        selectDay = day;
        calendarHelper.selectDate(year, month, day);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.rl_data_share:
                // The adapter's current month is passed as the "month" extra to the share screen.
                String month = adapter.getCurrentMonth();
                Intent intent = new Intent(this, ShareTrainCalendarActivity.class);
                intent.putExtra("month", month);
                startActivity(intent);
                break;
        }

    }
}
