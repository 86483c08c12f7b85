package com.galvoto.lightning.bean;

import java.util.List;

/**
 * One album of the device's pictures: its folder (bucket) name and its pictures, newest first.
 */
public class PhotoUpImageBucket {

    private String bucketName;
    private List<PhotoUpImageItem> imageList;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public List<PhotoUpImageItem> getImageList() {
        return imageList;
    }

    public void setImageList(List<PhotoUpImageItem> imageList) {
        this.imageList = imageList;
    }
}
