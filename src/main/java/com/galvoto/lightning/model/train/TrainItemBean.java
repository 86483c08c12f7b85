/*
 * Describes one training item: an action id and a count as ints, plus time, weight and rest values
 * held as Strings, so no unit or number format is checked here. The sole constructor takes all
 * five values, and there is no no-arg constructor.
 */
package com.galvoto.lightning.model.train;

import java.io.Serializable;

public class TrainItemBean implements Serializable {
    private int ActionId;
    private String ActionTime;
    private int Count;
    private String Weight;
    private String RestTime;

    /**
     * actionTime, weight and restTime are adjacent or near-adjacent Strings, so passing them in
     * the wrong order still compiles.
     */
    public TrainItemBean(int actionId, String actionTime, int count, String weight, String restTime) {
        ActionId = actionId;
        ActionTime = actionTime;
        Count = count;
        Weight = weight;
        RestTime = restTime;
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
     * Only Weight is quoted even though ActionTime and RestTime are Strings too. For example, (3,
     * "30", 12, "20", "60") prints TrainItemBean{ActionId=3, ActionTime=30, Count=12, Weight='20',
     * RestTime=60}.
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
