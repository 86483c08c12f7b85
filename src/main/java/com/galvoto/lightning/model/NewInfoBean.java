/*
 * Holds eighteen fields. They are a date, id, profile id, nickname and photo URL; Content-prefixed
 * id, text, image URL, process date and type, profile id and content type; Reply-prefixed id,
 * text, nickname and profile id; and training action and type values. The field names match
 * NewCommentBean's minus Comment, LikeCount, ProcessDate, ProcessType, ReplyProcessDate and
 * ReplyProcessType, but two shared fields differ in type.
 */
package com.galvoto.lightning.model;

/**
 * Only the implicit no-arg constructor exists, so ints start at 0 and Strings at null until the
 * setters run.
 */
public class NewInfoBean {

    private String ContentComment;
    private int ContentId;
    private String ContentImageUrl;
    private String ContentProcessDate;
    private int ContentProcessType;
    private int ContentProfileId;
    private int ContentType;
    private String Date;
    private int Id;
    private String NickName;
    private String PhotoUrl;
    private int ProfileId;
    private String ReplyComment;
    private int ReplyId;
    private String ReplyNickName;
    /**
     * ReplyProfileId is a String here though NewCommentBean holds it as an int; copying between
     * them needs Integer.parseInt or String.valueOf, and parseInt throws NumberFormatException on
     * null or non-numeric text.
     */
    private String ReplyProfileId;
    private int TrainingAction;
    /**
     * TrainingType is an int here but a String in NewCommentBean, NewMentionBean and
     * NewNoticeBean.
     */
    private int TrainingType;

    public String getContentComment() {
        return ContentComment;
    }

    /**
     * Setters write through this. because parameter and field share a name.
     */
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

    public String getReplyProfileId() {
        return ReplyProfileId;
    }

    /**
     * Accepts any String, null included, with no check that it holds a number.
     */
    public void setReplyProfileId(String ReplyProfileId) {
        this.ReplyProfileId = ReplyProfileId;
    }

    public int getTrainingAction() {
        return TrainingAction;
    }

    public void setTrainingAction(int TrainingAction) {
        this.TrainingAction = TrainingAction;
    }

    public int getTrainingType() {
        return TrainingType;
    }

    public void setTrainingType(int TrainingType) {
        this.TrainingType = TrainingType;
    }
}
