/*
 * Holds plan data in two separate shapes chosen by the constructor: one sets only planType and
 * date, the other only the seven display Strings. The fields a constructor does not set keep their
 * defaults of 0 or null, so code reading an instance must know which constructor built it. All
 * counts and times are Strings, and isChoose is a separate flag changed only through setChoose.
 */
package com.galvoto.lightning.model.train;

import java.io.Serializable;

public class TrainPlanBean implements Serializable {


    /**
     * The = 0 initializer matters only for the seven-argument constructor, which never sets
     * planType.
     */
    private int planType = 0;

    private String date;

    private String planTitle;

    private String actionCount;

    private String groupCount;

    private String trainTime;

    private String headIcon;

    /**
     * Held as a String, not a boolean; this class never checks or limits its value.
     */
    private String isShowOrHide;

    private String completeCount;

    /**
     * Starts false under both constructors and is left out of toString.
     */
    private boolean isChoose;

    public TrainPlanBean(int planType, String date) {
        this.planType = planType;
        this.date = date;
    }

    /**
     * completeCount is the fifth parameter, before headIcon and isShowOrHide, which differs from
     * field order; because all seven parameters are Strings, a call in the wrong order still
     * compiles. With this constructor planType stays 0 and date stays null.
     */
    public TrainPlanBean(String planTitle, String actionCount, String groupCount, String trainTime, String completeCount, String headIcon, String isShowOrHide) {
        this.planTitle = planTitle;
        this.actionCount = actionCount;
        this.groupCount = groupCount;
        this.trainTime = trainTime;
        this.headIcon = headIcon;
        this.isShowOrHide = isShowOrHide;
        this.completeCount = completeCount;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public void setPlanTitle(String planTitle) {
        this.planTitle = planTitle;
    }

    public String getActionCount() {
        return actionCount;
    }

    public void setActionCount(String actionCount) {
        this.actionCount = actionCount;
    }

    public String getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(String groupCount) {
        this.groupCount = groupCount;
    }

    public String getTrainTime() {
        return trainTime;
    }

    public void setTrainTime(String trainTime) {
        this.trainTime = trainTime;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(String completeCount) {
        this.completeCount = completeCount;
    }

    public String getIsShowOrHide() {
        return isShowOrHide;
    }

    public void setIsShowOrHide(String isShowOrHide) {
        this.isShowOrHide = isShowOrHide;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    /**
     * Prints every field except isChoose. An instance built with (1, someDate) prints planType=1
     * and that date, with the seven display fields shown as 'null'.
     */
    @Override
    public String toString() {
        return "TrainPlanBean{" +
                "planType=" + planType +
                ", date='" + date + '\'' +
                ", planTitle='" + planTitle + '\'' +
                ", actionCount='" + actionCount + '\'' +
                ", groupCount='" + groupCount + '\'' +
                ", trainTime='" + trainTime + '\'' +
                ", headIcon='" + headIcon + '\'' +
                ", completeCount='" + completeCount + '\'' +
                ", isShowOrHide='" + isShowOrHide + '\'' +
                '}';
    }
}
