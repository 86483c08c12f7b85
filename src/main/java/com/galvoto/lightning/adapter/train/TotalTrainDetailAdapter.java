/*
 * Binds training action beans to rows, building each row's text from bean values and unit text,
 * and reports taps to an OnItemClickListener with the position read at tap time. Nothing is kept
 * between binds except the list and the listener.
 */
package com.galvoto.lightning.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.model.train.ResUserTrainingActionTimeBean;

import java.util.List;

/**
 * The actions of a whole training, one row each: picture, title, groups, weight, action time and
 * rest time. A tap reports the row's position.
 */
public class TotalTrainDetailAdapter extends RecyclerView.Adapter<TotalTrainDetailAdapter.ActionHolder> {
    private Context context;
    private List<ResUserTrainingActionTimeBean> actions;
    private OnItemClickListener listener;

    public TotalTrainDetailAdapter(Context context, List<ResUserTrainingActionTimeBean> actions) {
        this.context = context;
        this.actions = actions;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public ActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActionHolder(LayoutInflater.from(context).inflate(R.layout.item_total_train_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(final ActionHolder holder, int position) {
        ResUserTrainingActionTimeBean action = actions.get(position);
        // A blocked action (flag 1) shows a fixed resource picture instead of its own.
        if (action.getIsBlocked() == 1) {
            holder.ivImage.setImageURI("res:///2131559353");
        } else {
            holder.ivImage.setImageURI(action.getImageUrl());
        }
        holder.tvTitle.setText(action.getTitle());
        // The count is followed by the groups unit string.
        holder.tvCount.setText(action.getCount() + context.getResources().getString(R.string.tv_group));
        holder.tvWeight.setText(action.getWeight() + action.getWeightType());
        // Action time and rest time are shown as the bean gives them, without going through
        // TimeFormatter.
        holder.tvTime.setText(action.getActionTime());
        holder.tvRest.setText(action.getRestTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time so it stays right after the list changes.
                if (listener != null) listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return actions == null ? 0 : actions.size();
    }

    static class ActionHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivImage;
        TextView tvTitle, tvCount, tvWeight, tvTime, tvRest;

        ActionHolder(View itemView) {
            super(itemView);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvWeight = (TextView) itemView.findViewById(R.id.tv_weight);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvRest = (TextView) itemView.findViewById(R.id.tv_rest);
        }
    }
}
