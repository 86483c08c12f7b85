/*
 * Shows gift rankings as three pages of one fragment type under a custom rank top bar, with a back
 * control that finishes the activity. onCreate inflates the layout, then initViews binds the pager
 * to its adapter and links the top bar to the pager. initData does nothing, and initListeners only
 * wires the back control.
 */
package com.galvoto.lightning.mychange.ui.account.gift;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.mychange.widget.MyGiftRankTopBar;

import java.util.HashMap;
import java.util.Map;

public class MyGiftRankActivity extends BaseActivity {

    private LinearLayout backView;
    private MyGiftRankTopBar topBar;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift_rank);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        backView = (LinearLayout) findViewById(R.id.back);
        topBar = (MyGiftRankTopBar) findViewById(R.id.myGiftTopBar);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyGiftRankPagerAdapter(getSupportFragmentManager()));
        topBar.setUpWithViewPager(viewPager);
    }

    private void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGiftRankActivity.this.finish();
            }
        });
    }

    private void initData() {
    }

    // Three pages of the same rank fragment, told apart by the "type" argument (the page index).
    private class MyGiftRankPagerAdapter extends FragmentPagerAdapter {

        /**
         * Caches one fragment per page index, so repeated getItem calls for an index return the
         * instance created on the first call.
         */
        private Map<Integer, Fragment> fragments = new HashMap<>();


        MyGiftRankPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int i) {
            if (fragments.get(i) == null) {
                Fragment fragment = new GiftRankFragment();
                Bundle data = new Bundle();
                // Arguments are attached before the fragment is cached and returned, so page 2
                // carries type 2 from its first use.
                data.putInt("type", i);
                fragment.setArguments(data);
                fragments.put(i, fragment);
            }

            return fragments.get(i);
        }


        @Override
        public int getCount () {
            // Pages 0, 1 and 2, matching the type values handed to the fragments.
            return 3;
        }

    }

}
