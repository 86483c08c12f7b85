/*
 * Counts pedalling strokes from a three-axis sensor. It sums the three axis values into one signed
 * reading, zeroes tiny values, and tracks alternating positive and negative phases. Each phase
 * adds up its readings. The running average of earlier phase peaks sets a 25% threshold that the
 * current phase must reach to be counted. When both a positive and a negative phase have passed
 * their thresholds, one movement is recorded. Every second movement raises the step count and
 * calls the listener set through initListener.
 */
package com.galvoto.lightning.step;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

/**
 * 骑行数据监听
 */

public class StepRideDetector implements SensorEventListener{
    private static final String TAG = "StepRideDetector";

    private int action = 0;             //动作

    private float maxPlutValue = 0; // 正方向最大值
    private float avgPlusValue = 0; // 正方向平均值
    private float deltaPlusValue = 0; // 正方向峰值

    private float maxMinusValue = 0; // 负方向最大值
    private float avgMinusValue = 0; // 负方向平均值
    private float deltaMinusValue = 0; // 负方向峰值

    private int totalCount = 0; // 骑车次数/消耗步数
    private int totalMoveCount = 0; // 转动次数
    private float movePlusCount = 0;    // 正方向移动次数
    private float moveMinusCount = 0; // 负方向次数
    private int prevTotalCount = 0; // 前次骑车次数
    private float totalPlusValue = 0; // 正总值
    private float totalMinusValue = 0; // 负总值


    private float len = 0; //  长度
    float oriValues[] = new float[3];
    private boolean isPlusMove = false; // 正方向运动
    private boolean isMinusMove = false; // 负方向运动
    private boolean isPlusCounter = false; // 正方向是否计数
    private boolean isMinusCounter = false; // 负方向是否计数

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Only the first three values are read, so the sensor must deliver at least three.
        for (int i = 0; i < 3; i++) {
            oriValues[i] = sensorEvent.values[i];
        }
        len = sensorFilter(oriValues[0] + oriValues[1] + oriValues[2]);

        Log.i(TAG, "onSensorChanged: "+len+"  "+oriValues[0] + "  "+oriValues[1]+"  "+oriValues[2]);

        // A positive reading after a non-positive phase starts a new positive phase and folds the
        // peak of the finished negative phase into its average.
        if (!isPlusMove && len > 0) {
            // 初始化操作
            isPlusMove = true;
            deltaPlusValue = 0;
            maxPlutValue = 0;

            // 处理负方向
            if (isMinusMove) {
                // 如果负方向有移动，移动次数+1 并且总值大小要新增负方向最大值
                moveMinusCount++;
                totalMinusValue += maxMinusValue;
                // 重新计算平均值
                avgMinusValue = totalMinusValue / moveMinusCount;
            }
            isMinusMove = false;
        }
        // 侦测负方向上的突破点
        if (!isMinusMove && len < 0) {
            isMinusMove = true;
            deltaMinusValue = 0;
            maxMinusValue = 0;
            // 处理正方向
            if (isPlusMove) {
                movePlusCount++;
                totalPlusValue += maxPlutValue;
                avgPlusValue = totalPlusValue / movePlusCount;
            }
            isPlusMove = false;
        }
        // 如果正方向移动，处理尖峰
        if (isPlusMove) {
            deltaPlusValue +=len;
            maxPlutValue = Math.max(maxPlutValue, deltaPlusValue);
            // 是否已经骑了一步 (骑行步数)
            if (!isPlusCounter && avgPlusValue > 0
                    && deltaPlusValue >= avgPlusValue * 0.25) {
                isPlusCounter = true;
            }
        }
        // 如果负方向移动，处理尖峰
        if (isMinusMove) {
            deltaMinusValue +=len;
            // Negative sums are kept as magnitudes, so avgMinusValue stays positive and compares
            // like the positive side.
            maxMinusValue = Math.max(maxMinusValue, Math.abs(deltaMinusValue));
            // 是否已经骑了一步 (骑行步数)
            if (!isMinusCounter && avgMinusValue > 0
                    && Math.abs(deltaMinusValue) >= avgMinusValue * 0.25) {
                isMinusCounter = true;
            }
        }

        // The counter flags are not cleared when a new phase starts; they stay set until both
        // sides have counted.
        if (isPlusCounter && isMinusCounter) {
            isMinusCounter = false;
            isPlusCounter = false;
            totalMoveCount+=1;
            //2次蹬车才计算思步数
            totalCount  = totalMoveCount/2;
            if (prevTotalCount != totalCount){
                prevTotalCount = totalCount;
                // initListener must have run before the first counted step, because mStepListeners
                // is used without a null check.
                mStepListeners.countStep();
            }
        }
    }

    float sensorFilter(float value){
        // Readings with magnitude under 0.1 count as zero, which keeps small jitter from starting
        // a new phase.
        if(Math.abs(value) < 0.1)
            value = 0;
        return  value;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    private StepCountListener mStepListeners;

    public void initListener(StepCountListener mStepListeners) {
        this.mStepListeners = mStepListeners;
    }
}
