package com.galvoto.lightning.bean;

/**
 * One tile of the post picture grid: code 0 is a picture (pictureUrl is its path), code 1 the
 * "add picture" tile.
 */
public class MorePictureBean {

    private int pictureCode;
    private String pictureUrl;

    public MorePictureBean(int pictureCode, String pictureUrl) {
        this.pictureCode = pictureCode;
        this.pictureUrl = pictureUrl;
    }

    public int getPictureCode() {
        return pictureCode;
    }

    public void setPictureCode(int pictureCode) {
        this.pictureCode = pictureCode;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
