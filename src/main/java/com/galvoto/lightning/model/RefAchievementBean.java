/*
 * Holds one achievement reference entry whose ten fields, including id, type_id and p_value, are
 * all Strings, set together by the constructor and replaceable through setters. The class declares
 * no equals, hashCode or toString, so two instances with the same id are equal only if they are
 * the same object.
 */
package com.galvoto.lightning.model;

public class RefAchievementBean {
    /**
     * Because id is a String, comparisons go by text: "10".compareTo("9") is negative, so sorting
     * by id puts 10 before 9 unless the value is parsed first.
     */
    private String id;
    private String title;
    private String description;
    private String icon_off_url;
    private String icon_url;
    private String type_id;
    private String p_value;
    private String p_type;
    private String title_detail;
    private String description_ext;

    /**
     * This is the only constructor, with ten String parameters in a row, so any two swapped
     * arguments compile and land in the wrong fields; icon_off_url and icon_url are an easy pair
     * to mix up.
     */
    public RefAchievementBean(String id, String title, String description, String icon_off_url, String icon_url, String type_id, String p_value, String p_type, String title_detail, String description_ext) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.icon_off_url = icon_off_url;
        this.icon_url = icon_url;
        this.type_id = type_id;
        this.p_value = p_value;
        this.p_type = p_type;
        this.title_detail = title_detail;
        this.description_ext = description_ext;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon_off_url() {
        return icon_off_url;
    }

    public void setIcon_off_url(String icon_off_url) {
        this.icon_off_url = icon_off_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getP_value() {
        return p_value;
    }

    public void setP_value(String p_value) {
        this.p_value = p_value;
    }

    public String getP_type() {
        return p_type;
    }

    public void setP_type(String p_type) {
        this.p_type = p_type;
    }

    public String getTitle_detail() {
        return title_detail;
    }

    public void setTitle_detail(String title_detail) {
        this.title_detail = title_detail;
    }

    public String getDescription_ext() {
        return description_ext;
    }

    public void setDescription_ext(String description_ext) {
        this.description_ext = description_ext;
    }


}
