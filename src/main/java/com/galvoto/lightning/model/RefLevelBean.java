/*
 * Plain holder for one level row, with every column, numbers included, kept as a String through
 * getters and setters.
 */
package com.galvoto.lightning.model;

/**
 * A row of the ref_level reference table, as the server's table file lists it.
 */
public class RefLevelBean {

    private String id;
    /**
     * exp is text; parse it before comparing it with a profile's experience, since as strings
     * "900" sorts after "1000".
     */
    private String exp;
    private String title;
    /**
     * level is text as well, so numeric order also needs parsing here.
     */
    private String level;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
