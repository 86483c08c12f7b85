/*
 * Holds one pull-down entry's display text, ids and flags, with chainable setters that each assign
 * one field and return the same instance so several can be set in a single expression.
 */
package com.galvoto.lightning.bean;

import java.io.Serializable;

public class PullDownItemBean implements Serializable {

    public String text;
    public boolean isLocal;

    public int id;
    public int hiddenCode;
    public int importTrain;

    /**
     * checked has no chainable setter, so it is assigned directly on the public field.
     */
    public boolean checked;

    public PullDownItemBean text(String text){
        this.text = text;
        return this;
    }

    public PullDownItemBean isLocal(boolean isLocal){
        this.isLocal = isLocal;
        return this;
    }

    public PullDownItemBean id(int id){
        this.id = id;
        return this;
    }
    public PullDownItemBean hiddenCode(int hiddenCode){
        this.hiddenCode = hiddenCode;
        return this;
    }

    public PullDownItemBean importTrain(int importTrain){
        this.importTrain = importTrain;
        return this;
    }


}
