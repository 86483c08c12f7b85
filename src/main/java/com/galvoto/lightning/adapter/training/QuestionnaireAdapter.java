/*
 * Builds one SideQuestionBean per string resource and binds each bean to a title and an EditText
 * in a RecyclerView. A TextWatcher on each row writes every edit back into the bean. An edit to
 * height or weight also rewrites the BMI bean and rebinds that row. getData returns the live bean
 * list, so a caller reads the answers straight from it after onValueChanged.
 */
package com.galvoto.lightning.adapter.training;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.SideQuestionBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Body data of the side questionnaire, in a fixed order: height, weight, BMI, bust, waist, hips,
 * arm and thigh. Each value is typed in (type 1) except BMI (type 0), which is shown only: it is
 * computed from height (cm) and weight (kg) when either changes, "--" until both are numbers; every
 * change is reported to the listener.
 */
public class QuestionnaireAdapter extends RecyclerView.Adapter<QuestionnaireAdapter.QuestionHolder> {
    /**
     * The order is load-bearing. The watcher reads index 0 as height and index 1 as weight, and it
     * writes BMI to index 2.
     */
    private static final int[] TITLES = {R.string.activity_editdata_height, R.string.activity_bodyrecord_title1,
            R.string.activity_bodyrecord_title2, R.string.activity_bodyrecord_title3, R.string.activity_bodyrecord_title4,
            R.string.activity_bodyrecord_title5, R.string.activity_side_questionnaire_text10, R.string.activity_side_questionnaire_text11};
    private Context context;
    private List<SideQuestionBean> data = new ArrayList<>();
    private QuestionnaireListener listener;

    public QuestionnaireAdapter(Context context) {
        this.context = context;
        for (int i = 0; i < TITLES.length; i++) {
            // Only index 2, the BMI row, gets type 0. That type disables its EditText below.
            data.add(new SideQuestionBean(context.getResources().getString(TITLES[i]), "", i == 2 ? 0 : 1));
        }
    }

    public List<SideQuestionBean> getData() {
        return data;
    }

    public void setListener(QuestionnaireListener listener) {
        this.listener = listener;
    }

    public interface QuestionnaireListener {
        void onValueChanged();
    }

    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuestionHolder(LayoutInflater.from(context).inflate(R.layout.item_side_questionnaire, parent, false));
    }

    @Override
    public void onBindViewHolder(final QuestionHolder holder, int position) {
        SideQuestionBean bean = data.get(position);
        holder.tvTitle.setText(bean.title);
        // The previous watcher is removed before setText. Otherwise binding would fire
        // afterTextChanged and report a change the user never made. Reused holders would also pile
        // up watchers. This matters when notifyItemChanged(2) rebinds the BMI row.
        if (holder.watcher != null) {
            holder.etValue.removeTextChangedListener(holder.watcher);
        }
        holder.etValue.setText(bean.value);
        holder.etValue.setEnabled(bean.type == 1);
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The position is read when the text changes, not when the row was bound. A
                // negative value means the holder no longer maps to a row, so the edit is dropped.
                int index = holder.getAdapterPosition();
                if (index < 0) return;
                data.get(index).value = s.toString();
                // Only edits to height (0) or weight (1) trigger a BMI update.
                if (index < 2) {
                    try {
                        // Height is entered in cm and turned into metres. For example, 170 and 65
                        // give 1.7 and 65 / 2.89 = 22.49, shown as "22.5". Locale.US keeps the
                        // decimal point a dot.
                        double height = Double.parseDouble(data.get(0).value) / 100;
                        data.get(2).value = String.format(Locale.US, "%.1f", Double.parseDouble(data.get(1).value) / (height * height));
                    } catch (NumberFormatException e) {
                        // This runs when either field is empty or not a number, because
                        // Double.parseDouble throws.
                        data.get(2).value = "--";
                    }
                    // The BMI row is rebound so it shows the new value. Its old watcher is removed
                    // first, so this does not loop.
                    notifyItemChanged(2);
                }
                // Fires on every keystroke in any enabled row.
                if (listener != null) listener.onValueChanged();
            }
        };
        holder.etValue.addTextChangedListener(holder.watcher);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class QuestionHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        EditText etValue;
        TextWatcher watcher;

        QuestionHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            etValue = (EditText) itemView.findViewById(R.id.et_value);
        }
    }
}
