/*
 * Records one level entry for a profile: its own id, the profile id, the level value and a date as
 * text.
 */
package com.galvoto.lightning.model;

public class LevelUpBean {

    private int Id;
    private int ProfileId;
    private int Level;
    private String Date;

    /**
     * This is the only constructor and it needs all four values, so the class cannot be built
     * empty. The setters can still change each field afterwards.
     */
    public LevelUpBean(int id, int profileId, int level, String date) {
        Id = id;
        ProfileId = profileId;
        Level = level;
        Date = date;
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

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }
}
