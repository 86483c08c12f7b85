/*
 * Serializable record linking an achievement id to a profile id, with its own Id and a date
 * string, exposed through plain getters and setters. No serialVersionUID is declared, so Java
 * derives one from the class shape. Adding, removing or retyping fields makes earlier serialized
 * copies unreadable.
 */
package com.galvoto.lightning.model;

import java.io.Serializable;

/**
 * 好友勋章的实体类
 */

public class AchievementBean implements Serializable {

    /**
     * Id : 12975
     * AchievementId : 102
     * ProfileId : 196
     */

    private int Id;
    private int AchievementId;
    private int ProfileId;
    private String Date;

    public AchievementBean(int id, int achievementId, int profileId, String date) {
        Id = id;
        AchievementId = achievementId;
        ProfileId = profileId;
        Date = date;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getAchievementId() {
        return AchievementId;
    }

    public void setAchievementId(int achievementId) {
        AchievementId = achievementId;
    }

    public int getProfileId() {
        return ProfileId;
    }

    public void setProfileId(int profileId) {
        ProfileId = profileId;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    @Override
    public String toString() {
        // Only Date is quoted; the three ids print as bare numbers.
        return "AchievementBean{" +
                "Id=" + Id +
                ", AchievementId=" + AchievementId +
                ", ProfileId=" + ProfileId +
                ", Date='" + Date + '\'' +
                '}';
    }
}
