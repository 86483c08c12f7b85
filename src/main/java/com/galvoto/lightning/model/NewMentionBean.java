/*
 * Holds twenty fields. They are Body and Comment text, an image URL, a date, an id and a LinkId, a
 * profile id, nickname and photo URL, and a content process date and type. The rest are a training
 * type and Reply-prefixed comment, date, id, nickname, photo URL, process date and type and
 * profile id. Every field is set and read only through a matching getter and setter, with no
 * derived values.
 */
package com.galvoto.lightning.model;

/**
 * With only the implicit constructor, each int starts at 0 and each String at null.
 */
public class NewMentionBean {

    private String Body;
    private String Comment;
    private String ContentProcessDate;
    /**
     * ContentProcessType is an int, whereas ReplyProcessType below is a String.
     */
    private int ContentProcessType;
    private String Date;
    /**
     * Id, LinkId and ProfileId are ints, but ReplyId and ReplyProfileId are Strings, so matching a
     * reply id against these requires a conversion.
     */
    private int Id;
    private String ImageUrl;
    /**
     * Unlike NewCommentBean, NewInfoBean and NewNoticeBean, this class has no ContentId field;
     * LinkId is its only int id besides Id and ProfileId.
     */
    private int LinkId;
    private String NickName;
    private String PhotoUrl;
    private int ProfileId;
    private String ReplyComment;
    private String ReplyDate;
    private String ReplyId;
    private String ReplyNickName;
    private String ReplyPhotoUrl;
    private String ReplyProcessDate;
    private String ReplyProcessType;
    private String ReplyProfileId;
    private String TrainingType;

    public String getBody() {
        return Body;
    }

    /**
     * Setters use this. since each parameter shares its field's name; without it the field would
     * never change.
     */
    public void setBody(String Body) {
        this.Body = Body;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String Comment) {
        this.Comment = Comment;
    }

    public String getContentProcessDate() {
        return ContentProcessDate;
    }

    public void setContentProcessDate(String ContentProcessDate) {
        this.ContentProcessDate = ContentProcessDate;
    }

    public int getContentProcessType() {
        return ContentProcessType;
    }

    public void setContentProcessType(int ContentProcessType) {
        this.ContentProcessType = ContentProcessType;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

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

    public int getLinkId() {
        return LinkId;
    }

    public void setLinkId(int LinkId) {
        this.LinkId = LinkId;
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

    public int getProfileId() {
        return ProfileId;
    }

    public void setProfileId(int ProfileId) {
        this.ProfileId = ProfileId;
    }

    public String getReplyComment() {
        return ReplyComment;
    }

    public void setReplyComment(String ReplyComment) {
        this.ReplyComment = ReplyComment;
    }

    public String getReplyDate() {
        return ReplyDate;
    }

    public void setReplyDate(String ReplyDate) {
        this.ReplyDate = ReplyDate;
    }

    public String getReplyId() {
        return ReplyId;
    }

    /**
     * Takes the reply id as a String with no parsing or format check, so any text, including null,
     * is kept.
     */
    public void setReplyId(String ReplyId) {
        this.ReplyId = ReplyId;
    }

    public String getReplyNickName() {
        return ReplyNickName;
    }

    public void setReplyNickName(String ReplyNickName) {
        this.ReplyNickName = ReplyNickName;
    }

    public String getReplyPhotoUrl() {
        return ReplyPhotoUrl;
    }

    public void setReplyPhotoUrl(String ReplyPhotoUrl) {
        this.ReplyPhotoUrl = ReplyPhotoUrl;
    }

    public String getReplyProcessDate() {
        return ReplyProcessDate;
    }

    public void setReplyProcessDate(String ReplyProcessDate) {
        this.ReplyProcessDate = ReplyProcessDate;
    }

    public String getReplyProcessType() {
        return ReplyProcessType;
    }

    public void setReplyProcessType(String ReplyProcessType) {
        this.ReplyProcessType = ReplyProcessType;
    }

    public String getReplyProfileId() {
        return ReplyProfileId;
    }

    public void setReplyProfileId(String ReplyProfileId) {
        this.ReplyProfileId = ReplyProfileId;
    }

    public String getTrainingType() {
        return TrainingType;
    }

    /**
     * TrainingType is kept as a String, as in NewCommentBean and NewNoticeBean, not as
     * NewInfoBean's int.
     */
    public void setTrainingType(String TrainingType) {
        this.TrainingType = TrainingType;
    }
}
