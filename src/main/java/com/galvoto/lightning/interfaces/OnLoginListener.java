/*
 * Two no-argument callbacks that every implementer must supply, one for each login outcome.
 */
package com.galvoto.lightning.interfaces;

public interface OnLoginListener {

    //登陆成功
    void OnLoginFinishListener();
    //第一次登陆完成
    void OnLoginFirstFinshListener();


}
