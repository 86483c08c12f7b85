/*
 * Holds one competition's settings as plain fields and turns a countdown in seconds into a stored
 * start time in epoch seconds, then back into seconds left. RemainSeconds must be set before
 * setStartTime is called, because the start is computed from it at that moment. getStartTime then
 * measures against the clock again on every call.
 */
package com.galvoto.lightning.model;

import java.io.Serializable;
import java.util.Date;

public class CreateCompetitionBean implements Serializable {

    private int Id;
    private String Name;
    private int ProfileId;
    private int MatchType;
    private int MatchValue;
    private int MemberCount;
    private int MaxMemberCount;
    /**
     * Countdown length in seconds. setStartTime reads it, and getRemainSeconds returns it widened
     * to long.
     */
    private int RemainSeconds;
    /**
     * Start time in epoch seconds; it stays 0 until setStartTime runs.
     */
    private long StartTime;
    private int IsPrivate;

    /**
     * Takes no argument and adds RemainSeconds to the current epoch second, which is milliseconds
     * divided by 1000 with the remainder dropped. Example: RemainSeconds 300 at clock 1000 stores
     * 1300.
     */
    public void setStartTime() {
        StartTime = new Date().getTime() / 1000 + RemainSeconds;
    }

    /**
     * Returns seconds left, not the stored value. Example: 1300 read at clock 1100 gives 200. The
     * result goes negative once that moment has passed, or if setStartTime was never called.
     */
    public long getStartTime() {
        return StartTime - (new Date().getTime() / 1000);
    }

    public CreateCompetitionBean() {
    }


    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getProfileId() {
        return ProfileId;
    }

    public void setProfileId(int ProfileId) {
        this.ProfileId = ProfileId;
    }

    public int getMatchType() {
        return MatchType;
    }

    public void setMatchType(int MatchType) {
        this.MatchType = MatchType;
    }

    public int getMatchValue() {
        return MatchValue;
    }

    public void setMatchValue(int MatchValue) {
        this.MatchValue = MatchValue;
    }

    public int getMemberCount() {
        return MemberCount;
    }

    public void setMemberCount(int MemberCount) {
        this.MemberCount = MemberCount;
    }

    public int getMaxMemberCount() {
        return MaxMemberCount;
    }

    public void setMaxMemberCount(int MaxMemberCount) {
        this.MaxMemberCount = MaxMemberCount;
    }

    public long getRemainSeconds() {
        return RemainSeconds;
    }

    public void setRemainSeconds(int RemainSeconds) {
        this.RemainSeconds = RemainSeconds;
    }

    /**
     * Prints every field except IsPrivate.
     */
    @Override
    public String toString() {
        return "CreateCompetitionBean{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", ProfileId=" + ProfileId +
                ", MatchType=" + MatchType +
                ", MatchValue=" + MatchValue +
                ", MemberCount=" + MemberCount +
                ", MaxMemberCount=" + MaxMemberCount +
                ", RemainSeconds=" + RemainSeconds +
                ", StartTime=" + StartTime +
                '}';
    }

    public int getIsPrivate() {
        return IsPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        IsPrivate = isPrivate;
    }
}
