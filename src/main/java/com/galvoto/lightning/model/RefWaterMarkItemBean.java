/*
 * Plain holder for one watermark-item row, all Strings, tied to a category row through
 * category_id.
 */
package com.galvoto.lightning.model;

/**
 * A row of the ref_water_mark_item reference table, as the server's table file lists it.
 */
public class RefWaterMarkItemBean {

    private String id;
    /**
     * Compare it by string equality with RefWaterMarkCategoryBean.getId() to group items under
     * their category.
     */
    private String category_id;
    /**
     * Text again, so numeric order needs parsing: "10" sorts before "9".
     */
    private String sort;
    /**
     * The image's address, stored as given.
     */
    private String image_url;
    private String date;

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

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
