/*
 * Fixes the shared request list to state 2 and opens the CustomWait detail screen when a row is
 * tapped.
 */
package com.galvoto.lightning.mychange.ui.coach.apply;

/**
 * Paid requests waiting for the trainer's customization.
 */
public class CoachApplyRecordFragment_CustomWait extends CoachApplyRecordFragment {

    @Override
    protected int getState() {
        // State 2 is the value the server filters on for this tab.
        return 2;
    }

    @Override
    protected Class<? extends CoachApplyRecordDetailActivity> getDetailActivity() {
        return CoachApplyRecordDetailActivity_CustomWait.class;
    }
}
