/*
 * Public-field record of a province with an id and a name; unlike RefPartnerOrganization, Sort
 * here is a String.
 */
package com.galvoto.lightning.bean;

public class RefPartnerProvince {

    public int Id;
    public String Name;
    public String Sort;

}
