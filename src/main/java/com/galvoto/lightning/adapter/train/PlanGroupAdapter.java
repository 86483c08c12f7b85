/*
 * Shows a flat list of group beans whose planType picks one of three row layouts, so the list
 * itself carries the week's shape of headers, trainings and add rows. Day numbers are not stored:
 * each header counts the headers up to its own position every time it binds. Training rows report
 * touches on their drag handle, a press with its position through onDragTouch and a release or
 * cancel through onClose, and leave the dragging itself to the listener. Add rows report their
 * position through onAddClick.
 */
package com.galvoto.lightning.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
 * The week of a plan being created, one list: each day is a header row (planType 1), the day's
 * trainings (planType 0: picture, title, length, a drag handle) and an add row (planType 2) that
 * asks for trainings for that day.
 */
public class PlanGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These equal the beans' planType values, because getItemViewType returns planType unchanged.
     */
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_DAY = 1;
    private static final int TYPE_ADD = 2;
    private Context context;
    private List<ResUserTrainingGroupBean> groups;
    private OnItemActionListener listener;

    public PlanGroupAdapter(Context context, List<ResUserTrainingGroupBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener {
        /**
         * A drag that the handle started has ended.
         */
        void onClose();

        void onAddClick(int position);

        void onDragTouch(MotionEvent motionEvent, int position);
    }

    @Override
    public int getItemViewType(int position) {
        // planType is used directly as the view type; a value other than 1 or 2 gets the training
        // row layout.
        return groups.get(position).getPlanType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_DAY) {
            return new DayHolder(inflater.inflate(R.layout.item_plan_group_day, parent, false));
        } else if (viewType == TYPE_ADD) {
            return new AddHolder(inflater.inflate(R.layout.item_plan_group_add, parent, false));
        }
        // planType 0, and any value not handled above, lands here.
        return new GroupHolder(inflater.inflate(R.layout.item_plan_group, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DayHolder) {
            // The n-th header is day n of the week.
            int day = 0;
            // Counts headers from position 0 through this one, inclusive. Example: with headers at
            // 0, 3 and 5, binding position 5 counts three and shows day 3. Because the count is
            // redone on every bind, it stays right after rows are moved or added, at the cost of
            // one pass over the rows above.
            for (int i = 0; i <= position; i++) {
                if (groups.get(i).getPlanType() == TYPE_DAY) day++;
            }
            ((DayHolder) holder).tvDay.setText(context.getResources().getString(R.string.tv_plan_day_index, day));
        } else if (holder instanceof AddHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAddClick(holder.getAdapterPosition());
                }
            });
        } else {
            GroupHolder h = (GroupHolder) holder;
            ResUserTrainingGroupBean group = groups.get(position);
            // A blocked training (flag 1) shows a fixed resource picture instead of its own.
            if (group.getIsBlocked() == 1) {
                h.ivImage.setImageURI("res:///2131559353");
            } else {
                h.ivImage.setImageURI(group.getImageUrl());
            }
            h.tvTitle.setText(group.getTitle());
            h.tvTime.setText(TimeFormatter.formatDuration(group.getTrainingTime()));
            // The touch listener sits on the handle only, so only a touch on the handle reports a
            // drag start.
            h.ivDrag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (listener == null) return false;
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The position is read at touch time so it reflects moves made by earlier
                        // drags.
                        listener.onDragTouch(event, holder.getAdapterPosition());
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        listener.onClose();
                    }
                    // Returning false leaves the event unconsumed for the view's own handling.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return groups == null ? 0 : groups.size();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        TextView tvDay;

        DayHolder(View itemView) {
            super(itemView);
            tvDay = (TextView) itemView.findViewById(R.id.tv_day);
        }
    }

    static class AddHolder extends RecyclerView.ViewHolder {
        AddHolder(View itemView) {
            super(itemView);
        }
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivImage;
        TextView tvTitle, tvTime;
        ImageView ivDrag;

        GroupHolder(View itemView) {
            super(itemView);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivDrag = (ImageView) itemView.findViewById(R.id.iv_drag);
        }
    }
}
