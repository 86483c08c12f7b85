package com.galvoto.lightning.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvoto.lightning.R;

import java.util.List;

/**
 * Search results of the add-topic screen: one topic name per row, in the same row layout as the
 * children of the topic groups (the screen reads the picked name back from R.id.tv).
 */
public class AddTopicAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public AddTopicAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listview_addtopic_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv);
        textView.setText(list.get(position));
        return convertView;
    }
}
