/*
 * Shows two tabs that share one container: choosing a tab hides whichever fragments exist, then
 * shows the chosen one or creates and adds it on first use, all in one committed transaction.
 * Views must be bound before initNavigation, because that step wires the tab bar and opens tab 0
 * at once. Fragments the fragment manager already holds, such as after the activity is recreated,
 * are picked up and reused instead of being added again.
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
import com.galvoto.lightning.fragment.personaltraining.ApplyCoachFragment;
import com.galvoto.lightning.fragment.personaltraining.MyApplyFragment;
import com.galvoto.lightning.widget.MyTableBar;

/**
 * 我的申请
 */
public class MyApplyActivity extends BaseActivity {
    private MyTableBar tableBar;
    /**
     * Null until its tab is first shown or the fragment is recovered from the fragment manager;
     * non-null means it is already in fl_my_apply, so switchTab shows it instead of adding it.
     */
    private MyApplyFragment firstFragment;
    private ApplyCoachFragment secondFragment;
    private FragmentManager fragmentManager;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_apply);
        initViews();
        initNavigation();
        initListeners();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);

        tableBar = findViewById(R.id.mtb_navigation);
    }

    private void initNavigation() {
        String[] tabs = {getResources().getString(R.string.activity_information_my_apply_navigation1),
                getResources().getString(R.string.activity_information_my_apply_navigation2)};
        tableBar.setData(tabs);
        tableBar.setOnMyTableBarListener(pos -> {
            switchTab(pos);
        });
        fragmentManager = getSupportFragmentManager();
        // Restored fragments are matched by type so switchTab shows them rather than stacking
        // fresh copies in the container.
        for (Fragment f : fragmentManager.getFragments()) {
            if (f instanceof MyApplyFragment) {
                firstFragment = (MyApplyFragment) f;
            } else if (f instanceof ApplyCoachFragment) {
                secondFragment = (ApplyCoachFragment) f;
            }
        }
        switchTab(0);
    }

    private void onBackClick(View view){
        finish();
    }

    private void initListeners() {
        backButton.setOnClickListener(this::onBackClick);
    }

    private void switchTab(int pos) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Both fragments are hidden first, so after the case below exactly one is visible; a
        // position other than 0 or 1 hides both and leaves the container blank.
        hideFragments(ft, pos);
        switch (pos) {
            case 0:
                if (firstFragment == null) {
                    // The field is assigned inside the add call, so the next visit to tab 0 takes
                    // the show branch.
                    ft.add(R.id.fl_my_apply, firstFragment = new MyApplyFragment());
                } else {
                    ft.show(firstFragment);
                }
                break;
            case 1:
                if (secondFragment == null) {
                    ft.add(R.id.fl_my_apply, secondFragment = new ApplyCoachFragment());
                } else {
                    ft.show(secondFragment);
                }
                break;
        }
        ft.commit();
    }

    private void hideFragments(FragmentTransaction ft, int pos) {
        if (firstFragment != null) {
            ft.hide(firstFragment);
        }
        if (secondFragment != null) {
            ft.hide(secondFragment);
        }

    }
}
