/*
 * Public-field row for one invited user: identity and photo, four integer status flags, monthly,
 * previous-month and total revenue as ints, and the invite date as a string.
 */
package com.galvoto.lightning.bean;

public class ResGetInvited {

    public int Id;
    public String NickName;
    public String PhotoUrl;
    public String RealName;
    public int DisplayId;
    public int IsPersonalTrainer;
    public int IsSuperStar;
    public int IsTalent;
    public int IsCertified;
    public int MonthRevenue;
    public int PrevMonthRevenue;
    public int TotalRevenue;
    public String InvitedDate;

}
