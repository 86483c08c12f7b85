/*
 * Fixes the shared request list to state 4. Returning no detail screen makes row taps do nothing.
 */
package com.galvoto.lightning.mychange.ui.coach.apply;

/**
 * Expired requests.
 */
public class CoachApplyRecordFragment_Expire extends CoachApplyRecordFragment {

    @Override
    protected int getState() {
        return 4;
    }

    @Override
    protected Class<? extends CoachApplyRecordDetailActivity> getDetailActivity() {
        return null;
    }
}
