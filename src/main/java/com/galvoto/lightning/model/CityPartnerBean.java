/*
 * Describes one nearby user. It holds an id, nickname and photo URL, coordinates as doubles,
 * follow and fan counts, content text and four int identity flags. The constructor and setters
 * cover only the first eight fields; the four flags have getters only.
 */
package com.galvoto.lightning.model;

/**
 * 附近城友
 */

public class CityPartnerBean {

    /**
     * Id : 323
     * Latitude : 0
     * Longitude : 0
     * Follow : 0
     * Fan : 0
     * Content : null
     */

    private int Id;
    private String NickName;
    private String PhotoUrl;
    private double Latitude;
    private double Longitude;
    private int Follow;
    private int Fan;
    private String Content;
    /**
     * Identity flags, 1 when the user holds it.
     */
    private int IsCertified;
    /**
     * These three flags and IsCertified are neither constructor arguments nor settable here, so
     * they keep Java's default 0 unless written by code outside these methods.
     */
    private int IsTalent;
    private int IsPersonalTrainer;
    private int IsSuperStar;

    public CityPartnerBean(int id, String nickName, String photoUrl, double latitude, double longitude, int follow, int fan, String content) {
        Id = id;
        NickName = nickName;
        PhotoUrl = photoUrl;
        // Latitude and longitude are plain doubles with no range check, so 0,0 is stored like any
        // other point.
        Latitude = latitude;
        Longitude = longitude;
        Follow = follow;
        Fan = fan;
        Content = content;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public int getFollow() {
        return Follow;
    }

    public void setFollow(int follow) {
        Follow = follow;
    }

    public int getFan() {
        return Fan;
    }

    public void setFan(int fan) {
        Fan = fan;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * Returns the raw int; values other than 0 and 1 pass through unchanged.
     */
    public int getIsCertified() {
        return IsCertified;
    }

    public int getIsTalent() {
        return IsTalent;
    }

    public int getIsPersonalTrainer() {
        return IsPersonalTrainer;
    }

    public int getIsSuperStar() {
        return IsSuperStar;
    }
}
