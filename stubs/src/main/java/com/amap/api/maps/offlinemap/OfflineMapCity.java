// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: a city in the offline-map list.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
    private String city = "";
    private long size;
    private int state = OfflineMapStatus.CHECKUPDATES;
    private int completeCode;

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getcompleteCode() { return completeCode; }
    public void setCompleteCode(int completeCode) { this.completeCode = completeCode; }
}
