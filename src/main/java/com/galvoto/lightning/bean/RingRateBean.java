/*
 * Holds a float rate, an int color and a name, set through chainable setters that each return the
 * same instance.
 */
package com.galvoto.lightning.bean;

public class RingRateBean {

    public float rate;
    public int color;
    public String name;

    public RingRateBean rate(float rate) {
        this.rate = rate;
        return this;
    }

    public RingRateBean color(int color) {
        this.color = color;
        return this;
    }

    public RingRateBean name(String name) {
        this.name = name;
        return this;
    }


}
