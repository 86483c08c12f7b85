/*
 * Raw HashMap that calls one registered listener whenever put, the two-argument remove or clear
 * runs, even if the contents end up unchanged.
 */
package com.galvoto.lightning.mychange.fun;

import java.util.HashMap;

public class ObservableMap extends HashMap {

    private MapChangeListener mapChangeListener;

    public interface MapChangeListener {

        void mapChanged();

    }

    /**
     * The listener fires before the entries are removed, so it still sees the old contents.
     */
    @Override
    public void clear() {

        if (mapChangeListener != null) {
            mapChangeListener.mapChanged();
        }

        super.clear();

    }

    /**
     * Fires after the attempt, whether or not a matching entry was removed.
     */
    @Override
    public boolean remove(Object key, Object value) {

        boolean result = super.remove(key, value);

        if (mapChangeListener != null) {
            mapChangeListener.mapChanged();
        }

        return result;

    }

    @Override
    public Object put(Object key, Object value) {

        Object result = super.put(key, value);

        if (mapChangeListener != null) {
            mapChangeListener.mapChanged();
        }

        return result;

    }

    /**
     * Replaces any earlier listener, and passing null stops notifications.
     */
    public void registerListener(MapChangeListener l) {
        this.mapChangeListener = l;
    }

}
