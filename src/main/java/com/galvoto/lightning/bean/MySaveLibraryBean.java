/*
 * Holds seven integer counters for saved library content: counts of actions, trains and plans, an
 * image count, and three video-time totals. Each counter has a getter and a setter, and toString
 * lists all seven.
 */
package com.galvoto.lightning.bean;

public class MySaveLibraryBean {

    private int actions;
    private int actionVideoTime;
    private int trains;
    private int trainsVideoTime;
    private int plans;
    private int dynamicImageCount;
    private int dynamicVideoTime;

    /**
     * Leaves every counter at zero so the setters can fill them in one by one.
     */
    public MySaveLibraryBean() {
    }

    /**
     * All seven parameters are ints, so swapping two of them, such as actions and actionVideoTime,
     * compiles without error and silently stores the wrong values.
     */
    public MySaveLibraryBean(int actions, int actionVideoTime, int trains, int trainsVideoTime, int plans, int dynamicImageCount, int dynamicVideoTime) {
        this.actions = actions;
        this.actionVideoTime = actionVideoTime;
        this.trains = trains;
        this.trainsVideoTime = trainsVideoTime;
        this.plans = plans;
        this.dynamicImageCount = dynamicImageCount;
        this.dynamicVideoTime = dynamicVideoTime;
    }

    public int getActions() {
        return actions;
    }

    public void setActions(int actions) {
        this.actions = actions;
    }

    public int getActionVideoTime() {
        return actionVideoTime;
    }

    public void setActionVideoTime(int actionVideoTime) {
        this.actionVideoTime = actionVideoTime;
    }

    public int getTrains() {
        return trains;
    }

    public void setTrains(int trains) {
        this.trains = trains;
    }

    public int getTrainsVideoTime() {
        return trainsVideoTime;
    }

    public void setTrainsVideoTime(int trainsVideoTime) {
        this.trainsVideoTime = trainsVideoTime;
    }

    public int getPlans() {
        return plans;
    }

    public void setPlans(int plans) {
        this.plans = plans;
    }

    public int getDynamicImageCount() {
        return dynamicImageCount;
    }

    public void setDynamicImageCount(int dynamicImageCount) {
        this.dynamicImageCount = dynamicImageCount;
    }

    public int getDynamicVideoTime() {
        return dynamicVideoTime;
    }

    public void setDynamicVideoTime(int dynamicVideoTime) {
        this.dynamicVideoTime = dynamicVideoTime;
    }

    /**
     * Prints every field name and value, for example MySaveLibraryBean{actions=3,
     * actionVideoTime=120, trains=0, ...}.
     */
    @Override
    public String toString() {
        return "MySaveLibraryBean{" +
                "actions=" + actions +
                ", actionVideoTime=" + actionVideoTime +
                ", trains=" + trains +
                ", trainsVideoTime=" + trainsVideoTime +
                ", plans=" + plans +
                ", dynamicImageCount=" + dynamicImageCount +
                ", dynamicVideoTime=" + dynamicVideoTime +
                '}';
    }
}
