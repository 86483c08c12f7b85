/*
 * Binds imported plan beans to rows and forwards row taps and cancel taps to a PlanItemListener.
 * All rows share the cancelling set of plan ids. A cancel tap adds the plan's id, and only the
 * first add for an id reaches the listener, so later taps on the same plan are dropped until reset
 * empties the set.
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
import com.galvoto.lightning.model.train.ResUserTrainingPlanBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * My imported plans: picture, title, author and how many use it. A tap opens the plan; the
 * row's cancel button asks to cancel it, once per plan until the list is loaded again
 * (reset), so a slow answer can't start the same cancel twice.
 */
public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanHolder> {
    private Context context;
    private List<ResUserTrainingPlanBean> plans;
    /**
     * Ids of plans whose cancel has already been forwarded; HashSet.add returning false marks a
     * repeat tap.
     */
    private Set<Integer> cancelling = new HashSet<>();
    private PlanItemListener listener;

    public PlanAdapter(Context context, List<ResUserTrainingPlanBean> plans) {
        this.context = context;
        this.plans = plans;
    }

    public void setPlanItemListener(PlanItemListener listener) {
        this.listener = listener;
    }

    public interface PlanItemListener {
        void onItemClick(int position);

        void onCancelClick(int position);
    }

    /**
     * The list was loaded again from the start: every plan may be cancelled again.
     */
    public void reset() {
        cancelling.clear();
    }

    @Override
    public PlanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanHolder(LayoutInflater.from(context).inflate(R.layout.item_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(final PlanHolder holder, int position) {
        ResUserTrainingPlanBean plan = plans.get(position);
        // A blocked plan (flag 1) shows a fixed app resource picture instead of its own.
        if (plan.getIsBlocked() == 1) {
            holder.ivImage.setImageURI("res:///2131559353");
        } else {
            holder.ivImage.setImageURI(plan.getImageUrl());
        }
        holder.tvTitle.setText(plan.getTitle());
        holder.tvNickname.setText(plan.getNickName());
        // The use count is turned into text with String.valueOf before it is set.
        holder.tvUsed.setText(String.valueOf(plan.getUsed()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time; it is -1 when the row is no longer in the adapter.
                int pos = holder.getAdapterPosition();
                // The position check comes first so plans.get never sees -1, and the id is added
                // before the listener call so a second tap during a slow request is dropped.
                // Example: two taps on the plan with id 7 add 7 once; the second add returns false
                // and nothing is sent.
                if (pos < 0 || !cancelling.add(plans.get(pos).getId())) return;
                if (listener != null) listener.onCancelClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return plans == null ? 0 : plans.size();
    }

    static class PlanHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivImage;
        TextView tvTitle, tvNickname, tvUsed, tvCancel;

        PlanHolder(View itemView) {
            super(itemView);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvUsed = (TextView) itemView.findViewById(R.id.tv_used);
            tvCancel = (TextView) itemView.findViewById(R.id.tv_cancel);
        }
    }
}
