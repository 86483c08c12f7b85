/*
 * Serializable public-field record of one partner entry: contact details, region and organization
 * ids, coin and payment totals, document URLs, and timestamps held as strings.
 */
package com.galvoto.lightning.bean;

import java.io.Serializable;

public class ReqPartnerResultBean implements Serializable {

    public int Id;
    public int ProfileId;
    public int State;
    public long TotalPay;
    public long TotalEnergyCoin;
    public long CurEnergyCoin;
    public String ShareCode;
    public String Note;
    public String Name;
    public String Phone;
    public String Email;
    public String WeixinId;
    public int ProvinceId;
    public int CityId;
    public int OrganizationId;
    public String OrganizationName;
    public String Created;

    public String Expire;
    /**
     * Renew has this same type, so one record can nest another, and serializing the outer record
     * also serializes Renew whenever it is set.
     */
    public ReqPartnerResultBean Renew;
    public PartnerFailBean PartnerFail;
    public String OrganizationCode;
    public String OrganizationAddr;
    public int TotalInvited;
    public long TotalWithdraw;
    public int IsAgencies;
    public String IdCardFrontUrl;
    public String IdCardBackUrl;
    public String ContractUrl;
    public String Updated;

    /**
     * Has to stay Serializable because the outer class holds it in PartnerFail; otherwise
     * serializing a record with PartnerFail set throws NotSerializableException.
     */
    public static class PartnerFailBean implements Serializable {

        public String Reason;
    }
}
