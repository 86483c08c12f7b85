/*
 * Holds one int bookmark, which is 0 until set; there is only the implicit no-argument
 * constructor.
 */
package com.galvoto.lightning.model;

public class BookMarkBean {

    /**
     * bookmark : 47
     */

    private int bookmark;

    public int getBookmark() {
        return bookmark;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }
}
