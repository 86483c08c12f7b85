package com.galvoto.lightning.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Carries a HashMap of extras through an Intent.
 */
public class SerializableMap implements Serializable {
    private HashMap map;

    public SerializableMap(HashMap map) {
        this.map = map;
    }

    public HashMap getMap() {
        return map;
    }
}
