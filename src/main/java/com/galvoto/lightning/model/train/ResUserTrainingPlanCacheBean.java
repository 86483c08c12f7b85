/*
 * Carries nine training-plan values whose names and types match the corresponding fields of
 * ResUserTrainingPlanBean. All nine are set at once by the only constructor and can later be read
 * or replaced through accessors. There is no no-arg constructor, so every instance starts from
 * explicit values, and toString writes all nine on one line.
 */
package com.galvoto.lightning.model.train;

import java.io.Serializable;


/**
 * Serializable without a declared serialVersionUID, so changing the field set changes the computed
 * serialization id, and objects stored before the change can no longer be read.
 */
public class ResUserTrainingPlanCacheBean implements Serializable {



    private int Id;
    private int ProfileId;
    private String Title;
    private String ImageUrl;
    private String Items;
    private int Version;
    private String Date;
    private int TotalTrainingTime;
    private int IsShow;

    /**
     * Parameters follow field order. Because title, imageUrl, items and date are all Strings,
     * passing two of them in swapped positions still compiles and stores them under the wrong
     * fields.
     */
    public ResUserTrainingPlanCacheBean(int id, int profileId, String title, String imageUrl, String items, int version, String date, int totalTrainingTime, int isShow) {
        Id = id;
        ProfileId = profileId;
        Title = title;
        ImageUrl = imageUrl;
        Items = items;
        Version = version;
        Date = date;
        TotalTrainingTime = totalTrainingTime;
        IsShow = isShow;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getProfileId() {
        return ProfileId;
    }

    public void setProfileId(int profileId) {
        ProfileId = profileId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getItems() {
        return Items;
    }

    public void setItems(String items) {
        Items = items;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public int getTotalTrainingTime() {
        return TotalTrainingTime;
    }

    public void setTotalTrainingTime(int totalTrainingTime) {
        TotalTrainingTime = totalTrainingTime;
    }

    public int getIsShow() {
        return IsShow;
    }

    public void setIsShow(int isShow) {
        IsShow = isShow;
    }

    /**
     * String fields are wrapped in single quotes and ints are not, so a null Title prints as
     * Title='null' while Id=0 prints bare.
     */
    @Override
    public String toString() {
        return "ResUserTrainingPlanCacheBean{" +
                "Id=" + Id +
                ", ProfileId=" + ProfileId +
                ", Title='" + Title + '\'' +
                ", ImageUrl='" + ImageUrl + '\'' +
                ", Items='" + Items + '\'' +
                ", Version=" + Version +
                ", Date='" + Date + '\'' +
                ", TotalTrainingTime=" + TotalTrainingTime +
                ", IsShow=" + IsShow +
                '}';
    }
}
