package com.galvoto.lightning.model;

/**
 * One body measurement (type 0 weight, 2 BMI, 3 body fat, 4 waist): its value and date. IsTrue is
 * 0 for a measured point and 1 for a gap filled in for the chart.
 */
public class BodyBean {

    private String Id;
    private String ProfileId;
    private String Type;
    private String Value;
    private String Date;
    private int IsTrue;

    public BodyBean(String Id, String ProfileId, String Type, String Value, String Date, int IsTrue) {
        this.Id = Id;
        this.ProfileId = ProfileId;
        this.Type = Type;
        this.Value = Value;
        this.Date = Date;
        this.IsTrue = IsTrue;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public void setProfileId(String ProfileId) {
        this.ProfileId = ProfileId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public int getIsTrue() {
        return IsTrue;
    }

    public void setIsTrue(int IsTrue) {
        this.IsTrue = IsTrue;
    }
}
