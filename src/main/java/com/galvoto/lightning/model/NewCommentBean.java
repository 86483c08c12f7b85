/*
 * Holds twenty-four fields. They are a Comment string with like count, date, process date and
 * type; a profile id, nickname and photo URL; Content-prefixed id, text, image URL, process date
 * and type, profile id and content type; Reply-prefixed id, text, nickname, process date and type
 * and profile id; and training action and type values. Each field has only a plain getter and
 * setter.
 */
package com.galvoto.lightning.model;

/**
 * No constructor is declared, so every int starts at 0 and every String at null; an int id of 0
 * cannot be told apart from one that was never set.
 */
public class NewCommentBean {

    private String Comment;
    private String ContentComment;
    /**
     * ContentId is an int here, while MyCollectionBean stores it as a String.
     */
    private int ContentId;
    private String ContentImageUrl;
    private String ContentProcessDate;
    /**
     * ContentProcessType and ProcessType are ints but ReplyProcessType is a String, so comparing
     * them requires a conversion first.
     */
    private int ContentProcessType;
    private int ContentProfileId;
    private int ContentType;
    private String Date;
    private int Id;
    /**
     * LikeCount is stored as given; no method increments it or keeps it non-negative.
     */
    private int LikeCount;
    private String NickName;
    private String PhotoUrl;
    private String ProcessDate;
    private int ProcessType;
    private int ProfileId;
    private String ReplyComment;
    private int ReplyId;
    private String ReplyNickName;
    private String ReplyProcessDate;
    private String ReplyProcessType;
    /**
     * ReplyProfileId is an int in this class but a String in NewInfoBean and NewMentionBean.
     */
    private int ReplyProfileId;
    private int TrainingAction;
    /**
     * TrainingType is a String here, whereas TrainingAction is an int and NewInfoBean keeps
     * TrainingType as an int.
     */
    private String TrainingType;

    public String getComment() {
        return Comment;
    }

    /**
     * Each setter uses this. because its parameter shares the field's name; dropping it would
     * assign the parameter to itself and leave the field unchanged.
     */
    public void setComment(String Comment) {
        this.Comment = Comment;
    }

    public String getContentComment() {
        return ContentComment;
    }

    public void setContentComment(String ContentComment) {
        this.ContentComment = ContentComment;
    }

    public int getContentId() {
        return ContentId;
    }

    public void setContentId(int ContentId) {
        this.ContentId = ContentId;
    }

    public String getContentImageUrl() {
        return ContentImageUrl;
    }

    public void setContentImageUrl(String ContentImageUrl) {
        this.ContentImageUrl = ContentImageUrl;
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

    public int getContentProfileId() {
        return ContentProfileId;
    }

    public void setContentProfileId(int ContentProfileId) {
        this.ContentProfileId = ContentProfileId;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int ContentType) {
        this.ContentType = ContentType;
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

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int LikeCount) {
        this.LikeCount = LikeCount;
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

    public String getProcessDate() {
        return ProcessDate;
    }

    public void setProcessDate(String ProcessDate) {
        this.ProcessDate = ProcessDate;
    }

    public int getProcessType() {
        return ProcessType;
    }

    public void setProcessType(int ProcessType) {
        this.ProcessType = ProcessType;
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

    public int getReplyId() {
        return ReplyId;
    }

    public void setReplyId(int ReplyId) {
        this.ReplyId = ReplyId;
    }

    public String getReplyNickName() {
        return ReplyNickName;
    }

    public void setReplyNickName(String ReplyNickName) {
        this.ReplyNickName = ReplyNickName;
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

    /**
     * Accepts any String, null included; nothing relates it to the int ProcessType or
     * ContentProcessType.
     */
    public void setReplyProcessType(String ReplyProcessType) {
        this.ReplyProcessType = ReplyProcessType;
    }

    public int getReplyProfileId() {
        return ReplyProfileId;
    }

    public void setReplyProfileId(int ReplyProfileId) {
        this.ReplyProfileId = ReplyProfileId;
    }

    public int getTrainingAction() {
        return TrainingAction;
    }

    public void setTrainingAction(int TrainingAction) {
        this.TrainingAction = TrainingAction;
    }

    public String getTrainingType() {
        return TrainingType;
    }

    public void setTrainingType(String TrainingType) {
        this.TrainingType = TrainingType;
    }
}
