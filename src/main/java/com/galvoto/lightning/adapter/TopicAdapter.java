/*
 * Shows search-result topics in a ListView, one Map per row whose "Keyword" entry becomes the row
 * text. Tapping a row opens TopicDetailActivity2 with that keyword as the "Keyword" extra. Rows
 * are inflated only when the list view offers none to recycle, and the text view is looked up
 * again on each bind instead of being cached.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.TopicDetailActivity2;

import java.util.List;
import java.util.Map;

/**
 * Topics found by a search, one "#Keyword#" per row; tapping a row opens the topic's details.
 */
public class TopicAdapter extends BaseAdapter {
    private Activity activity;
    private List<Map<String, Object>> subjectList;

    public TopicAdapter(Activity activity, List<Map<String, Object>> subjectList) {
        this.activity = activity;
        this.subjectList = subjectList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return subjectList == null ? 0 : subjectList.size();
    }

    @Override
    public Object getItem(int position) {
        return subjectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_topic, null);
        }
        TextView tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
        // Concatenating with "" turns the map value, whatever its type, into its string form.
        tv_subject.setText("" + subjectList.get(position).get("Keyword"));
        // A new listener is set on each bind, replacing the one for the row's previous position,
        // so a recycled row opens the keyword of the position it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TopicDetailActivity2.class);
                intent.putExtra("Keyword", String.valueOf(subjectList.get(position).get("Keyword")));
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
