/*
 * A drop-down week picker: a panel that slides in from above and shows one month as a header row
 * plus one row per week, then reports a chosen week by its first and last day. A
 * CalendarPresenter, built with MonthCallback as its callback, loads month data, and MonthCallback
 * puts it into CalendarAdapter. Each week row draws its days through its own DayRowAdapter.
 * Tapping a week only forwards that week to the presenter. The adapter takes its selection from
 * whichever bound row has checked set, and OK passes that row's day 0 and day 6 to the
 * OnWeekCheckListener.
 */
package com.galvoto.lightning.mychange.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.CalendarBean;
import com.galvoto.lightning.bean.PartnerDataAnalysisNewCalendarBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.mychange.presenter.CalendarPresenter;
import com.galvoto.lightning.mychange.fun.DateUtils;
import com.galvoto.lightning.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PartnerDataCalendarView extends LinearLayout {


    private LinearLayout contentLayout;
    private LinearLayout delLayout;
    private LinearLayout addLayout;
    private TextView currentMonthText;
    private RecyclerView recyclerView;
    private TextView checkThisWeekText;
    private TextView okText;

    private CalendarAdapter adapter;

    private OnWeekCheckListener weekCheckListener;

    /**
     * All month navigation and week checks go through this presenter rather than touching the
     * adapter directly.
     */
    private CalendarPresenter.CalendarPresenterImpl presenter;

    private Context context;

    public PartnerDataCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The view starts hidden, and show() toggles it in.
        setVisibility(GONE);

        this.context = context;


        inflate(context, R.layout.view_fragment_partner_data_analysis_calendar_view, this);

        // MonthCallback's constructor builds a LocalDataStore from the context field, so context
        // must be assigned before this line.
        presenter = new CalendarPresenter.CalendarPresenterImpl(new MonthCallback());

        bindViews();
        setListeners();

        // checkType 0 means nothing is reported to the listener on the first load. This call must
        // follow bindViews, because onMonthLoaded writes to currentMonthText and adapter.
        presenter.showCurrentMonth(0);

    }

    /**
     * Acts as a toggle. When gone, the view becomes visible and content slides from 478dp above
     * its place down to 0 over 300 ms; when already visible, it hides instead.
     */
    public void show() {

        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", -DensityUtils.dp2px(context, 478), 0);
            objectAnimator.setDuration(300);
            objectAnimator.start();
        } else {
            hide();
        }

    }

    /**
     * Does nothing unless visible. Content slides back up by 478dp over 300 ms, and setGone is
     * posted 100 ms later through a Handler on the calling thread's looper.
     */
    public void hide() {

        if (getVisibility() == VISIBLE) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", 0, -DensityUtils.dp2px(context, 478));
            objectAnimator.setDuration(300);
            objectAnimator.start();
            new Handler().postDelayed(() -> setGone(), 100);
        }

    }

    private void setGone() {
        setVisibility(GONE);
    }

    private void bindViews() {

        contentLayout = findViewById(R.id.content);
        delLayout = findViewById(R.id.del);
        addLayout = findViewById(R.id.add);
        currentMonthText = findViewById(R.id.currentMonth);
        recyclerView = findViewById(R.id.recyclerView);
        checkThisWeekText = findViewById(R.id.checkThisWeek);
        okText = findViewById(R.id.ok);

        // With nested scrolling off, the list does not join nested scrolling with an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CalendarAdapter();
        recyclerView.setAdapter(adapter);

    }

    /**
     * Only the tapped week's first day goes to the presenter; the row highlight changes only when
     * data with new checked flags reaches the adapter.
     */
    private void selectDay(CalendarBean bean) {

        presenter.checkWeek(bean);

    }

    private void setListeners() {

        adapter.setOnDayCheckListener(this::selectDay);

        delLayout.setOnClickListener(this::onDelClick);
        addLayout.setOnClickListener(this::onAddClick);
        checkThisWeekText.setOnClickListener(this::onCheckThisWeekClick);
        okText.setOnClickListener(this::onOkClick);

    }

    private void onDelClick(View view) {
        presenter.previousMonth();
    }

    private void onAddClick(View view) {
        presenter.nextMonth();
    }

    private void onCheckThisWeekClick(View view) {

        // checkType 1 makes onMonthLoaded report the checked week to the listener as soon as the
        // month data arrives.
        presenter.showCurrentMonth(1);

    }

    private void onOkClick(View view) {

        // This is the last bound row that had checked set. If no such row has been bound yet, it
        // is the default-constructed bean the adapter starts with.
        notifyWeekChecked(adapter.getSelectedBean());

    }

    /**
     * Entries 0 and 6 of weekBean are reported as start and end, so the bean needs at least seven
     * days. With no listener set, nothing is reported and the panel stays open.
     */
    private void notifyWeekChecked(PartnerDataAnalysisNewCalendarBean selectedBean) {

        if (weekCheckListener != null) {
            weekCheckListener.onWeekChecked(selectedBean.weekBean.get(0), selectedBean.weekBean.get(6));
            hide();
        }

    }

    public void setOnWeekCheckListener(OnWeekCheckListener weekCheckListener) {
        this.weekCheckListener = weekCheckListener;
    }

    public interface OnWeekCheckListener {

        void onWeekChecked(CalendarBean start, CalendarBean end);

    }

    /**
     * Row 0 is a static header, and rows 1..n map to beans[0..n-1]. getItemCount adds one for the
     * header, so an empty list still shows the header row.
     */
    private static class CalendarAdapter extends RecyclerView.Adapter {

        private final static int HEADER_TYPE = 0;
        private final static int ITEM_TYPE = 1;

        private Context context;

        List<PartnerDataAnalysisNewCalendarBean> beans = new ArrayList<>();

        /**
         * Updated as a side effect of binding: the last checked row to be bound wins, so only rows
         * RecyclerView has actually bound can become the selection.
         */
        private PartnerDataAnalysisNewCalendarBean selectedBean = new PartnerDataAnalysisNewCalendarBean();

        private OnDayCheckListener dayCheckListener;

        public List<PartnerDataAnalysisNewCalendarBean> getBeans() {
            return beans;
        }

        public PartnerDataAnalysisNewCalendarBean getSelectedBean() {
            return selectedBean;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The context is cached here for the colour lookup in onBindViewHolder, which always
            // runs after at least one holder has been created.
            context = parent.getContext();

            if (viewType == HEADER_TYPE) {
                View headerView = LayoutInflater.from(context).inflate(R.layout.view_adapter_new_calendar_header, parent, false);
                return new HeaderHolder(headerView);
            } else {
                View itemView = LayoutInflater.from(context).inflate(R.layout.view_adapter_new_calendar_item, parent, false);
                return new WeekItemHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder.getItemViewType() == ITEM_TYPE) {

                WeekItemHolder itemHolder = (WeekItemHolder) holder;

                // position 0 is the header row
                PartnerDataAnalysisNewCalendarBean bean = beans.get(position - 1);

                if (bean.checked) {
                    selectedBean = bean;
                    itemHolder.weekLayout.setBackgroundResource(R.drawable.radius_20_12bcb5);
                } else {
                    itemHolder.weekLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                }

                // Holders are recycled, so the day list is replaced rather than appended before
                // the day cells are rebuilt.
                itemHolder.weekAdapter.getBeans().clear();
                itemHolder.weekAdapter.getBeans().addAll(bean.weekBean);
                itemHolder.weekAdapter.rebuildDays();

                // The click listener is set again on every bind, so a recycled holder reports the
                // week it now shows.
                itemHolder.weekLayout.setOnClickListener(view -> onItemClick(itemHolder, view));

            }

        }

        private void onItemClick(WeekItemHolder holder, View view) {

            if (dayCheckListener != null) {
                // Reports the bean at index 0 of the days the row currently holds.
                dayCheckListener.onWeekChecked(holder.weekAdapter.getBeans().get(0));
            }

        }

        @Override
        public int getItemCount() {
            return beans.size() + 1;
        }

        public void setOnDayCheckListener(OnDayCheckListener dayCheckListener) {
            this.dayCheckListener = dayCheckListener;
        }

        public interface OnDayCheckListener {

            void onWeekChecked(CalendarBean weekStart);

        }

        @Override
        public int getItemViewType(int position) {

            if (position == 0) {
                return HEADER_TYPE;
            } else {
                return ITEM_TYPE;
            }

        }

        class HeaderHolder extends RecyclerView.ViewHolder {

            HeaderHolder(View itemView) {
                super(itemView);

            }
        }

        class WeekItemHolder extends RecyclerView.ViewHolder {

            private LinearLayout weekLayout;

            private DayRowAdapter weekAdapter;

            WeekItemHolder(View itemView) {
                super(itemView);
                weekLayout = itemView.findViewById(R.id.week);

                // Each holder keeps one DayRowAdapter, which draws day cells straight into the
                // week layout.
                weekAdapter = new DayRowAdapter(weekLayout);

            }
        }
    }

    /**
     * Not a RecyclerView adapter. Each rebuildDays clears the container and inflates one cell per
     * day; for example, a seven-day week gives seven cells, each one seventh of the row width.
     */
    private static class DayRowAdapter {

        private List<CalendarBean> beans = new ArrayList<>();

        private ViewGroup container;

        private Context context;

        public DayRowAdapter(ViewGroup container) {
            this.container = container;
        }

        public List<CalendarBean> getBeans() {
            return beans;
        }

        public void rebuildDays() {


            container.removeAllViews();

            for (int i = 0; i < beans.size(); i++) {
                DayViewHolder viewHolder = createDayView(container);
                bindDay(viewHolder, i);
            }

        }

        public DayViewHolder createDayView(ViewGroup parent) {

            // bindDay reads this context, so bindDay must only run after createDayView has set it.
            context = parent.getContext();

            // The cell is inflated without a parent, so layout params are set by hand; a width of
            // 0 with weight 1 splits the row evenly among all cells.
            View itemView = LayoutInflater.from(context).inflate(R.layout.view_adapter_partner_data_calendar, null);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;

            itemView.setLayoutParams(layoutParams);

            parent.addView(itemView);

            return new DayViewHolder(itemView);
        }

        public void bindDay(DayViewHolder holder, int position) {

            CalendarBean bean = beans.get(position);

            holder.dayText.setText(bean.day + "");

            // Checked days get white text. Otherwise, days with isCurrent set use color_242424 and
            // all others use color_E1E2E3.
            if (bean.checked) {
                holder.dayText.setTextColor(context.getResources().getColor(R.color.white));
            } else {

                if (bean.isCurrent) {
                    holder.dayText.setTextColor(context.getResources().getColor(R.color.color_242424));
                } else {
                    holder.dayText.setTextColor(context.getResources().getColor(R.color.color_E1E2E3));
                }

            }

        }

        class DayViewHolder {

            private TextView dayText;

            DayViewHolder(View itemView) {

                dayText = itemView.findViewById(R.id.text);

            }
        }
    }

    /**
     * An inner class, so it can reach the outer view's fields. LanguageCode is read once, when the
     * callback is created.
     */
    private class MonthCallback implements CalendarPresenter.CalendarCallback {

        String languageCode;

        MonthCallback() {

            LocalDataStore localDataStore = new LocalDataStore(context, "");

            languageCode = localDataStore.getString("LanguageCode");

        }

        @Override
        public void onMonthLoaded(List<PartnerDataAnalysisNewCalendarBean> beans, Calendar calendar,int checkType) {

            if (languageCode.contains("")) {
                currentMonthText.setText(calendar.get(Calendar.YEAR) + "" +  (calendar.get(Calendar.MONTH) + 1) + "");
            } else {
                currentMonthText.setText(DateUtils.getMonthName(calendar.get(Calendar.MONTH)) + " " + calendar.get(Calendar.YEAR));
            }

            // The list is refilled in place because the adapter owns it. notifyDataSetChanged
            // rebinds the visible rows, which also refreshes selectedBean from their checked
            // flags.
            adapter.getBeans().clear();
            adapter.getBeans().addAll(beans);
            adapter.notifyDataSetChanged();

            // after "check this week", report the checked week right away
            if (checkType == 1 && weekCheckListener != null) {

                // Only the first checked week is reported, and notifyWeekChecked also hides the
                // panel.
                for (PartnerDataAnalysisNewCalendarBean partnerDataAnalysisNewCalendarBean : beans) {
                    if (partnerDataAnalysisNewCalendarBean.checked) {
                        notifyWeekChecked(partnerDataAnalysisNewCalendarBean);
                        break;
                    }
                }

            }

        }

    }

}
