/*
 * Holds one user's distance, name, country code, profile number and photo string, with a toString
 * that prints all five.
 */
package com.galvoto.lightning.model;

//获取房间内用户信息
public class RoomUserBean {
    /**
     * Distance is a double, so toString prints it in Java's double form, for example 2.0 rather
     * than 2.
     */
    private double Distance;
    private String NickName;
    private String CountryCode;
    private int ProfileId;
    private String PhotoUrl;

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public int getProfileId() {
        return ProfileId;
    }

    public void setProfileId(int profileId) {
        ProfileId = profileId;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    @Override
    public String toString() {
        // Profile 5 with distance 1.5, name "A", country "CN" and photo "u" prints
        // RoomUserBean{Distance=1.5, NickName='A', CountryCode='CN', ProfileId=5, PhotoUrl='u'}.
        return "RoomUserBean{" +
                "Distance=" + Distance +
                ", NickName='" + NickName + '\'' +
                ", CountryCode='" + CountryCode + '\'' +
                ", ProfileId=" + ProfileId +
                ", PhotoUrl='" + PhotoUrl + '\'' +
                '}';
    }
}
