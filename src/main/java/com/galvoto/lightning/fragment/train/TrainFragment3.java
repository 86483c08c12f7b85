package com.galvoto.lightning.fragment.train;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.galvoto.lightning.data.local.LocalDataStore;

/**
 * The training tab of the signed-in user's own profile: the plan in use, as kept locally.
 */
public class TrainFragment3 extends TrainFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPlanId(new LocalDataStore(getActivity(), "").getInt("PlanId"));
    }
}
