/*
 * Serializable record of one entry into a room: a room id and a profile id paired with an integer
 * distance and a date kept as an unparsed String.
 */
package com.galvoto.lightning.model;

import java.io.Serializable;

public class EnterCompetitionBean implements Serializable {

    private int Id;
    private int RoomId;
    private int ProfileId;
    private int Distance;
    /**
     * Stored as text with no parsing or format check, so any string, null included, is kept as
     * given.
     */
    private String Date;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int RoomId) {
        this.RoomId = RoomId;
    }

    public int getProfileId() {
        return ProfileId;
    }

    public void setProfileId(int ProfileId) {
        this.ProfileId = ProfileId;
    }

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int Distance) {
        this.Distance = Distance;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }
}
