/*
 * Serializable holder for a medal's icon URL, title, extended description and a date string. The
 * constructor sets all four, getters read them back, and there is no toString override. No
 * serialVersionUID is declared, so changing the fields changes the derived one and breaks reading
 * older serialized copies.
 */
package com.galvoto.lightning.model;

import java.io.Serializable;

/**
 * 级别更新勋章的实体类
 */

public class AchievementMedalBean implements Serializable {

    private String icon_url;
    private String title;
    private String description_ext;
    /**
     * Kept as text; nothing here parses or formats it.
     */
    private String nowDate;

    public AchievementMedalBean(String icon_url, String title, String description_ext, String nowDate) {
        this.icon_url = icon_url;
        this.title = title;
        this.description_ext = description_ext;
        this.nowDate = nowDate;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription_ext() {
        return description_ext;
    }

    public void setDescription_ext(String description_ext) {
        this.description_ext = description_ext;
    }

    public String getNowDate() {
        return nowDate;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }
}
