package com.galvoto.lightning.step;

/**
 * StepValuePassListener  骑步数回调实体类(需要实现的接口)
 */

public interface StepValuePassListener {
    //当前此次运动骑行步数（如果终止服务后会再次从零开始计步）
    void stepChanged(int steps);
    //从开机之后到现在总骑行步数（如果终止服务骑行步数还会累加）
    void stepAllChanged(int steps);
}
