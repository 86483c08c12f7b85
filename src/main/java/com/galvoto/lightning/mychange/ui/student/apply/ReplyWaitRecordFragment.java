/*
 * Binds the record page to state 0, the value sent to the server, and opens the reply-wait detail
 * screen on a tap.
 */
package com.galvoto.lightning.mychange.ui.student.apply;

/**
 * Requests waiting for the trainer's reply.
 */
public class ReplyWaitRecordFragment extends ApplyRecordFragment {

    @Override
    protected int getState() {
        return 0;
    }

    @Override
    protected Class<? extends StudentApplyRecordDetailActivity> getDetailActivity() {
        return StudentApplyRecordDetailActivity_ReplyWait.class;
    }
}
