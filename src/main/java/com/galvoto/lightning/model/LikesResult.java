package com.galvoto.lightning.model;

/**
 * Answer to liking or unliking a post: the like's id (0 once unliked) and the post's like count.
 */
public class LikesResult {

    private int Like;
    private int Total;

    public int getLike() {
        return Like;
    }

    public void setLike(int Like) {
        this.Like = Like;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }
}
