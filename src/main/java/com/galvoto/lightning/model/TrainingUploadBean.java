package com.galvoto.lightning.model;

import java.util.List;

/**
 * Answer to uploading a record: its id, the profile's experience and progress to the next level,
 * and the medals and level-ups the record earned.
 */
public class TrainingUploadBean {

    private int Id;
    private int Exp;
    private float ExpPer;
    private List<AchievementBean> Achievement;
    private List<LevelUpBean> LevelUp;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getExp() {
        return Exp;
    }

    public void setExp(int Exp) {
        this.Exp = Exp;
    }

    public float getExpPer() {
        return ExpPer;
    }

    public void setExpPer(float ExpPer) {
        this.ExpPer = ExpPer;
    }

    public List<AchievementBean> getAchievement() {
        return Achievement;
    }

    public void setAchievement(List<AchievementBean> Achievement) {
        this.Achievement = Achievement;
    }

    public List<LevelUpBean> getLevelUp() {
        return LevelUp;
    }

    public void setLevelUp(List<LevelUpBean> LevelUp) {
        this.LevelUp = LevelUp;
    }
}
