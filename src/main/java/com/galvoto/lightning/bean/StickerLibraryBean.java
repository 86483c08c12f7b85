/*
 * Plain holder of one sticker category row plus its load flag, with every field set at once
 * through the constructor and each readable and replaceable by its own getter and setter.
 */
package com.galvoto.lightning.bean;

/**
 * A sticker category (a ref_water_mark_category row) and whether it is saved in the user's
 * sticker library (load).
 */
public class StickerLibraryBean {

    private int id;
    private int sort;
    private String title;
    private String description;
    /**
     * Named like the row's column, so its getter and setter keep the underscore: getLanguage_code
     * and setLanguage_code.
     */
    private String language_code;
    private int state;
    /**
     * Kept as the text passed in; nothing here parses or checks it.
     */
    private String date;
    /**
     * The one field not read from the row itself; isLoad returns it.
     */
    private boolean load;

    /**
     * Arguments follow the field order from id to load; id, sort and state are all ints, so
     * swapping two of them still compiles.
     */
    public StickerLibraryBean(int id, int sort, String title, String description, String language_code, int state, String date, boolean load) {
        this.id = id;
        this.sort = sort;
        this.title = title;
        this.description = description;
        this.language_code = language_code;
        this.state = state;
        this.date = date;
        this.load = load;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }
}
