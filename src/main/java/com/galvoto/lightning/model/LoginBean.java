/*
 * Gathers ten values returned as one object: a token string, an account bean, a profile bean, six
 * lists of related beans and a server date string. The only constructor takes all ten in field
 * order, so there is no empty constructor. Each field can later be replaced on its own through its
 * setter. No field is derived from another, and nothing is checked for null, so callers must guard
 * each list and bean before using it.
 */
package com.galvoto.lightning.model;

import java.util.List;

public class LoginBean {

    /**
     * accessToken :
     * account : {}
     * achievement : []
     * binds : []
     * levelup : []
     * profile : {}
     * progress : []
     * push_group : []
     * server_date : Date
     * training_totals : []
     */

    private String accessToken;
    private AccountBean account;
    private List<AchievementBean> achievement;
    private List<BindsBean> binds;
    private List<LevelUpBean> levelup;
    private ProfileBean profile;
    private List<ProgressBean> progress;
    /**
     * push_group, server_date and training_totals keep the underscores of the keys listed in the
     * comment above, and their accessors follow them, as in getPush_group.
     */
    private List<PushGroupBean> push_group;
    /**
     * Stored as a String; nothing in the class parses it.
     */
    private String server_date;
    private List<TrainingTotalsBean> training_totals;

    /**
     * Assigns each argument directly, so the lists are shared with the caller rather than copied.
     * Any argument may be null.
     */
    public LoginBean(String accessToken, AccountBean account, List<AchievementBean> achievement, List<BindsBean> binds, List<LevelUpBean> levelup, ProfileBean profile, List<ProgressBean> progress, List<PushGroupBean> push_group, String server_date, List<TrainingTotalsBean> training_totals) {
        this.accessToken = accessToken;
        this.account = account;
        this.achievement = achievement;
        this.binds = binds;
        this.levelup = levelup;
        this.profile = profile;
        this.progress = progress;
        this.push_group = push_group;
        this.server_date = server_date;
        this.training_totals = training_totals;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public AccountBean getAccount() {
        return account;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }

    public List<AchievementBean> getAchievement() {
        return achievement;
    }

    public void setAchievement(List<AchievementBean> achievement) {
        this.achievement = achievement;
    }

    public List<BindsBean> getBinds() {
        return binds;
    }

    public void setBinds(List<BindsBean> binds) {
        this.binds = binds;
    }

    public List<LevelUpBean> getLevelup() {
        return levelup;
    }

    public void setLevelup(List<LevelUpBean> levelup) {
        this.levelup = levelup;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }

    public List<ProgressBean> getProgress() {
        return progress;
    }

    public void setProgress(List<ProgressBean> progress) {
        this.progress = progress;
    }

    public List<PushGroupBean> getPush_group() {
        return push_group;
    }

    public void setPush_group(List<PushGroupBean> push_group) {
        this.push_group = push_group;
    }

    public String getServer_date() {
        return server_date;
    }

    public void setServer_date(String server_date) {
        this.server_date = server_date;
    }

    public List<TrainingTotalsBean> getTraining_totals() {
        return training_totals;
    }

    public void setTraining_totals(List<TrainingTotalsBean> training_totals) {
        this.training_totals = training_totals;
    }

    /**
     * Concatenates each field in declaration order. Nested beans and lists contribute their own
     * toString, and nulls print as null. Only accessToken and server_date are wrapped in single
     * quotes.
     */
    @Override
    public String toString() {
        return "LoginBean{" +
                "accessToken='" + accessToken + '\'' +
                ", account=" + account +
                ", achievement=" + achievement +
                ", binds=" + binds +
                ", levelup=" + levelup +
                ", profile=" + profile +
                ", progress=" + progress +
                ", push_group=" + push_group +
                ", server_date='" + server_date + '\'' +
                ", training_totals=" + training_totals +
                '}';
    }
}
