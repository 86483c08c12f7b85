/*
 * Pairs an integer chat item type with a path string.
 */
package com.galvoto.lightning.bean;

public class ChatBean {

    public String path;
    public int type;

    public ChatBean(int type, String path) {
        this.type = type;
        this.path = path;
    }
}
