/*
 * Rows from item_training_project are bound from a list held by reference, and this adapter edits
 * that list itself when a delete button is tapped. Each tap handler reads the holder's position at
 * tap time and hands it, along with the tapped view, to the single OnItemActionListener. That
 * listener opens its picker and writes the result back, since the adapter shows no pickers of its
 * own. On delete, the entry is removed and the removal animated before the listener hears
 * onItemRemoved and then onTimeChanged, so both see the shorter list.
 */
package com.galvoto.lightning.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.model.train.TrainingProjectBean;

import java.util.List;

/**
 * The actions of a training being created: picture, title and parts, and the values set for
 * each (action time, weight, count, rest time), each of which opens its picker through the
 * listener. The handle starts a drag; the delete button removes the action.
 */
public class TrainingProjectAdapter extends RecyclerView.Adapter<TrainingProjectAdapter.ProjectHolder> {
    private Context context;
    private List<TrainingProjectBean> projects;
    private OnItemActionListener listener;

    public TrainingProjectAdapter(Context context, List<TrainingProjectBean> projects) {
        this.context = context;
        this.projects = projects;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener {
        /**
         * Receives the ACTION_DOWN event and the row's position so the listener can start a drag
         * from the handle.
         */
        void onDragStart(MotionEvent event, int position);

        /**
         * Each value callback passes the view that was tapped, so the listener can anchor its
         * picker to it or write the new value into it.
         */
        void onTimeClick(int position, TextView tvDuration);

        void onWeightClick(int position, TextView tvWeight);

        void onCountClick(int position, TextView tvTimes);

        /**
         * The rest-time callback gets the container layout, not the text view inside it.
         */
        void onRestTimeClick(int position, LinearLayout llRestTime);

        /**
         * The total time of the training changed (an action was removed).
         */
        void onTimeChanged();

        void onItemRemoved(int position);
    }

    @Override
    public ProjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProjectHolder(LayoutInflater.from(context).inflate(R.layout.item_training_project, parent, false));
    }

    @Override
    public void onBindViewHolder(final ProjectHolder holder, int position) {
        TrainingProjectBean project = projects.get(position);
        // A blocked action does not show its own image; a fixed image from the app's resources is
        // shown instead.
        if (project.getIsBlocked() == 1) {
            holder.ivImage.setImageURI("res:///2131559353");
        } else {
            holder.ivImage.setImageURI(project.getTrainingImage());
        }
        holder.tvTitle.setText(project.getTrainingTitle());
        holder.tvParts.setText(project.getTrainingParts());
        holder.tvDuration.setText(project.getTrainingTime());
        // The weight value and the weight type string are joined with no space between them.
        holder.tvWeight.setText(project.getTrainingWeight() + project.getTrainingWeightType());
        // A negative count shows an empty field; 0 and above are shown as numbers.
        holder.tvTimes.setText(project.getTrainingCount() < 0 ? "" : String.valueOf(project.getTrainingCount()));
        holder.tvRestTime.setText(project.getRestTime());
        holder.ivDrag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch down starts a drag; later moves and the lift are ignored
                // here.
                if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                    listener.onDragStart(event, holder.getAdapterPosition());
                }
                // Returning false leaves the event unconsumed, so the handle's other touch
                // handling still runs.
                return false;
            }
        });
        holder.tvDuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onTimeClick(holder.getAdapterPosition(), holder.tvDuration);
            }
        });
        holder.tvWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onWeightClick(holder.getAdapterPosition(), holder.tvWeight);
            }
        });
        holder.tvTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCountClick(holder.getAdapterPosition(), holder.tvTimes);
            }
        });
        holder.llRestTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRestTimeClick(holder.getAdapterPosition(), holder.llRestTime);
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // RecyclerView gives -1 while the row has no position, for example during its own
                // removal; returning early avoids an out-of-bounds remove(-1).
                if (pos < 0) return;
                // The list shrinks before notifyItemRemoved so the item count already matches when
                // RecyclerView animates the removal.
                projects.remove(pos);
                notifyItemRemoved(pos);
                if (listener != null) {
                    // The removed position is reported first, then the change in total time.
                    listener.onItemRemoved(pos);
                    listener.onTimeChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return projects == null ? 0 : projects.size();
    }

    static class ProjectHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivImage;
        TextView tvTitle, tvParts, tvDuration, tvWeight, tvTimes, tvRestTime, tvDelete;
        LinearLayout llRestTime;
        ImageView ivDrag;

        ProjectHolder(View itemView) {
            super(itemView);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvParts = (TextView) itemView.findViewById(R.id.tv_parts);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
            tvWeight = (TextView) itemView.findViewById(R.id.tv_weight);
            tvTimes = (TextView) itemView.findViewById(R.id.tv_times);
            llRestTime = (LinearLayout) itemView.findViewById(R.id.ll_rest_time);
            tvRestTime = (TextView) itemView.findViewById(R.id.tv_rest_time);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
            ivDrag = (ImageView) itemView.findViewById(R.id.iv_drag);
        }
    }
}
