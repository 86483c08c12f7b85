package com.galvoto.lightning.bean;

/**
 * A sticker category tab of the picture editor: its title and whether it is the chosen one.
 */
public class TiltleBean {

    private String title;
    private boolean selected;

    public TiltleBean(String title, boolean selected) {
        this.title = title;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
