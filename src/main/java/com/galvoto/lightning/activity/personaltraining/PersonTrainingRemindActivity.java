/*
 * Lets the user switch between two reminder tabs hosted as fragments in fl_person_training_remind.
 * switchTab builds one transaction that hides every fragment created so far, then shows the
 * selected one or adds it the first time, and commits. initViews must run before initNavigation,
 * because initNavigation configures the tab bar and opens tab 0 immediately. Fragments still held
 * by the manager after recreation are adopted by type rather than duplicated.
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
import com.galvoto.lightning.fragment.personaltraining.RemindFirstFragment;
import com.galvoto.lightning.fragment.personaltraining.RemindSecondFragment;
import com.galvoto.lightning.widget.MyTableBar;

/**
 * 私教提醒
 */
public class PersonTrainingRemindActivity extends BaseActivity {
    private MyTableBar tableBar;
    /**
     * Set lazily by switchTab or recovered in initNavigation; while it is null, choosing its tab
     * adds a new instance.
     */
    private RemindFirstFragment firstFragment;
    private RemindSecondFragment secondFragment;
    private FragmentManager fragmentManager;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preson_training_remind);
        initViews();
        initNavigation();
        initListeners();
    }

    private void initViews() {
        tableBar = findViewById(R.id.mtb_navigation);
        backButton = findViewById(R.id.iv_back);
    }

    private void initNavigation() {
        String[] tabs = {getResources().getString(R.string.activity_auth_coach_apply_privilege2), getResources().getString(R.string.activity_information_person_training_remind_navigation2)};
        tableBar.setData(tabs);
        tableBar.setOnMyTableBarListener(pos -> {
            switchTab(pos);
        });
        fragmentManager = getSupportFragmentManager();
        // Adopting restored instances here keeps switchTab from adding a second copy of either
        // fragment.
        for (Fragment f : fragmentManager.getFragments()) {
            if (f instanceof RemindFirstFragment) {
                firstFragment = (RemindFirstFragment) f;
            } else if (f instanceof RemindSecondFragment) {
                secondFragment = (RemindSecondFragment) f;
            }
        }
        // Tab 0 is shown on open without waiting for a tab bar click.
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
        // Hiding both before showing one keeps only the chosen tab visible; pos plays no part in
        // the hiding.
        hideFragments(ft, pos);
        switch (pos) {
            case 0:
                if (firstFragment == null) {
                    // Assigning the field in the same expression makes later selections of tab 0
                    // reuse this instance.
                    ft.add(R.id.fl_person_training_remind, firstFragment = new RemindFirstFragment());
                } else {
                    ft.show(firstFragment);
                }
                break;
            case 1:
                if (secondFragment == null) {
                    ft.add(R.id.fl_person_training_remind, secondFragment = new RemindSecondFragment());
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
