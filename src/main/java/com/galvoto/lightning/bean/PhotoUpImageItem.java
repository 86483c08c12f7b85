package com.galvoto.lightning.bean;

/**
 * One picture of an album: its file path, whether it is the one previewed (selected) and whether
 * it is ticked in multi-picture choice (moreSelected).
 */
public class PhotoUpImageItem {

    private String imagePath;
    private boolean selected;
    private boolean moreSelected;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isMoreSelected() {
        return moreSelected;
    }

    public void setMoreSelected(boolean moreSelected) {
        this.moreSelected = moreSelected;
    }
}
