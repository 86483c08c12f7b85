/*
 * Fills in the two hooks of CoachApplyRecordFragment: the state value 0 and the detail screen
 * CoachApplyRecordDetailActivity_ReplyWait.
 */
package com.galvoto.lightning.mychange.ui.coach.apply;

/**
 * Requests waiting for the trainer's reply.
 */
public class CoachApplyRecordFragment_ReplyWait extends CoachApplyRecordFragment {

    @Override
    protected int getState() {
        return 0;
    }

    @Override
    protected Class<? extends CoachApplyRecordDetailActivity> getDetailActivity() {
        return CoachApplyRecordDetailActivity_ReplyWait.class;
    }
}
