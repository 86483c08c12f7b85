/*
 * Bundles an int code with a LevelUpBean and an AchievementBean so the three travel together as
 * one value; the constructor sets all three, the setters replace any one afterwards, and toString
 * nests each part's own toString output.
 */
package com.galvoto.lightning.model;

public class AchievementAndLevelBean {

    /**
     * No range is checked here; whatever int the caller passes is kept as given.
     */
    private int code;
    private LevelUpBean levelUpBean;
    private AchievementBean achievementBean;

    public AchievementAndLevelBean(int code, LevelUpBean levelUpBean, AchievementBean achievementBean) {
        this.code = code;
        this.levelUpBean = levelUpBean;
        this.achievementBean = achievementBean;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public LevelUpBean getLevelUpBean() {
        return levelUpBean;
    }

    public void setLevelUpBean(LevelUpBean levelUpBean) {
        this.levelUpBean = levelUpBean;
    }

    public AchievementBean getAchievementBean() {
        return achievementBean;
    }

    public void setAchievementBean(AchievementBean achievementBean) {
        this.achievementBean = achievementBean;
    }

    @Override
    public String toString() {
        return "AchievementAndLevelBean{" +
                "code=" + code +
                ", levelUpBean=" + levelUpBean +
                ", achievementBean=" + achievementBean +
                '}';
    }
}
