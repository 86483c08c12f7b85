package com.galvoto.lightning.step;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 走路/跑步数据监听: turns accelerometer events into steps. Each peak of the acceleration
 * magnitude that stands high enough above the valley before it, and comes far enough after the
 * last step, counts as one step.
 */
public class StepDetector implements SensorEventListener {
    private static final String TAG = "StepDetector";

    // 波峰波谷差值的最小阈值 (m/s²)
    private static final float MIN_PEAK_VALLEY_DIFF = 2.0f;
    // 两步之间的最短时间 (ms)
    private static final long MIN_STEP_INTERVAL = 250;
    // 两步之间的最长时间，超过后重新寻找波谷 (ms)
    private static final long MAX_STEP_INTERVAL = 2000;

    float oriValues[] = new float[3];
    private float lastValue = 0;     // 上一次的合加速度
    private boolean isRising = false; // 当前是否在上升
    private float valleyValue = 0;   // 最近的波谷
    private long timeOfLastPeak = 0; // 上一步的时间
    private boolean hasValley = false;

    private StepCountListener mStepListeners;

    public void initListener(StepCountListener mStepListeners) {
        this.mStepListeners = mStepListeners;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        for (int i = 0; i < 3; i++) {
            oriValues[i] = event.values[i];
        }
        float gravityNew = (float) Math.sqrt(oriValues[0] * oriValues[0]
                + oriValues[1] * oriValues[1] + oriValues[2] * oriValues[2]);
        detectorNewStep(gravityNew, System.currentTimeMillis());
    }

    /**
     * A fall after a rise marks a peak at lastValue; a rise after a fall marks a valley.
     */
    void detectorNewStep(float values, long timeNow) {
        if (lastValue != 0) {
            if (values < lastValue && isRising) {
                // 波峰
                if (hasValley && lastValue - valleyValue >= MIN_PEAK_VALLEY_DIFF
                        && timeNow - timeOfLastPeak >= MIN_STEP_INTERVAL) {
                    timeOfLastPeak = timeNow;
                    hasValley = false;
                    if (mStepListeners != null) {
                        mStepListeners.countStep();
                    }
                }
                isRising = false;
            } else if (values > lastValue && !isRising) {
                // 波谷
                if (!hasValley || lastValue < valleyValue || timeNow - timeOfLastPeak > MAX_STEP_INTERVAL) {
                    valleyValue = lastValue;
                    hasValley = true;
                }
                isRising = true;
            }
        }
        lastValue = values;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
