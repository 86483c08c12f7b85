/*
 * Bundles the values for setting up a match: a name, a member count, a list of Integer values
 * named Invite, and a match type with its value. Everything is set through one constructor and
 * exposed through getters and setters.
 */
package com.galvoto.lightning.model;

import java.util.List;

public class MatchBean {
    private String Name;
    private int MemberCount;
    private List<Integer> Invite;
    private int MatchType;
    private int MatchValue;

    /**
     * The sole constructor. The Invite list is stored by reference, so later edits by the caller
     * show up here, and null is accepted.
     */
    public MatchBean(String name, int memberCount, List<Integer> invite, int matchType, int matchValue) {
        Name = name;
        MemberCount = memberCount;
        Invite = invite;
        MatchType = matchType;
        MatchValue = matchValue;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getMemberCount() {
        return MemberCount;
    }

    public void setMemberCount(int memberCount) {
        MemberCount = memberCount;
    }

    public List<Integer> getInvite() {
        return Invite;
    }

    public void setInvite(List<Integer> invite) {
        Invite = invite;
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
}
