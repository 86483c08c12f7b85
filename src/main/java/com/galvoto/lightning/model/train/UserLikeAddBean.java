package com.galvoto.lightning.model.train;

/**
 * The answer to liking a training group: Like is the id of the user's like (0 once removed).
 */
public class UserLikeAddBean {
    private int Like;

    public int getLike() {
        return Like;
    }
}
