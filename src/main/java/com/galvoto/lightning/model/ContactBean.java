/*
 * Holds one contact's id, name, nickname, photo URL, phone, and follow and fan counts, all set
 * only through setters.
 */
package com.galvoto.lightning.model;

/**
 * 通讯录的实体类
 */

public class ContactBean {

    /**
     * Id : 203
     * PhotoUrl : /lf-user/default.jpg?1
     * Phone :
     * Follow : 0
     * Fan : 0
     */

    private int Id;
    /**
     * Name and NickName are separate fields; neither falls back to the other when empty.
     */
    private String Name;
    private String PhotoUrl;
    private String NickName;
    /**
     * Phone can be empty text; it is stored as given with no format check.
     */
    private String Phone;
    private int Follow;
    /**
     * Follow and Fan stay at 0 until set.
     */
    private int Fan;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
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
}
