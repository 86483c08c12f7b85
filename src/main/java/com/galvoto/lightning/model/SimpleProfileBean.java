/*
 * Holds a profile summary: name, photo, sex, location, level and counts, followed by identity
 * flags and trainer fields. The first fourteen fields have getters and setters. The fields from
 * IsCertified on have getters only, and DisplayId is a public field with neither. So from outside,
 * no method shown can change the getter-only fields.
 */
package com.galvoto.lightning.model;

public class SimpleProfileBean {

    private int Id;
    private String NickName;
    private String PhotoUrl;
    /**
     * Sex and SexType are separate fields with their own setters, and setting one does not update
     * the other.
     */
    private String Sex;
    private int SexType;
    private String Country;
    private String City;
    private String Comment;
    private int Level;
    /**
     * ExpPer is a double while Level is an int. Nothing here relates the two or bounds ExpPer to a
     * range.
     */
    private double ExpPer;
    private int Fan;
    private int Follow;
    /**
     * RegCityCode and CountryCode are plain strings, independent of the City and Country text
     * above them.
     */
    private String RegCityCode;
    private String CountryCode;

    /**
     * This field is public and has no accessors, so callers read and write it directly.
     */
    public int DisplayId;

    /**
     * Identity flags, each greater than 0 when the user holds it; the last two say how the user
     * stands to the signed-in one.
     */
    private int IsCertified;
    private int IsTalent;
    private int IsPersonalTrainer;
    private int IsSuperStar;
    private int IsMyStudent;
    private int IsMyTrainer;
    /**
     * From here on, as with the flags above, fields have getters only. An unset String reads as
     * null and an unset number as 0.
     */
    private String ProQualification;
    private String IdentifyDescription;
    private double TrainerScore;
    private String SuperStarNotes;
    private String TrainerNotes;
    /**
     * The profile's banner picture urls, as a JSON list of strings.
     */
    private String BackgroundUrl;
    /**
     * Kept as a string; nothing in this class parses it as a date.
     */
    private String PartnerCertDate;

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

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String CountryCode) {
        this.CountryCode = CountryCode;
    }

    /**
     * Returns the raw number, not a boolean. Holding the flag means a value above 0, which 2 or 3
     * also pass.
     */
    public int getIsCertified() {
        return IsCertified;
    }

    public int getIsTalent() {
        return IsTalent;
    }

    public int getIsPersonalTrainer() {
        return IsPersonalTrainer;
    }

    public int getIsSuperStar() {
        return IsSuperStar;
    }

    public int getIsMyStudent() {
        return IsMyStudent;
    }

    public int getIsMyTrainer() {
        return IsMyTrainer;
    }

    public String getProQualification() {
        return ProQualification;
    }

    public String getIdentifyDescription() {
        return IdentifyDescription;
    }

    public double getTrainerScore() {
        return TrainerScore;
    }

    public String getSuperStarNotes() {
        return SuperStarNotes;
    }

    public String getTrainerNotes() {
        return TrainerNotes;
    }

    /**
     * Returns the JSON text unparsed; turning it into a list is left to the caller.
     */
    public String getBackgroundUrl() {
        return BackgroundUrl;
    }

    public String getPartnerCertDate() {
        return PartnerCertDate;
    }
}
