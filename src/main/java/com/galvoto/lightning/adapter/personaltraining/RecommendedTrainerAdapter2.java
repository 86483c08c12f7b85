/*
 * Renders trainers with badges, introduction and a follow state. Taps on the follow button are
 * handed to the listener along with the bound bean. The adapter never changes Follow itself: to
 * flip the label, the caller updates the bean and notifies the item.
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
import com.galvoto.lightning.widget.CertificationMarkView;

import java.util.List;

/**
 * All recommended personal trainers: avatar with identity badge, nickname, score, introduction
 * and a follow button whose taps are reported with the trainer.
 */
public class RecommendedTrainerAdapter2 extends RecyclerView.Adapter<RecommendedTrainerAdapter2.TrainerHolder> {
    private Context context;
    private List<TrainerRecommendBean> trainers;
    private TrainerClickListener listener;

    /**
     * The language argument is accepted but not stored.
     */
    public RecommendedTrainerAdapter2(Context context, List<TrainerRecommendBean> trainers, String language) {
        this.context = context;
        this.trainers = trainers;
    }

    public void setOnTrainerClickListener(TrainerClickListener listener) {
        this.listener = listener;
    }

    public interface TrainerClickListener {
        void onFollowClick(int position, TrainerRecommendBean trainer);
    }

    @Override
    public TrainerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrainerHolder(LayoutInflater.from(context).inflate(R.layout.item_recommended_trainer2, parent, false));
    }

    @Override
    public void onBindViewHolder(final TrainerHolder holder, int position) {
        final TrainerRecommendBean trainer = trainers.get(position);
        holder.ivPhoto.setImageURI(trainer.PhotoUrl);
        // The four identity flags go to the badge view in the same order as they are declared on
        // the bean.
        holder.cmvMark.setBadge(trainer.IsCertified, trainer.IsTalent, trainer.IsPersonalTrainer, trainer.IsSuperStar);
        holder.tvNickname.setText(trainer.NickName);
        holder.tvScore.setText(String.valueOf(trainer.Score));
        holder.tvComment.setText(trainer.Comment);
        // Only a Follow of 0 shows the follow label; any other value shows following.
        holder.tvFollow.setText(trainer.Follow == 0 ? R.string.follow : R.string.following);
        holder.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is the one captured at bind time, while the position is read when the
                // tap happens; both refer to the same item as long as the list is notified on
                // every change.
                if (listener != null) listener.onFollowClick(holder.getAdapterPosition(), trainer);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null trainers means an empty list.
        return trainers == null ? 0 : trainers.size();
    }

    static class TrainerHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivPhoto;
        CertificationMarkView cmvMark;
        TextView tvNickname, tvScore, tvComment, tvFollow;

        TrainerHolder(View itemView) {
            super(itemView);
            ivPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            cmvMark = (CertificationMarkView) itemView.findViewById(R.id.cmv_mark);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            tvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
        }
    }
}
