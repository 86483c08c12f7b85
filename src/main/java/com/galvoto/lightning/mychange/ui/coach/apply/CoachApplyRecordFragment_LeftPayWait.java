/*
 * Fixes the shared request list to state 3. Returning no detail screen makes taps on its rows do
 * nothing.
 */
package com.galvoto.lightning.mychange.ui.coach.apply;

/**
 * Customizations waiting for the student's balance payment.
 */
public class CoachApplyRecordFragment_LeftPayWait extends CoachApplyRecordFragment {

    @Override
    protected int getState() {
        return 3;
    }

    @Override
    protected Class<? extends CoachApplyRecordDetailActivity> getDetailActivity() {
        return null;
    }
}
