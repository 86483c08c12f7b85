/*
 * Bundles a training group with its list of achievement entries in one Serializable object,
 * following the Group and Achievement keys in the doc comment; the constructor sets both fields.
 */
package com.galvoto.lightning.model.train;

import com.galvoto.lightning.model.AchievementBean;

import java.io.Serializable;
import java.util.List;

public class CreateGroupBean implements Serializable {

    /**
     * Group : {"TrainingUserStatus_UI":0,"ActionCount":0,"Sort":0,"ActionGroupExtend_UI":[],"LikeCount":0,"IsLike":0,"CommentCount":0,"PlayCount":0,"SubscribeCount":0,"IsSubscribe":0,"Comment":"string","VideoUrl":"string","AudioUrl":"string","AudioTitle":"string","Title":"string","ActionGroupId":0,"LessonGroupId":0,"ProjectId":0,"VideoTime":0,"Mode":0}
     * Achievement : [{"Id":3,"Title":"最大重量","Value":20},{"Id":3,"Title":"最大次数","Value":20},{"Id":3,"Title":"热身组","Value":20}]
     */

    private ResUserTrainingGroupBean Group;
    private List<AchievementBean> Achievement;

    public CreateGroupBean(ResUserTrainingGroupBean group, List<AchievementBean> achievement) {
        Group = group;
        Achievement = achievement;
    }

    public ResUserTrainingGroupBean getGroup() {
        return Group;
    }

    public void setGroup(ResUserTrainingGroupBean group) {
        Group = group;
    }

    /**
     * Unlike CreateActionBean.getAchievement, this returns the field as stored. It is null when
     * null was passed to the constructor or setter, so callers must check before iterating.
     */
    public List<AchievementBean> getAchievement() {
        return Achievement;
    }

    public void setAchievement(List<AchievementBean> achievement) {
        Achievement = achievement;
    }

    @Override
    public String toString() {
        // Delegates to the toString of Group and of the list, printing null for either one when it
        // is unset.
        return "CreateGroupBean{" +
                "Group=" + Group +
                ", Achievement=" + Achievement +
                '}';
    }
}
