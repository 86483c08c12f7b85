package com.galvoto.lightning.step;

/**
 * 计步: counts the steps that its StepDetector finds and hands the new totals to the
 * StepValuePassListener set with initListener.
 */
public class StepCount implements StepCountListener {

    private int count = 0;      // 此次计步
    private int mCount = 0;     // 总步数
    private StepValuePassListener mStepValuePassListener;
    private StepDetector mStepDetector;

    public StepCount() {
        mStepDetector = new StepDetector();
        mStepDetector.initListener(this);
    }

    /**
     * The detector to register with the SensorManager for the accelerometer.
     */
    public StepDetector getStepDetector() {
        return mStepDetector;
    }

    /**
     * 计步监听: every step found raises both counts by one and notifies the listener.
     */
    @Override
    public void countStep() {
        count++;
        mCount++;
        notifyListener();
    }

    public void initListener(StepValuePassListener listener) {
        this.mStepValuePassListener = listener;
    }

    public void notifyListener() {
        if (this.mStepValuePassListener != null) {
            this.mStepValuePassListener.stepChanged(this.count);
            this.mStepValuePassListener.stepAllChanged(this.mCount);
        }
    }

    /**
     * Sets the start value of the running count, e.g. the steps already stored for today.
     */
    public void setSteps(int initValue) {
        this.count = initValue;
        this.mCount = initValue;
        notifyListener();
    }
}
