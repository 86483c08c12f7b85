package com.galvoto.lightning.callback;

/**
 * Told that a step finished, with nothing to hand over (e.g. a mention span was tapped).
 */
public interface SimpleCallback {
    void onCallback();
}
