/*
 * Groups a competition room with the list of its member profiles. The outer class holds one
 * RoomDetailBean and a list of CompetitionProfileBean entries. Both start null because no
 * constructor sets them, and both are filled through setters. RoomDetailBean is a static nested
 * class, so it can be created without an outer instance.
 */
package com.galvoto.lightning.model;

import java.util.List;

/**
 * 我的竞技详情的-成员排行的实体类
 */

public class CompetitionDetailBean {

    private RoomDetailBean room;
    /**
     * Kept in the order it was set; nothing here sorts or filters it.
     */
    private List<CompetitionProfileBean> member;

    public RoomDetailBean getRoom() {
        return room;
    }

    public void setRoom(RoomDetailBean room) {
        this.room = room;
    }

    public List<CompetitionProfileBean> getMember() {
        return member;
    }

    public void setMember(List<CompetitionProfileBean> member) {
        this.member = member;
    }

    /**
     * Plain holder of room settings and counts. MatchType and MatchValue are raw ints with no
     * meaning decoded in this class.
     */
    public static class RoomDetailBean {
        /**
         * Id : 4
         * ProfileId : 196
         * MatchType : 2
         * MatchValue : 3000
         * MemberCount : 3
         * MaxMemberCount : 10
         */

        private int Id;
        private String Name;
        private int ProfileId;
        private int MatchType;
        private int MatchValue;
        /**
         * Nothing links MemberCount to the size of the member list, and nothing caps it at
         * MaxMemberCount.
         */
        private int MemberCount;
        private int MaxMemberCount;
        /**
         * The date is stored as a string with no parsing.
         */
        private String Date;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getProfileId() {
            return ProfileId;
        }

        public void setProfileId(int profileId) {
            ProfileId = profileId;
        }

        public int getMatchType() {
            return MatchType;
        }

        public void setMatchType(int matchType) {
            MatchType = matchType;
        }

        public int getMatchValue() {
            return MatchValue;
        }

        public void setMatchValue(int matchValue) {
            MatchValue = matchValue;
        }

        public int getMemberCount() {
            return MemberCount;
        }

        public void setMemberCount(int memberCount) {
            MemberCount = memberCount;
        }

        public int getMaxMemberCount() {
            return MaxMemberCount;
        }

        public void setMaxMemberCount(int maxMemberCount) {
            MaxMemberCount = maxMemberCount;
        }

        public String getDate() {
            return Date;
        }

        public void setDate(String date) {
            Date = date;
        }
    }
}
