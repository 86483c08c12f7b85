/*
 * Records one progress entry as five ints and a date string, all given to the constructor and
 * replaceable through setters.
 */
package com.galvoto.lightning.model;

public class ProgressBean {
    private int Id;
    private int ProfileId;
    private int Type;
    private int Training;
    private int Value;
    /**
     * Date is kept as an unparsed String with no format check, so sorting by it with
     * String.compareTo follows character order, which matches calendar order only when all values
     * share one fixed-width layout.
     */
    private String Date;

    /**
     * This is the only constructor. Five of its parameters are ints in a row, so passing type and
     * training, or training and value, in swapped order compiles and stores them in the wrong
     * fields.
     */
    public ProgressBean(int id, int profileId, int type, int training, int value, String date) {
        Id = id;
        ProfileId = profileId;
        Type = type;
        Training = training;
        Value = value;
        Date = date;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getProfileId() {
        return ProfileId;
    }

    public void setProfileId(int profileId) {
        ProfileId = profileId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getTraining() {
        return Training;
    }

    public void setTraining(int training) {
        Training = training;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    @Override
    public String toString() {
        return "ProgressBean{" +
                "Id=" + Id +
                ", ProfileId=" + ProfileId +
                ", Type=" + Type +
                ", Training=" + Training +
                ", Value=" + Value +
                ", Date='" + Date + '\'' +
                '}';
    }
}
