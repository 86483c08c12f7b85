/*
 * Shows a three-page pager whose pages are all MyStorePackageFragment instances, told apart only
 * by a "type" argument equal to their position. onCreate reads the starting page from the
 * launching intent before building the views, because initViews selects that page right after the
 * adapter is attached. The pager is then handed to the top bar, and the back button closes the
 * screen.
 */
package com.galvoto.lightning.mychange.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.mychange.widget.MyStorePackageTopBar;

import java.util.HashMap;
import java.util.Map;

public class MyStorePackageActivity extends BaseActivity {


    private MyStorePackageTopBar topBar;
    private ViewPager viewPager;
    private LinearLayout backButton;
    // 默认显示的位置
    private int startIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store_package);
        readIntent();
        initViews();
        initData();
        initListeners();
    }

    private void readIntent(){
        Intent intent = getIntent();
        // A missing "index" extra falls back to the first page.
        startIndex = intent.getIntExtra("index", 0);
    }


    private void initViews(){
        backButton = findViewById(R.id.back);
        topBar = findViewById(R.id.topBar);
        viewPager = findViewById(R.id.viewPager);
        // The adapter is set before the top bar is linked and before the start page is chosen, so
        // the pager already knows its page count when setCurrentItem runs.
        viewPager.setAdapter(new PackagePagerAdapter(getSupportFragmentManager()));

        topBar.setUpWithViewPager(viewPager);
        viewPager.setCurrentItem(startIndex);
    }

    private void onBackClicked(View view){
        finish();
    }

    private void initListeners(){
        backButton.setOnClickListener(this::onBackClicked);
    }

    private void initData(){

    }

    private class PackagePagerAdapter extends FragmentPagerAdapter {

        /**
         * Per-adapter cache keyed by page position, so repeated getItem calls for the same
         * position return the same fragment instead of building a new one.
         */
        private Map<Integer, Fragment> fragmentCache = new HashMap<>();

        PackagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Example: the first call with i = 2 creates a fragment whose "type" is 2 and stores
            // it, and a later call with i = 2 returns that stored instance.
            if (fragmentCache.get(i) == null){
                Fragment fragment = new MyStorePackageFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", i);
                fragment.setArguments(bundle);
                fragmentCache.put(i, fragment);
            }
            return fragmentCache.get(i);
        }

        @Override
        public int getCount() {
            // Fixed page count, so 0, 1 and 2 are the only type values handed to the fragments.
            return 3;
        }
    }

}
