/*
 * Binds the record page to state 4, the value sent to the server, and opens the expired-request
 * detail screen on a tap.
 */
package com.galvoto.lightning.mychange.ui.student.apply;

/**
 * Expired requests.
 */
public class ExpireRecordFragment extends ApplyRecordFragment {

    @Override
    protected int getState() {
        return 4;
    }

    @Override
    protected Class<? extends StudentApplyRecordDetailActivity> getDetailActivity() {
        return StudentApplyRecordDetailActivity_Expire.class;
    }
}
