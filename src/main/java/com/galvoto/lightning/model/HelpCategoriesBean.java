/*
 * Plain holder for one help-category row, with every column kept as a String through getters and
 * setters.
 */
package com.galvoto.lightning.model;

/**
 * A row of the help_categories reference table, as the server's table file lists it.
 */
public class HelpCategoriesBean {

    private String id;
    /**
     * language_code tells which language's row this is, so a list can be filtered down to the
     * user's language.
     */
    private String language_code;
    /**
     * sort is text, so comparing it as strings puts "10" before "9"; parse it to get numeric
     * order.
     */
    private String sort;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLanguage_code() {
        return language_code;
    }

    public void setLanguage_code(String language_code) {
        this.language_code = language_code;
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
}
