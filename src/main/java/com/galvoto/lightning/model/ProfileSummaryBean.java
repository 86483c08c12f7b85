package com.galvoto.lightning.model;

/**
 * Four totals for one profile, each 0 until set. The setter parameters shadow the fields, hence
 * "this.".
 */
public class ProfileSummaryBean {

    private int PostCount;
    private int FansCount;
    private int FollowCount;
    private int RecommandCount;

    public int getPostCount() {
        return PostCount;
    }

    public void setPostCount(int PostCount) {
        this.PostCount = PostCount;
    }

    public int getFansCount() {
        return FansCount;
    }

    public void setFansCount(int FansCount) {
        this.FansCount = FansCount;
    }

    public int getFollowCount() {
        return FollowCount;
    }

    public void setFollowCount(int FollowCount) {
        this.FollowCount = FollowCount;
    }

    public int getRecommandCount() {
        return RecommandCount;
    }

    public void setRecommandCount(int RecommandCount) {
        this.RecommandCount = RecommandCount;
    }
}
