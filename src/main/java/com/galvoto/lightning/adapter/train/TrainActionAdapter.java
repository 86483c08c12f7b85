/*
 * A ListView-style BaseAdapter over finished action beans that uses each item's list index as its
 * id. getView inflates a row only when no recycled view is offered and caches its text views in a
 * ViewHolder stored as the view's tag. It refills all five texts on every call, so a reused row
 * never shows old values.
 */
package com.galvoto.lightning.adapter.train;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.model.train.TrainItemCompleteBean;

import java.util.List;

/**
 * Table of the actions done in a finished training, under the header row the screen adds: title,
 * action time, groups, weight and rest time of each.
 */
public class TrainActionAdapter extends BaseAdapter {
    private Context context;
    private List<TrainItemCompleteBean> items;

    public TrainActionAdapter(Context context, List<TrainItemCompleteBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the slot rather than the item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the row is built without the list as its root.
            convertView = View.inflate(context, R.layout.item_train_action, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tvWeight = (TextView) convertView.findViewById(R.id.tv_weight);
            holder.tvRest = (TextView) convertView.findViewById(R.id.tv_rest);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder as its tag, so no lookups are repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        TrainItemCompleteBean item = items.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvTime.setText(item.getActionTime());
        // The count is turned into text with String.valueOf before it is set.
        holder.tvCount.setText(String.valueOf(item.getCount()));
        holder.tvWeight.setText(item.getWeight());
        holder.tvRest.setText(item.getRestTime());
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle, tvTime, tvCount, tvWeight, tvRest;
    }
}
