/*
 * Holds an id with a nickname, comment and photo URL, each stored unchecked behind a getter and
 * setter. The class has only the default no-argument constructor.
 */
package com.galvoto.lightning.model;

public class LikesBean {
    private int Id;
    private String NickName;
    private String Comment;
    private String PhotoUrl;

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

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }
}
