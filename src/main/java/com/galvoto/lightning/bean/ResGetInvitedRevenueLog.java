/*
 * Public-field log row joining an invited user's identity and flags to a Cost and a PartnerRevenue
 * amount, with created and updated times as strings.
 */
package com.galvoto.lightning.bean;

public class ResGetInvitedRevenueLog {

    public int Id;
    public String NickName;
    public String RealName;
    public int DisplayId;
    public String PhotoUrl;
    public int IsPersonalTrainer;
    public int IsSuperStar;
    public int IsTalent;
    public int IsCertified;
    public int Cost;
    public int PartnerRevenue;
    public String Created;
    public String Updated;

}
