/*
 * Bundles a training action with its list of achievement entries in one Serializable object,
 * following the Action and Achievement keys shown in the doc comment; the constructor sets both
 * fields.
 */
package com.galvoto.lightning.model.train;

import com.galvoto.lightning.model.AchievementBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateActionBean implements Serializable {

    /**
     * Action : {"GroupId":0,"ProjectId":0,"Sort":0,"ActionId":0,"Id":0,"Achievement":[{"Weight":20,"Count":0},{"Weight":30,"Count":1},{"Weight":70,"Count":2}]}
     * Achievement : [{"Id":3,"Title":"最大重量","Value":20},{"Id":3,"Title":"最大次数","Value":20},{"Id":3,"Title":"热身组","Value":20}]
     */

    private UserTrainingActionBean Action;
    private List<AchievementBean> Achievement;

    public CreateActionBean(UserTrainingActionBean action, List<AchievementBean> achievement) {
        Action = action;
        Achievement = achievement;
    }

    public UserTrainingActionBean getAction() {
        return Action;
    }

    public void setAction(UserTrainingActionBean action) {
        Action = action;
    }

    /**
     * Substitutes and stores an empty ArrayList when Achievement is null, so the result is never
     * null and additions stay in the bean. toString reads the field directly and shows null until
     * this getter has run.
     */
    public List<AchievementBean> getAchievement() {
        if (Achievement == null) {
            Achievement = new ArrayList<>();
        }
        return Achievement;
    }

    public void setAchievement(List<AchievementBean> achievement) {
        Achievement = achievement;
    }

    @Override
    public String toString() {
        return "CreateActionBean{" +
                "Action=" + Action +
                ", Achievement=" + Achievement +
                '}';
    }
}
