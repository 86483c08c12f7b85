package com.galvoto.lightning.fragment.personaltraining;

/**
 * The signed-in user's applications for personal training, as a student.
 */
public class MyApplyFragment extends CustomizeListFragment {

    @Override
    protected boolean asCoach() {
        return false;
    }
}
