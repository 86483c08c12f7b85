// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: a province in the offline-map list.
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapProvince {
    private String provinceName = "";
    private ArrayList<OfflineMapCity> cityList = new ArrayList<OfflineMapCity>();

    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
    public ArrayList<OfflineMapCity> getCityList() { return cityList; }
    public void setCityList(List<OfflineMapCity> cityList) { this.cityList = new ArrayList<OfflineMapCity>(cityList); }
}
