/*
 * Holds four int counts that start at zero and change only through their setters, plus a training
 * plan reference that has a getter but no setter.
 */
package com.galvoto.lightning.model;

import com.galvoto.lightning.model.train.ResUserTrainingPlanBean;

public class ProfileSummaryBean {

    private int PostCount;
    private int FansCount;
    private int FollowCount;
    private int RecommandCount;
    /**
     * The plan the user is training on, or null.
     */
    private ResUserTrainingPlanBean Plan;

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

    /**
     * No code in this class assigns Plan, so this returns null unless the field is written
     * reflectively.
     */
    public ResUserTrainingPlanBean getPlan() {
        return Plan;
    }
}
