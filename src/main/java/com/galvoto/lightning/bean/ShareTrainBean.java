/*
 * Pairs a training flag with a date string; both are set through the setters or the two-argument
 * constructor, and the no-argument constructor leaves them false and null.
 */
package com.galvoto.lightning.bean;

public class ShareTrainBean {

    private boolean isTrain;
    private String date;

    public ShareTrainBean() {
    }

    public ShareTrainBean(boolean isTrain, String date) {
        this.isTrain = isTrain;
        this.date = date;
    }

    public boolean isTrain() {
        return isTrain;
    }

    public void setTrain(boolean train) {
        isTrain = train;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        // Quotes the date but not the flag, so true and a null date give
        // ShareTrainBean{isTrain=true, date='null'}.
        return "ShareTrainBean{" +
                "isTrain=" + isTrain +
                ", date='" + date + '\'' +
                '}';
    }
}
