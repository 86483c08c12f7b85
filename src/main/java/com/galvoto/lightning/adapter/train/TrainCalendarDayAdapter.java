package com.galvoto.lightning.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.TrainCalendarBean;

import java.util.List;

/**
 * The days of one month, seven to a row, Monday first; a cell with day 0 pads the first week.
 * A day with sport is marked, a day of the plan's week shows its training state (done when
 * trainState is 1 or more), and the chosen day is highlighted. A tap on a day reports it.
 */
public class TrainCalendarDayAdapter extends RecyclerView.Adapter<TrainCalendarDayAdapter.DayHolder> {
    private Context context;
    private List<TrainCalendarBean> days;
    private int selectedPosition = -1;
    private OnCalendarClickListener listener;

    public TrainCalendarDayAdapter(Context context, List<TrainCalendarBean> days) {
        this.context = context;
        this.days = days;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    /**
     * A day of the calendar was chosen, or (in the day's list under it) a training of the plan:
     * its group id, sign 1 when it belongs to the plan, and finish 1 when it was done.
     */
    public interface OnCalendarClickListener {
        void onDayClick(TrainCalendarBean day);

        void onTrainClick(int groupId, int sign, int finish);
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(context).inflate(R.layout.item_train_calendar_day, parent, false));
    }

    @Override
    public void onBindViewHolder(final DayHolder holder, int position) {
        final TrainCalendarBean day = days.get(position);
        if (day.day == 0) {
            holder.tvDay.setText("");
            holder.vSport.setVisibility(View.INVISIBLE);
            holder.ivState.setVisibility(View.INVISIBLE);
            holder.itemView.setSelected(false);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.tvDay.setText(String.valueOf(day.day));
        holder.vSport.setVisibility(day.isSport ? View.VISIBLE : View.INVISIBLE);
        if (day.inWeek && day.trainState >= 0) {
            holder.ivState.setVisibility(View.VISIBLE);
            holder.ivState.setSelected(day.trainState >= 1);
        } else {
            holder.ivState.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(holder.getAdapterPosition());
                if (listener != null) listener.onDayClick(day);
            }
        });
    }

    @Override
    public int getItemCount() {
        return days == null ? 0 : days.size();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        TextView tvDay;
        View vSport;
        ImageView ivState;

        DayHolder(View itemView) {
            super(itemView);
            tvDay = (TextView) itemView.findViewById(R.id.tv_day);
            vSport = itemView.findViewById(R.id.v_sport);
            ivState = (ImageView) itemView.findViewById(R.id.iv_state);
        }
    }
}
