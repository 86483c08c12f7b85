/*
 * Holds one profile as 45 private fields, filled in a single call to a positional constructor and
 * then read or replaced one field at a time through getters and setters. No method validates a
 * value or links one field to another, so pairs such as Sex and SexType or Year and Month hold
 * whatever was last given. toString prints every field, in the same order as the constructor
 * parameters and the field declarations.
 */
package com.galvoto.lightning.model;

public class ProfileBean {
    private int Id;
    /**
     * DisplayId is an int separate from Id, and nothing here derives either from the other. Its
     * getter and setter sit just below, ahead of the remaining field declarations.
     */
    private int  DisplayId;
    /**
     * CountryCode, LanguageCode and ZoneCode are free Strings with no format check, so any text,
     * including null, is stored as given.
     */
    private String CountryCode;
    private String  LanguageCode;

    public int getDisplayId() {
        return DisplayId;
    }

    public void setDisplayId(int displayId) {
        DisplayId = displayId;
    }

    private String ZoneCode;
    private String Phone;
    private String NickName;
    private String Comment;
    private String Sex; //性别
    /**
     * SexType is a byte kept beside the Sex String. Setting one leaves the other as it was, so
     * code that changes one must set both to keep them matching.
     */
    private byte SexType;
    private String PhotoUrl;
    private String Objective; // 目标
    private String City;
    private String Country;
    /**
     * Year and Month are plain ints with no range check, so a month of 0 or 13 is stored
     * unchanged.
     */
    private int Year;
    private int Month;
    private int Height;
    private int Weight;
    private String RegCityCode;
    /**
     * Latitude and Longitude are doubles, while RegLatitude and RegLongitude below are floats; the
     * two pairs are set separately and are never copied into each other here.
     */
    private double Latitude;
    private double Longitude;
    private String CityCode;
    /**
     * The Search* and Noti* settings, like SexType and the two Training* values, are bytes holding
     * -128 to 127. An int cast into one keeps only its low eight bits, so (byte) 200 is stored as
     * -56.
     */
    private byte SearchPhone;
    private byte SearchWeibo;
    private byte SearchGPS;
    private byte NotiComment;
    private byte NotiLike;
    private byte NotiFan;
    private byte NotiSystem;
    private byte NotiNight;
    private byte NotiTraining;
    /**
     * TrainingHour and TrainingMinute are separate bytes with no range check, so a minute of 75 is
     * kept as 75 and nothing carries it into the hour.
     */
    private byte TrainingHour;
    private byte TrainingMinute;
    /**
     * These five int counters share their names and types with the fields of NewPraiseBean; no
     * shown code moves values between the two classes.
     */
    private int NewLike;
    private int NewFan;
    private int NewReply;
    private int NewAlt;
    private int NewSystem;
    private String State;
    private int Level;
    private int Exp;
    /**
     * ExpPer is a float stored next to Level and Exp but never computed from them here, so the
     * constructor argument or setExpPer must supply it.
     */
    private float ExpPer;
    /**
     * Converting a double coordinate into these floats loses precision. Floats between 64 and 128
     * are spaced 2^-17, about 7.6e-6, apart, so a longitude near 121 degrees keeps only about five
     * decimal places.
     */
    private float RegLatitude;
    private float RegLongitude;
    /**
     * CreateDate is an unparsed String. String.compareTo orders it character by character, which
     * matches time order only when all values share one fixed-width layout.
     */
    private String CreateDate;

