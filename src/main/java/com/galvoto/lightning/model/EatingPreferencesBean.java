/*
 * Serializable option entry pairing a position index with its text and whether it is currently
 * chosen.
 */
package com.galvoto.lightning.model;

import java.io.Serializable;

public class EatingPreferencesBean implements Serializable {
    public int index;
    public String value;
    public boolean isChoose;

    public EatingPreferencesBean(int index, String value, boolean isChoose) {
        this.index = index;
        this.value = value;
        this.isChoose = isChoose;
    }
}
