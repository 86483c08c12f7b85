package com.galvoto.lightning.fragment.personaltraining;

import com.galvoto.lightning.bean.ResCustomize;

/**
 * One weekday page of the coach's "remind students" screen (the weekday comes in the arguments):
 * the students whose customized plan the coach can remind them of.
 */
public class TrainingNoticeFragment extends CustomizeListFragment {

    @Override
    protected boolean asCoach() {
        return true;
    }

    @Override
    protected boolean accepts(ResCustomize customize) {
        return customize.Plan != null;
    }

    /** The students' customized plans, delivered and paid. */
    @Override
    protected int state() {
        return 5;
    }
}
