/*
 * Shows the cities whose offline map packages are downloading, followed by those already
 * downloaded, as reported by the AMap OfflineMapManager. The city list is rebuilt from the manager
 * at construction and on each notifyDataChange, and it stays the same between those calls. Each
 * row is an OfflineChild whose view is reused through the tag and given the city at its position.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.galvoto.lightning.view.OfflineChild;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline map packages that are downloading or downloaded, one OfflineChild row per city.
 * notifyDataChange reads the lists again from the offline map manager.
 */
public class OfflineDownloadedAdapter extends BaseAdapter {
    private Context mContext;
    private OfflineMapManager amapManager;
    private List<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();

    public OfflineDownloadedAdapter(Context mContext, OfflineMapManager amapManager) {
        this.mContext = mContext;
        this.amapManager = amapManager;
        initCityList();
    }

    /**
     * 重新获取数据并刷新列表
     */
    public void notifyDataChange() {
        initCityList();
        notifyDataSetChanged();
    }

    private void initCityList() {
        // Clearing first keeps a city from being listed twice after a refresh.
        cities.clear();
        // With no manager, the list stays empty.
        if (amapManager == null) {
            return;
        }
        // Downloading cities are added before downloaded ones, so they come first in the list.
        cities.addAll(amapManager.getDownloadingCityList());
        cities.addAll(amapManager.getDownloadOfflineMapCityList());
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfflineChild offLineChild;
        if (convertView == null) {
            offLineChild = new OfflineChild(mContext, amapManager, 0);
            convertView = offLineChild.getOffLineChildView();
            convertView.setTag(offLineChild);
        } else {
            offLineChild = (OfflineChild) convertView.getTag();
        }
        // Each bind hands the reused row the city at its current position.
        offLineChild.setOffLineCity(cities.get(position));
        return convertView;
    }
}
