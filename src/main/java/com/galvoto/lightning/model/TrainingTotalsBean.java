/*
 * Holds an id, a type, a distance and a count. All four are given to the single four-argument
 * constructor and can be changed through setters.
 */
package com.galvoto.lightning.model;

public class TrainingTotalsBean {
    private int Id;
    private int Type;
    private double Distance;
    private int Count;

    /**
     * No no-arg constructor is declared, so every instance needs all four values up front.
     * Distance is the only double among them.
     */
    public TrainingTotalsBean(int id, int type, double distance, int count) {
        Id = id;
        Type = type;
        Distance = distance;
        Count = count;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

}
