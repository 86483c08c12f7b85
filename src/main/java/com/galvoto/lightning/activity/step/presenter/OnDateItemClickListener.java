/*
 * Callback that hands a selected DateItem to its receiver.
 */
package com.galvoto.lightning.activity.step.presenter;

/*点击按钮监听*/
public interface OnDateItemClickListener {
    void onDateItemSelect(DateItem dateItem);
}
