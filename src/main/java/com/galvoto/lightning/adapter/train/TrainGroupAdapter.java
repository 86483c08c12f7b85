/*
 * Binds each ResUserTrainingGroupBean in the list given to the constructor to a row inflated from
 * item_train_group. GroupHolder looks up the row's views once. The adapter keeps a reference to
 * the list, so the caller edits it and then notifies the adapter. Each bind fills the texts and
 * pictures, shows or hides the author block by type, and sets new tap handlers. Those handlers
 * read the holder's current position when tapped and pass it to the single OnItemClickListener, if
 * one is set.
 */
package com.galvoto.lightning.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.widget.CertificationMarkView;

import java.util.List;

/**
 * A list of trainings: picture, title, length, how many use it and, in the list of all trainings
 * (type 0), its author; in one user's list (type 1) the author is left out. Taps and long taps
 * report the row's position.
 */
public class TrainGroupAdapter extends RecyclerView.Adapter<TrainGroupAdapter.GroupHolder> {
    private Context context;
    private List<ResUserTrainingGroupBean> groups;
    /**
     * Fixed when the adapter is built: 0 shows the author block on every row, and any other value
     * hides it on every row.
     */
    private int type;
    private OnItemClickListener listener;

    public TrainGroupAdapter(Context context, List<ResUserTrainingGroupBean> groups, int type) {
        this.context = context;
        this.groups = groups;
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks get the adapter position read at tap time, which is an index into the list
     * passed to the constructor.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.item_train_group, parent, false));
    }

    @Override
    public void onBindViewHolder(final GroupHolder holder, int position) {
        ResUserTrainingGroupBean group = groups.get(position);
        // A blocked training does not show its own image URL; a fixed image from the app's
        // resources takes its place.
        if (group.getIsBlocked() == 1) {
            holder.ivImage.setImageURI("res:///2131559353");
        } else {
            holder.ivImage.setImageURI(group.getImageUrl());
        }
        holder.tvTitle.setText(group.getTitle());
        holder.tvTime.setText(TimeFormatter.formatDuration(group.getTrainingTime()));
        // The use count is joined straight to a localized suffix with no space, so a count of 12
        // shows "12" followed by the resource string.
        holder.tvUsed.setText(group.getUsed() + context.getResources().getString(R.string.tv_personal_join_train));
        if (type == 0) {
            holder.llAuthor.setVisibility(View.VISIBLE);
            holder.ivPhoto.setImageURI(group.getPhotoUrl());
            holder.tvNickname.setText(group.getNickName());
            // The badge flags go to the mark view in this order: certified, talent, personal
            // trainer, superstar.
            holder.cmvMark.setBadge(group.getIsCertified(), group.getIsTalent(), group.getIsPersonalTrainer(), group.getIsSuperStar());
        } else {
            holder.llAuthor.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped, not captured at bind time, so it stays right
                // after rows above are inserted or removed without a rebind.
                if (listener != null) listener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onItemLongClick(holder.getAdapterPosition());
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return groups == null ? 0 : groups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivImage, ivPhoto;
        TextView tvTitle, tvTime, tvUsed, tvNickname;
        LinearLayout llAuthor;
        CertificationMarkView cmvMark;

        GroupHolder(View itemView) {
            super(itemView);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvUsed = (TextView) itemView.findViewById(R.id.tv_used);
            llAuthor = (LinearLayout) itemView.findViewById(R.id.ll_author);
            ivPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            cmvMark = (CertificationMarkView) itemView.findViewById(R.id.cmv_mark);
        }
    }
}
