/*
 * Holds one user's public profile for training listings: ids, nickname and photo, sex as both text
 * and an int, location and region codes, a level with an experience share, follower counts, a plan
 * id and four int status flags. It is a plain getter-and-setter holder with two constructors. The
 * empty one leaves every field at 0, 0.0 or null. The 18-argument one fills everything except the
 * three role flags.
 */
package com.galvoto.lightning.bean;

public class TrainingTalentBean {

    private int Id;
    private int DisplayId;
    private String NickName;
    private String PhotoUrl;
    private String Sex;
    /**
     * Sex and SexType are independent, so setting one does not update the other.
     */
    private int SexType;
    private String Country;
    private String City;
    private String Comment;
    private int Level;
    /**
     * ExpPer is the only double. It is stored as given, with no range check.
     */
    private double ExpPer;
    private int Fan;
    private int Follow;
    private String RegCityCode;
    private String CountryCode;
    private int PlanId;
    private int IsCertified;
    private int ProfileId;
    /**
     * IsTalent, IsSuperStar and IsPersonalTrainer are filled only through their setters. Neither
     * constructor touches them, so they read 0 until they are set.
     */
    private  int IsTalent;//是否为才艺达人
    private  int IsSuperStar;//是否为超级明星
    private  int IsPersonalTrainer;//是否为健身教练

    public TrainingTalentBean(){
    }

    /**
     * Arguments follow field order from Id to ProfileId. Runs of neighbours with the same type,
     * such as Country, City and Comment, or PlanId, IsCertified and ProfileId, mean a swapped pair
     * compiles and stores values in the wrong fields.
     */
    public TrainingTalentBean(int Id, int DisplayId, String NickName, String PhotoUrl, String Sex, int SexType, String Country, String City, String Comment, int Level, double ExpPer, int Fan, int Follow, String RegCityCode, String CountryCode, int PlanId, int IsCertified, int ProfileId) {
        this.Id = Id;
        this.DisplayId = DisplayId;
        this.NickName = NickName;
        this.PhotoUrl = PhotoUrl;
        this.Sex = Sex;
        this.SexType = SexType;
        this.Country = Country;
        this.City = City;
        this.Comment = Comment;
        this.Level = Level;
        this.ExpPer = ExpPer;
        this.Fan = Fan;
        this.Follow = Follow;
        this.RegCityCode = RegCityCode;
        this.CountryCode = CountryCode;
        this.PlanId = PlanId;
        this.IsCertified = IsCertified;
        this.ProfileId = ProfileId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public int getDisplayId() {
        return DisplayId;
    }

    public void setDisplayId(int DisplayId) {
        this.DisplayId = DisplayId;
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

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String CountryCode) {
        this.CountryCode = CountryCode;
    }

    public int getPlanId() {
        return PlanId;
    }

    public void setPlanId(int PlanId) {
        this.PlanId = PlanId;
    }

    public int getIsCertified() {
        return IsCertified;
    }

    public void setIsCertified(int IsCertified) {
        this.IsCertified = IsCertified;
    }

    public int getProfileId() {
        return ProfileId;
    }

    public void setProfileId(int ProfileId) {
        this.ProfileId = ProfileId;
    }

    public int getIsTalent() {
        return IsTalent;
    }

    /**
     * These three setters assign without this. That works only because the parameter names differ
     * from the field names. Renaming the parameter to IsTalent would make the line assign the
     * parameter to itself.
     */
    public void setIsTalent(int isTalent) {
        IsTalent = isTalent;
    }

    public int getIsSuperStar() {
        return IsSuperStar;
    }

    public void setIsSuperStar(int superStar) {
        IsSuperStar = superStar;
    }

    public int getIsPersonalTrainer() {
        return IsPersonalTrainer;
    }

    public void setIsPersonalTrainer(int personalTrainer) {
        IsPersonalTrainer = personalTrainer;
    }
}
