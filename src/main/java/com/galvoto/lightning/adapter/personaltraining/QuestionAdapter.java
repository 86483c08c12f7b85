/*
 * Displays a read-only list of title and value pairs from the questionnaire beans, one bean per
 * row.
 */
package com.galvoto.lightning.adapter.personaltraining;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.SideQuestionBean;

import java.util.List;

/**
 * Body data of a filled-in side questionnaire, one measure and its value per row.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionHolder> {
    private Context context;
    private List<SideQuestionBean> questions;

    public QuestionAdapter(Context context, List<SideQuestionBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuestionHolder(LayoutInflater.from(context).inflate(R.layout.item_side_question, parent, false));
    }

    @Override
    public void onBindViewHolder(QuestionHolder holder, int position) {
        // Both fields are written on every bind, so a recycled row never shows text left from an
        // earlier bean.
        SideQuestionBean bean = questions.get(position);
        holder.tvTitle.setText(bean.title);
        holder.tvValue.setText(bean.value);
    }

    @Override
    public int getItemCount() {
        // A null list produces no rows rather than an exception.
        return questions == null ? 0 : questions.size();
    }

    static class QuestionHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvValue;

        QuestionHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvValue = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }
}
