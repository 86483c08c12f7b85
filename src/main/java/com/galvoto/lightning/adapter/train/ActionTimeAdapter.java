/*
 * Binds ResUserTrainingActionTimeBean entries into item_action_time rows and forwards a tap on any
 * row to one OnItemClickListener with that row's position. Pictures go to a Fresco
 * SimpleDraweeView by URI, so the bundled resource and the server image take the same path.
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
 * Horizontal row of the actions of a training: picture, title, and the groups, weight and time
 * set for each. A tap reports the action's position.
 */
public class ActionTimeAdapter extends RecyclerView.Adapter<ActionTimeAdapter.ActionHolder> {
    private Context context;
    private List<ResUserTrainingActionTimeBean> actions;
    private OnItemClickListener listener;

    public ActionTimeAdapter(Context context, List<ResUserTrainingActionTimeBean> actions) {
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
        return new ActionHolder(LayoutInflater.from(context).inflate(R.layout.item_action_time, parent, false));
    }

    @Override
    public void onBindViewHolder(final ActionHolder holder, int position) {
        ResUserTrainingActionTimeBean action = actions.get(position);
        // Only isBlocked == 1 counts as blocked; any other value loads imageUrl.
        if (action.getIsBlocked() == 1) {
            // Blocked actions show the bundled picture instead of the server one.
            holder.ivImage.setImageURI("res:///2131559353");
        } else {
            holder.ivImage.setImageURI(action.getImageUrl());
        }
        holder.tvTitle.setText(action.getTitle());
        // The count is joined with the tv_group string, so a count of 3 shows as 3 followed by
        // that text.
        holder.tvCount.setText(action.getCount() + context.getResources().getString(R.string.tv_group));
        holder.tvWeight.setText(action.getWeight() + action.getWeightType());
        holder.tvTime.setText(action.getActionTime());
        // The whole row is the tap target; the listener is replaced on each bind and reads the
        // position at tap time, so a recycled row reports its current place.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        TextView tvTitle, tvCount, tvWeight, tvTime;

        ActionHolder(View itemView) {
            super(itemView);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvWeight = (TextView) itemView.findViewById(R.id.tv_weight);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
