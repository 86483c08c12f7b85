/*
 * Holds one element of the list kept by MonthRecordBean: state and type codes, a post date,
 * distance, run time, calory, an upload value, a decimal-minute value, guid and action strings,
 * match rank and room id, speed and an error count. Values come in through the 14-argument
 * constructor or the setters and are returned unchanged. No field is computed from another.
 */
package com.galvoto.lightning.model;

public class MonthRecordListBean {
    /**
     * state and type are separate codes, and nothing here checks either against a fixed set of
     * values.
     */
    private int state;
    private int type;//训练状态
    /**
     * postDate is a String in this class, unlike the int postDate of MonthRecordBean.
     */
    private String postDate;
    private float distance;
    /**
     * runtime is a whole int here, whereas MonthRecordBean.runTime is a float; decimalMinute is
     * stored on its own, so changing runtime does not update it.
     */
    private int runtime;
    private int calory;
    private int upload;
    private float decimalMinute;
    private String guid;
    private String action;
    private int matchRank;
    private int matchRoomId;
    /**
     * speed is an int, so any fractional part must be rounded or dropped by the caller before it
     * is stored.
     */
    private int speed;
    private int errorCount;

    /**
     * Leaves every int at 0, distance and decimalMinute at 0.0 and the three strings null.
     */
    public MonthRecordListBean() {
    }

    /**
     * Arguments follow the field order, with errorCount last; neighbouring parameters such as
     * runtime, calory, upload or matchRank, matchRoomId, speed share the int type, so swapped
     * arguments still compile.
     */
    public MonthRecordListBean(int state, int type, String postDate, float distance, int runtime, int calory, int upload, float decimalMinute, String guid, String action, int matchRank, int matchRoomId, int speed, int  errorCount) {
        this.state = state;
        this.type = type;
        this.postDate = postDate;
        this.distance = distance;
        this.runtime = runtime;
        this.calory = calory;
        this.upload = upload;
        this.decimalMinute = decimalMinute;
        this.guid = guid;
        this.action = action;
        this.matchRank = matchRank;
        this.matchRoomId = matchRoomId;
        this.speed = speed;
        this.errorCount = errorCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getRuntime() {
        return runtime;
    }

    public void setRuntime(int runtime) {
        this.runtime = runtime;
    }

    public int getCalory() {
        return calory;
    }

    public void setCalory(int calory) {
        this.calory = calory;
    }

    public int getUpload() {
        return upload;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    public float getDecimalMinute() {
        return decimalMinute;
    }

    public void setDecimalMinute(float decimalMinute) {
        this.decimalMinute = decimalMinute;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getMatchRank() {
        return matchRank;
    }

    public void setMatchRank(int matchRank) {
        this.matchRank = matchRank;
    }

    public int getMatchRoomId() {
        return matchRoomId;
    }

    public void setMatchRoomId(int matchRoomId) {
        this.matchRoomId = matchRoomId;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        // errorCount is printed first although it is declared last; string fields are wrapped in
        // single quotes, so an unset guid prints as guid='null'.
        return "MonthRecordListBean{" +
                "errorCount=" + errorCount +
                ", state=" + state +
                ", type=" + type +
                ", postDate='" + postDate + '\'' +
                ", distance=" + distance +
                ", runtime=" + runtime +
                ", calory=" + calory +
                ", upload=" + upload +
                ", decimalMinute=" + decimalMinute +
                ", guid='" + guid + '\'' +
                ", action='" + action + '\'' +
                ", matchRank=" + matchRank +
                ", matchRoomId=" + matchRoomId +
                ", speed=" + speed +
                '}';
    }
}
