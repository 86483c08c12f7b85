/*
 * Holds a Date string with the total and new user counts for that date.
 */
package com.galvoto.lightning.bean;

public class ResNewInvitedAnalysis {

    public String Date;
    public int TotalUser;
    public int NewUser;

}
