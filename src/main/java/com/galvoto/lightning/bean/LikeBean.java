package com.galvoto.lightning.bean;

/**
 * Posted on the event bus when a post is liked or unliked, so other screens update it.
 */
public class LikeBean {
    private int id;
    private int like;
    private int total;
    private boolean liked;

    public LikeBean(int id, int like, int total, boolean liked) {
        this.id = id;
        this.like = like;
        this.total = total;
        this.liked = liked;
    }

    public int getId() {
        return id;
    }

    public int getLike() {
        return like;
    }

    public int getTotal() {
        return total;
    }

    public boolean isLiked() {
        return liked;
    }
}
