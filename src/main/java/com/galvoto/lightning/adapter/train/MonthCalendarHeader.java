/*
 * Builds a month grid inside a given header view and keeps it in step with the month being shown.
 * showMonth sets the shown year and month, then asks CalendarLoader for that month's sport days;
 * when an answer arrives for the month still on screen, fillDays rebuilds the days list with
 * Monday-first padding, sport marks, plan-week training states and the chosen cell. A day tap
 * first records the chosen date, so that day is marked again whenever its month comes back, and
 * then passes the tap on.
 */
package com.galvoto.lightning.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.AllCalendarBean;
import com.galvoto.lightning.bean.TrainCalendarBean;
import com.galvoto.lightning.controller.calendar.CalendarCallback;
import com.galvoto.lightning.loader.CalendarLoader;
import com.galvoto.lightning.model.train.DateWeekBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The month calendar at the top of the sport and plan calendars (CalendarAdapter,
 * TrainCalendarAdapter), put into the header view the screen gives: the month's name, arrows to
 * the months before and after, and the day grid. Sport days come from CalendarLoader; the days of
 * the plan's week, when given, carry their training state. Starts on today's month with today
 * chosen.
 */
class MonthCalendarHeader {
    private Context context;
    private int code;
    private List<DateWeekBean> planWeek;
    private List<TrainCalendarBean> days = new ArrayList<>();
    private TrainCalendarDayAdapter dayAdapter;
    private TextView monthText;
    private ImageView pageImage;
    /**
     * The month on screen; set before each load so late answers for other months can be told
     * apart.
     */
    private int year, month;   // month 0-based
    /**
     * The chosen date, with the month 0-based like the shown month; starts at today and moves with
     * each day tap.
     */
    private int selectedYear, selectedMonth, selectedDay;

