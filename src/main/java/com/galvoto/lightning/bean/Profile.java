/*
 * Holds one user profile as a plain data object whose fields Gson maps to and from JSON by the key
 * in each @SerializedName annotation. Values come in through deserialization or the setters and go
 * out through the getters or toString. No method checks or converts a value, and no field depends
 * on another. Every key matches its field name except the one marked at Area, so renaming a Java
 * field leaves the JSON shape unchanged as long as its annotation stays the same.
 */
package com.galvoto.lightning.bean;

import com.google.gson.annotations.SerializedName;

/**
 * There is no explicit constructor, so a key missing from the JSON leaves its field at the Java
 * default: null for each String and 0 for each int.
 */
public class Profile {

    /**
     * Keys are matched case-sensitively, so a payload that sends "id" instead of "Id" leaves this
     * field at 0.
     */
    @SerializedName("Id")
    private int Id;
    @SerializedName("ZoneCode")
    private String ZoneCode;
    @SerializedName("Phone")
    private String Phone;
    @SerializedName("NickName")
    private String NickName;
    @SerializedName("Comment")
    private String Comment;
    @SerializedName("Sex")
    private String Sex;
    @SerializedName("PhotoUrl")
    private String PhotoUrl;
    @SerializedName("Objective")
    private String Objective;
    @SerializedName("City")
    private String City;
    // serialized under the "Country" key
    @SerializedName("Country")
    private String Area;
    /**
     * Year, Month, Height and Weight are kept as text rather than numbers, so any arithmetic on
     * them needs the caller to parse them and to handle null.
     */
    @SerializedName("Year")
    private String Year;
    @SerializedName("Month")
    private String Month;
    @SerializedName("Height")
    private String Height;
    @SerializedName("Weight")
    private String Weight;
    /**
     * RegCityCode and CityCode are separate fields with separate keys, and nothing here keeps them
     * equal.
     */
    @SerializedName("RegCityCode")
    private String RegCityCode;
    /**
     * The coordinates are strings too, so their precision is whatever text the JSON carried;
     * nothing here converts them to double.
     */
    @SerializedName("Latitude")
    private String Latitude;
    @SerializedName("Longitude")
    private String Longitude;
    @SerializedName("CityCode")
    private String CityCode;
    /**
     * These int fields have no range check, so deserialization and the setters accept any int,
     * including negatives.
     */
    @SerializedName("SearchPhone")
    private int SearchPhone;
    @SerializedName("SearchWeibo")
    private int SearchWeibo;
    @SerializedName("SearchGPS")
    private int SearchGPS;
    @SerializedName("NotiComment")
    private int NotiComment;
    @SerializedName("NotiLike")
    private int NotiLike;
    @SerializedName("NotiFan")
    private int NotiFan;
    @SerializedName("NotiSystem")
    private int NotiSystem;
    /**
     * NotiNight and NotiTraining are Strings, unlike the int Noti fields above them, so they
     * default to null rather than 0 and cannot be compared with those fields directly.
     */
    @SerializedName("NotiNight")
    private String NotiNight;
    @SerializedName("NotiTraining")
    private String NotiTraining;
    /**
     * The hour and minute are stored as two separate strings, and combining them into a time is
     * left to the caller.
     */
    @SerializedName("TrainingHour")
    private String TrainingHour;
    @SerializedName("TrainingMinute")
    private String TrainingMinute;
    /**
     * The field keeps the spelling of its JSON key; renaming the field is harmless only if the
     * annotation value stays "Recommand".
     */
    @SerializedName("Recommand")
    private String Recommand;
    @SerializedName("NewLike")
    private int NewLike;
    @SerializedName("NewFan")
    private int NewFan;
    @SerializedName("NewReply")
    private int NewReply;
    @SerializedName("NewAlt")
    private int NewAlt;
    @SerializedName("NewSystem")
    private int NewSystem;
    /**
     * The distances are ints, so a fractional number in the JSON makes Gson fail to parse the
     * object, and no unit is recorded here.
     */
    @SerializedName("TotalRunDistance")
    private int TotalRunDistance;
    @SerializedName("TotalCycleDistance")
    private int TotalCycleDistance;

    /**
     * Id is 0 both when the JSON has no Id key and when it sends 0, so a 0 here cannot tell the
     * two cases apart.
     */
    public int getId() {
        return Id;
    }

    /**
     * Setters store the argument exactly as given, null included, with no validation, and every
     * setter below does the same.
     */
    public void setId(int Id) {
        this.Id = Id;
    }

    public String getZoneCode() {
        return ZoneCode;
    }

    public void setZoneCode(String ZoneCode) {
        this.ZoneCode = ZoneCode;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String Comment) {
        this.Comment = Comment;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }

    public String getObjective() {
        return Objective;
    }

    public void setObjective(String Objective) {
        this.Objective = Objective;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    /**
     * Returns the value read from the "Country" key; there is no getCountry, so callers must use
     * this getter to get it.
     */
    public String getArea() {
        return Area;
    }

    /**
     * A value set here is written back out under "Country" when Gson serializes the object.
     */
    public void setArea(String Area) {
        this.Area = Area;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String Year) {
        this.Year = Year;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String Month) {
        this.Month = Month;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String Height) {
        this.Height = Height;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String Weight) {
        this.Weight = Weight;
    }

    public String getRegCityCode() {
        return RegCityCode;
    }

    public void setRegCityCode(String RegCityCode) {
        this.RegCityCode = RegCityCode;
    }


    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String CityCode) {
        this.CityCode = CityCode;
    }

