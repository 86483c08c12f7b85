/*
 * Holds one training exercise entry as a plain mutable value: the action's id, display texts and
 * image references, repetition count, weight with its unit, exercise and rest times, a selection
 * flag and a blocked marker. Every field is set once through the constructor and then read or
 * changed through a matching getter and setter. Nothing is computed or validated along the way. It
 * is Serializable, so whole instances can be passed or stored in serialized form.
 */
package com.galvoto.lightning.model.train;

import java.io.Serializable;

public class TrainingProjectBean implements Serializable {

    /**
     * Numeric identifier of the action, only stored and returned here and never checked for range
     * or uniqueness.
     */
    private int actionId;

    private String headIcon;
    private String trainingImage;
    private String trainingTitle;
    private String trainingParts;
    private String trainingAction;
    private int trainingCount;
    /**
     * The weight is kept as text while its unit lives separately in trainingWeightType, so the two
     * must be read together to show a complete value.
     */
    private String trainingWeight; //重量
    private String trainingTime; //训练/锻炼 时间
    private String restTime;//休息 时间
    /**
     * Selection state whose accessors are isChoose and setChoose, so bean-style tools see the
     * property as choose.
     */
    private boolean isChoose;
    private String trainingWeightType; //重量单位
    /**
     * Blocked marker stored as an int rather than a boolean; the class gives no meaning to
     * particular values and passes them through unchanged.
     */
    private int IsBlocked;

    /**
     * The parameter order differs from the field order: trainingWeightType comes before
     * trainingTime and restTime, so positional callers must follow this signature rather than the
     * field list.
     */
    public TrainingProjectBean(int actionId, String headIcon, String trainingImage, String trainingTitle,
                               String trainingParts, String trainingAction, int trainingCount,
                               String trainingWeight, String trainingWeightType, String trainingTime,
                               String restTime, boolean isChoose, int isBlocked) {
        this.actionId = actionId;
        this.headIcon = headIcon;
        this.trainingImage = trainingImage;
        this.trainingTitle = trainingTitle;
        this.trainingAction = trainingAction;
        this.trainingParts = trainingParts;
        this.trainingCount = trainingCount;
        this.trainingWeight = trainingWeight;
        this.trainingTime = trainingTime;
        this.restTime = restTime;
        this.isChoose = isChoose;
        this.trainingWeightType = trainingWeightType;
        // Assigned without a this prefix because the field name IsBlocked differs in case from the
        // parameter isBlocked.
        IsBlocked = isBlocked;
    }

    public String getRestTime() {
        return restTime;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getTrainingImage() {
        return trainingImage;
    }

    public void setTrainingImage(String trainingImage) {
        this.trainingImage = trainingImage;
    }

    public String getTrainingTitle() {
        return trainingTitle;
    }

    public void setTrainingTitle(String trainingTitle) {
        this.trainingTitle = trainingTitle;
    }

    public String getTrainingAction() {
        return trainingAction;
    }

    public void setTrainingAction(String trainingAction) {
        this.trainingAction = trainingAction;
    }

    public String getTrainingParts() {
        return trainingParts;
    }

    public void setTrainingParts(String trainingParts) {
        this.trainingParts = trainingParts;
    }

    public int getTrainingCount() {
        return trainingCount;
    }

    public void setTrainingCount(int trainingCount) {
        this.trainingCount = trainingCount;
    }

    public String getTrainingWeight() {
        return trainingWeight;
    }

    public void setTrainingWeight(String trainingWeight) {
        this.trainingWeight = trainingWeight;
    }

    public String getTrainingTime() {
        return trainingTime;
    }

    public void setTrainingTime(String trainingTime) {
        this.trainingTime = trainingTime;
    }

    public String getTrainingWeightType() {
        return trainingWeightType;
    }

    public void setTrainingWeightType(String trainingWeightType) {
        this.trainingWeightType = trainingWeightType;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getIsBlocked() {
        return IsBlocked;
    }

    public void setIsBlocked(int is_blocked) {
        IsBlocked = is_blocked;
    }

    /**
     * Lists every field in a fixed order; most are wrapped in single quotes, and a null string
     * prints as null.
     */
    @Override
    public String toString() {
        return "TrainingProjectBean{" +
                "actionId=" + actionId +
                ", headIcon='" + headIcon + '\'' +
                ", trainingImage='" + trainingImage + '\'' +
                ", trainingTitle='" + trainingTitle + '\'' +
                ", trainingParts='" + trainingParts + '\'' +
                ", trainingAction='" + trainingAction + '\'' +
                ", trainingCount='" + trainingCount + '\'' +
                ", trainingWeight=" + trainingWeight +
                ", trainingWeightType='" + trainingWeightType + '\'' +
                ", trainingTime='" + trainingTime + '\'' +
                ", restTime='" + restTime + '\'' +
                ", isChoose=" + isChoose +
                ", IsBlocked=" + IsBlocked +
                '}';
    }
}
