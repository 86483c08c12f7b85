package com.galvoto.lightning.model;

/**
 * Answer to liking or unliking a reply: the like's id and the reply's like count.
 */
public class ReplyLikeBean {

    private int Like;
    private int Count;

    public int getLike() {
        return Like;
    }

    public void setLike(int Like) {
        this.Like = Like;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }
}
