/*
 * Rows from item_my_train are bound from a list the adapter holds by reference. In pick mode
 * (libraryCode 1), the choice is stored in each bean's isChoose flag, so it survives recycling and
 * the caller can read it back from its own list. A tap in pick mode flips that flag, redraws the
 * one row, then counts the chosen beans over the whole list and reports the total. In other modes,
 * taps, long taps and the edit button go to the TrainItemListener with the current position.
 * editMode is read only while binding.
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
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.utils.TimeFormatter;

import java.util.List;

/**
 * My trainings: picture, title and length. Opened to pick trainings for a plan (libraryCode 1),
 * each row has a check box (isChoose) and every change reports how many are chosen; otherwise a
 * row opens the training, and in edit mode (1) shows an edit button.
 */
public class TrainListAdapter2 extends RecyclerView.Adapter<TrainListAdapter2.TrainHolder> {
    private Context context;
    private List<ResUserTrainingGroupBean> groups;
    /**
     * Fixed when the adapter is built; only the value 1 turns on pick mode, and any other value
     * means normal browsing.
     */
    private int libraryCode;
    private int editMode;
    private TrainItemListener listener;

    public TrainListAdapter2(Context context, List<ResUserTrainingGroupBean> groups, int libraryCode) {
        this.context = context;
        this.groups = groups;
        this.libraryCode = libraryCode;
    }

    /**
     * 0 normal, 1 editing.
     */
    public void setEditMode(int editMode) {
        // Nothing is redrawn here; the caller must notify the adapter so that visible rows pick up
        // the new mode.
        this.editMode = editMode;
    }

    public void setTrainItemListener(TrainItemListener listener) {
        this.listener = listener;
    }

    public interface TrainItemListener {
        void onItemClick(int position);

        void onItemLongClick(int position);

        void onItemEditClick(int position);

        /**
         * @param count how many trainings are chosen
         */
        void onChooseCountChanged(int count);
    }

    @Override
    public TrainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrainHolder(LayoutInflater.from(context).inflate(R.layout.item_my_train, parent, false));
    }

    @Override
    public void onBindViewHolder(final TrainHolder holder, int position) {
        final ResUserTrainingGroupBean group = groups.get(position);
        if (group.getIsBlocked() == 1) {
            holder.ivImage.setImageURI("res:///2131559353");
        } else {
            holder.ivImage.setImageURI(group.getImageUrl());
        }
        holder.tvTitle.setText(group.getTitle());
        holder.tvTime.setText(TimeFormatter.formatDuration(group.getTrainingTime()));
        // The check box is shown only while picking, but its selected state is set on every bind,
        // so a recycled row does not keep the previous bean's check.
        holder.ivChoose.setVisibility(libraryCode == 1 ? View.VISIBLE : View.GONE);
        holder.ivChoose.setSelected(group.isChoose());
        ((View) holder.ivEdit.getParent()).setVisibility(libraryCode != 1 && editMode == 1 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (libraryCode == 1) {
                    // For example, with three beans chosen and this one unchosen, the flag becomes
                    // true and the listener is told 4.
                    group.setChoose(!group.isChoose());
                    notifyItemChanged(holder.getAdapterPosition());
                    // The count is taken after the flip and covers the whole list, not just the
                    // visible rows.
                    if (listener != null) listener.onChooseCountChanged(chosenCount());
                } else if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onItemLongClick(holder.getAdapterPosition());
                // Consumes the long press so no ordinary click follows it.
                return true;
            }
        });
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemEditClick(holder.getAdapterPosition());
            }
        });
    }

    /**
     * One linear pass over the list, run once per pick tap.
     */
    private int chosenCount() {
        int count = 0;
        for (ResUserTrainingGroupBean group : groups) {
            if (group.isChoose()) count++;
        }
        return count;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return groups == null ? 0 : groups.size();
    }

    static class TrainHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivImage;
        TextView tvTitle, tvTime;
        ImageView ivChoose, ivEdit;

        TrainHolder(View itemView) {
            super(itemView);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivChoose = (ImageView) itemView.findViewById(R.id.iv_choose);
            ivEdit = (ImageView) itemView.findViewById(R.id.iv_edit);
        }
    }
}
