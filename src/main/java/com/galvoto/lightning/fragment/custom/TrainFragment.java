package com.galvoto.lightning.fragment.custom;

import android.content.Intent;

import com.galvoto.lightning.activity.personaltraining.BalancePaymentTrainDetailActivity;
import com.galvoto.lightning.bean.ResCustomize;
import com.galvoto.lightning.fragment.personaltraining.CustomizeListFragment;

/**
 * Trainings tab of "view customizations": the trainings that the coach whose id comes in the
 * arguments (TrainerId) customized for the signed-in user; a row opens the customized training.
 */
public class TrainFragment extends CustomizeListFragment {

    @Override
    protected boolean asCoach() {
        return false;
    }

    @Override
    protected boolean accepts(ResCustomize customize) {
        return customize.Group != null && customize.TrainerId == getArguments().getInt("TrainerId");
    }

    @Override
    protected void open(ResCustomize customize) {
        Intent intent = new Intent(getActivity(), BalancePaymentTrainDetailActivity.class);
        intent.putExtra("trainId", customize.GroupId);
        intent.putExtra("ResCustomize", customize);
        intent.putExtra("state", 1001).putExtra("payState", 1002);
        startActivity(intent);
    }

    /** The customized trainings whose balance is due. */
    @Override
    protected int state() {
        return 3;
    }
}
