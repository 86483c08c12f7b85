/*
 * The selection is kept as row positions in selectedPositions, not on the beans, so it belongs to
 * the adapter and refers to rows by index. In pick mode a tap goes to toggle, which adds or
 * removes the position, clears the others first in single-pick mode, and redraws every row. Toggle
 * reports the new count only when the listener is an OnPlanClickListener. Both setters write the
 * same listener field, so the later call replaces the earlier one. setSelectedPlanId and
 * clearSelection change state without redrawing; refresh is the call that redraws afterwards.
 */
package com.galvoto.lightning.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.model.train.ResUserTrainingPlanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's training plans: picture, title, author and how many use it; the plan in use
 * (setSelectedPlanId) is marked. Opened to pick plans (libraryCode 1: any number, 2: one), a tap
 * checks or unchecks the row and reports how many are chosen; otherwise a tap opens the plan.
 */
public class TrainingPlanAdapter extends RecyclerView.Adapter<TrainingPlanAdapter.PlanHolder> {
    private Context context;
    private List<ResUserTrainingPlanBean> plans;
    /**
     * 0 means browsing, 1 allows several picks and 2 allows one; any value above 0 shows the check
     * box.
     */
    private int libraryCode;
    /**
     * Starts at 0, and a plan with id 0 is not marked in use, so 0 means no plan is in use.
     */
    private int selectedPlanId;
    /**
     * Holds boxed Integers, so toggle can remove by value rather than by index.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    private PlanItemListener listener;

    public TrainingPlanAdapter(Context context, List<ResUserTrainingPlanBean> plans) {
        this(context, plans, 0);
    }

    public TrainingPlanAdapter(Context context, List<ResUserTrainingPlanBean> plans, int libraryCode) {
        this.context = context;
        this.plans = plans;
        this.libraryCode = libraryCode;
    }

    /**
     * Shares the listener field with setOnPlanClickListener; whichever is called last wins.
     */
    public void setOnPlanItemListener(PlanItemListener listener) {
        this.listener = listener;
    }

    public void setOnPlanClickListener(OnPlanClickListener listener) {
        this.listener = listener;
    }

    public interface PlanItemListener {
        void onItemClick(int position);
    }

    public interface OnPlanClickListener extends PlanItemListener {
        void onSelectionChanged(int count);
    }

    /**
     * The plan in use, marked in the list.
     */
    public void setSelectedPlanId(int planId) {
        selectedPlanId = planId;
    }

    /**
     * The positions of the chosen plans, in the order they were chosen.
     */
    public List<Integer> getSelectedPositions() {
        // The live list is returned, so a caller's edits change the adapter's selection too.
        return selectedPositions;
    }

    public void clearSelection() {
        // Does not redraw; call refresh afterwards so the check marks clear.
        selectedPositions.clear();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public PlanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanHolder(LayoutInflater.from(context).inflate(R.layout.item_training_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(final PlanHolder holder, int position) {
        ResUserTrainingPlanBean plan = plans.get(position);
        if (plan.getIsBlocked() == 1) {
            holder.ivImage.setImageURI("res:///2131559353");
        } else {
            holder.ivImage.setImageURI(plan.getImageUrl());
        }
        holder.tvTitle.setText(plan.getTitle());
        holder.tvNickname.setText(plan.getNickName());
        holder.tvUsed.setText(String.valueOf(plan.getUsed()));
        // The id 0 check keeps a plan with id 0 from being marked while no plan is set, since
        // selectedPlanId starts at 0.
        holder.ivUsing.setVisibility(plan.getId() != 0 && plan.getId() == selectedPlanId ? View.VISIBLE : View.GONE);
        holder.ivChoose.setVisibility(libraryCode > 0 ? View.VISIBLE : View.GONE);
        // Set on every bind so a recycled row reflects only its own position.
        holder.ivChoose.setSelected(selectedPositions.contains(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (libraryCode > 0) {
                    toggle(pos);
                } else if (listener != null) {
                    listener.onItemClick(pos);
                }
            }
        });
    }

    private void toggle(int position) {
        // Boxing matters for remove: with [5, 2] chosen, toggling 2 removes the value 2 and leaves
        // [5], whereas remove(2) on an int would index past the end and throw.
        Integer key = position;
        if (selectedPositions.contains(key)) {
            selectedPositions.remove(key);
        } else {
            // Single pick: with [3] chosen, tapping row 6 clears the list and leaves [6]; tapping
            // row 6 again takes the branch above and empties it.
            if (libraryCode == 2) {
                selectedPositions.clear();
            }
            selectedPositions.add(key);
        }
        // Every row is redrawn because a single pick can uncheck a row other than the tapped one.
        notifyDataSetChanged();
        // A plain PlanItemListener is not told the count.
        if (listener instanceof OnPlanClickListener) {
            ((OnPlanClickListener) listener).onSelectionChanged(selectedPositions.size());
        }
    }

    @Override
    public int getItemCount() {
        return plans == null ? 0 : plans.size();
    }

    static class PlanHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivImage;
        TextView tvTitle, tvNickname, tvUsed;
        ImageView ivUsing, ivChoose;

        PlanHolder(View itemView) {
            super(itemView);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvUsed = (TextView) itemView.findViewById(R.id.tv_used);
            ivUsing = (ImageView) itemView.findViewById(R.id.iv_using);
            ivChoose = (ImageView) itemView.findViewById(R.id.iv_choose);
        }
    }
}