    /**
     * @param code     CalendarLoader's code: 0 the sport calendar, 1 the plan's calendar
     * @param planWeek the plan's week (trainDate "yyyy-MM-dd%"), or null
     */
    MonthCalendarHeader(Context context, View headerView, int code, List<DateWeekBean> planWeek,
                        TrainCalendarDayAdapter.OnCalendarClickListener listener) {
        this.context = context;
        this.code = code;
        this.planWeek = planWeek;
        // With attachToRoot true, inflate returns the header view itself, so the lookups below
        // search the header that now holds the calendar.
        View calendarView = LayoutInflater.from(context).inflate(R.layout.view_month_calendar, (ViewGroup) headerView, true);
        monthText = (TextView) calendarView.findViewById(R.id.tv_month);
        pageImage = (ImageView) calendarView.findViewById(R.id.iv_calendar_page);
        ImageView lastButton = (ImageView) calendarView.findViewById(R.id.iv_last_month);
        ImageView nextButton = (ImageView) calendarView.findViewById(R.id.iv_next_month);
        RecyclerView dayList = (RecyclerView) calendarView.findViewById(R.id.rv_month_days);
        // Seven columns, one per weekday, matching the Monday-first padding in fillDays.
        dayList.setLayoutManager(new GridLayoutManager(context, 7));
        // The day adapter is handed this object's days list; fillDays refills that same list
        // object rather than making a new one.
        dayAdapter = new TrainCalendarDayAdapter(context, days);
        dayAdapter.setOnCalendarClickListener(new TrainCalendarDayAdapter.OnCalendarClickListener() {
            @Override
            public void onDayClick(TrainCalendarBean day) {
                selectedYear = day.year;
                selectedMonth = day.month;
                selectedDay = day.day;
                // The caller's listener is called without a null check, so one must be passed in.
                listener.onDayClick(day);
            }

            @Override
            public void onTrainClick(int groupId, int sign, int finish) {
                listener.onTrainClick(groupId, sign, finish);
            }
        });
        dayList.setAdapter(dayAdapter);
        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back from January (0) moves to December (11) of the year before; other
                // months step down by one.
                showMonth(month == 0 ? year - 1 : year, month == 0 ? 11 : month - 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going forward from December (11) moves to January (0) of the next year; other
                // months step up by one.
                showMonth(month == 11 ? year + 1 : year, month == 11 ? 0 : month + 1);
            }
        });
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH);
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
        // Shows today's month; today's cell is marked once the days are filled.
        showMonth(selectedYear, selectedMonth);
    }

    /**
     * The month shown, "yyyy-MM".
     */
    String getCurrentMonth() {
        // Pads the year to four digits and the month to two after adding one to the 0-based month,
        // so a month index of 8 gives 09 after the dash.
        return String.format(Locale.US, "%04d-%02d", year, month + 1);
    }

    void setSelectedPosition(int position) {
        dayAdapter.setSelectedPosition(position);
    }

    void setPageImage(int resId) {
        pageImage.setImageResource(resId);
    }

    /**
     * Reads the shown month again (sport days and training states may have changed).
     */
    void refresh() {
        showMonth(year, month);
    }

    private void showMonth(final int showYear, final int showMonth) {
        year = showYear;
        month = showMonth;
        // The title is not padded, so a month index of 8 reads 9 after the dash, while the loader
        // gets 09 from getCurrentMonth.
        monthText.setText(year + "-" + (month + 1));
        new CalendarLoader(new CalendarCallback() {
            @Override
            public void onSuccess(List<AllCalendarBean> list) {
                // Drops the answer if the user has moved to another month since this load started,
                // by comparing the year and month captured here with the fields.
                if (showYear == MonthCalendarHeader.this.year && showMonth == MonthCalendarHeader.this.month) {
                    fillDays(list);
                }
            }

            @Override
            public void onFailure(String error, int code, int action) {
                if (showYear == MonthCalendarHeader.this.year && showMonth == MonthCalendarHeader.this.month) {
                    // On failure the grid is still drawn, with every day unmarked for sport.
                    fillDays(new ArrayList<AllCalendarBean>());
                }
            }
        }, getCurrentMonth(), code).load();
    }

    private void fillDays(List<AllCalendarBean> sportDays) {
        days.clear();
        Calendar cal = Calendar.getInstance();
        // Clears leftover time fields so the calendar stands exactly on day 1 of the shown month.
        cal.clear();
        cal.set(year, month, 1);
        // Monday first: Sunday pads six cells, Monday none.
        int padding = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        for (int i = 0; i < padding; i++) {
            // Blank cells are default beans with no date set.
            days.add(new TrainCalendarBean());
        }
        // 28 to 31, depending on the month and on leap years.
        int length = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int selected = -1;
        for (int d = 1; d <= length; d++) {
            TrainCalendarBean bean = new TrainCalendarBean();
            bean.year = year;
            bean.month = month;
            bean.day = d;
            // -1 means no training state; it is kept unless a plan day with trainings says
            // otherwise.
            bean.trainState = -1;
            for (AllCalendarBean sport : sportDays) {
                // Any entry for this day with isSport set marks it; entries with isSport false
                // change nothing.
                if (sport.day == d && sport.isSport) {
                    bean.isSport = true;
                }
            }
            if (planWeek != null) {
                // %% writes a literal percent sign, so the string has the form of trainDate given
                // in the constructor's doc and can compare equal to it.
                String date = String.format(Locale.US, "%04d-%02d-%02d%%", year, month + 1, d);
                for (DateWeekBean weekDay : planWeek) {
                    if (date.equals(weekDay.getTrainDate())) {
                        bean.inWeek = true;
                        // A plan day with no trainings is still marked as in the week but keeps -1
                        // as its state.
                        bean.trainState = weekDay.getTrainCount() > 0 ? weekDay.getTrainState() : -1;
                    }
                }
            }
            if (year == selectedYear && month == selectedMonth && d == selectedDay) {
                // An index into days that includes the padding: with 2 blank cells, day 5 sits at
                // 2 + 4 = 6.
                selected = days.size();
            }
            days.add(bean);
        }
        // Stays -1 when the chosen date lies in another month, so no cell is marked there.
        dayAdapter.setSelectedPosition(selected);
    }
}
