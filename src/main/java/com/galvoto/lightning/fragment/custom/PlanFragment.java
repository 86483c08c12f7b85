package com.galvoto.lightning.fragment.custom;

import android.content.Intent;

import com.galvoto.lightning.activity.personaltraining.BalancePaymentPlanDetailActivity;
import com.galvoto.lightning.bean.ResCustomize;
import com.galvoto.lightning.fragment.personaltraining.CustomizeListFragment;

/**
 * Plans tab of "view customizations": the plans that the coach whose id comes in the arguments
 * (TrainerId) customized for the signed-in user; a row opens the customized plan.
 */
public class PlanFragment extends CustomizeListFragment {

    @Override
    protected boolean asCoach() {
        return false;
    }

    @Override
    protected boolean accepts(ResCustomize customize) {
        return customize.Plan != null && customize.TrainerId == getArguments().getInt("TrainerId");
    }

    @Override
    protected void open(ResCustomize customize) {
        Intent intent = new Intent(getActivity(), BalancePaymentPlanDetailActivity.class);
        intent.putExtra("planId", customize.PlanId);
        intent.putExtra("ResCustomize", customize);
        intent.putExtra("state", 1001).putExtra("payState", 1002);
        startActivity(intent);
    }

    /** The customized plans whose balance is due. */
    @Override
    protected int state() {
        return 3;
    }
}
