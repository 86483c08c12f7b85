/*
 * Holds one profile summary: an id, a nickname and a photo URL, and sex both as text and as an int
 * code. It also keeps country and city, a comment, a level with an ExpPer double, Fan and Follow
 * counts and a registration city code. The fields are independent, and no logic ties them
 * together.
 */
package com.galvoto.lightning.model;

public class JumpNickNameBean {

    private int Id;
    private String NickName;
    private String PhotoUrl;
    /**
     * Sex and SexType are stored separately, and neither setter updates the other, so the two can
     * disagree if a caller sets only one.
     */
    private String Sex;
    private int SexType;
    private String Country;
    private String City;
    private String Comment;
    private int Level;
    /**
     * A double, unlike the int fields around it; the class puts no limit on its range.
     */
    private double ExpPer;
    /**
     * Fan and Follow are plain counts that the class never changes on its own.
     */
    private int Fan;
    private int Follow;
    /**
     * Stored as text, separate from the City name.
     */
    private String RegCityCode;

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

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public int getSexType() {
        return SexType;
    }

    public void setSexType(int SexType) {
        this.SexType = SexType;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String Comment) {
        this.Comment = Comment;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public double getExpPer() {
        return ExpPer;
    }

    public void setExpPer(double ExpPer) {
        this.ExpPer = ExpPer;
    }

    public int getFan() {
        return Fan;
    }

    public void setFan(int Fan) {
        this.Fan = Fan;
    }

    public int getFollow() {
        return Follow;
    }

    public void setFollow(int Follow) {
        this.Follow = Follow;
    }

    public String getRegCityCode() {
        return RegCityCode;
    }

    public void setRegCityCode(String RegCityCode) {
        this.RegCityCode = RegCityCode;
    }
}
