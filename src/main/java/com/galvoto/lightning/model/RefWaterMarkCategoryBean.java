/*
 * Plain holder for one watermark-category row; all seven columns are Strings with getters and
 * setters.
 */
package com.galvoto.lightning.model;

/**
 * A row of the ref_water_mark_category reference table, as the server's table file lists it.
 */
public class RefWaterMarkCategoryBean {

    private String id;
    /**
     * sort is text: compared as strings, "10" comes before "2", so parse it to order the
     * categories numerically.
     */
    private String sort;
    private String title;
    private String description;
    /**
     * Rows can be filtered by this to match the app's language.
     */
    private String language_code;
    /**
     * state is passed through exactly as the table gives it, without being parsed or checked.
     */
    private String state;
    /**
     * date is kept as raw text; nothing here parses it into a date.
     */
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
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

    public String getLanguage_code() {
        return language_code;
    }

    public void setLanguage_code(String language_code) {
        this.language_code = language_code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
