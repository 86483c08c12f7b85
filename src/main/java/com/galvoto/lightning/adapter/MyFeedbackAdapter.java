/*
 * Backs an expandable feedback list. Each group row shows the "txt" value of the matching map in
 * list, and child rows show strings from child_text_array, indexed by group and then child
 * position. Only group 0 reports children, so the other groups render as headers with nothing to
 * expand. Group and child views are inflated fresh on every call instead of reusing convertView,
 * and each group's icon is chosen from its position.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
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

/**
 * 意见反馈可折叠的列表适配器
 */
public class MyFeedbackAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "MyFeedbackAdapter";
    private Context context;
    private List<Map<String,Object>> list;
    /**
     * Holds the child texts for each group. Only row 0 is used for counts, but getChild and
     * getChildView index by whatever group position they receive.
     */
    private String[][] child_text_array;
    /**
     * Holds the icon of the most recently built group view, because getGroupView overwrites it on
     * each call.
     */
    private ImageView iv_expanded_state;
    public MyFeedbackAdapter(Context context, List<Map<String, Object>> list, String[][] child_text_array) {
        this.context = context;
        this.list = list;
        this.child_text_array = child_text_array;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 returns the length of its text row, so a row of 3 entries gives 3 children.
        // Every other group returns 0, so the list never asks for their children.
        return groupPosition == 0?child_text_array[groupPosition].length:0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition).get("txt");
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return child_text_array[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        //组的视图
        LinearLayout parent_layout = (LinearLayout) LinearLayout.inflate(context, R.layout.item_group_layout, null);
        iv_expanded_state = (ImageView) parent_layout.findViewById(R.id.iv_expanded_state);
        TextView title = (TextView) parent_layout.findViewById(R.id.group_title);
        // 设置图片
        if(groupPosition==1|groupPosition==2|groupPosition==3|groupPosition==4){
            iv_expanded_state.setImageResource(R.mipmap.bt_next_messagehome);
        }else{
            iv_expanded_state.setImageResource(R.mipmap.open_bt_help);
        }
        title.setText(list.get(groupPosition).get("txt").toString());
        return parent_layout;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //子项视图
        RelativeLayout child_layout = (RelativeLayout) RelativeLayout.inflate(context, R.layout.item_child_layout, null);
        TextView child_text = (TextView) child_layout.findViewById(R.id.child_text);
        child_text.setText(child_text_array[groupPosition][childPosition]);
        return child_layout;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
