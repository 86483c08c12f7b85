/*
 * A Serializable link between a bitmap id, a bitmap type and a muscle id, with a getter and a
 * setter for each.
 */
package com.galvoto.lightning.bean;

import java.io.Serializable;

public class BodyPartsBitmapIdBean implements Serializable {

    private int bitmapId;
    private int bitmapType;
    private int muscleId;

    /**
     * Takes muscleId before bitmapType, which differs from the field order, so callers must pass
     * (bitmapId, muscleId, bitmapType).
     */
    public BodyPartsBitmapIdBean(int bitmapId, int muscleId, int bitmapType) {
        this.bitmapId = bitmapId;
        this.muscleId = muscleId;
        this.bitmapType = bitmapType;
    }

    public int getBitmapId() {
        return bitmapId;
    }

    public void setBitmapId(int bitmapId) {
        this.bitmapId = bitmapId;
    }

    public int getBitmapType() {
        return bitmapType;
    }

    public void setBitmapType(int bitmapType) {
        this.bitmapType = bitmapType;
    }

    public int getMuscleId() {
        return muscleId;
    }

    public void setMuscleId(int muscleId) {
        this.muscleId = muscleId;
    }

    @Override
    public String toString() {
        return "BodyPartsBitmapIdBean{" +
                "bitmapId=" + bitmapId +
                ", bitmapType=" + bitmapType +
                '}';
    }
}
