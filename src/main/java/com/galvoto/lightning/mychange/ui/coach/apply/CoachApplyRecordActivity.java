/*
 * Shows the coach's application records as five swipeable pages, one fragment per status, with a
 * tab strip bound to the pager. onCreate first builds the views and the pager adapter, then the
 * tabs and the starting page, then the click handlers. The order matters because choosing the
 * starting page needs the adapter already in place. From creation to destruction the activity is
 * registered on the EventBus, so fragments can post "<Fragment>.SettingCurrent" messages to switch
 * pages. The LeftPayWait message may also carry a group result whose achievements are stored
 * locally.
 */
package com.galvoto.lightning.mychange.ui.coach.apply;

import android.content.ContentValues;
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
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.model.AchievementBean;
import com.galvoto.lightning.model.train.CreateGroupBean;
import com.galvoto.lightning.utils.AchievementManager;
import com.galvoto.lightning.widget.ITabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoachApplyRecordActivity extends BaseActivity {
    /**
     * Title resources in page order. Each index matches the fragment that PageAdapter.getItem
     * builds, and the array length sets the page count, so a new tab needs both a title here and a
     * case there.
     */
    private int[] tabTitles = new int[]{
            R.string.activity_student_apply_record_type_reply,
            R.string.activity_student_apply_record_type_pay_first_wait,
            R.string.activity_student_apply_record_type_custom_wait,
            R.string.activity_student_apply_record_type_pay_left_wait,
            R.string.activity_student_apply_record_type_pay_expire
    };
    private CoachApplyRecordActivity activity;

    /**
     * Read from the "tab" extra in initViews. initTabs ignores values at or past the number of
     * tabs.
     */
    private int tabIndex;// 默认选中0-n

    private LinearLayout searchView;
    private ViewPager viewPager;
    private ITabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_coach_apply_record);
        initViews();
        initTabs();
        initListeners();
    }

    /**
     * Builds a new fragment for each page index. FragmentStatePagerAdapter may destroy pages that
     * move out of reach and call getItem again when they come back.
     */
    private class PageAdapter extends FragmentStatePagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        // 对应页面的 Fragment
        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return new CoachApplyRecordFragment_ReplyWait();
                case 1:
                    return new CoachApplyRecordFragment_FirstPayWait();
                case 2:
                    return new CoachApplyRecordFragment_CustomWait();
                case 3:
                    return new CoachApplyRecordFragment_LeftPayWait();
                case 4:
                    return new CoachApplyRecordFragment_Expire();
                // Not reached while getCount returns five; it falls back to the expired page.
                default:
                    return new CoachApplyRecordFragment_Expire();
            }
        }

        // 页面数量
        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

    private void initViews() {
        //初始化事件总线
        EventBus.getDefault().register(this);

        tabIndex = getIntent().getIntExtra("tab", 0);
        searchView = findViewById(R.id.search);
        viewPager = findViewById(R.id.viewPager);

        // tab
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setUpWithViewPager(viewPager);

        PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager());
        // initTabs relies on this adapter when it selects the starting page.
        viewPager.setAdapter(pageAdapter);
    }

    /**
     * Runs on the main thread for each posted BusEvent. The message string names the page to show;
     * for example, "CoachApplyRecordFragment_CustomWait.SettingCurrent" selects index 2. Any other
     * message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BusEvent busEvent) {
        switch (busEvent.message) {
            case "CoachApplyRecordFragment_ReplyWait.SettingCurrent":
                viewPager.setCurrentItem(0);
                break;
            case "CoachApplyRecordFragment_FirstPayWait.SettingCurrent":
                viewPager.setCurrentItem(1);
                break;
            case "CoachApplyRecordFragment_CustomWait.SettingCurrent":
                viewPager.setCurrentItem(2);
                break;
            case "CoachApplyRecordFragment_LeftPayWait.SettingCurrent":

                viewPager.setCurrentItem(3);
                if (busEvent.data != null) {
                    // The payload is cast without a type check, so senders of this message must
                    // attach a CreateGroupBean or nothing.
                    CreateGroupBean lastGroupBean = (CreateGroupBean) busEvent.data;
                    saveAchievements(lastGroupBean);
                }

                break;
            case "CoachApplyRecordFragment_Expire.SettingCurrent":
                viewPager.setCurrentItem(4);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 保存获得的成就
    private void saveAchievements(CreateGroupBean createGroupBean) {
        if (createGroupBean != null) {

            List<AchievementBean> achievementBeanList = createGroupBean.getAchievement();
            // An empty list writes no rows and skips AchievementManager.
            if (achievementBeanList.size() > 0) {
                for (int i = 0; i < achievementBeanList.size(); i++) {
                    LocalDataStore dataStore = new LocalDataStore(this, "");
                    // Each achievement becomes its own row, holding its achievement id, profile id
                    // and date.
                    ContentValues values = new ContentValues();
                    values.put("", achievementBeanList.get(i).getId());
                    values.put("AchievementId", achievementBeanList.get(i).getAchievementId());
                    values.put("ProfileId", achievementBeanList.get(i).getProfileId());
                    values.put("Date", achievementBeanList.get(i).getDate());
                    dataStore.insert(values);
                }

                // Once every row is written, the whole list also goes to AchievementManager in a
                // single call.
                AchievementManager.getInstance().saveAchievements(this, achievementBeanList);

            }
        }
    }

    /**
     * Copies the titles into the list the tab strip expects, then selects the requested page. With
     * tabIndex 2 the CustomWait page opens; tabIndex 7 fails the size check, so the pager stays on
     * its first page.
     */
    private void initTabs() {
        List<Integer> tabs = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            tabs.add(tabTitles[i]);
        }
        tabLayout.setTabs(tabs);
        if (tabIndex < tabs.size()) {
            viewPager.setCurrentItem(tabIndex);
        }
    }

    private void initListeners() {
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        searchView.setOnClickListener(this::onSearchClick);
        findViewById(R.id.help).setOnClickListener(this::onHelpClick);
    }


    private void onBackClick(View v) {
        finish();
    }

    private void onSearchClick(View v) {
        startActivity(new Intent(this, CoachApplyRecordSearchActivity.class));
    }

    private void onHelpClick(View v) {
        startActivity(new Intent(this, UserAgreementActivity.class)
                .putExtra("code", 5));
    }
}
