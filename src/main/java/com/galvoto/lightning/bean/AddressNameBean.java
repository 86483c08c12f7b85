/*
 * Pairs a name with a code plus a selection flag. The two-argument constructor leaves isChoose at
 * its default of false.
 */
package com.galvoto.lightning.bean;

public class AddressNameBean {

    public String name;
    public String code;
    public boolean isChoose;

    public AddressNameBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public AddressNameBean(String name, String code, boolean isChoose) {
        this.name = name;
        this.code = code;
        this.isChoose = isChoose;
    }
}