    /**
     * This is the only constructor, so ProfileBean has no no-argument form and every caller
     * supplies all 45 values by position. Eleven byte parameters run in a row from searchPhone to
     * trainingMinute, and five ints from newLike to newSystem, so swapping neighbours compiles and
     * silently stores values in the wrong fields. A method call does not narrow int literals, so a
     * byte argument must be written as (byte) 1, not 1.
     */
    public ProfileBean(int id, int displayId, String countryCode, String languageCode, String zoneCode, String phone, String nickName, String comment, String sex, byte sexType, String photoUrl, String objective, String city, String country, int year, int month, int height, int weight, String regCityCode, double latitude, double longitude, String cityCode, byte searchPhone, byte searchWeibo, byte searchGPS, byte notiComment, byte notiLike, byte notiFan, byte notiSystem, byte notiNight, byte notiTraining, byte trainingHour, byte trainingMinute, int newLike, int newFan, int newReply, int newAlt, int newSystem, String state, int level, int exp, float expPer, float regLatitude, float regLongitude, String createDate) {
        // Each parameter differs from its field only in the case of the first letter, so these
        // assignments need no this. prefix. A parameter spelled exactly like its field would
        // instead assign to itself and leave the field unset.
        Id = id;
        DisplayId = displayId;
        CountryCode = countryCode;
        LanguageCode = languageCode;
        ZoneCode = zoneCode;
        Phone = phone;
        NickName = nickName;
        Comment = comment;
        Sex = sex;
        SexType = sexType;
        PhotoUrl = photoUrl;
        Objective = objective;
        City = city;
        Country = country;
        Year = year;
        Month = month;
        Height = height;
        Weight = weight;
        RegCityCode = regCityCode;
        Latitude = latitude;
        Longitude = longitude;
        CityCode = cityCode;
        SearchPhone = searchPhone;
        SearchWeibo = searchWeibo;
        SearchGPS = searchGPS;
        NotiComment = notiComment;
        NotiLike = notiLike;
        NotiFan = notiFan;
        NotiSystem = notiSystem;
        NotiNight = notiNight;
        NotiTraining = notiTraining;
        TrainingHour = trainingHour;
        TrainingMinute = trainingMinute;
        NewLike = newLike;
        NewFan = newFan;
        NewReply = newReply;
        NewAlt = newAlt;
        NewSystem = newSystem;
        State = state;
        Level = level;
        Exp = exp;
        ExpPer = expPer;
        RegLatitude = regLatitude;
        RegLongitude = regLongitude;
        CreateDate = createDate;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getLanguageCode() {
        return LanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        LanguageCode = languageCode;
    }

    public String getZoneCode() {
        return ZoneCode;
    }

    public void setZoneCode(String zoneCode) {
        ZoneCode = zoneCode;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public byte getSexType() {
        return SexType;
    }

    public void setSexType(byte sexType) {
        SexType = sexType;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getObjective() {
        return Objective;
    }

    public void setObjective(String objective) {
        Objective = objective;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public int getYear() {
        return Year;
    }

    public void setYear(int year) {
        Year = year;
    }

    public int getMonth() {
        return Month;
    }

    public void setMonth(int month) {
        Month = month;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public int getWeight() {
        return Weight;
    }

    public void setWeight(int weight) {
        Weight = weight;
    }

    public String getRegCityCode() {
        return RegCityCode;
    }

    public void setRegCityCode(String regCityCode) {
        RegCityCode = regCityCode;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public byte getSearchPhone() {
        return SearchPhone;
    }

    public void setSearchPhone(byte searchPhone) {
        SearchPhone = searchPhone;
    }

    public byte getSearchWeibo() {
        return SearchWeibo;
    }

    public void setSearchWeibo(byte searchWeibo) {
        SearchWeibo = searchWeibo;
    }

    public byte getSearchGPS() {
        return SearchGPS;
    }

    public void setSearchGPS(byte searchGPS) {
        SearchGPS = searchGPS;
    }

    public byte getNotiComment() {
        return NotiComment;
    }

    public void setNotiComment(byte notiComment) {
        NotiComment = notiComment;
    }

    public byte getNotiLike() {
        return NotiLike;
    }

    public void setNotiLike(byte notiLike) {
        NotiLike = notiLike;
    }

    public byte getNotiFan() {
        return NotiFan;
    }

    public void setNotiFan(byte notiFan) {
        NotiFan = notiFan;
    }

    public byte getNotiSystem() {
        return NotiSystem;
    }

    public void setNotiSystem(byte notiSystem) {
        NotiSystem = notiSystem;
    }

    public byte getNotiNight() {
        return NotiNight;
    }

    public void setNotiNight(byte notiNight) {
        NotiNight = notiNight;
    }

    public byte getNotiTraining() {
        return NotiTraining;
    }

    public void setNotiTraining(byte notiTraining) {
        NotiTraining = notiTraining;
    }

    public byte getTrainingHour() {
        return TrainingHour;
    }

    public void setTrainingHour(byte trainingHour) {
        TrainingHour = trainingHour;
    }

    public byte getTrainingMinute() {
        return TrainingMinute;
    }

    public void setTrainingMinute(byte trainingMinute) {
        TrainingMinute = trainingMinute;
    }

    public int getNewLike() {
        return NewLike;
    }

    /**
     * This overwrites rather than adds; to count one more, call setNewLike(getNewLike() + 1). At
     * Integer.MAX_VALUE, 2147483647, that + 1 wraps to -2147483648.
     */
    public void setNewLike(int newLike) {
        NewLike = newLike;
    }

    public int getNewFan() {
        return NewFan;
    }

    public void setNewFan(int newFan) {
        NewFan = newFan;
    }

    public int getNewReply() {
        return NewReply;
    }

    public void setNewReply(int newReply) {
        NewReply = newReply;
    }

    public int getNewAlt() {
        return NewAlt;
    }

    public void setNewAlt(int newAlt) {
        NewAlt = newAlt;
    }

    public int getNewSystem() {
        return NewSystem;
    }

    public void setNewSystem(int newSystem) {
        NewSystem = newSystem;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }



    public int getExp() {
        return Exp;
    }

    public void setExp(int exp) {
        Exp = exp;
    }

    public float getExpPer() {
        return ExpPer;
    }

    public void setExpPer(float expPer) {
        ExpPer = expPer;
    }

    public float getRegLatitude() {
        return RegLatitude;
    }

    public void setRegLatitude(float regLatitude) {
        RegLatitude = regLatitude;
    }

    public float getRegLongitude() {
        return RegLongitude;
    }

    public void setRegLongitude(float regLongitude) {
        RegLongitude = regLongitude;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and a null one prints as the word null
        // inside them, e.g. Phone='null', so it cannot be told apart from the literal text null.
        // Float and double fields use Java's default number formatting, e.g. an ExpPer of 0.5
        // prints as 0.5.
        return "ProfileBean{" +
                "Id=" + Id +
                ", DisplayId=" + DisplayId +
                ", CountryCode='" + CountryCode + '\'' +
                ", LanguageCode='" + LanguageCode + '\'' +
                ", ZoneCode='" + ZoneCode + '\'' +
                ", Phone='" + Phone + '\'' +
                ", NickName='" + NickName + '\'' +
                ", Comment='" + Comment + '\'' +
                ", Sex='" + Sex + '\'' +
                ", SexType=" + SexType +
                ", PhotoUrl='" + PhotoUrl + '\'' +
                ", Objective='" + Objective + '\'' +
                ", City='" + City + '\'' +
                ", Country='" + Country + '\'' +
                ", Year=" + Year +
                ", Month=" + Month +
                ", Height=" + Height +
                ", Weight=" + Weight +
                ", RegCityCode='" + RegCityCode + '\'' +
                ", Latitude=" + Latitude +
                ", Longitude=" + Longitude +
                ", CityCode='" + CityCode + '\'' +
                ", SearchPhone=" + SearchPhone +
                ", SearchWeibo=" + SearchWeibo +
                ", SearchGPS=" + SearchGPS +
                ", NotiComment=" + NotiComment +
                ", NotiLike=" + NotiLike +
                ", NotiFan=" + NotiFan +
                ", NotiSystem=" + NotiSystem +
                ", NotiNight=" + NotiNight +
                ", NotiTraining=" + NotiTraining +
                ", TrainingHour=" + TrainingHour +
                ", TrainingMinute=" + TrainingMinute +
                ", NewLike=" + NewLike +
                ", NewFan=" + NewFan +
                ", NewReply=" + NewReply +
                ", NewAlt=" + NewAlt +
                ", NewSystem=" + NewSystem +
                ", State='" + State + '\'' +
                ", Level=" + Level +

                ", Exp=" + Exp +
                ", ExpPer=" + ExpPer +
                ", RegLatitude=" + RegLatitude +
                ", RegLongitude=" + RegLongitude +
                ", CreateDate='" + CreateDate + '\'' +
                '}';
    }
}
