/*
 * Renders a list of selectable days and forwards taps by position. The adapter only displays each
 * bean's isChoose; changing the choice is left to the listener. The listener can reach the same
 * beans through getData, then notify the adapter so the highlight follows.
 */
package com.galvoto.lightning.adapter.personaltraining;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.NoticeTrainBean;

import java.util.List;

/**
 * Days of the week on the remind-students screen: each shows its date and is highlighted while
 * chosen; tapping a day reports its position.
 */
public class NoticeDayAdapter extends RecyclerView.Adapter<NoticeDayAdapter.DayHolder> {
    private Context context;
    private List<NoticeTrainBean> data;
    private NoticeDayClickListener listener;

    public NoticeDayAdapter(Context context, List<NoticeTrainBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Returns the live list the adapter renders, not a copy, so edits to its beans show up after
     * the next notify.
     */
    public List<NoticeTrainBean> getData() {
        return data;
    }

    public void setOnDayClickListener(NoticeDayClickListener listener) {
        this.listener = listener;
    }

    public interface NoticeDayClickListener {
        void onDayClick(int position);
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(context).inflate(R.layout.item_notice_day, parent, false));
    }

    @Override
    public void onBindViewHolder(final DayHolder holder, int position) {
        NoticeTrainBean bean = data.get(position);
        holder.tvDate.setText(bean.date);
        // The selected state mirrors isChoose on every bind, so a recycled view never keeps an
        // earlier day's highlight.
        holder.tvDate.setSelected(bean.isChoose);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the holder's current position at tap time; the adapter does not change
                // isChoose itself.
                if (listener != null) listener.onDayClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data is treated as an empty week.
        return data == null ? 0 : data.size();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        TextView tvDate;

        DayHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
