/*
 * Gathers the content of a new fitness post: text, photo and video references, subject and user
 * lists, location codes and coordinates, type and state codes, and a linked training with its
 * title, achievements, snapshot, run time and step count. Values enter through one twenty-argument
 * constructor and are read or changed through one getter and one setter per field, and toString
 * prints all twenty. Nothing validates or copies the inputs, so any list passed in is kept as the
 * same reference, and a later change made by the caller shows up here.
 */
package com.galvoto.lightning.bean;

import java.util.List;

public class NewDynamicFitnessBean {

    /**
     * Comment : sasasa
     * Photo :
     * MultiPhoto :
     * MultiVideo :
     * Subjects : ["旋转踢"]
     * Users : ["56756","85695"]
     * CityCode : 018
     * Latitude : 226.010878
     * Longitude : 19.361547
     * CountryCode : 111
     * CityName : 成都
     * Type : 2
     * State : 0
     * Action : 2
     * TrainingId : 5
     * TrainingTitle : sasasa
     * Achievements : 阿拉
     * SnapShoot :
     * RunTime : 5
     * TotalSteps : 5
     */

    private String Comment;
    private String Photo;
    private String MultiPhoto;
    private String MultiVideo;
    /**
     * Both lists hold strings; in the sample record Users holds numeric text such as 56756 rather
     * than numbers.
     */
    private List<String> Subjects;
    private List<String> Users;
    private String CityCode;
    /**
     * Latitude and Longitude are floats, which keep about seven significant digits, so a
     * nine-digit value like 226.010878 is stored only approximately.
     */
    private float Latitude;
    private float Longitude;
    private String CountryCode;
    private String CityName;
    /**
     * Type and State are bytes, so only values from -128 to 127 fit; the sample record uses 2 and
     * 0.
     */
    private byte Type;
    private byte State;
    private int Action;
    private int TrainingId;
    private String TrainingTitle;
    private String Achievements;
    private String SnapShoot;
    private int RunTime;
    private int TotalSteps;

    /**
     * Parameters follow the field declaration order. Neighbouring arguments of the same type (many
     * Strings, the two floats, the two bytes, several ints) can be swapped without a compile
     * error, so match each one by position carefully.
     */
    public NewDynamicFitnessBean(String comment, String photo, String multiPhoto, String multiVideo, List<String> subjects, List<String> users, String cityCode, float latitude, float longitude, String countryCode, String cityName, byte type, byte state, int action, int trainingId, String trainingTitle, String achievements, String snapShoot, int runTime, int totalSteps) {
        Comment = comment;
        Photo = photo;
        MultiPhoto = multiPhoto;
        MultiVideo = multiVideo;
        Subjects = subjects;
        Users = users;
        CityCode = cityCode;
        Latitude = latitude;
        Longitude = longitude;
        CountryCode = countryCode;
        CityName = cityName;
        Type = type;
        State = state;
        Action = action;
        TrainingId = trainingId;
        TrainingTitle = trainingTitle;
        Achievements = achievements;
        SnapShoot = snapShoot;
        RunTime = runTime;
        TotalSteps = totalSteps;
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

    public String getMultiVideo() {
        return MultiVideo;
    }

    public void setMultiVideo(String multiVideo) {
        MultiVideo = multiVideo;
    }

    /**
     * Returns the stored list itself, possibly null; unlike MusicBackgroundListBean.getStyle, no
     * empty list is substituted here.
     */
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

    /**
     * Returns the float exactly as stored; widening it to double later does not bring back the
     * digits lost when it was first set.
     */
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

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    /**
     * Passing an int argument to setType or setState needs a cast, as in setType((byte) 2),
     * because method calls do not narrow int to byte.
     */
    public byte getType() {
        return Type;
    }

    public void setType(byte type) {
        Type = type;
    }

    public byte getState() {
        return State;
    }

    public void setState(byte state) {
        State = state;
    }

    public int getAction() {
        return Action;
    }

    public void setAction(int action) {
        Action = action;
    }

    public int getTrainingId() {
        return TrainingId;
    }

    public void setTrainingId(int trainingId) {
        TrainingId = trainingId;
    }

    public String getTrainingTitle() {
        return TrainingTitle;
    }

    public void setTrainingTitle(String trainingTitle) {
        TrainingTitle = trainingTitle;
    }

    public String getAchievements() {
        return Achievements;
    }

    public void setAchievements(String achievements) {
        Achievements = achievements;
    }

    public String getSnapShoot() {
        return SnapShoot;
    }

    public void setSnapShoot(String snapShoot) {
        SnapShoot = snapShoot;
    }

    public int getRunTime() {
        return RunTime;
    }

    public void setRunTime(int runTime) {
        RunTime = runTime;
    }

    public int getTotalSteps() {
        return TotalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        TotalSteps = totalSteps;
    }

    /**
     * Wraps String fields in single quotes and prints a null one as the text null inside them, for
     * example Photo='null'.
     */
    @Override
    public String toString() {
        return "NewDynamicFitnessBean{" +
                "Comment='" + Comment + '\'' +
                ", Photo='" + Photo + '\'' +
                ", MultiPhoto='" + MultiPhoto + '\'' +
                ", MultiVideo='" + MultiVideo + '\'' +
                ", Subjects=" + Subjects +
                ", Users=" + Users +
                ", CityCode='" + CityCode + '\'' +
                ", Latitude=" + Latitude +
                ", Longitude=" + Longitude +
                ", CountryCode='" + CountryCode + '\'' +
                ", CityName='" + CityName + '\'' +
                ", Type=" + Type +
                ", State=" + State +
                ", Action=" + Action +
                ", TrainingId=" + TrainingId +
                ", TrainingTitle='" + TrainingTitle + '\'' +
                ", Achievements='" + Achievements + '\'' +
                ", SnapShoot='" + SnapShoot + '\'' +
                ", RunTime=" + RunTime +
                ", TotalSteps=" + TotalSteps +
                '}';
    }
}
