/*
 * Pairs an integer card type with its display name.
 */
package com.galvoto.lightning.bean;

public class CardTypeBean {

    public int type;
    public String name;

    public CardTypeBean(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
