/*
 * Binds the record page to state 2, the value sent to the server, and opens the custom-wait detail
 * screen for a tapped request.
 */
package com.galvoto.lightning.mychange.ui.student.apply;

/**
 * Paid requests waiting for the trainer's customization.
 */
public class CustomWaitRecordFragment extends ApplyRecordFragment {

    @Override
    protected int getState() {
        return 2;
    }

    @Override
    protected Class<? extends StudentApplyRecordDetailActivity> getDetailActivity() {
        return StudentApplyRecordDetailActivity_CustomWait.class;
    }
}
