/*
 * Builds a fixed six-row review form for one coach. The rows are the coach header, four rating
 * rows and one free-text tags row. Ratings and tag text are written straight into the adapter's
 * own fields from the row widgets, so the form's state outlives recycled views. Call
 * setCoachProfile before the header is bound; it does not refresh the list itself. getReviewBean
 * reads whatever has been entered so far.
 */
package com.galvoto.lightning.adapter.personaltraining;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.ReviewCoachBean;
import com.galvoto.lightning.widget.CertificationMarkView;

/**
 * Review of a personal trainer: position 0 shows the coach, positions 1 to 4 rate manner,
 * rationality, speciality and feedback, and the last row takes the review's tags. The listener
 * learns whether all four scores are given; getReviewBean() builds the review.
 */
public class CoachReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_COACH = 0;
    private static final int TYPE_SCORE = 1;
    private static final int TYPE_TAGS = 2;
    private static final int[] SCORE_NAMES = {R.string.review_coach_manner, R.string.review_coach_rationality,
            R.string.review_coach_speciality, R.string.review_coach_feedback};
    private Context context;
    /**
     * Copied into the built review so that it names the coach being reviewed.
     */
    private int coachId;
    private String photoUrl, nickName;
    private int isCertified, isTalent, isPersonalTrainer, isSuperStar;
    /**
     * One rating per score row, index = adapter position - 1; 0 means not yet rated, and every
     * entry starts at 0.
     */
    private float[] scores = new float[4];
    /**
     * Starts empty and holds the last text seen by the tags row's watcher.
     */
    private String tags = "";
    private CoachStateListener listener;

    public CoachReviewAdapter(Context context, int coachId) {
        this.context = context;
        this.coachId = coachId;
    }

    public void setCoachProfile(String photoUrl, String nickName, int isCertified, int isTalent, int isPersonalTrainer, int isSuperStar) {
        this.photoUrl = photoUrl;
        this.nickName = nickName;
        this.isCertified = isCertified;
        this.isTalent = isTalent;
        this.isPersonalTrainer = isPersonalTrainer;
        this.isSuperStar = isSuperStar;
    }

    public void setCoachStateListener(CoachStateListener listener) {
        this.listener = listener;
    }

    public interface CoachStateListener {
        void onStateChanged(boolean isAllSet);
    }

    /**
     * Does not check isAllSet, so unrated entries count as 0 in the average. For example, ratings
     * 5, 4, 4, 3 give a total of 16 / 4 = 4.0.
     */
    public ReviewCoachBean getReviewBean() {
        float total = (scores[0] + scores[1] + scores[2] + scores[3]) / 4;
        return new ReviewCoachBean(scores[0], scores[1], scores[2], scores[3], 1, tags, total, coachId);
    }

    /**
     * False while any rating is 0 or below, including the initial all-zero state; true only once
     * all four are above zero.
     */
    private boolean isAllSet() {
        for (float score : scores) {
            if (score <= 0) return false;
        }
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_COACH;
        // Position 0 is the header, positions 1 to 4 are ratings, and position 5 (count 6) is the
        // tags row.
        return position <= scores.length ? TYPE_SCORE : TYPE_TAGS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_COACH) {
            return new CoachHolder(inflater.inflate(R.layout.item_review_coach_header, parent, false));
        } else if (viewType == TYPE_SCORE) {
            return new ScoreHolder(inflater.inflate(R.layout.item_review_coach_score, parent, false));
        }
        return new TagsHolder(inflater.inflate(R.layout.item_review_coach_tags, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CoachHolder) {
            CoachHolder h = (CoachHolder) holder;
            h.ivPhoto.setImageURI(photoUrl);
            h.tvNickname.setText(nickName);
            h.cmvMark.setBadge(isCertified, isTalent, isPersonalTrainer, isSuperStar);
        } else if (holder instanceof ScoreHolder) {
            // Maps positions 1 to 4 onto scores and SCORE_NAMES indices 0 to 3.
            final int index = position - 1;
            ScoreHolder h = (ScoreHolder) holder;
            h.tvName.setText(SCORE_NAMES[index]);
            // Detaches the listener from the holder's previous binding first; otherwise setRating
            // would fire it and write this row's stored value into the old row's score slot.
            h.rbScore.setOnRatingBarChangeListener(null);
            h.rbScore.setRating(scores[index]);
            h.rbScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The listener is told after every change, including a user lowering a rating
                    // back to 0, so its flag can turn false again.
                    scores[index] = rating;
                    if (listener != null) listener.onStateChanged(isAllSet());
                }
            });
        } else {
            TagsHolder h = (TagsHolder) holder;
            // A reused tags holder still carries its earlier watcher; removing it keeps watchers
            // from piling up and stops setText below from reporting the restored text as an edit.
            if (h.watcher != null) h.etTags.removeTextChangedListener(h.watcher);
            h.etTags.setText(tags);
            h.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    tags = s.toString();
                }
            };
            // Added after setText so that only user edits reach tags.
            h.etTags.addTextChangedListener(h.watcher);
        }
    }

    @Override
    public int getItemCount() {
        // Four score rows plus the header and the tags row.
        return scores.length + 2;
    }

    static class CoachHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivPhoto;
        TextView tvNickname;
        CertificationMarkView cmvMark;

        CoachHolder(View itemView) {
            super(itemView);
            ivPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            cmvMark = (CertificationMarkView) itemView.findViewById(R.id.cmv_mark);
        }
    }

    static class ScoreHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        RatingBar rbScore;

        ScoreHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rbScore = (RatingBar) itemView.findViewById(R.id.rb_score);
        }
    }

    static class TagsHolder extends RecyclerView.ViewHolder {
        EditText etTags;
        TextWatcher watcher;

        TagsHolder(View itemView) {
            super(itemView);
            etTags = (EditText) itemView.findViewById(R.id.et_tags);
        }
    }
}
