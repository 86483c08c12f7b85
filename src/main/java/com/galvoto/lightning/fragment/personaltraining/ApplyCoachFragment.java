package com.galvoto.lightning.fragment.personaltraining;

/**
 * The applications for personal training that students sent to the signed-in coach.
 */
public class ApplyCoachFragment extends CustomizeListFragment {

    @Override
    protected boolean asCoach() {
        return true;
    }
}
