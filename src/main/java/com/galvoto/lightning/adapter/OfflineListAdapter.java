/*
 * Fills an expandable list with one group per province of the AMap offline data and one child per
 * city of that province. The adapter also implements the group expand and collapse listeners and
 * records each group's state in isOpen, which getGroupView reads to choose the up or down arrow.
 * It has to be registered as both listeners on the ExpandableListView for the arrows to change.
 * Each child view is an OfflineChild, reused through the view tag, and is given the city at its
 * place.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.galvoto.lightning.R;
import com.galvoto.lightning.view.OfflineChild;

import java.util.List;

/**
 * All offline map packages, one group per province and one child (an OfflineChild row with its
 * download button) per city. The group arrow follows the group's expanded state.
 */
public class OfflineListAdapter extends BaseExpandableListAdapter implements
        ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {

    /**
     * There is one flag per province; all start false, so every arrow points down until a group is
     * expanded.
     */
    private boolean[] isOpen;
    private Context mContext;
    private List<OfflineMapProvince> provinceList;
    private OfflineMapManager amapManager;

    public OfflineListAdapter(List<OfflineMapProvince> provinceList, OfflineMapManager amapManager, Context mContext) {
        this.provinceList = provinceList;
        this.amapManager = amapManager;
        this.mContext = mContext;
        // provinceList must be non-null, because the flag array is sized from it here.
        isOpen = new boolean[provinceList.size()];
    }

    @Override
    public int getGroupCount() {
        return provinceList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is read from the province's own city list on each call.
        return provinceList.get(groupPosition).getCityList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return provinceList.get(groupPosition).getProvinceName();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return provinceList.get(groupPosition).getCityList().get(childPosition);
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
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.offlinemap_group, null);
        }
        TextView group_text = (TextView) convertView.findViewById(R.id.group_text);
        ImageView group_image = (ImageView) convertView.findViewById(R.id.group_image);
        group_text.setText(provinceList.get(groupPosition).getProvinceName());
        // The arrow comes from isOpen, which only the expand and collapse callbacks set, not from
        // the isExpanded argument.
        if (isOpen[groupPosition]) {
            group_image.setImageResource(R.mipmap.icon_offlinemap_up);
        } else {
            group_image.setImageResource(R.mipmap.icon_offlinemap_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        OfflineChild offLineChild;
        if (convertView == null) {
            offLineChild = new OfflineChild(mContext, amapManager, 0);
            convertView = offLineChild.getOffLineChildView();
            convertView.setTag(offLineChild);
        } else {
            offLineChild = (OfflineChild) convertView.getTag();
        }
        // The city is read straight from the province's list, the same list that getChildrenCount
        // counts.
        OfflineMapCity mapCity = provinceList.get(groupPosition).getCityList().get(childPosition);
        offLineChild.setOffLineCity(mapCity);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets a tap on a city row reach the list's child-click listener.
        return true;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // Clears the flag that getGroupView reads when that group is drawn again.
        isOpen[groupPosition] = false;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Sets the flag so the group's arrow points up when it is drawn again.
        isOpen[groupPosition] = true;
    }
}
