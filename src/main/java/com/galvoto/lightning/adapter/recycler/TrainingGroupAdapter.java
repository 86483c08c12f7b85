/*
 * libraryCode decides what a row tap does. Above zero, the tap toggles that position in
 * selectedPositions and the check mark shows; otherwise the tap is only reported. Selection is
 * kept as adapter positions, not on the beans, so it follows indexes rather than trainings. Code 2
 * clears the list before adding, so it holds at most one. The copy button passes the bean bound to
 * the row together with its current position.
 */
package com.galvoto.lightning.adapter.recycler;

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

import java.util.ArrayList;
import java.util.List;

/**
 * A coach's customised trainings: picture, title, length and how many use it. Opened to pick
 * trainings (libraryCode 1 or 3: any number, 2: one), a tap checks or unchecks the row and
 * reports the change; otherwise a tap opens the training. The row's copy button makes a
 * copy of the training.
 */
public class TrainingGroupAdapter extends RecyclerView.Adapter<TrainingGroupAdapter.GroupHolder> {
    private Context context;
    private List<ResUserTrainingGroupBean> groups;
    private int libraryCode;
    /**
     * Boxed positions kept in the order they were added.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    private TrainingGroupListener listener;

    public TrainingGroupAdapter(Context context, List<ResUserTrainingGroupBean> groups, int libraryCode) {
        this.context = context;
        this.groups = groups;
        this.libraryCode = libraryCode;
    }

    public void setOnItemListener(TrainingGroupListener listener) {
        this.listener = listener;
    }

    public interface TrainingGroupListener {
        void onSelectionChanged(int position);

        void onCopyClick(ResUserTrainingGroupBean group, int position);

        void onItemClick(int position);
    }

    /**
     * The positions of the chosen trainings, in the order they were chosen.
     */
    public List<Integer> getSelectedPositions() {
        // Returns the list itself, not a copy, so changes the caller makes alter which rows draw
        // as checked at the next redraw.
        return selectedPositions;
    }

    public void clearSelection() {
        // Empties the list without redrawing. Check marks update at the next notify.
        selectedPositions.clear();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.item_training_group, parent, false));
    }

    @Override
    public void onBindViewHolder(final GroupHolder holder, int position) {
        final ResUserTrainingGroupBean group = groups.get(position);
        // Blocked trainings show a fixed bundled resource instead of their own picture.
        if (group.getIsBlocked() == 1) {
            holder.ivImage.setImageURI("res:///2131559353");
        } else {
            holder.ivImage.setImageURI(group.getImageUrl());
        }
        holder.tvTitle.setText(group.getTitle());
        holder.tvTime.setText(TimeFormatter.formatDuration(group.getTrainingTime()));
        holder.tvUsed.setText(String.valueOf(group.getUsed()));
        // The check mark shows only when picking.
        holder.ivChoose.setVisibility(libraryCode > 0 ? View.VISIBLE : View.GONE);
        // contains compares Integer values, so it matches the bound position.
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
        holder.tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group is the bean bound to this holder. The position is read at click time.
                if (listener != null) listener.onCopyClick(group, holder.getAdapterPosition());
            }
        });
    }

    private void toggle(int position) {
        // Boxing matters here. remove(Integer) removes by value, while remove(int) would remove by
        // index. With the list [5, 3] and key 3, remove(key) leaves [5].
        Integer key = position;
        if (selectedPositions.contains(key)) {
            selectedPositions.remove(key);
        } else {
            // In single-choice mode, choosing a new row drops the earlier one: [4] becomes [6]
            // after tapping 6. Tapping 6 again leaves [] in any mode.
            if (libraryCode == 2) {
                selectedPositions.clear();
            }
            selectedPositions.add(key);
        }
        // The whole list is redrawn because in single-choice mode two rows change.
        notifyDataSetChanged();
        // Reports the tapped position whether it was added or removed.
        if (listener != null) listener.onSelectionChanged(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return groups == null ? 0 : groups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivImage;
        TextView tvTitle, tvTime, tvUsed, tvCopy;
        ImageView ivChoose;

        GroupHolder(View itemView) {
            super(itemView);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvUsed = (TextView) itemView.findViewById(R.id.tv_used);
            ivChoose = (ImageView) itemView.findViewById(R.id.iv_choose);
            tvCopy = (TextView) itemView.findViewById(R.id.tv_copy);
        }
    }
}
