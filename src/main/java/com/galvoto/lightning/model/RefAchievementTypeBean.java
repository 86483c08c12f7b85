package com.galvoto.lightning.model;

/**
 * A row of the ref_achievement_type reference table, as the server's table file lists it.
 */
public class RefAchievementTypeBean {

    private String id;
    private String sort;
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
