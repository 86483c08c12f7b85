/*
 * Shows one header row and then one row per review, so every review index is shifted by one.
 * getItemViewType marks position 0 as the header, and onCreateViewHolder inflates the layout for
 * that type. onBindViewHolder fills the header from the values given to the constructor, or reads
 * the review at position minus one from the list. getItemCount adds one to the list size, so the
 * header appears even when there are no reviews.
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
import com.galvoto.lightning.model.TrainerEvaluateProfileBean;
import com.galvoto.lightning.widget.CertificationMarkView;

import java.util.List;

/**
 * A personal trainer's score page: position 0 shows the trainer and the overall score, the rows
 * after it the students' reviews (reviewer, total score, date and tags).
 */
public class TrainerScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids. Only the header/score distinction matters, because onCreateViewHolder
     * compares the type back against these values.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SCORE = 1;
    private Context context;
    private String nickName;
    private String photoUrl;
    /**
     * Overall score. It is shown only in the header and is converted to text at bind time.
     */
    private double score;
    /**
     * Reviews, which start at the second row. The list may be null, and getItemCount treats null
     * as empty.
     */
    private List<TrainerEvaluateProfileBean> scoreList;

    public TrainerScoreAdapter(Context context, String nickName, String photoUrl, double score, List<TrainerEvaluateProfileBean> scoreList) {
        this.context = context;
        this.nickName = nickName;
        this.photoUrl = photoUrl;
        this.score = score;
        this.scoreList = scoreList;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. Every later position is a review row.
        return position == 0 ? TYPE_HEADER : TYPE_SCORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_trainer_score_header, parent, false));
        }
        return new ScoreHolder(inflater.inflate(R.layout.item_trainer_score, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class follows getItemViewType, so this test is true only for position 0.
        if (holder instanceof HeaderHolder) {
            HeaderHolder h = (HeaderHolder) holder;
            h.ivPhoto.setImageURI(photoUrl);
            h.tvNickname.setText(nickName);
            // String.valueOf on a double always prints a decimal part, so a score of 4 shows as
            // "4.0".
            h.tvScore.setText(String.valueOf(score));
            return;
        }
        ScoreHolder h = (ScoreHolder) holder;
        // Shift by one for the header: position 1 reads review 0 and position 3 reads review 2.
        TrainerEvaluateProfileBean bean = scoreList.get(position - 1);
        h.ivPhoto.setImageURI(bean.PhotoUrl);
        // The badge flags are passed in this order: certified, talent, personal trainer,
        // superstar.
        h.cmvMark.setBadge(bean.IsCertified, bean.IsTalent, bean.IsPersonalTrainer, bean.IsSuperStar);
        h.tvNickname.setText(bean.NickName);
        h.tvScore.setText(bean.TotalScore);
        h.tvDate.setText(bean.Created);
        h.tvTags.setText(bean.Tags);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header. A null or empty list gives a count of 1, and five reviews
        // give 6 rows.
        return (scoreList == null ? 0 : scoreList.size()) + 1;
    }

    /**
     * Header views are looked up once when the row is inflated and reused on every bind.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivPhoto;
        TextView tvNickname, tvScore;

        HeaderHolder(View itemView) {
            super(itemView);
            ivPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
        }
    }

    /**
     * Review-row views are found once per inflated row, so binding only sets their content.
     */
    static class ScoreHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivPhoto;
        CertificationMarkView cmvMark;
        TextView tvNickname, tvScore, tvDate, tvTags;

        ScoreHolder(View itemView) {
            super(itemView);
            ivPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            cmvMark = (CertificationMarkView) itemView.findViewById(R.id.cmv_mark);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvTags = (TextView) itemView.findViewById(R.id.tv_tags);
        }
    }
}
