/*
 * Carries one photo entry, built through the all-fields constructor and changed afterwards only
 * through setters. It implements Serializable, and since every field is an int or a String,
 * default Java serialization can write a whole instance.
 */
package com.galvoto.lightning.model;

import java.io.Serializable;

public class PhotoBean implements Serializable{
    private int Id;
    private String ImageUrl;
    private String MultiImageUrl;
    private String Body;
    private int LikeId;
    private int LikeCount;
    private int ReplyCount;

    /**
     * This is the only constructor, so the class has no no-argument form. Arguments are
     * positional: imageUrl, multiImageUrl and body are all Strings, and likeId, likeCount and
     * replyCount are all ints, so swapping two of them compiles and silently stores the values in
     * the wrong fields.
     */
    public PhotoBean(int id, String imageUrl, String multiImageUrl, String body, int likeId, int likeCount, int replyCount) {
        Id = id;
        ImageUrl = imageUrl;
        MultiImageUrl = multiImageUrl;
        Body = body;
        LikeId = likeId;
        LikeCount = likeCount;
        ReplyCount = replyCount;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getMultiImageUrl() {
        return MultiImageUrl;
    }

    public void setMultiImageUrl(String multiImageUrl) {
        MultiImageUrl = multiImageUrl;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public int getLikeId() {
        return LikeId;
    }

    public void setLikeId(int likeId) {
        LikeId = likeId;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public int getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(int replyCount) {
        ReplyCount = replyCount;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and a null one prints as the word null
        // inside them, for example Body='null'.
        return "PhotoBean{" +
                "Id=" + Id +
                ", ImageUrl='" + ImageUrl + '\'' +
                ", MultiImageUrl='" + MultiImageUrl + '\'' +
                ", Body='" + Body + '\'' +
                ", LikeId=" + LikeId +
                ", LikeCount=" + LikeCount +
                ", ReplyCount=" + ReplyCount +
                '}';
    }
}
