/*
 * Binds a list of calendar day beans to RecyclerView cells; each cell shows the day number and a
 * marker whose visibility follows the bean's isSport flag. The list is shared with the caller, who
 * fills or changes it and then calls refreshData to redraw every cell.
 */
package com.galvoto.lightning.adapter.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.AllCalendarBean;

import java.util.List;

/**
 * Days of the shared training calendar, seven to a row. A day with training is marked; a cell
 * with day 0 pads the first week and stays empty.
 */
public class WeekCalendarAdapter extends RecyclerView.Adapter<WeekCalendarAdapter.DayHolder> {
    private Context context;
    private List<AllCalendarBean> calendarList;

    public WeekCalendarAdapter(Context context, List<AllCalendarBean> calendarList) {
        this.context = context;
        this.calendarList = calendarList;
    }

    /**
     * Redraws all cells after the caller changed the shared list; there is no per-item
     * notification here.
     */
    public void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(context).inflate(R.layout.item_week_calendar, parent, false));
    }

    @Override
    public void onBindViewHolder(DayHolder holder, int position) {
        AllCalendarBean bean = calendarList.get(position);
        // Set on every bind, so a recycled cell that showed 12 is cleared when it is reused for a
        // 0-day bean.
        holder.tvDay.setText(bean.day == 0 ? "" : String.valueOf(bean.day));
        // INVISIBLE rather than GONE keeps the marker's space in the layout whether or not the day
        // had training.
        holder.vSport.setVisibility(bean.isSport ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return calendarList == null ? 0 : calendarList.size();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        TextView tvDay;
        View vSport;

        DayHolder(View itemView) {
            super(itemView);
            tvDay = (TextView) itemView.findViewById(R.id.tv_day);
            vSport = itemView.findViewById(R.id.v_sport);
        }
    }
}
