/*
 * Binds a list of DateItem days to calendar cells in a RecyclerView; each cell shows a weekday
 * header in the top row, the day number and a step badge. Call setDate, setTodayItem,
 * setCreateItem, setSelectItem and setOnDateItemClickListener before the list binds, because
 * binding dereferences them. Each bind places the cell by its position and by its date compared
 * with the create and today dates. Tapping a badge replaces selectItem and rebinds every cell, and
 * the cell that now matches reports itself through the listener during that rebind.
 */
package com.galvoto.lightning.activity.step.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.step.presenter.DateItem;
import com.galvoto.lightning.activity.step.presenter.OnDateItemClickListener;

import java.util.Date;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Cells in display order; the adapter position indexes it directly and its size is the item
     * count.
     */
    private List<DateItem> date;
    /**
     * Positions below this index are blank leading cells, with both day and badge hidden.
     */
    private int startPosition;
    /**
     * Earliest day that can carry a badge; earlier days show only their number.
     */
    private DateItem createItem;
    private DateItem todayItem;
    /**
     * Highlighted day, matched on its date field rather than by reference.
     */
    private DateItem selectItem;
    private OnDateItemClickListener onDateItemClickListener;

    public CalendarAdapter(Context context) {
        this.context = context;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setCreateItem(DateItem createItem) {
        this.createItem = createItem;
    }


    public void setTodayItem(DateItem todayItem) {
        this.todayItem = todayItem;
    }

    public void setSelectItem(DateItem selectItem) {
        this.selectItem = selectItem;
    }

    public void setDate(List<DateItem> date) {
        this.date = date;
    }


    public void setOnDateItemClickListener(OnDateItemClickListener onDateItemClickListener) {
        this.onDateItemClickListener = onDateItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the XML root layout params, so the width is set to
        // MATCH_PARENT here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new IHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        IHolder holder = (IHolder) viewHolder;
        final DateItem dateItem = date.get(i);
        initWeek(i, holder);
        if (i < startPosition) {
            holder.day.setVisibility(View.INVISIBLE);
            holder.step.setVisibility(View.INVISIBLE);
        } else {
            // The deprecated Date(year, month, day) constructor offsets the year by 1900, but all
            // three dates go through it the same way, so before and after still order them
            // correctly.
            Date todayDate = new Date(dateItem.year, dateItem.month, dateItem.day);
            Date today = new Date(todayItem.year, todayItem.month, todayItem.day);
            Date createDate = new Date(createItem.year, createItem.month, createItem.day);
            // Days before the create date get their number but no badge and no click handler.
            if (todayDate.before(createDate)) {
                holder.day.setVisibility(View.VISIBLE);
                holder.step.setVisibility(View.INVISIBLE);
                holder.day.setText(dateItem.day+"");
            } else {
                holder.day.setVisibility(View.VISIBLE);
                holder.day.setText(dateItem.day+"");
                // Days after today get no badge.
                if (todayDate.after(today)) {
                    holder.step.setVisibility(View.INVISIBLE);
                } else {
                    holder.step.setVisibility(View.VISIBLE);
                    // Badge text: 0 steps shows "-", 1000 or more shows whole thousands truncated
                    // (2999 gives "2k"), and 1 to 999 shows "<1k".
                    if (dateItem.step==0){
                        holder.step.setText("-");
                    }else {
                        if (dateItem.step>=1000){
                            holder.step.setText(dateItem.step/1000 + "k");
                        }else{
                            holder.step.setText("<1k");
                        }
                    }
                    // The listener is called from inside binding, so it runs whenever the selected
                    // cell is bound, such as during the full rebind after each tap.
                    if (dateItem.date.equals(selectItem.date)){
                        onDateItemClickListener.onDateItemSelect(dateItem);
                        holder.step.setBackgroundResource(R.drawable.step_calendar_select);
                    }else{
                        if (dateItem.step==0){
                            holder.step.setBackgroundResource(R.drawable.step_calendar_empty);
                        }else{
                            holder.step.setBackgroundResource(R.drawable.step_calendar_un_select);
                        }
                    }
                    // A tap only moves selectItem; notifyDataSetChanged rebinds every cell so the
                    // old highlight clears and the new cell reports itself to the listener above.
                    holder.step.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectItem = dateItem;
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    /**
     * Positions 0 to 6 are labelled SUN through SAT, so the first seven cells form a header row
     * starting on Sunday; later positions hide the label with GONE so it takes no space.
     */
    private void initWeek(int i, IHolder holder) {
        switch (i){
            case 0:
                holder.week.setText("SUN");
                break;
            case 1:
                holder.week.setText("MON");
                break;
            case 2:
                holder.week.setText("TUE");
                break;
            case 3:
                holder.week.setText("WED");
                break;
            case 4:
                holder.week.setText("THU");
                break;
            case 5:
                holder.week.setText("FRI");
                break;
            case 6:
                holder.week.setText("SAT");
                break;
        }
        if (i<7){
            holder.week.setVisibility(View.VISIBLE);
        }else{
            holder.week.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return date.size();
    }

    private class IHolder extends RecyclerView.ViewHolder{

        private TextView week;
        private TextView day;
        private TextView step;

        public IHolder(View view) {
            super(view);
            week = (TextView)view.findViewById(R.id.week);
            day = (TextView)view.findViewById(R.id.day);
            step = (TextView)view.findViewById(R.id.step);
        }
    }
}
