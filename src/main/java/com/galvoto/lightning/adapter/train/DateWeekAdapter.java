package com.galvoto.lightning.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.model.train.DateWeekBean;

import java.util.List;

/**
 * The seven days of a plan's week, Monday first: day of the month, the chosen day marked, and, on
 * the plan in use, whether the day's trainings up to today were done (trainState 1) or not. A tap
 * reports the day's position.
 */
public class DateWeekAdapter extends RecyclerView.Adapter<DateWeekAdapter.DayHolder> {
    private Context context;
    private List<DateWeekBean> days;
    private int selectedPosition;
    private boolean editable = true;
    private OnDateClickListener listener;

    public DateWeekAdapter(Context context, List<DateWeekBean> days) {
        this.context = context;
        this.days = days;
    }

    /**
     * Whether the training state of each day is shown (only on the plan in use).
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setEnable(boolean enable) {
        setEditable(enable);
    }

    public void setSelected(int position) {
        selectedPosition = position;
    }

    public void setSelectedPosition(int position) {
        setSelected(position);
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    /**
     * The screens name the tap onDateClick or onDateSelected; a screen overrides one of them.
     */
    public interface OnDateClickListener {
        default void onDateClick(int position) {
            onDateSelected(position);
        }

        default void onDateSelected(int position) {
        }
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(context).inflate(R.layout.item_date_week, parent, false));
    }

    @Override
    public void onBindViewHolder(final DayHolder holder, int position) {
        DateWeekBean day = days.get(position);
        holder.tvDate.setText(String.valueOf(day.getDate()));
        holder.tvDate.setSelected(position == selectedPosition);
        // dateFlag is 0 before today, 1 today and more after it.
        if (editable && day.getTrainCount() > 0 && day.getDateFlag() <= 1) {
            holder.ivState.setVisibility(View.VISIBLE);
            holder.ivState.setSelected(day.getTrainState() == 1);
        } else {
            holder.ivState.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDateClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return days == null ? 0 : days.size();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        ImageView ivState;

        DayHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            ivState = (ImageView) itemView.findViewById(R.id.iv_state);
        }
    }
}
