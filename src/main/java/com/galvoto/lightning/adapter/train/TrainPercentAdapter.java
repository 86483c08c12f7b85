/*
 * Starts with its own empty list, which the caller fills through getData before notifying the
 * adapter. The adapter never replaces this list, so the reference handed out stays valid for the
 * adapter's life. Each row inflated from item_train_percent is bound from one TrainPercentBean.
 */
package com.galvoto.lightning.adapter.train;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.TrainPercentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Share of the training time per body part or project: name, a bar of trainTime out of
 * totalTime, and the minutes.
 */
public class TrainPercentAdapter extends RecyclerView.Adapter<TrainPercentAdapter.PercentHolder> {
    private List<TrainPercentBean> data = new ArrayList<>();

    /**
     * Returns the live list itself; edits show up only after the caller notifies the adapter.
     */
    public List<TrainPercentBean> getData() {
        return data;
    }

    @Override
    public PercentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PercentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_train_percent, parent, false));
    }

    @Override
    public void onBindViewHolder(PercentHolder holder, int position) {
        TrainPercentBean bean = data.get(position);
        holder.tvName.setText(bean.trainName);
        // The maximum is set before the progress so the new progress is not clamped to the
        // previous row's maximum. For example, totalTime 60 and trainTime 15 fill a quarter of the
        // bar and show "15".
        holder.pbPercent.setMax(bean.totalTime);
        holder.pbPercent.setProgress(bean.trainTime);
        holder.tvTime.setText(String.valueOf(bean.trainTime));
    }

    @Override
    public int getItemCount() {
        // Never null, because the field starts as an empty list and is never reassigned.
        return data.size();
    }

    static class PercentHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvTime;
        ProgressBar pbPercent;

        PercentHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            pbPercent = (ProgressBar) itemView.findViewById(R.id.pb_percent);
        }
    }
}
