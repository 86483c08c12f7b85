/*
 * Carries one activity record together with its entry content. It holds run metrics (time,
 * distance, speed, calories, steps, heart rate), byte codes for state, type, map hiding and
 * satellite, and a float latitude and longitude. It also has the same text, photo, list and city
 * fields as NewDynamicBean, plus nodes, a snapshot, a post date and achievements. Every value is
 * fixed by the 26-argument constructor, and TrainingId is set only there while the other fields
 * also have setters.
 */
package com.galvoto.lightning.bean;

import java.util.List;

public class NewDynamicPlayBean {
    private int RunTime;
    /**
     * Distance is a float while Speed is an int, so a fractional speed must be rounded or scaled
     * before it is stored. This class does not define units for either.
     */
    private float Distance;
    private int Speed;
    private int Calory;
    /**
     * State, Type, HideMap and IsSatellite are bytes, so each holds -128 to 127. Passing an int
     * needs an explicit cast, such as (byte) 1, and a value like 200 wraps to -56.
     */
    private byte State;
    private byte Type;
    private int Action;
    private byte HideMap;
    private String Comment;
    private String Photo;
    private String MultiPhoto;
    /**
     * Nodes, SnapShoot and Achievements are stored as opaque strings; this class does not parse
     * them or check their structure.
     */
    private String Nodes;
    private String SnapShoot;
    private List<String> Subjects;
    private List<String> Users;
    private String CityCode;
    private String CityName;
    private String PostDate;
    private String Achievements;
    private int TotalSteps;
    /**
     * Latitude and Longitude are floats, which keep about 7 significant digits. For example,
     * 116.397128 is stored as roughly 116.39713, which is precise to about a metre.
     */
    private float Latitude;
    private float Longitude;
    private String CountryCode;
    private int HeartRate;
    private byte IsSatellite;

    /**
     * Arguments must follow the listed order, and adjacent parameters often share a type (runTime,
     * speed and calory are ints; many are Strings). A swapped pair of same-typed arguments
     * therefore compiles silently. The last argument, trainingId, fills a field declared below the
     * constructor.
     */
    public NewDynamicPlayBean(int runTime, float distance, int speed, int calory, byte state, byte type, int action, byte hideMap, String comment, String photo, String multiPhoto, String nodes, String snapShoot, List<String> subjects, List<String> users, String cityCode, String cityName, String postDate, String achievements, int totalSteps, float latitude, float longitude, String countryCode, int heartRate, byte isSatellite, int trainingId) {
        RunTime = runTime;
        Distance = distance;
        Speed = speed;
        Calory = calory;
        State = state;
        Type = type;
        Action = action;
        HideMap = hideMap;
        Comment = comment;
        Photo = photo;
        MultiPhoto = multiPhoto;
        Nodes = nodes;
        SnapShoot = snapShoot;
        // The lists are kept by reference, so later changes to the caller's list show through in
        // this bean.
        Subjects = subjects;
        Users = users;
        CityCode = cityCode;
        CityName = cityName;
        PostDate = postDate;
        Achievements = achievements;
        TotalSteps = totalSteps;
        Latitude = latitude;
        Longitude = longitude;
        CountryCode = countryCode;
        HeartRate = heartRate;
        IsSatellite = isSatellite;
        TrainingId = trainingId;
    }


    /**
     * This field is declared after the constructor but is still an ordinary instance field; where
     * a field appears in the source does not affect when it is initialised.
     */
    private int TrainingId;

    public int getRunTime() {
        return RunTime;
    }

    public void setRunTime(int runTime) {
        RunTime = runTime;
    }

    public float getDistance() {
        return Distance;
    }

    public void setDistance(float distance) {
        Distance = distance;
    }

    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int speed) {
        Speed = speed;
    }

    public int getCalory() {
        return Calory;
    }

    public void setCalory(int calory) {
        Calory = calory;
    }

    public byte getState() {
        return State;
    }

    public void setState(byte state) {
        State = state;
    }

    public byte getType() {
        return Type;
    }

    public void setType(byte type) {
        Type = type;
    }

    public int getAction() {
        return Action;
    }

    public void setAction(int action) {
        Action = action;
    }

    public byte getHideMap() {
        return HideMap;
    }

    public void setHideMap(byte hideMap) {
        HideMap = hideMap;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getMultiPhoto() {
        return MultiPhoto;
    }

    public void setMultiPhoto(String multiPhoto) {
        MultiPhoto = multiPhoto;
    }

    public String getNodes() {
        return Nodes;
    }

    public void setNodes(String nodes) {
        Nodes = nodes;
    }

    public String getSnapShoot() {
        return SnapShoot;
    }

    public void setSnapShoot(String snapShoot) {
        SnapShoot = snapShoot;
    }

    public List<String> getSubjects() {
        return Subjects;
    }

    public void setSubjects(List<String> subjects) {
        Subjects = subjects;
    }

    public List<String> getUsers() {
        return Users;
    }

    public void setUsers(List<String> users) {
        Users = users;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getPostDate() {
        return PostDate;
    }

    public void setPostDate(String postDate) {
        PostDate = postDate;
    }

    public String getAchievements() {
        return Achievements;
    }

    public void setAchievements(String achievements) {
        Achievements = achievements;
    }

    public int getTotalSteps() {
        return TotalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        TotalSteps = totalSteps;
    }

    public float getLatitude() {
        return Latitude;
    }

    public void setLatitude(float latitude) {
        Latitude = latitude;
    }

    public float getLongitude() {
        return Longitude;
    }

    public void setLongitude(float longitude) {
        Longitude = longitude;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public int getHeartRate() {
        return HeartRate;
    }

    public void setHeartRate(int heartRate) {
        HeartRate = heartRate;
    }

    /**
     * Returns the raw byte rather than a boolean, so callers compare it against numeric codes.
     */
    public byte getIsSatellite() {
        return IsSatellite;
    }

    public void setIsSatellite(byte isSatellite) {
        IsSatellite = isSatellite;
    }

    /**
     * String fields are quoted, while numbers, lists and the byte codes print bare, with the bytes
     * as decimal numbers.
     */
    @Override
    public String toString() {
        return "NewDynamicPlayBean{" +
                "RunTime=" + RunTime +
                ", Distance=" + Distance +
                ", Speed=" + Speed +
                ", Calory=" + Calory +
                ", State=" + State +
                ", Type=" + Type +
                ", Action=" + Action +
                ", HideMap=" + HideMap +
                ", Comment='" + Comment + '\'' +
                ", Photo='" + Photo + '\'' +
                ", MultiPhoto='" + MultiPhoto + '\'' +
                ", Nodes='" + Nodes + '\'' +
                ", SnapShoot='" + SnapShoot + '\'' +
                ", Subjects=" + Subjects +
                ", Users=" + Users +
                ", CityCode='" + CityCode + '\'' +
                ", CityName='" + CityName + '\'' +
                ", PostDate='" + PostDate + '\'' +
                ", Achievements='" + Achievements + '\'' +
                ", TotalSteps=" + TotalSteps +
                ", Latitude=" + Latitude +
                ", Longitude=" + Longitude +
                ", CountryCode='" + CountryCode + '\'' +
                ", HeartRate=" + HeartRate +
                ", IsSatellite=" + IsSatellite +
                '}';
    }
}
