/*
 * Holds one user entry as three values set by the constructor: a numeric id, a photo address and a
 * nickname. Each can be read and replaced through plain getters and setters, and toString prints
 * them together.
 */
package com.galvoto.lightning.model.train;

public class UserLikeBean {

    /**
     * Takes the values in field order and checks none of them.
     */
    public UserLikeBean(int id, String photo_Url, String nickName) {
        Id = id;
        Photo_Url = photo_Url;
        NickName = nickName;
    }

    private int Id;
    private String Photo_Url;

    private String NickName;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getPhoto_Url() {
        return Photo_Url;
    }

    public void setPhoto_Url(String photo_Url) {
        Photo_Url = photo_Url;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    @Override
    public String toString() {
        return "UserLikeBean{" +
                "Id=" + Id +
                ", Photo_Url='" + Photo_Url + '\'' +
                ", NickName='" + NickName + '\'' +
                '}';
    }
}
