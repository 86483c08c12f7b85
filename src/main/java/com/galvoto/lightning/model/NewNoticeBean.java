/*
 * Holds eleven fields: an id, a profile id, a date, a Type string and a training type, plus
 * Content-prefixed id, text, image URL, process date and type and profile id. Each field has only
 * a plain getter and setter.
 */
package com.galvoto.lightning.model;

/**
 * Unlike NewCommentBean and NewInfoBean, this class has no nickname or photo URL fields. Only the
 * implicit constructor exists, so ints start at 0 and Strings at null.
 */
public class NewNoticeBean {

    private String ContentComment;
    private int ContentId;
    private String ContentImageUrl;
    private String ContentProcessDate;
    private int ContentProcessType;
    private int ContentProfileId;
    private String Date;
    private int Id;
    private int ProfileId;
    private String TrainingType;
    /**
     * Type is a free String; nothing restricts it to particular values.
     */
    private String Type;

    public String getContentComment() {
        return ContentComment;
    }

    /**
     * this. is required because each setter's parameter shares the field's name.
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

    public int getProfileId() {
        return ProfileId;
    }

    public void setProfileId(int ProfileId) {
        this.ProfileId = ProfileId;
    }

    public String getTrainingType() {
        return TrainingType;
    }

    public void setTrainingType(String TrainingType) {
        this.TrainingType = TrainingType;
    }

    public String getType() {
        return Type;
    }

    /**
     * Stores null as readily as any other text, so callers reading getType() must allow for it.
     */
    public void setType(String Type) {
        this.Type = Type;
    }
}
