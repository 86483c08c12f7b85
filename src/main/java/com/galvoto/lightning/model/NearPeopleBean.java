/*
 * Holds an id, nickname, photo URL, latitude, longitude, and int follow and fan values, plus a
 * list of ContentBean items that each pair an id with an image URL.
 */
package com.galvoto.lightning.model;

import java.util.ArrayList;
import java.util.List;

public class NearPeopleBean {

    private int Id;
    private String NickName;
    private String PhotoUrl;
    /**
     * Latitude and longitude are stored as given, with no range check.
     */
    private double Latitude;
    private double Longitude;
    private int Follow;
    private int Fan;
    private List<ContentBean> Content;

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

    /**
     * Creates and stores an empty ArrayList the first time it is read while null, so callers may
     * iterate or add without a null check. The stored list itself is returned, so additions change
     * this bean, and after setContent(null) the next call creates a fresh empty list.
     */
    public List<ContentBean> getContent() {
        if (Content == null) {
            Content = new ArrayList<>();
        }
        return Content;
    }

    public void setContent(List<ContentBean> content) {
        Content = content;
    }

    /**
     * ContentBean is an inner, non-static class, so each instance needs an enclosing
     * NearPeopleBean and is created as outer.new ContentBean().
     */
    public  class ContentBean {

        private int Id;
        private String ImageUrl;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }
    }


}
