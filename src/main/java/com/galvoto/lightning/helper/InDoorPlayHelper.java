/*
 * Holds no state; the constructor accepts a RunningReadyActivity and ignores it.
 */
package com.galvoto.lightning.helper;

import com.galvoto.lightning.activity.RunningReadyActivity;

public class InDoorPlayHelper {
    public InDoorPlayHelper(RunningReadyActivity activity) {
    }
}
