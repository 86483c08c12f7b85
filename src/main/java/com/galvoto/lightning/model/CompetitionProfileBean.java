/*
 * Per-member competition stats: distance as a double, run time as text, level and error count as
 * ints, plus nickname, country code, profile id and photo URL. Only the implicit constructor
 * exists, so every field starts at the Java default (zero or null) and is filled through setters.
 */
package com.galvoto.lightning.model;

/**
 * 当前用户的实体类
 */

public class CompetitionProfileBean {
    /**
     * CountryCode : cn
     * ProfileId : 190
     */

    private double Distance;
    private String NickName;
    private String CountryCode;
    private int ProfileId;
    private String PhotoUrl;
    /**
     * Run time is kept as text; nothing here converts it to a duration.
     */
    private String RunTime;
    private int Level; // 等级
    private int ErrorCount; // 违规次数

    /**
     * Returns the distance as stored, with no unit conversion.
     */
    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public int getProfileId() {
        return ProfileId;
    }

    public void setProfileId(int profileId) {
        ProfileId = profileId;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getRunTime() {
        return RunTime;
    }

    public void setRunTime(String runTime) {
        RunTime = runTime;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public int getErrorCount() {
        return ErrorCount;
    }

    public void setErrorCount(int errorCount) {
        ErrorCount = errorCount;
    }
}
