/*
 * Holds an id, ProfileId, StudentId and State, plus Expire and Created strings.
 */
package com.galvoto.lightning.bean;

public class SendApplyStudentRefreshBean {

    public int Id;
    public int ProfileId;
    public int StudentId;
    public int State;
    public String Expire;
    public String Created;

}
