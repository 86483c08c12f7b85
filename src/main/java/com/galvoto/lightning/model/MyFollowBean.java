/*
 * Holds an int id and follow id, plus a nickname, photo URL, date, and follow and fan values kept
 * as Strings (NearPeopleBean stores follow and fan as ints), each through a plain getter and
 * setter.
 */
package com.galvoto.lightning.model;

public class MyFollowBean {

    private int Id;
    private String NickName;
    private String PhotoUrl;
    private String Date;
    private String Follow;
    private String Fan;
    private int FollowId;

    public int getId() {
        return Id;
    }

    /**
     * Parameters are lower-case, so the bare names on the left resolve to the fields; renaming a
     * parameter to match its field would turn the line into a self-assignment.
     */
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

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getFollow() {
        return Follow;
    }

    public void setFollow(String follow) {
        Follow = follow;
    }

    public String getFan() {
        return Fan;
    }

    public void setFan(String fan) {
        Fan = fan;
    }

    public int getFollowId() {
        return FollowId;
    }

    public void setFollowId(int followId) {
        FollowId = followId;
    }

}
