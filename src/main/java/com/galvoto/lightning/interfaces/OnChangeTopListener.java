/*
 * Single no-argument callback, onComplete, which implementers supply to the caller.
 */
package com.galvoto.lightning.interfaces;

/**
 * 自定义RecycleView的taller item滚动到最顶端的时候改变图片
 */
public interface OnChangeTopListener {
    void onComplete();
}
