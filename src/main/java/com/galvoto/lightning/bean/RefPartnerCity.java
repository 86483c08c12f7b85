/*
 * Public-field record of a city row linked to a province through ProvinceId; Sort is a String.
 */
package com.galvoto.lightning.bean;

public class RefPartnerCity {

    public int Id;
    public int ProvinceId;
    public String Name;
    public String Sort;
    public int IsEnable;
    public int MaxPartner;

}