    public int getSearchPhone() {
        return SearchPhone;
    }

    public void setSearchPhone(int SearchPhone) {
        this.SearchPhone = SearchPhone;
    }

    public int getSearchWeibo() {
        return SearchWeibo;
    }

    public void setSearchWeibo(int SearchWeibo) {
        this.SearchWeibo = SearchWeibo;
    }

    public int getSearchGPS() {
        return SearchGPS;
    }

    public void setSearchGPS(int SearchGPS) {
        this.SearchGPS = SearchGPS;
    }

    public int getNotiComment() {
        return NotiComment;
    }

    public void setNotiComment(int NotiComment) {
        this.NotiComment = NotiComment;
    }

    public int getNotiLike() {
        return NotiLike;
    }

    public void setNotiLike(int NotiLike) {
        this.NotiLike = NotiLike;
    }

    public int getNotiFan() {
        return NotiFan;
    }

    public void setNotiFan(int NotiFan) {
        this.NotiFan = NotiFan;
    }

    public int getNotiSystem() {
        return NotiSystem;
    }

    public void setNotiSystem(int NotiSystem) {
        this.NotiSystem = NotiSystem;
    }

    public String getNotiNight() {
        return NotiNight;
    }

    public void setNotiNight(String NotiNight) {
        this.NotiNight = NotiNight;
    }

    public String getNotiTraining() {
        return NotiTraining;
    }

    public void setNotiTraining(String NotiTraining) {
        this.NotiTraining = NotiTraining;
    }

    public String getTrainingHour() {
        return TrainingHour;
    }

    public void setTrainingHour(String TrainingHour) {
        this.TrainingHour = TrainingHour;
    }

    public String getTrainingMinute() {
        return TrainingMinute;
    }

    public void setTrainingMinute(String TrainingMinute) {
        this.TrainingMinute = TrainingMinute;
    }

    public String getRecommand() {
        return Recommand;
    }

    public void setRecommand(String Recommand) {
        this.Recommand = Recommand;
    }

    public int getNewLike() {
        return NewLike;
    }

    public void setNewLike(int NewLike) {
        this.NewLike = NewLike;
    }

    public int getNewFan() {
        return NewFan;
    }

    public void setNewFan(int NewFan) {
        this.NewFan = NewFan;
    }

    public int getNewReply() {
        return NewReply;
    }

    public void setNewReply(int NewReply) {
        this.NewReply = NewReply;
    }

    public int getNewAlt() {
        return NewAlt;
    }

    public void setNewAlt(int NewAlt) {
        this.NewAlt = NewAlt;
    }

    public int getNewSystem() {
        return NewSystem;
    }

    public void setNewSystem(int NewSystem) {
        this.NewSystem = NewSystem;
    }

    public int getTotalRunDistance() {
        return TotalRunDistance;
    }

    public void setTotalRunDistance(int TotalRunDistance) {
        this.TotalRunDistance = TotalRunDistance;
    }

    public int getTotalCycleDistance() {
        return TotalCycleDistance;
    }

    public void setTotalCycleDistance(int TotalCycleDistance) {
        this.TotalCycleDistance = TotalCycleDistance;
    }

    @Override
    public String toString() {
        // Builds a one-line dump in declaration order, quoting each String and printing each int
        // bare. A null String shows as 'null' in quotes, so Id 7 with no nickname gives
        // "Profile{Id=7, ZoneCode='null', ..., NickName='null', ...}". The Area entry is labelled
        // Area, not Country, so that label differs from the JSON key.
        return "Profile{" +
                "Id=" + Id +
                ", ZoneCode='" + ZoneCode + '\'' +
                ", Phone='" + Phone + '\'' +
                ", NickName='" + NickName + '\'' +
                ", Comment='" + Comment + '\'' +
                ", Sex='" + Sex + '\'' +
                ", PhotoUrl='" + PhotoUrl + '\'' +
                ", Objective='" + Objective + '\'' +
                ", City='" + City + '\'' +
                ", Area='" + Area + '\'' +
                ", Year='" + Year + '\'' +
                ", Month='" + Month + '\'' +
                ", Height='" + Height + '\'' +
                ", Weight='" + Weight + '\'' +
                ", RegCityCode='" + RegCityCode + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", CityCode='" + CityCode + '\'' +
                ", SearchPhone=" + SearchPhone +
                ", SearchWeibo=" + SearchWeibo +
                ", SearchGPS=" + SearchGPS +
                ", NotiComment=" + NotiComment +
                ", NotiLike=" + NotiLike +
                ", NotiFan=" + NotiFan +
                ", NotiSystem=" + NotiSystem +
                ", NotiNight='" + NotiNight + '\'' +
                ", NotiTraining='" + NotiTraining + '\'' +
                ", TrainingHour='" + TrainingHour + '\'' +
                ", TrainingMinute='" + TrainingMinute + '\'' +
                ", Recommand='" + Recommand + '\'' +
                ", NewLike=" + NewLike +
                ", NewFan=" + NewFan +
                ", NewReply=" + NewReply +
                ", NewAlt=" + NewAlt +
                ", NewSystem=" + NewSystem +
                ", TotalRunDistance=" + TotalRunDistance +
                ", TotalCycleDistance=" + TotalCycleDistance +
                '}';
    }
}
