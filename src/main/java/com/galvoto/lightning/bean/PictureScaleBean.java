/*
 * Describes one picture in a scalable set: its index, URL, current scale, a change-in-scale value
 * and a loaded Bitmap. The class implements Serializable, but the bitmap is transient. After
 * deserialisation, getBitmap therefore returns null until setBitmap is called again, while the
 * index, URL and both scales survive.
 */
package com.galvoto.lightning.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PictureScaleBean implements Serializable{




    private int pictureIndex;
    private String url;
    /**
     * nowScale and changeScale are stored independently; nothing here applies one to the other or
     * bounds either value.
     */
    private float nowScale;
    private float changeScale;
    /**
     * Marked transient because android.graphics.Bitmap does not implement Serializable. Without
     * the keyword, serialising an instance that holds a bitmap would throw
     * NotSerializableException.
     */
    private transient Bitmap bitmap;

    public PictureScaleBean(int pictureIndex, String url, float nowScale, float changeScale, Bitmap bitmap) {
        this.pictureIndex = pictureIndex;
        this.url = url;
        this.nowScale = nowScale;
        this.changeScale = changeScale;
        this.bitmap = bitmap;
    }

    public int getPictureIndex() {
        return pictureIndex;
    }

    public void setPictureIndex(int pictureIndex) {
        this.pictureIndex = pictureIndex;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getNowScale() {
        return nowScale;
    }

    public void setNowScale(float nowScale) {
        this.nowScale = nowScale;
    }

    public float getChangeScale() {
        return changeScale;
    }

    public void setChangeScale(float changeScale) {
        this.changeScale = changeScale;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The bitmap prints as null on an instance that was just deserialised, because the transient
     * field is not restored.
     */
    @Override
    public String toString() {
        return "PictureScaleBean{" +
                "pictureIndex=" + pictureIndex +
                ", url='" + url + '\'' +
                ", nowScale=" + nowScale +
                ", changeScale=" + changeScale +
                ", bitmap=" + bitmap +
                '}';
    }
}
