/*
 * Shows a plain, non-interactive list of trainers, each with photo, nickname and score. The
 * adapter keeps the caller's list, so additions or removals there appear after the caller notifies
 * the adapter.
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
 * Recommended personal trainers on the my-personal-training page: avatar, nickname and score.
 */
public class RecommendedTrainerAdapter extends RecyclerView.Adapter<RecommendedTrainerAdapter.TrainerHolder> {
    private Context context;
    private List<TrainerRecommendBean> trainers;

    public RecommendedTrainerAdapter(Context context, List<TrainerRecommendBean> trainers) {
        this.context = context;
        this.trainers = trainers;
    }

    @Override
    public TrainerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrainerHolder(LayoutInflater.from(context).inflate(R.layout.item_recommended_trainer, parent, false));
    }

    @Override
    public void onBindViewHolder(TrainerHolder holder, int position) {
        TrainerRecommendBean trainer = trainers.get(position);
        holder.ivPhoto.setImageURI(trainer.PhotoUrl);
        holder.tvNickname.setText(trainer.NickName);
        // String.valueOf turns the score into text before it is set, so it is displayed as written
        // rather than passed to an overload that reads a resource id.
        holder.tvScore.setText(String.valueOf(trainer.Score));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero trainers.
        return trainers == null ? 0 : trainers.size();
    }

    static class TrainerHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivPhoto;
        TextView tvNickname, tvScore;

        TrainerHolder(View itemView) {
            super(itemView);
            ivPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
        }
    }
}
