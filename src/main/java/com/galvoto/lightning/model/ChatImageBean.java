/*
 * Holds a chat image path and its size; the int constructor arguments widen to the float fields on
 * assignment.
 */
package com.galvoto.lightning.model;

public class ChatImageBean {

    public String path;
    public float width;
    public float height;

    public ChatImageBean(String path, int with, int heigh){
        this.path = path;
        this.width = with;
        this.height = heigh;
    }

}
