/*
 * Pairs an objective text with a selection flag; the constructor takes the text first and the flag
 * second.
 */
package com.galvoto.lightning.bean;

public class ObjectivesBean {

    /***
     * true 选择中 false 不选择
     */
    public boolean isChoose;
    public String objective;


    public ObjectivesBean(String objective, boolean isChoose) {
        this.objective = objective;
        this.isChoose = isChoose;
    }
}
