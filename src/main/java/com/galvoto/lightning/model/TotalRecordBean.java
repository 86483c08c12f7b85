/*
 * Holds totals and maxima as ints, the three counters zuo, zhong and you, and a float pace. Every
 * value comes in through the single ten-argument constructor or a setter, and no field is derived
 * from another.
 */
package com.galvoto.lightning.model;

public class TotalRecordBean {

    /**
     * The zero initializers run before the constructor body, which then overwrites every field, so
     * they never survive construction through the only constructor.
     */
    private int count = 0;//总次数

    private int runtime = 0;//总时间

    private int calory = 0;//总卡路里

    private int distance = 0;//总距离

    private int maxRunTime = 0;//最长时间

    private int maxDistance = 0;//最远距离

    private int zuo = 0;//左
    private int zhong = 0;//中
    private int you = 0;//右
    /**
     * pace is not computed from runtime and distance here. For instance, runtime 600 and distance
     * 2000 leave pace at whatever the caller passed.
     */
    private float pace = 0f;

    /**
     * Nine of the ten arguments are ints, so swapping two of them, say distance and maxDistance,
     * still compiles and stores each in the other's field.
     */
    public TotalRecordBean(int count, int runtime, int calory, int distance, int maxRunTime, int maxDistance, int zuo, int zhong, int you, float pace) {
        this.count = count;
        this.runtime = runtime;
        this.calory = calory;
        this.distance = distance;
        this.maxRunTime = maxRunTime;
        this.maxDistance = maxDistance;
        this.zuo = zuo;
        this.zhong = zhong;
        this.you = you;
        this.pace = pace;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getMaxRunTime() {
        return maxRunTime;
    }

    public void setMaxRunTime(int maxRunTime) {
        this.maxRunTime = maxRunTime;
    }

    public int getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(int maxDistance) {
        this.maxDistance = maxDistance;
    }

    public int getZuo() {
        return zuo;
    }

    public void setZuo(int zuo) {
        this.zuo = zuo;
    }

    public int getZhong() {
        return zhong;
    }

    public void setZhong(int zhong) {
        this.zhong = zhong;
    }

    public int getYou() {
        return you;
    }

    public void setYou(int you) {
        this.you = you;
    }

    public float getPace() {
        return pace;
    }

    public void setPace(float pace) {
        this.pace = pace;
    }
}
