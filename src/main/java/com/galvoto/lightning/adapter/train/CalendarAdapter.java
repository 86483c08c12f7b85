/*
 * Lists a day's sport records under an optional header whose month grid is built by
 * MonthCalendarHeader. When a header view is set it takes position 0 and every record shifts down
 * by one, so getItemCount, getItemViewType and onBindViewHolder each add or remove that one slot.
 * setHeaderView must run before getCurrentMonth or setSelectedPosition, which use the header
 * without a null check; only refresh tolerates a missing header.
 */
package com.galvoto.lightning.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.AllCalendarDaySportBean;
import com.galvoto.lightning.bean.TrainCalendarBean;
import com.galvoto.lightning.utils.TimeFormatter;

import java.util.List;

/**
 * The sport calendar: position 0 is the header view with the month calendar
 * (MonthCalendarHeader), the rows after it the sport records of the chosen day (kind, time,
 * distance, duration and calories). Choosing a day reports its year, month (1 to 12) and day.
 */
public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_DAY = 1;
    private Context context;
    private List<AllCalendarDaySportBean> days;
    /**
     * Null until setHeaderView; whether it is set decides the position shift.
     */
    private View headerView;
    private MonthCalendarHeader calendarHeader;
    private OnDateSelectedListener listener;

    public CalendarAdapter(Context context, List<AllCalendarDaySportBean> days) {
        this.context = context;
        this.days = days;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Code 0 asks CalendarLoader for the sport calendar and no plan week is given, so the grid
        // marks sport days only.
        calendarHeader = new MonthCalendarHeader(context, headerView, 0, null, new TrainCalendarDayAdapter.OnCalendarClickListener() {
            @Override
            public void onDayClick(TrainCalendarBean day) {
                // The grid's months are 0-based, so one is added: a day in the grid's month 0 is
                // reported as month 1.
                if (listener != null) listener.onDateSelected(day.year, day.month + 1, day.day);
            }

            @Override
            public void onTrainClick(int groupId, int sign, int finish) {
            }
        });
        // The header adds a row at position 0 and shifts all others, so the whole list is redrawn
        // rather than one item.
        notifyDataSetChanged();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDateSelectedListener {
        /**
         * @param month 1 to 12
         */
        void onDateSelected(int year, int month, int day);
    }

    /**
     * The month shown, "yyyy-MM".
     */
    public String getCurrentMonth() {
        return calendarHeader.getCurrentMonth();
    }

    /**
     * Marks a cell of the month grid as chosen.
     */
    public void setSelectedPosition(int position) {
        calendarHeader.setSelectedPosition(position);
    }

    /**
     * Reads the shown month again.
     */
    public void refresh() {
        if (calendarHeader != null) calendarHeader.refresh();
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is a record.
        return headerView != null && position == 0 ? TYPE_HEADER : TYPE_DAY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass wrapping the
            // single header view.
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        return new SportHolder(LayoutInflater.from(context).inflate(R.layout.item_calendar_sport, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header's content is kept by MonthCalendarHeader, so there is nothing to bind for it
        // here.
        if (!(holder instanceof SportHolder)) return;
        SportHolder h = (SportHolder) holder;
        // With a header the list index is position minus one: three records give four rows, and
        // position 2 shows days.get(1).
        AllCalendarDaySportBean bean = days.get(headerView == null ? position : position - 1);
        // A null title shows as empty text rather than being passed on.
        h.tvTitle.setText(bean.title != null ? bean.title : "");
        h.tvDate.setText(bean.date);
        h.tvDistance.setText(String.valueOf(bean.runDistance));
        h.tvTime.setText(TimeFormatter.formatDuration(bean.runTime));
        h.tvCalory.setText(String.valueOf(bean.calory));
    }

    @Override
    public int getItemCount() {
        // Records plus one for the header, with a null list counting as zero records.
        return (days == null ? 0 : days.size()) + (headerView == null ? 0 : 1);
    }

    static class SportHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvDate, tvDistance, tvTime, tvCalory;

        SportHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvCalory = (TextView) itemView.findViewById(R.id.tv_calory);
        }
    }
}
