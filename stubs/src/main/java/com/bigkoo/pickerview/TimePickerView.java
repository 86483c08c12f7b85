// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves; the
// shrunk names are the ones the code uses. A date picker: new TimePickerView.a(context, listener)
// is the builder (a(Type), texts, sizes and colours, a(startYear, endYear), a(Calendar) the shown
// date, a() builds); f() shows it as a dialog with Android's DatePicker, whose confirm button
// hands the chosen date to the listener (b.onTimeSelect).
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public enum Type { ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH }

    public interface b {
        void onTimeSelect(Date date, View v);
    }

    public static class a {
        private final Context context;
        private final b listener;
        private String cancelText = "Cancel";
        private String submitText = "OK";
        private String title;
        private int startYear = 1900, endYear = 2100;
        private Calendar date;

        public a(Context context, b listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * The type is ignored here: the dialog always picks year, month and day, unlike the
         * library, which shows only the fields the type names, such as hours and minutes.
         */
        public a a(Type type) { return this; }
        public a b(String cancelText) { this.cancelText = cancelText; return this; }
        public a a(String submitText) { this.submitText = submitText; return this; }
        public a c(String title) { this.title = title; return this; }
        /**
         * These sizes, flags and colours are ignored here, unlike the library, which applies them
         * to its own wheel picker.
         */
        public a i(int size) { return this; }
        public a h(int size) { return this; }
        public a g(int size) { return this; }
        public a c(boolean b) { return this; }
        public a b(boolean b) { return this; }
        public a d(boolean b) { return this; }
        public a k(int color) { return this; }
        public a f(int color) { return this; }
        public a b(int color) { return this; }
        public a c(int color) { return this; }
        public a a(int startYear, int endYear) { this.startYear = startYear; this.endYear = endYear; return this; }
        public a a(Calendar date) { this.date = date; return this; }
        public TimePickerView a() { return new TimePickerView(this); }
    }

    private final a options;

    private TimePickerView(a options) {
        this.options = options;
    }

    public void f() {
        final DatePicker picker = new DatePicker(options.context);
        Calendar shown = options.date != null ? options.date : Calendar.getInstance();
        picker.updateDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        Calendar min = Calendar.getInstance();
        min.set(options.startYear, Calendar.JANUARY, 1);
        Calendar max = Calendar.getInstance();
        max.set(options.endYear, Calendar.DECEMBER, 31);
        picker.setMinDate(min.getTimeInMillis());
        picker.setMaxDate(max.getTimeInMillis());
        new AlertDialog.Builder(options.context)
                .setTitle(options.title)
                .setView(picker)
                .setNegativeButton(options.cancelText, null)
                .setPositiveButton(options.submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar c = Calendar.getInstance();
                        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        options.listener.onTimeSelect(c.getTime(), picker);
                    }
                })
                .show();
    }
}
