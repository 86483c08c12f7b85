/*
 * Adapts two parallel arrays to an ExpandableListView: group i is titled titles[i], and its
 * children are the strings in groupData[i]. Group and child views are inflated fresh on every
 * call. Each holds one TextView filled with the string's text.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galvoto.lightning.R;

/**
 * titles holds one title per group, and groupData holds the child strings for each group.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private Activity activity;

    /**
     * These empty defaults are replaced by the constructor's arguments.
     */
    private String[] titles = new String[0];

    private String[][] groupData = new String[0][];

    /**
     * groupdata must have at least as many rows as title has entries, because getChildrenCount
     * indexes it by group position.
     */
    public ExpandableListAdapter(Activity activity,String[][] groupdata, String[] title) {
        this.activity = activity;
        this.groupData = groupdata;
        this.titles = title;
    }

    @Override
    public int getGroupCount() {
        return titles.length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles[groupPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds below reports them as stable.
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each groupData row must be non-null, since its length is the child count.
        return groupData[groupPosition].length;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupData[groupPosition][childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    //当Child被点击时是否选中Child，如果不是，则需要点击ListView的item才行
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 获取组控件
     * @param groupPosition
     *              组的索引值
     * @param isExpanded
     *              当前组是否展开，true为展开，false为关闭
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // convertView is not used, so a new view is inflated for every group row.
        View view = View.inflate(activity,R.layout.expandable,null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(getGroup(groupPosition).toString());
        return view;
    }

    /**
     * 获取子控件
     * @param groupPosition父控件位置
     * @param childPosition子控件位置
     * @param isLastChild     是否是最后一项，true  为最后一项
     * @param ConvertView
     * @param parent
     * @return
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View ConvertView, ViewGroup parent) {
        // Child rows are inflated new in the same way, each from the item layout.
        View view = View.inflate(activity, R.layout.listview_addtopic_item,null);
        TextView textView = (TextView) view.findViewById(R.id.tv);
        textView.setText(getChild(groupPosition,childPosition).toString());
        return view;
    }
}
