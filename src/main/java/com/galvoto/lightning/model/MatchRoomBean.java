/*
 * Holds one room as eight fields, all set at once by the only constructor and then readable and
 * replaceable through getters and setters. It shares Name, ProfileId, MatchType, MatchValue,
 * MemberCount and MaxMemberCount with CreateCompetitionBean, but keeps a String Date instead of
 * countdown and start-time fields. toString prints every field.
 */
package com.galvoto.lightning.model;

public class MatchRoomBean {
    /**
     * Id : 房间id
     * Name : 名称
     * MatchType : 比赛项目
     * MatchValue : 对应MatchType的值
     * MemberCount : 已参与人数
     * MaxMemberCount : 最大人数
     * Date : 创建时间
     */

    private int Id;
    private String Name;
    /**
     * ProfileId sits between Name and MatchType both here and in the constructor's parameter
     * order, so positional calls must follow that order.
     */
    private int ProfileId;
    private int MatchType;
    private int MatchValue;
    /**
     * No rule keeps MemberCount at or below MaxMemberCount; both setters accept any int.
     */
    private int MemberCount;
    private int MaxMemberCount;
    private String Date;

    public MatchRoomBean(int id, String name, int profileId, int matchType, int matchValue, int memberCount, int maxMemberCount, String date) {
        Id = id;
        Name = name;
        ProfileId = profileId;
        MatchType = matchType;
        MatchValue = matchValue;
        MemberCount = memberCount;
        MaxMemberCount = maxMemberCount;
        Date = date;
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

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    /**
     * The int fields print raw, and only Name and Date are wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "MatchRoomBean{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", ProfileId=" + ProfileId +
                ", MatchType=" + MatchType +
                ", MatchValue=" + MatchValue +
                ", MemberCount=" + MemberCount +
                ", MaxMemberCount=" + MaxMemberCount +
                ", Date='" + Date + '\'' +
                '}';
    }
}
