/*
 * Has the same item fields as TrainItemBean plus a Title, and adds a no-arg constructor so an
 * instance can start empty, with null Strings and 0 ints, and be filled by setters. It does not
 * extend TrainItemBean, so the two cannot be used in place of each other as types.
 */
package com.galvoto.lightning.model.train;

import java.io.Serializable;

public class TrainItemCompleteBean implements Serializable {
    private int      ActionId;
    private String   Title;
    private String   ActionTime;
    private int      Count;
    private String   Weight;
    private String   RestTime;

    /**
     * Leaves ActionId and Count at 0 and all four Strings null until the setters are called.
     */
    public TrainItemCompleteBean() {
    }

    /**
     * title is the second parameter, between actionId and actionTime; since both are Strings,
     * swapping them still compiles.
     */
    public TrainItemCompleteBean(int actionId,String title ,String actionTime, int count, String weight, String restTime) {
        ActionId = actionId;
        Title = title;
        ActionTime = actionTime;
        Count = count;
        Weight = weight;
        RestTime = restTime;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getActionId() {
        return ActionId;
    }

    public void setActionId(int actionId) {
        ActionId = actionId;
    }

    public String getActionTime() {
        return ActionTime;
    }

    public void setActionTime(String actionTime) {
        ActionTime = actionTime;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getRestTime() {
        return RestTime;
    }

    public void setRestTime(String restTime) {
        RestTime = restTime;
    }

    /**
     * Prints the same TrainItemBean{ prefix and the same five fields as TrainItemBean, and Title
     * is not included, so a printed line cannot tell the two classes apart.
     */
    @Override
    public String toString() {
        return "TrainItemBean{" +
                "ActionId=" + ActionId +
                ", ActionTime=" + ActionTime +
                ", Count=" + Count +
                ", Weight='" + Weight + '\'' +
                ", RestTime=" + RestTime +
                '}';
    }
}
