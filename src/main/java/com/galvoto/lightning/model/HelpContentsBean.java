/*
 * Plain holder for one help-content row with all-String columns, linked to a category row by
 * category_id.
 */
package com.galvoto.lightning.model;

/**
 * A row of the help_contents reference table, as the server's table file lists it.
 */
public class HelpContentsBean {

    private String id;
    /**
     * Holds a category's id as text; match it against HelpCategoriesBean.getId() with string
     * equality.
     */
    private String category_id;
    /**
     * The page address of the entry, kept as given.
     */
    private String content_url;
    /**
     * Used to pick out the rows for one language.
     */
    private String language_code;
    /**
     * Text, like every other column: "10" sorts before "9" unless the value is parsed to a number
     * first.
     */
    private String sort;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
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
