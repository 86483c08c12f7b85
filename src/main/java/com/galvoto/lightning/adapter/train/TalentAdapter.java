/*
 * Binds avatar beans to round cells and draws every position from MORE_POSITION on as the more
 * icon instead of an avatar. Every tap, on an avatar or on more, goes through onTalentClick with
 * the position read at tap time. The listener's default methods pass that on to onItemClick, so a
 * screen may implement either one.
 */
package com.galvoto.lightning.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.TrainingTalentBean;

import java.util.List;

/**
 * Horizontal row of the avatars of the users of a training, action or plan. The screens put at
 * most four users in the list and then an empty bean, shown here as the "more" button at
 * position 4.
 */
public class TalentAdapter extends RecyclerView.Adapter<TalentAdapter.TalentHolder> {
    /**
     * Index 4, the fifth cell.
     */
    private static final int MORE_POSITION = 4;
    private Context context;
    private List<TrainingTalentBean> talents;
    private OnTalentClickListener listener;

    public TalentAdapter(Context context, List<TrainingTalentBean> talents) {
        this.context = context;
        this.talents = talents;
    }

    public void setOnTalentClickListener(OnTalentClickListener listener) {
        this.listener = listener;
    }

    /**
     * The screens name the tap onTalentClick or onItemClick; a screen overrides one of them.
     */
    public interface OnTalentClickListener {
        /**
         * By default this forwards to onItemClick; a listener that overrides neither method does
         * nothing on a tap.
         */
        default void onTalentClick(int position) {
            onItemClick(position);
        }

        default void onItemClick(int position) {
        }
    }

    @Override
    public TalentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TalentHolder(LayoutInflater.from(context).inflate(R.layout.item_train_talent, parent, false));
    }

    @Override
    public void onBindViewHolder(final TalentHolder holder, int position) {
        // Visibility is set both ways because a recycled holder may still hold the other state
        // from an earlier bind.
        if (position >= MORE_POSITION) {
            holder.ivPhoto.setVisibility(View.GONE);
            holder.ivMore.setVisibility(View.VISIBLE);
        } else {
            holder.ivMore.setVisibility(View.GONE);
            holder.ivPhoto.setVisibility(View.VISIBLE);
            // Only cells before the more position read the bean's picture.
            holder.ivPhoto.setImageURI(talents.get(position).getPhotoUrl());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onTalentClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return talents == null ? 0 : talents.size();
    }

    static class TalentHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivPhoto;
        ImageView ivMore;

        TalentHolder(View itemView) {
            super(itemView);
            ivPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_more);
        }
    }
}
