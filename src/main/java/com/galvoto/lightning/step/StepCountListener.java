/*
 * Callback StepRideDetector fires each time its ride-step count rises.
 */
package com.galvoto.lightning.step;

/**
 * 步数记录监听接口(外部接口)
 */

public interface StepCountListener {
    void countStep();
}
