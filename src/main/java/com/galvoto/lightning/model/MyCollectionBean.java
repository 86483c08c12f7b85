/*
 * Carries fourteen String fields: body text and a short form, content, profile and record ids, a
 * content process date and type, a date, image and photo URLs, a nickname, a title and a training
 * type. Each field has a plain getter and setter and nothing else. With no constructor declared,
 * Java supplies the no-arg one, so every field starts null until its setter runs.
 */
package com.galvoto.lightning.model;

/**
 * No equals or hashCode is declared, so two beans with identical field values are still unequal,
 * and both would be kept in a HashSet.
 */
public class MyCollectionBean {

    /**
     * Field names start with an upper-case letter and each setter's parameter has the same name,
     * so the assignment needs this. on the left; without it the parameter is assigned to itself
     * and the field stays null.
     */
    private String Body;
    private String BodySimple;
    /**
     * Ids and the process type are Strings here, while NewCommentBean and NewInfoBean hold
     * ContentId, Id and ContentProcessType as ints.
     */
    private String ContentId;
    private String ContentProcessDate;
    private String ContentProcessType;
    private String ContentProfileId;
    private String Date;
    private String Id;
    private String ImageUrl;
    private String NickName;
    private String PhotoUrl;
    private String ProfileId;
    private String Title;
    private String TrainingType;

    public String getBody() {
        return Body;
    }

    public void setBody(String Body) {
        this.Body = Body;
    }

    public String getBodySimple() {
        return BodySimple;
    }

    public void setBodySimple(String BodySimple) {
        this.BodySimple = BodySimple;
    }

    public String getContentId() {
        return ContentId;
    }

    public void setContentId(String ContentId) {
        this.ContentId = ContentId;
    }

    public String getContentProcessDate() {
        return ContentProcessDate;
    }

    public void setContentProcessDate(String ContentProcessDate) {
        this.ContentProcessDate = ContentProcessDate;
    }

    public String getContentProcessType() {
        return ContentProcessType;
    }

    public void setContentProcessType(String ContentProcessType) {
        this.ContentProcessType = ContentProcessType;
    }

    public String getContentProfileId() {
        return ContentProfileId;
    }

    public void setContentProfileId(String ContentProfileId) {
        this.ContentProfileId = ContentProfileId;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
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

    public String getProfileId() {
        return ProfileId;
    }

    public void setProfileId(String ProfileId) {
        this.ProfileId = ProfileId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getTrainingType() {
        return TrainingType;
    }

    public void setTrainingType(String TrainingType) {
        this.TrainingType = TrainingType;
    }
}
