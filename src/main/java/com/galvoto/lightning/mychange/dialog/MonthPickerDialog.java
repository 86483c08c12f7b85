/*
 * Builder gathers the bounds, the starting month, the clear text, cancelability and the listener.
 * build or show passes the builder to the private constructor, which sets up the whole dialog in
 * one pass. The constructor clamps the bounds and the starting date, fills the year picker and
 * calls updateMonths so the month range follows the chosen year, and the year listener calls it
 * again on each change. All three buttons dismiss the dialog first, and only clear and OK call the
 * listener.
 */
package com.galvoto.lightning.mychange.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galvoto.lightning.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Year and month picker for the record screens, bounded by a first and a last date. OK hands
 * result 1 and the month as "yyyy/M"; the clear button (shown when it has a text) hands result 0
 * and an empty text, meaning all months.
 */
public class MonthPickerDialog extends Dialog {

    private NumberPicker np_year;
    private NumberPicker np_month;
    /**
     * Both start at the moment the dialog is built, so an unset minDate or maxDate leaves that
     * bound at the current time.
     */
    private final Calendar min = Calendar.getInstance();
    private final Calendar max = Calendar.getInstance();

    private MonthPickerDialog(Activity activity, final Builder builder) {
        super(activity, R.style.ActionSheetDialogStyle);
        setContentView(R.layout.dialog_month_picker);
        setCancelable(builder.cancelable);
        np_year = (NumberPicker) findViewById(R.id.np_year);
        np_month = (NumberPicker) findViewById(R.id.np_month);
        TextView tv_clear = (TextView) findViewById(R.id.tv_clear);
        TextView tv_ok = (TextView) findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        if (builder.minDate != null) min.setTime(builder.minDate);
        if (builder.maxDate != null) max.setTime(builder.maxDate);
        // A max before min collapses the range to min itself, so the pickers offer just one year
        // and one month.
        if (max.before(min)) max.setTime(min.getTime());
        Calendar selected = Calendar.getInstance();
        // With no selected date, the picker opens on the last allowed month.
        selected.setTime(builder.selectedDate != null ? builder.selectedDate : max.getTime());
        // The selection is clamped into the range, so a date earlier than min opens on min's year
        // and month.
        if (selected.before(min)) selected.setTime(min.getTime());
        if (selected.after(max)) selected.setTime(max.getTime());

        np_year.setMinValue(min.get(Calendar.YEAR));
        np_year.setMaxValue(max.get(Calendar.YEAR));
        np_year.setValue(selected.get(Calendar.YEAR));
        // Calendar months run 0 to 11, so one is added for the picker's 1 to 12.
        updateMonths(selected.get(Calendar.MONTH) + 1);
        // The year value is set before updateMonths first runs, because that method reads np_year.
        // On a year change, the month shown before is kept and clamped into the new year's range.
        np_year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMonths(np_month.getValue());
            }
        });

        // An empty or null clear text hides the button, so result 0 can only be reached when a
        // text was given.
        if (TextUtils.isEmpty(builder.clearText)) {
            tv_clear.setVisibility(View.GONE);
        } else {
            tv_clear.setText(builder.clearText);
        }
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (builder.listener != null) builder.listener.onSelect(0, "");
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (builder.listener != null) {
                    // The month is not zero padded: year Y with month 3 gives "Y/3".
                    builder.listener.onSelect(1, np_year.getValue() + "/" + np_month.getValue());
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Bottom gravity and MATCH_PARENT width make the dialog sit along the bottom edge of the
        // screen.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    /**
     * 月份范围随年份变化：首年从最早月份起，末年到最晚月份止
     */
    private void updateMonths(int month) {
        int year = np_year.getValue();
        // Worked example: with min in month 3 of its year and max in month 8 of a later year,
        // min's year offers 3 to 12, the years between offer 1 to 12 and max's year offers 1 to 8.
        // When both bounds fall in the same year, the range is 3 to 8.
        int first = year == min.get(Calendar.YEAR) ? min.get(Calendar.MONTH) + 1 : 1;
        int last = year == max.get(Calendar.YEAR) ? max.get(Calendar.MONTH) + 1 : 12;
        np_month.setMinValue(first);
        np_month.setMaxValue(last);
        // Clamps the wanted month into the range: switching to min's year with 1 shown moves it to
        // 3, while 10 stays 10.
        np_month.setValue(Math.max(first, Math.min(last, month)));
    }

    public interface OnSelectListener {
        /**
         * @param result 1 when a month was chosen, 0 when cleared
         * @param date   the month as "yyyy/M", empty when cleared
         */
        void onSelect(int result, String date);
    }

    public static class Builder {
        private Date minDate;
        private Date maxDate;
        private Date selectedDate;
        private String clearText;
        /**
         * True by default, so the back button closes the dialog without calling the listener.
         */
        private boolean cancelable = true;
        private OnSelectListener listener;
        private Activity activity;

        public Builder setMinDate(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        /**
         * Alias of setMinDate, as setEndDate is of setMaxDate.
         */
        public Builder setStartDate(Date startDate) {
            return setMinDate(startDate);
        }

        public Builder setMaxDate(Date maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        public Builder setEndDate(Date endDate) {
            return setMaxDate(endDate);
        }

        public Builder setSelectedDate(Date selectedDate) {
            this.selectedDate = selectedDate;
            return this;
        }

        public Builder setClearText(String clearText) {
            this.clearText = clearText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnSelectListener(OnSelectListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Alias of setOnSelectListener, as is setOnDateSelectListener.
         */
        public Builder setOnPickListener(OnSelectListener listener) {
            return setOnSelectListener(listener);
        }

        public Builder setOnDateSelectListener(OnSelectListener listener) {
            return setOnSelectListener(listener);
        }

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Alias of setContext; both store the activity that show() uses.
         */
        public Builder setActivity(Activity activity) {
            return setContext(activity);
        }

        /**
         * Uses its argument and ignores the activity stored by setContext or setActivity.
         */
        public MonthPickerDialog build(Activity activity) {
            return new MonthPickerDialog(activity, this);
        }

        /**
         * Shows the picker on the activity given with setContext or setActivity.
         */
        public MonthPickerDialog show() {
            // Returns the shown dialog so the caller can dismiss it.
            MonthPickerDialog dialog = build(activity);
            dialog.show();
            return dialog;
        }
    }
}
