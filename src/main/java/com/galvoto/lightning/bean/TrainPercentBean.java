/*
 * A named training time paired with a total. No percentage is computed here.
 */
package com.galvoto.lightning.bean;

public class TrainPercentBean {
    public String trainName;
    public int trainTime;
    public int totalTime;
}
