/*
 * Fills three wheels from the constructor's arguments and today's date, and shows the popup right
 * away. onConfirm turns the wheel positions back into a date string and passes it through select,
 * which subclasses can also call with other values. Year labels are firstYear plus their index, so
 * adding firstYear to the year wheel's position gives the chosen year.
 */
package com.galvoto.lightning.popupwindow;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Date picker (year, month, day) for the first day of a document's validity, from 30 years ago
 * to today's year; it hands back the date as yyyy-MM-dd.
 */
public class ValidityStartPopup extends LoopPickerPopup {

    private final int firstYear;
    private OnSelectListener onSelect;

    public ValidityStartPopup(Context context, View parent) {
        // With 31 years starting 30 years back, the list ends at the current year, and index 30
        // selects it.
        this(context, parent, Calendar.getInstance().get(Calendar.YEAR) - 30, 31, 30);
    }

    ValidityStartPopup(Context context, View parent, int firstYear, int yearCount, int initYear) {
        super(context, parent);
        this.firstYear = firstYear;
        List<String> years = new ArrayList<>();
        for (int i = 0; i < yearCount; i++) {
            years.add(String.valueOf(firstYear + i));
        }
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(String.format(Locale.ENGLISH, "%02d", i));
        }
        List<String> days = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            days.add(String.format(Locale.ENGLISH, "%02d", i));
        }
        Calendar today = Calendar.getInstance();
        setWheel(0, years, initYear);
        // Calendar.MONTH is 0-based, which matches the month wheel's index directly; DAY_OF_MONTH
        // is 1-based, so it needs the minus one.
        setWheel(1, months, today.get(Calendar.MONTH));
        setWheel(2, days, today.get(Calendar.DAY_OF_MONTH) - 1);
        show();
    }

    public void setOnSelect(OnSelectListener onSelect) {
        this.onSelect = onSelect;
    }

    void select(String value) {
        if (onSelect != null) {
            onSelect.onSelect(value);
        }
    }

    /**
     * A day past the end of the chosen month becomes the month's last day.
     */
    @Override
    void onConfirm() {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops today's fields so that getActualMaximum depends only on the chosen year
        // and month; for example, day 31 in a non-leap February is reduced to 28.
        calendar.clear();
        calendar.set(Calendar.YEAR, firstYear + selected(0));
        calendar.set(Calendar.MONTH, selected(1));
        int day = Math.min(selected(2) + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        select(String.format(Locale.ENGLISH, "%04d-%02d-%02d", firstYear + selected(0), selected(1) + 1, day));
    }

    public interface OnSelectListener {
        void onSelect(String date);
    }
}
