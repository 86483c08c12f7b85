package com.galvoto.lightning.model;

/**
 * The answer to deleting a reply: how many replies the post has left.
 */
public class ReplyDelDetailBean {

    private int total;

    public int getTotal() {
        return total;
    }
}
