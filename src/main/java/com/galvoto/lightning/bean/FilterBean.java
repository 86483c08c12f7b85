/*
 * Pairs an InstaFilter with a String filterBitmap. Both are supplied at construction and can be
 * replaced through the setters. filterBitmap is a String, so no image is loaded or decoded here.
 */
package com.galvoto.lightning.bean;

import org.insta.InstaFilter;

public class FilterBean {
    private InstaFilter filter;
    private String filterBitmap;

    public FilterBean(InstaFilter filter,String filterBitmap) {
        this.filter=filter;
        this.filterBitmap = filterBitmap;
    }

    public InstaFilter getFilter() {
        return filter;
    }

    public void setFilter(InstaFilter filter) {
        this.filter = filter;
    }

    public String getFilterBitmap() {
        return filterBitmap;
    }

    public void setFilterBitmap(String filterBitmap) {
        this.filterBitmap = filterBitmap;
    }
}
