/*
 * Holds one recommended user's id, name, photo, comment, follow count and fan count, plus a list
 * of ContentBean items, each an id and an image string. getContent stores and returns an empty
 * list when none is set, so it never returns null.
 */
package com.galvoto.lightning.model;

import java.util.ArrayList;
import java.util.List;

public class SocialRecommandBean {

    private int Id;
    private String NickName;
    private String PhotoUrl;
    private String Comment;
    private int Follow;
    private int Fan;

    private List<ContentBean> Content;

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

    public String getComment() {
        return Comment;
    }

    public void setComment(String Comment) {
        this.Comment = Comment;
    }

    public int getFollow() {
        return Follow;
    }

    public void setFollow(int Follow) {
        this.Follow = Follow;
    }

    public int getFan() {
        return Fan;
    }

    public void setFan(int Fan) {
        this.Fan = Fan;
    }

    /**
     * The new ArrayList is stored in the field, so items added to the returned list stay in the
     * bean.
     */
    public List<ContentBean> getContent() {
        if (Content==null){
            Content=new ArrayList<>();
        }
        return Content;
    }

    public void setContent(List<ContentBean> Content) {
        this.Content = Content;
    }

    @Override
    public String toString() {
        // Prints only NickName and PhotoUrl. For name "A" and photo "p" it gives
        // SocialRecommandBean{NickName='A', PhotoUrl='p'}, leaving out the id, the counts and the
        // content.
        return "SocialRecommandBean{" +
                "NickName='" + NickName + '\'' +
                ", PhotoUrl='" + PhotoUrl + '\'' +
                '}';
    }

    /**
     * This is a non-static inner class, so each item is tied to an enclosing SocialRecommandBean
     * instance.
     */
    public class ContentBean {
        private int Id;
        private String ImageUrl;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }
    }
}
