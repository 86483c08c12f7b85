/*
 * Builds a share card from the fragment's arguments: the title, the duration and date formatted by
 * TimeFormatUtil, and one row per item parsed from the TrainingInfo JSON string. The rows are
 * inflated into a LinearLayout rather than a recycling list, so all items are laid out at once.
 */
package com.galvoto.lightning.fragment.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galvoto.lightning.R;
import com.galvoto.lightning.model.train.TrainItemCompleteBean;
import com.galvoto.lightning.utils.TimeFormatUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Data card of a finished training to share: title, time and date, and one row per action done
 * (its title, count, weight and time) from the training's JSON record (TrainingInfo).
 */
public class ShareTrainDataFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_train_data, container, false);
        // Arguments must be set. The keys read are GroupTitle, TotalTrainingTime (an int), Date
        // and TrainingInfo.
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.tv_title)).setText(args.getString("GroupTitle"));
        ((TextView) view.findViewById(R.id.tv_time)).setText(TimeFormatUtil.formatDuration(args.getInt("TotalTrainingTime")));
        ((TextView) view.findViewById(R.id.tv_date)).setText(TimeFormatUtil.formatDate(args.getString("Date")));
        LinearLayout itemsLayout = view.findViewById(R.id.ll_train_items);
        // The TypeToken keeps the element type for Gson. A null TrainingInfo string makes fromJson
        // return null, and malformed JSON throws.
        List<TrainItemCompleteBean> items = new Gson().fromJson(args.getString("TrainingInfo"),
                new TypeToken<List<TrainItemCompleteBean>>() {
                }.getType());
        if (items != null) {
            for (TrainItemCompleteBean item : items) {
                // Inflated without attaching so the row gets the parent's layout params, then
                // added explicitly below.
                View row = inflater.inflate(R.layout.item_share_train_data, itemsLayout, false);
                ((TextView) row.findViewById(R.id.tv_item_title)).setText(item.getTitle());
                ((TextView) row.findViewById(R.id.tv_item_count)).setText(String.valueOf(item.getCount()));
                ((TextView) row.findViewById(R.id.tv_item_weight)).setText(item.getWeight());
                ((TextView) row.findViewById(R.id.tv_item_time)).setText(item.getActionTime());
                itemsLayout.addView(row);
            }
        }
        return view;
    }
}
