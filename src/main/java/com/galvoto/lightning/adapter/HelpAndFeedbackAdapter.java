/*
 * Feeds an expandable help list from two parallel sources. Each group's title comes from the
 * "title" key of its map in groupList, while the child count and child texts come from the row of
 * the two-dimensional string array at the same group index. The group count is taken from
 * groupList but the children are looked up in the array, so the array needs at least as many rows
 * as groupList has entries. Group headers switch their arrow icon on the expanded state, and every
 * header and child view is inflated fresh rather than recycled.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;

import java.util.List;
import java.util.Map;

public class HelpAndFeedbackAdapter extends BaseExpandableListAdapter {
    private ImageView iv_expanded_state;
    private Context context;
    /**
     * Row i holds the child texts of group i, and the length of that row is the child count of
     * group i.
     */
    private String[][] child_text_array;
    private List<Map<String, Object>> groupList;
    private List<Map<String, Object>> chileList;
    private static final String TAG = "HelpAndFeedbackAdapter";

    public HelpAndFeedbackAdapter(Context context, List<Map<String, Object>> groupList, String[][] child_text_array, List<Map<String, Object>> childeList) {
        this.context = context;
        this.groupList = groupList;
        this.child_text_array = child_text_array;
        this.chileList = childeList;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty row gives a group that expands to nothing, and a group index past the last row
        // throws ArrayIndexOutOfBoundsException.
        return child_text_array[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition).get("title");
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return child_text_array[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so they only stay tied to the same item while the
        // order of groups and children does not change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LinearLayout ll_title_layout = (LinearLayout) LinearLayout.inflate(context, R.layout.item_group_layout, null);
        // The arrow view is kept in a field, so the field always points at the header built most
        // recently.
        iv_expanded_state = (ImageView) ll_title_layout.findViewById(R.id.iv_expanded_state);
        TextView title = (TextView) ll_title_layout.findViewById(R.id.group_title);
        if (isExpanded) {
            iv_expanded_state.setImageResource(R.mipmap.take_back_bt_help);
            Log.i(TAG,groupPosition + "");
        } else {
            iv_expanded_state.setImageResource(R.mipmap.open_bt_help);
        }
            // This reads the same "title" entry that getGroup returns; a map with no such entry
            // makes toString throw NullPointerException.
            title.setText(groupList.get(groupPosition).get("title").toString());
        return ll_title_layout;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        RelativeLayout ll_child_item = (RelativeLayout) RelativeLayout.inflate(context, R.layout.item_child_layout, null);
        TextView child_text = (TextView) ll_child_item.findViewById(R.id.child_text);
        // The text comes from the same cell of the array that getChild returns.
        child_text.setText(child_text_array[groupPosition][childPosition]);
        return ll_child_item;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
