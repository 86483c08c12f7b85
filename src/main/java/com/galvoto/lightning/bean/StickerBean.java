/*
 * Pairs a picture string with a chosen flag. With no no-argument constructor, both values must be
 * given at construction, and either can be changed later through its setter.
 */
package com.galvoto.lightning.bean;

public class StickerBean {
    private String picture;
    private boolean isChoose;

    public StickerBean(String picture, boolean isChoose) {
        this.picture = picture;
        this.isChoose = isChoose;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    @Override
    public String toString() {
        return "StickerBean{" +
                "picture='" + picture + '\'' +
                ", isChoose=" + isChoose +
                '}';
    }
}
