/*
 * Lists partner invite records in five tabbed pages, one InviteRecordFragment per tab position,
 * with a search button that opens PartnerInviteRecordSearchActivity. Unlike the search screens, it
 * keeps no map of pages and no shared query, so it has nothing to refresh.
 */
package com.galvoto.lightning.mychange.ui.partner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.mychange.widget.ITitleLayout;

/**
 * 伙伴邀请记录页
 */
public class PartnerInviteRecordActivity extends BaseActivity {

    private PartnerInviteRecordActivity thisActivity;

    private ViewPager viewPager;
    private ITitleLayout tabLayout;
    private ImageView searchButton;

    /**
     * Array order is page order, and getCount returns its length, giving five pages with positions
     * 0 to 4.
     */
    private int[] tabTitles = new int[]{
            R.string.my_coach,
            R.string.big_cafe,
            R.string.talent,
            R.string.activity_search_users,
            R.string.my_partner
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        setContentView(R.layout.activity_partner_invite_record);
        initViews();
        initData();
        initListeners();
    }

    private void initViews(){
        searchButton = findViewById(R.id.search);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        // Binds the tab row to the pager before the adapter is set, so tab and page positions
        // match.
        tabLayout.setUpWithViewPager(viewPager);
        InviteRecordPagerAdapter adapter = new InviteRecordPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    private void initData(){
        tabLayout.setTabs(tabTitles);
    }

    private void initListeners(){
        this.findViewById(R.id.back).setOnClickListener(this::onBackClick);
        searchButton.setOnClickListener(this::onSearchClick);
    }

    private void onBackClick(View v){
        finish();
    }

    private void onSearchClick(View v){
        Intent intent = new Intent(thisActivity,PartnerInviteRecordSearchActivity.class);
        startActivity(intent);
    }

    private class InviteRecordPagerAdapter extends FragmentStatePagerAdapter {

        public InviteRecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call returns a new page built from the position. It is not stored, because this
            // screen never calls into its pages.
            return new InviteRecordFragment(position);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

    }
}
