/*
 * A flat record of an id, a nickname and a photo string, with plain getters and setters. It
 * mirrors SearchBean.UserBean but, being top level, needs no enclosing object.
 */
package com.galvoto.lightning.model;

public class SearchUserInfoBean {
    private int Id;
    private String NickName;
    private String PhotoUrl;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }
}
