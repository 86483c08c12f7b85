/*
 * Builds the weeks of one month for the partner data calendar and gives them to a callback each
 * time the month or the checked week changes. CalendarPresenterImpl keeps the shown month and the
 * Sunday that starts the checked week. Every move or check rebuilds the whole month through
 * show(), which marks a week as checked when its Sunday equals that stored start.
 */
package com.galvoto.lightning.mychange.presenter;

import com.galvoto.lightning.bean.CalendarBean;
import com.galvoto.lightning.bean.PartnerDataAnalysisNewCalendarBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The month of the partner data calendar as weeks of seven days, Sunday first; days of the
 * neighbouring months fill the first and last week (isCurrent false). One week can be checked:
 * showCurrentMonth(1) checks the week of today, checkWeek the week of a day. The month stays
 * checked-week aware across previousMonth and nextMonth.
 */
public class CalendarPresenter {

    public interface CalendarCallback {
        void onMonthLoaded(List<PartnerDataAnalysisNewCalendarBean> beans, Calendar calendar, int checkType);
    }

    public static class CalendarPresenterImpl {
        private final CalendarCallback callback;
        private final Calendar month = Calendar.getInstance();
        private Calendar checkedWeekStart;

        public CalendarPresenterImpl(CalendarCallback callback) {
            this.callback = callback;
        }

        /** checkType 1 also checks the week of today. */
        public void showCurrentMonth(int checkType) {
            Calendar today = Calendar.getInstance();
            // Only the year and month of this field are read later by show().
            month.setTimeInMillis(today.getTimeInMillis());
            if (checkType == 1) {
                // Any other checkType keeps the week that was checked before.
                checkedWeekStart = weekStart(today);
            }
            // checkType goes to the callback as given; the month moves always pass 0.
            show(checkType);
        }

        public void previousMonth() {
            // Calendar.add rolls the year, so January minus one month becomes December of the year
            // before.
            month.add(Calendar.MONTH, -1);
            show(0);
        }

        public void nextMonth() {
            month.add(Calendar.MONTH, 1);
            show(0);
        }

        public void checkWeek(CalendarBean day) {
            Calendar calendar = Calendar.getInstance();
            // clear() zeroes the time fields so this week start compares equal to the one show()
            // builds. day.month is 1-based, which is why one is subtracted.
            calendar.clear();
            calendar.set(day.year, day.month - 1, day.day);
            checkedWeekStart = weekStart(calendar);
            show(0);
        }

        private static Calendar weekStart(Calendar day) {
            Calendar start = Calendar.getInstance();
            start.clear();
            start.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            // Moves back to Sunday. SUNDAY is 1, so a Wednesday (4) moves back 3 days and a Sunday
            // stays put. The time fields are cleared first, so two starts of the same week have
            // equal millis.
            start.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - start.get(Calendar.DAY_OF_WEEK));
            return start;
        }

        private void show(int checkType) {
            Calendar first = Calendar.getInstance();
            first.clear();
            first.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
            Calendar day = weekStart(first);
            List<PartnerDataAnalysisNewCalendarBean> weeks = new ArrayList<>();
            // Starts at the Sunday on or before the 1st and adds whole weeks until a week ends
            // past the month. A 30-day month whose 1st is a Saturday gives six weeks. A 28-day
            // month starting on a Sunday gives four.
            while (true) {
                PartnerDataAnalysisNewCalendarBean week = new PartnerDataAnalysisNewCalendarBean();
                week.checked = checkedWeekStart != null && checkedWeekStart.getTimeInMillis() == day.getTimeInMillis();
                week.weekBean = new ArrayList<>();
                for (int i = 0; i < 7; i++) {
                    CalendarBean bean = new CalendarBean();
                    bean.year = day.get(Calendar.YEAR);
                    bean.month = day.get(Calendar.MONTH) + 1;
                    bean.day = day.get(Calendar.DAY_OF_MONTH);
                    // Only the month field is compared, so days of the neighbouring months come
                    // out as not current. The year does not matter here, because those days are
                    // less than a week from the shown month.
                    bean.isCurrent = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
                    bean.checked = week.checked;
                    week.weekBean.add(bean);
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
                weeks.add(week);
                if (day.get(Calendar.MONTH) != month.get(Calendar.MONTH)) {
                    break;
                }
            }
            // The month field itself is passed, not a copy, so a callback that keeps it will see
            // later moves.
            callback.onMonthLoaded(weeks, month, checkType);
        }
    }
}
