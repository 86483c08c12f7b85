/*
 * Public-field record of an organization with an id, a name and an integer sort key.
 */
package com.galvoto.lightning.bean;

public class RefPartnerOrganization {

    public int Id;
    public String Name;
    public int Sort;

}
