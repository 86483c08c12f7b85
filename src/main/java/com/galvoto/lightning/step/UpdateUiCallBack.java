/*
 * Receives a step count through updateUi so that whoever implements it can display it.
 */
package com.galvoto.lightning.step;

public interface UpdateUiCallBack {
    /**
     * 更新ui步数
     */
    void updateUi(int stepCount);
}
