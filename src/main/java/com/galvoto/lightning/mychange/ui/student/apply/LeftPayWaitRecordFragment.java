/*
 * Binds the record page to state 3, the value sent to the server, and opens the balance-payment
 * detail screen on a tap.
 */
package com.galvoto.lightning.mychange.ui.student.apply;

/**
 * Customizations waiting for the balance payment.
 */
public class LeftPayWaitRecordFragment extends ApplyRecordFragment {

    @Override
    protected int getState() {
        return 3;
    }

    @Override
    protected Class<? extends StudentApplyRecordDetailActivity> getDetailActivity() {
        return StudentApplyRecordDetailActivity_LeftPayWait.class;
    }
}
