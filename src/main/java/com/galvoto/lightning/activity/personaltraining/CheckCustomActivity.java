/*
 * Shows two tabs, training and plan, each backed by a fragment placed in fl_check_custom, and
 * passes the intent's int TrainerId to each fragment as an argument. A fragment is created the
 * first time its tab is selected; after that it is hidden and shown, so it keeps its state while
 * the other tab is up. setupTabs first adopts any fragments the FragmentManager already holds, as
 * it does after the activity is recreated, and then selects tab 0.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.fragment.custom.PlanFragment;
import com.galvoto.lightning.fragment.custom.TrainFragment;
import com.galvoto.lightning.widget.MyTableBar;

/**
 * 查看定制
 */
public class CheckCustomActivity extends BaseActivity {

    private ImageView backButton;
    private MyTableBar tabBar;
    private FragmentManager fragmentManager;
    private TrainFragment trainFragment;
    private PlanFragment planFragment;

    /**
     * The intent's int extra; 0 when it is missing.
     */
    private int trainerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_custom);
        readIntent();
        initViews();
        setupTabs();
        bindBackListener();
    }

    private void readIntent() {
        trainerId = getIntent().getIntExtra("TrainerId", 0);
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        tabBar = findViewById(R.id.mtb_navigation);
    }

    private void setupTabs() {
        String[] tabTexts = {
                getResources().getString(R.string.tv_train),
                getResources().getString(R.string.tv_plan)
        };
        tabBar.setData(tabTexts);
        tabBar.setOnMyTableBarListener(this::switchTab);
        fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager restores fragments it already holds; adopting them
        // here keeps switchTab from adding a second copy of each.
        for (Fragment f : fragmentManager.getFragments()) {
            if (f instanceof TrainFragment) {
                trainFragment = (TrainFragment) f;
            } else if (f instanceof PlanFragment) {
                planFragment = (PlanFragment) f;
            }
        }
        // Each creation opens on the training tab.
        switchTab(0);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void bindBackListener() {
        backButton.setOnClickListener(this::onBackClick);
    }

    /**
     * Each switch hides whichever fragments exist, then shows or adds the chosen one in the same
     * transaction, so only one is visible. For example, the first switch to index 1 hides the
     * training fragment, adds a new plan fragment and commits.
     */
    private void switchTab(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction, index);
        switch (index) {
            case 0:
                if (trainFragment == null) {
                    trainFragment = new TrainFragment();
                    // Arguments are set before add, so the fragment can read TrainerId once it is
                    // attached.
                    Bundle args = new Bundle();
                    args.putInt("TrainerId", trainerId);
                    trainFragment.setArguments(args);
                    fragmentTransaction.add(R.id.fl_check_custom, trainFragment);
                } else {
                    fragmentTransaction.show(trainFragment);
                }
                break;
            case 1:
                if (planFragment == null) {
                    planFragment = new PlanFragment();
                    Bundle args = new Bundle();
                    args.putInt("TrainerId", trainerId);
                    planFragment.setArguments(args);
                    fragmentTransaction.add(R.id.fl_check_custom, planFragment);
                } else {
                    fragmentTransaction.show(planFragment);
                }
                break;
        }
        // The transaction is committed to run on the main thread, not applied at once inside this
        // call.
        fragmentTransaction.commit();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction, int index) {
        if (null != trainFragment) {
            fragmentTransaction.hide(trainFragment);
        }
        if (null != planFragment) {
            fragmentTransaction.hide(planFragment);
        }
    }

}
