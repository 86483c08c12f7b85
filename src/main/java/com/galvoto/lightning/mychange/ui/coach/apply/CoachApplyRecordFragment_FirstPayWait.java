/*
 * Fixes the shared request list to state 1 and opens the FirstPayWait detail screen when a row is
 * tapped.
 */
package com.galvoto.lightning.mychange.ui.coach.apply;

/**
 * Requests waiting for the student's first payment.
 */
public class CoachApplyRecordFragment_FirstPayWait extends CoachApplyRecordFragment {

    @Override
    protected int getState() {
        // State 1 is the value the server filters on for this tab.
        return 1;
    }

    @Override
    protected Class<? extends CoachApplyRecordDetailActivity> getDetailActivity() {
        return CoachApplyRecordDetailActivity_FirstPayWait.class;
    }
}
