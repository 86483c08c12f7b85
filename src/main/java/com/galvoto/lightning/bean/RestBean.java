/*
 * Serializable holder for rest time, a code, an action count and a weight string, built only
 * through its four-argument constructor because no no-argument constructor is declared.
 */
package com.galvoto.lightning.bean;

import java.io.Serializable;

public class RestBean implements Serializable {
    public int restTime;
    public int restCode;
    public int actionCount;
    public String actionWeight;

    public RestBean(int restTime, int restCode, int actionCount, String actionWeight) {
        this.restTime = restTime;
        this.restCode = restCode;
        this.actionCount = actionCount;
        this.actionWeight = actionWeight;
    }
}
