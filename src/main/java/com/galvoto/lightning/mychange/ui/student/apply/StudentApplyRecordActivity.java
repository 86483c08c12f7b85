/*
 * Hosts the student's apply-record list as five tabbed pages, one fragment per record state, in
 * the same order as the tab titles. The starting tab comes from the "tab" intent extra and is
 * applied only when it is below the title count. While alive, the activity is registered on the
 * EventBus, and each SettingCurrent message it receives switches the pager to the matching page.
 * For example, the first-payment detail screen posts the CustomWait message after paying, which
 * moves this list to page 2. The back, search and help buttons finish the screen or open other
 * activities.
 */
package com.galvoto.lightning.mychange.ui.student.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.UserAgreementActivity;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.BusEvent;
import com.galvoto.lightning.widget.ITabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentApplyRecordActivity extends BaseActivity {

    private ITabLayout tabLayout;
    private LinearLayout searchLayout;
    private ViewPager viewPager;

    // 所有的待办的标题
    private int[] tabTitleIds = {
            R.string.activity_student_apply_record_type_reply,
            R.string.activity_student_apply_record_type_pay_first_wait,
            R.string.activity_student_apply_record_type_custom_wait,
            R.string.activity_student_apply_record_type_pay_left_wait,
            R.string.activity_student_apply_record_type_pay_expire
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_apply_record);
        initViews();
        initTabs();
        initListeners();

    }

    /**
     * Requested starting tab. It is read in initViews and applied in initTabs, so initViews must
     * run first, as onCreate does.
     */
    private int initialTab;

    private void initViews(){
        // Registered here and unregistered in onDestroy, so onMessage can only be called between
        // those two points.
        EventBus.getDefault().register(this);
        // 默认显示的Tab
        initialTab = getIntent().getIntExtra("tab", 0);

        searchLayout = findViewById(R.id.search);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        tabLayout.setUpWithViewPager(viewPager);
        // The adapter's count is tabTitleIds.length, which keeps the number of pages equal to the
        // number of tab titles.
        viewPager.setAdapter(new RecordPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Delivered on the main thread because setCurrentItem touches views. Each known message
     * selects a fixed index matching the adapter order, for example CustomWait selects page 2, the
     * customising-record fragment. Unknown messages match no case and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BusEvent event){
        String message = event.message;
        switch (message){
            case "CoachApplyRecordFragment_ReplyWait.SettingCurrent":{
                viewPager.setCurrentItem(0);
            } break;
            case "CoachApplyRecordFragment_FirstPayWait.SettingCurrent":{
                viewPager.setCurrentItem(1);
            }break;
            case "CoachApplyRecordFragment_CustomWait.SettingCurrent":{
                viewPager.setCurrentItem(2);
            }break;
            case "CoachApplyRecordFragment_LeftPayWait.SettingCurrent":{
                viewPager.setCurrentItem(3);
            }break;
            case "CoachApplyRecordFragment_Expire.SettingCurrent":{
                viewPager.setCurrentItem(4);
            }break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTabs(){
        List<Integer> titles = new ArrayList<>();
        for (int i = 0; i < tabTitleIds.length; i++){
            titles.add(tabTitleIds[i]);
        }
        tabLayout.setTabs(titles);
        // Example: tab 3 selects the left-pay page, while tab 5 or higher fails this check and the
        // pager stays on its first page.
        if (initialTab < titles.size()){
            viewPager.setCurrentItem(initialTab);
        }
    }

    private void initListeners(){
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
        searchLayout.setOnClickListener(this::onSearchClicked);
        findViewById(R.id.help).setOnClickListener(this::onHelpClicked);
    }

    private void onBackClicked(View view){
        finish();
    }

    private void onSearchClicked(View view){
        startActivity(new Intent(this, StudentApplyRecordSearchActivity.class));
    }

    private void onHelpClicked(View view){
        // Passes 6 as the "code" extra to the agreement screen.
        startActivity(new Intent(this, UserAgreementActivity.class)
                .putExtra("code", 6));
    }

    private class RecordPagerAdapter extends FragmentStatePagerAdapter{

        public RecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Every call builds a new fragment, since FragmentStatePagerAdapter may discard off-screen
         * pages and ask again. Position 4 and any higher position fall to default and get the
         * expired-record fragment.
         */
        @Override
        public Fragment getItem(int i) {
            switch (i){
                case 0: return new ReplyWaitRecordFragment();
                case 1: return new FirstPayWaitRecordFragment();
                case 2: return new CustomWaitRecordFragment();
                case 3: return new LeftPayWaitRecordFragment();
                default: return new ExpireRecordFragment();
            }
        }

        @Override
        public int getCount() {
            return tabTitleIds.length;
        }
    }
}
