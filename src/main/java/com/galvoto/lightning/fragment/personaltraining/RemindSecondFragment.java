package com.galvoto.lightning.fragment.personaltraining;

import com.galvoto.lightning.bean.ResCustomize;

/**
 * Reminders the signed-in user has on customizations as a student. Only customizations that carry a reminder are listed.
 */
public class RemindSecondFragment extends CustomizeListFragment {

    @Override
    protected boolean asCoach() {
        return false;
    }

    @Override
    protected boolean accepts(ResCustomize customize) {
        return customize.Reminded != null && !customize.Reminded.isEmpty();
    }

    /** The customizes whose balance the coach reminded the user of. */
    @Override
    protected int state() {
        return 3;
    }
}
