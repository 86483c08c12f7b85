// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: a location fix. It is an android.location.Location taken from
// Android's LocationManager; no geocoding runs here, so the address fields are those that the fix carries in its extras
// (country, province, city, district, street, cityCode, adCode, address: a test's fix can set them) or stay empty.

package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int LOCATION_TYPE_GPS = 1;
    private int errorCode;
    private String errorInfo = "success";
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String cityCode = "";
    private String adCode = "";
    private String address = "";
    private String poiName = "";
    private String aoiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
        android.os.Bundle extras = location.getExtras();
        if (extras != null) {
            country = extras.getString("country", country);
            province = extras.getString("province", province);
            city = extras.getString("city", city);
            district = extras.getString("district", district);
            street = extras.getString("street", street);
            cityCode = extras.getString("cityCode", cityCode);
            adCode = extras.getString("adCode", adCode);
            address = extras.getString("address", address);
        }
    }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
    public int getLocationType() { return LOCATION_TYPE_GPS; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getAdCode() { return adCode; }
    public String getAddress() { return address; }
    public String getPoiName() { return poiName; }
    public String getAoiName() { return aoiName; }
}
