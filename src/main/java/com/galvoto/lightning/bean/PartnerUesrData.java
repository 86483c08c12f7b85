/*
 * Holds two user counts and an x/y point; the todayUser and newUser setters return this, so calls
 * can be chained.
 */
package com.galvoto.lightning.bean;

public class PartnerUesrData {
    public int todayUser;
    public int newUser;

    public float x;
    public float y;
    public PartnerUesrData todayUser(int todayUser) {
        this.todayUser = todayUser;
        return this;
    }

    public PartnerUesrData newUser(int newUser) {
        this.newUser = newUser;
        return this;
    }

}
