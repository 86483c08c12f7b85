/*
 * Binds a list of DateItem days to item_calendar cells with a weekday header row, day numbers and
 * step badges, without any selection by tapping. setDate, setCreateItem and setEndPosition must be
 * set before binding, because binding reads all three. Cells up to endPosition that are on or
 * after the create date get a badge, and the cell at endPosition is drawn as selected. Later cells
 * and days before the create date show only the day number.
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

import java.util.Date;
import java.util.List;

public class WeekAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DateItem> date;
    /**
     * Index of the last cell that can carry a badge; that cell is highlighted and every later cell
     * shows only its day number.
     */
    private int endPosition;
    private DateItem createItem;

    public WeekAdapter(Context context) {
        this.context = context;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }


    public void setCreateItem(DateItem createItem) {
        this.createItem = createItem;
    }


    public void setDate(List<DateItem> date) {
        this.date = date;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the XML root layout params, so the full width is set
        // explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new IHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DateItem dateItem = date.get(i);
        IHolder holder = (IHolder) viewHolder;
        initWeek(i, holder);
        // There are no blank leading cells here: every position shows its day number.
        if (i <= endPosition) {
            Date todayDate = new Date(dateItem.year, dateItem.month, dateItem.day);
            // Both dates use the same deprecated Date constructor with its year offset, so the
            // before comparison still orders them correctly.
            Date createDate = new Date(createItem.year, createItem.month, createItem.day);
            if (todayDate.before(createDate)) {
                holder.day.setVisibility(View.VISIBLE);
                holder.step.setVisibility(View.INVISIBLE);
                holder.day.setText(dateItem.day + "");
            } else {
                holder.day.setVisibility(View.VISIBLE);
                holder.step.setVisibility(View.VISIBLE);
                holder.day.setText(dateItem.day + "");
                // Badge text: 0 steps is "-", 1500 shows "1k" because thousands are truncated, and
                // 1 to 999 shows "<1k".
                if (dateItem.step == 0) {
                    holder.step.setText("-");
                } else {
                    if (dateItem.step >= 1000) {
                        holder.step.setText(dateItem.step / 1000 + "k");
                    } else {
                        holder.step.setText("<1k");
                    }
                }
                // The highlight is chosen by position rather than by date, and no cell gets a
                // click handler.
                if (i == endPosition) {
                    holder.step.setBackgroundResource(R.drawable.step_calendar_select);
                } else {
                    if (dateItem.step == 0) {
                        holder.step.setBackgroundResource(R.drawable.step_calendar_empty);
                    } else {
                        holder.step.setBackgroundResource(R.drawable.step_calendar_un_select);
                    }
                }
            }
        } else {
            holder.day.setVisibility(View.VISIBLE);
            holder.step.setVisibility(View.INVISIBLE);
            holder.day.setText(dateItem.day + "");
        }
    }

    /**
     * Labels the first seven cells SUN to SAT and hides the label with GONE on every later cell.
     */
    private void initWeek(int i, IHolder holder) {
        switch (i) {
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
        if (i < 7) {
            holder.week.setVisibility(View.VISIBLE);
        } else {
            holder.week.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // date must be set before the RecyclerView first asks for the count.
        return date.size();
    }

    private class IHolder extends RecyclerView.ViewHolder {

        private TextView week;
        private TextView day;
        private TextView step;

        public IHolder(View view) {
            super(view);
            week = (TextView) view.findViewById(R.id.week);
            day = (TextView) view.findViewById(R.id.day);
            step = (TextView) view.findViewById(R.id.step);
        }
    }
}
