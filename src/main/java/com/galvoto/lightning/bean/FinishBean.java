/*
 * Pairs an action count with a weight kept as text, and is Serializable so it can be written as
 * bytes.
 */
package com.galvoto.lightning.bean;

import java.io.Serializable;

public class FinishBean  implements Serializable {
    public int actionCount;
    public String actionWeight;


    public FinishBean(int actionCount, String actionWeight) {
        this.actionCount = actionCount;
        this.actionWeight = actionWeight;
    }
}
