/*
 * Shows a two-page gift screen: a pager holding a received-gifts fragment and a sent-gifts
 * fragment, linked to a custom top bar. onCreate inflates the layout first, then initViews finds
 * the views and attaches the pager adapter before the pager is handed to the top bar, and
 * initListeners wires the controls last. The back control finishes the activity and the rank
 * control opens MyGiftRankActivity.
 */
package com.galvoto.lightning.mychange.ui.account.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.mychange.widget.MyGiftTopBar;

import java.util.HashMap;
import java.util.Map;

public class MyGiftActivity extends BaseActivity {
    private LinearLayout backView;
    private TextView rankView;
    private MyGiftTopBar topBar;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        backView = (LinearLayout) findViewById(R.id.back);
        rankView = (TextView) findViewById(R.id.rank);
        topBar = (MyGiftTopBar) findViewById(R.id.myGiftTopBar);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter is attached before the pager goes to the top bar on the next line, and it
        // uses the support fragment manager, so the page fragments are hosted by this activity.
        viewPager.setAdapter(new MyGiftPagerAdapter(getSupportFragmentManager()));
        topBar.setUpWithViewPager(viewPager);
    }

    private void initListeners() {
        backView.setOnClickListener(this :: onBackClick);
        rankView.setOnClickListener(this :: onRankClick);
    }

    private void initData() {
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRankClick(View view) {
        Intent intent = new Intent(this, MyGiftRankActivity.class);
        startActivity(intent);
    }


    // Two pages; each page's fragment is created once and then reused.
    private class MyGiftPagerAdapter extends FragmentPagerAdapter {

        /**
         * Cache keyed by page index; getItem fills it lazily, so repeated calls for one index
         * return the Fragment instance created first.
         */
        private Map<Integer, Fragment> fragments = new HashMap<>();


        MyGiftPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int i) {
            if (fragments.get(i) == null) {
                Fragment fragment;

                // Index 0 gives received gifts; any other index, which with a count of 2 can only
                // be 1, gives sent gifts.
                if (i == 0) fragment = new ReceivedGiftFragment();
                else        fragment = new SentGiftFragment();

                fragments.put(i, fragment);
            }

            return fragments.get(i);
        }


        @Override
        public int getCount () {
            // Fixed page count, so the pager only asks for indices 0 and 1.
            return 2;
        }

    }

}
