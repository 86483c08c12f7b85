/*
 * Pairs a competition member entry with a room record. The constructor sets both together, and
 * setters can replace each one.
 */
package com.galvoto.lightning.model;

public class AutoEnterCompetitionBean {


    /**
     * member : {"Id":371,"ProfileId":196,"RoomId":27,"FinishPercent":0,"Error":0,"RunTime":"00:30","Level":0}
     * room : {"Id":27,"Name":"20180619434","ProfileId":196,"MatchType":2,"MatchValue":3000,"MemberCount":1,"MaxMemberCount":10,"Password":"","Description":""}
     */

    private EnterCompetitionBean member;
    /**
     * Both objects are stored as given, and the getters return the same instances, so changes made
     * through them show up here.
     */
    private CreateCompetitionBean room;

    public AutoEnterCompetitionBean(EnterCompetitionBean member, CreateCompetitionBean room) {
        this.member = member;
        this.room = room;
    }

    public EnterCompetitionBean getMember() {
        return member;
    }

    public void setMember(EnterCompetitionBean member) {
        this.member = member;
    }

    public CreateCompetitionBean getRoom() {
        return room;
    }

    public void setRoom(CreateCompetitionBean room) {
        this.room = room;
    }


}
