/*
 * Shows the user's trainers with four action buttons, each forwarding the row's current position
 * to one listener callback. A full bind sets every view and click handler. A partial update
 * carrying PAYLOAD_EVALUATE only re-applies the review button's visibility. After setting a bean's
 * IsEvaluate, the caller can pass that payload to notifyItemChanged and avoid reloading the photo
 * and text.
 */
package com.galvoto.lightning.adapter.personaltraining;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.TrainerRecommendBean;

import java.util.List;

/**
 * The user's personal trainers: avatar, nickname, score and until when, with buttons to see the
 * customized courses, apply for one, review the trainer (until reviewed) and chat. A change with
 * PAYLOAD_EVALUATE rebinds only the review button.
 */
public class TrainerRecommendAdapter extends RecyclerView.Adapter<TrainerRecommendAdapter.TrainerHolder> {
    /**
     * Sent as a notifyItemChanged payload; after autoboxing it is matched by value.
     */
    public static final int PAYLOAD_EVALUATE = 1000;
    private Context context;
    private List<TrainerRecommendBean> trainers;
    private OnItemActionListener listener;

    public TrainerRecommendAdapter(Context context, List<TrainerRecommendBean> trainers) {
        this.context = context;
        this.trainers = trainers;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener {
        void onCheckCustom(int pos);

        void onApply(int pos);

        void onReview(int pos);

        void onChat(int pos);
    }

    @Override
    public TrainerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrainerHolder(LayoutInflater.from(context).inflate(R.layout.item_my_trainer, parent, false));
    }

    @Override
    public void onBindViewHolder(TrainerHolder holder, int position, List<Object> payloads) {
        // payloads holds every payload merged since the last bind, so contains() catches this one
        // even if others arrived with it.
        if (payloads.contains(PAYLOAD_EVALUATE)) {
            bindReview(holder, trainers.get(position));
            // Returns early so none of the other views are touched during a review-only refresh.
            return;
        }
        // No matching payload: the base implementation runs the full two-argument bind below.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(final TrainerHolder holder, int position) {
        TrainerRecommendBean trainer = trainers.get(position);
        holder.ivPhoto.setImageURI(trainer.PhotoUrl);
        holder.tvNickname.setText(trainer.NickName);
        holder.tvScore.setText(String.valueOf(trainer.Score));
        holder.tvExpire.setText(trainer.Expire);
        // The same helper as the payload path, so full and partial binds agree on when the review
        // button shows.
        bindReview(holder, trainer);
        holder.tvCheckCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler reads the adapter position when tapped, so after inserts or
                // removals it reports the row's current index rather than the one it was bound at.
                if (listener != null) listener.onCheckCustom(holder.getAdapterPosition());
            }
        });
        holder.tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onApply(holder.getAdapterPosition());
            }
        });
        holder.tvReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onReview(holder.getAdapterPosition());
            }
        });
        holder.tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onChat(holder.getAdapterPosition());
            }
        });
    }

    private void bindReview(TrainerHolder holder, TrainerRecommendBean trainer) {
        // Only an IsEvaluate of 1 hides the review button; 0 or any other value shows it. GONE
        // also frees the button's space in the row.
        holder.tvReview.setVisibility(trainer.IsEvaluate == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as no trainers.
        return trainers == null ? 0 : trainers.size();
    }

    static class TrainerHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivPhoto;
        TextView tvNickname, tvScore, tvExpire, tvCheckCustom, tvApply, tvReview, tvChat;

        TrainerHolder(View itemView) {
            super(itemView);
            ivPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
            tvExpire = (TextView) itemView.findViewById(R.id.tv_expire);
            tvCheckCustom = (TextView) itemView.findViewById(R.id.tv_check_custom);
            tvApply = (TextView) itemView.findViewById(R.id.tv_apply);
            tvReview = (TextView) itemView.findViewById(R.id.tv_review);
            tvChat = (TextView) itemView.findViewById(R.id.tv_chat);
        }
    }
}
