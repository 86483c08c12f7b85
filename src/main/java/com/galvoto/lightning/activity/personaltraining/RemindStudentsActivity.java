/*
 * Shows the current Monday-to-Sunday week as a horizontal day strip above a ViewPager that holds
 * one TrainingNoticeFragment per day, and keeps the two in step. buildWeekDays makes the seven day
 * beans and records todayIndex. The strip's data list is also what the pager adapter reads for its
 * page count and for each page's arguments. Tapping a day calls selectDay and then moves the
 * pager, while a page change calls selectDay, which moves the isChoose mark from currentDay to the
 * new position. The strip must be built before the pager because WeekPagerAdapter reads
 * navAdapter, and selectToday runs last so the screen opens on today's page.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.personaltraining.NoticeDayAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.NoticeTrainBean;
import com.galvoto.lightning.fragment.personaltraining.TrainingNoticeFragment;
import com.galvoto.lightning.utils.CenterLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RemindStudentsActivity extends BaseActivity implements View.OnClickListener{


    private LinearLayout     backButton;
    private RecyclerView     navRecycler;
    private ViewPager        pager;
    private WeekPagerAdapter pagerAdapter;
    private NoticeDayAdapter navAdapter;

    /**
     * Ranges over 0..6 with Monday as 0; it stays 0 if no built date matches today.
     */
    private int todayIndex; //获取当天在所有日期中的位置来
    /**
     * Starts at 0, which matches the Monday bean created with isChoose set to true.
     */
    private int currentDay; //记录选中的天(0-6)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_students);
        initViews();
        initNav();
        initPager();
        initListeners();
        selectToday();
    }

    private void initViews() {
        backButton = findViewById(R.id.back);
        navRecycler= findViewById(R.id.rv_navigation);
        pager      = findViewById(R.id.vp_remind_students);
    }

    private void initNav() {
        List<NoticeTrainBean> noticeTrainBeans = buildWeekDays();
        CenterLayoutManager linearLayoutManager = new CenterLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        navRecycler.setLayoutManager(linearLayoutManager);
        navAdapter = new NoticeDayAdapter(this, noticeTrainBeans);
        navRecycler.setAdapter(navAdapter);
        navAdapter.setOnDayClickListener(new NoticeDayAdapter.NoticeDayClickListener() {
            @Override
            public void onDayClick(int position) {
                selectDay(position);
                pager.setCurrentItem(position);
            }
        });
    }

    /**
     *  构建星期列表
     */
    private List<NoticeTrainBean> buildWeekDays() {
        //当天
        Calendar calendar_today = Calendar.getInstance(Locale.ENGLISH);
        // This calendar stays on the current moment and serves only as the comparison date.
        calendar_today.setTime(new Date());
        //日历
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTime(new Date());
        List<NoticeTrainBean> beans = new ArrayList<>();
        // The first day of the week is set before jumping to Monday, so that a Sunday belongs to
        // the week that began the previous Monday rather than to the following one.
        calendar.setFirstDayOfWeek(Calendar.MONDAY); //一周从周一开始，周天为最后一天
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); //将日期设置为本周的周一

        for(int i = 0; i < 7; i++) {
            // Dates are compared as yyyy/MM/dd strings, so the time of day does not matter.
            String time = new SimpleDateFormat("yyyy/MM/dd").format(calendar.getTime());
            //比较当天
            String time_today = new SimpleDateFormat("yyyy/MM/dd").format(calendar_today.getTime());
            if(time.equals(time_today))
                todayIndex = i;
            // Monday starts out selected. Monday to Saturday get weekday numbers 1 to 6 (i+1, so
            // i=2 gives 3) and Sunday gets 0.
            if (i == 0)
                beans.add(new NoticeTrainBean(true, time, i+1));
            else if(i == 6)
            beans.add(new NoticeTrainBean(false, time, 0));
            else
                beans.add(new NoticeTrainBean(false, time, i+1));

            // Adding by DAY_OF_MONTH rolls across month and year ends, e.g. Jan 31 becomes Feb 1.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The beans already hold formatted strings, so clearing the calendars does not affect
        // them.
        calendar.clear();
        calendar_today.clear();
        //返回
        return beans;
    }

    private void initPager() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 1: only the current fragment is resumed
        pagerAdapter = new WeekPagerAdapter(fragmentManager, 1);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Both swipes and setCurrentItem calls arrive here, so the strip follows the pager
                // in either case.
                selectDay(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     *  选中当前天
     */
    private void selectToday() {
        // When todayIndex is not 0, moving the pager fires onPageSelected, which calls selectDay.
        // When today is Monday the page does not change, and Monday's bean is already marked as
        // chosen.
        pager.setCurrentItem(todayIndex);
    }

    /**
     *  选中某一天
     */
    private void selectDay(int position) {
        // Repeating the current position is skipped. A tap calls this method and then
        // setCurrentItem, whose page callback calls it again, and this guard makes the second call
        // do nothing.
        if (currentDay != position) {
            //列表
            List<NoticeTrainBean> noticeTrainBeans = navAdapter.getData();
            //取消选中当天
            NoticeTrainBean bean_current = noticeTrainBeans.get(currentDay);
            bean_current.isChoose = false;
            // The same objects are written back; the selection change itself lives on the beans.
            noticeTrainBeans.set(currentDay, bean_current);

            //选中需要的天
            NoticeTrainBean bean_position = noticeTrainBeans.get(position);
            bean_position.isChoose = true;
            noticeTrainBeans.set(position, bean_position);

            //刷新
            navAdapter.notifyDataSetChanged();

            //滑动过去
            navRecycler.smoothScrollToPosition(position);

            //变量
            currentDay = position;
        }

    }

    private void initListeners() {
        backButton.setOnClickListener(this);
    }




    private class WeekPagerAdapter extends FragmentPagerAdapter {
        public WeekPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            TrainingNoticeFragment trainingNoticeFragment = new TrainingNoticeFragment();
            Bundle args = new Bundle();
            // Each page receives its day's weekday number (Sunday 0, Monday 1 and so on) and also
            // todayIndex under "index".
            args.putInt("", navAdapter.getData().get(position).Weekday);
            args.putInt("index", todayIndex);
            trainingNoticeFragment.setArguments(args);
            return trainingNoticeFragment;
        }

        @Override
        public int getCount() {
            // The page count follows the strip's list, which buildWeekDays fills with seven days.
            return navAdapter.getData().size();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back view uses this listener.
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
