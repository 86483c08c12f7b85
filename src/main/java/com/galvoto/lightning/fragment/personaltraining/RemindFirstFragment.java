package com.galvoto.lightning.fragment.personaltraining;

import com.galvoto.lightning.bean.ResCustomize;

/**
 * Reminders the signed-in coach has on customizations for students. Only customizations that carry a reminder are listed.
 */
public class RemindFirstFragment extends CustomizeListFragment {

    @Override
    protected boolean asCoach() {
        return true;
    }

    @Override
    protected boolean accepts(ResCustomize customize) {
        return customize.Reminded != null && !customize.Reminded.isEmpty();
    }
}
