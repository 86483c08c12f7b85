/*
 * Binds people beans to RecyclerView rows showing avatar, nickname, place, signature and a follow
 * label. Which bean id is compared with the signed-in userId depends on typeCode, and a match
 * hides the follow label. Row taps go to the listener set with setOnItemClickListener, which
 * receives the row's current position.
 */
package com.galvoto.lightning.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.TrainingTalentBean;

import java.util.List;

/**
 * People who trained, liked or used something: avatar, nickname, place and signature. typeCode
 * says which list it is (the screen resolves the row's profile id from it); the signed-in user's
 * own row carries no follow state. Tapping a row reports its position.
 */
public class TalentListAdapter extends RecyclerView.Adapter<TalentListAdapter.TalentHolder> {
    private Context context;
    private List<TrainingTalentBean> items;
    /**
     * Id of the signed-in user, compared with each row's id to hide the follow label on the user's
     * own row.
     */
    private int userId;
    private int typeCode;
    private OnItemClickListener listener;

    public TalentListAdapter(Context context, List<TrainingTalentBean> items, int userId, int style, int typeCode) {
        this.context = context;
        this.items = items;
        this.userId = userId;
        this.typeCode = typeCode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public TalentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TalentHolder(LayoutInflater.from(context).inflate(R.layout.item_talent_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final TalentHolder holder, int position) {
        TrainingTalentBean bean = items.get(position);
        holder.ivPhoto.setImageURI(bean.getPhotoUrl());
        holder.tvNickname.setText(bean.getNickName());
        // The city is shown when present, otherwise the country.
        holder.tvPlace.setText(bean.getCity() != null ? bean.getCity() : bean.getCountry());
        holder.tvComment.setText(bean.getComment());
        // For typeCode 2 or 4 the row's profileId is compared, for any other code its id; e.g.
        // typeCode 4 with profileId 17 and userId 17 hides the follow label.
        int id = (typeCode == 2 || typeCode == 4) ? bean.getProfileId() : bean.getId();
        if (id == userId) {
            holder.tvFollow.setVisibility(View.GONE);
        } else {
            holder.tvFollow.setVisibility(View.VISIBLE);
            // A follow value above 0 shows the following text, and 0 or below shows follow;
            // passing a resource id selects setText's resource overload.
            holder.tvFollow.setText(bean.getFollow() > 0 ? R.string.following : R.string.follow);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time so the reported index stays current
                // after items move; it is RecyclerView.NO_POSITION (-1) while the item is being
                // removed.
                if (listener != null) listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports no items.
        return items == null ? 0 : items.size();
    }

    static class TalentHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivPhoto;
        TextView tvNickname, tvPlace, tvComment, tvFollow;

        TalentHolder(View itemView) {
            super(itemView);
            ivPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvPlace = (TextView) itemView.findViewById(R.id.tv_place);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            tvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
        }
    }
}
