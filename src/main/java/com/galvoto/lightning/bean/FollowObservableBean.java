/*
 * Holds a profile id and its follow state, with a getter and setter for each and a toString that
 * prints both.
 */
package com.galvoto.lightning.bean;

// 关注可监听的bean
public class FollowObservableBean  {
    private int profileId;// 关注者
    private int follow;// 关注状态 0 未关注、1关注、2双向关注

    public FollowObservableBean(int profileId, int follow) {
        this.profileId = profileId;
        this.follow = follow;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    /**
     * Prints both fields, for example FollowObservableBean{profileId=5, follow=1}.
     */
    @Override
    public String toString() {
        return "FollowObservableBean{" +
                "profileId=" + profileId +
                ", follow=" + follow +
                '}';
    }
}
