/*
 * Binds the record page to state 1, the value sent to the server, and opens the first-payment
 * detail screen on a tap.
 */
package com.galvoto.lightning.mychange.ui.student.apply;

/**
 * Requests waiting for the first payment.
 */
public class FirstPayWaitRecordFragment extends ApplyRecordFragment {

    @Override
    protected int getState() {
        return 1;
    }

    @Override
    protected Class<? extends StudentApplyRecordDetailActivity> getDetailActivity() {
        return StudentApplyRecordDetailActivity_FirstPayWait.class;
    }
}
