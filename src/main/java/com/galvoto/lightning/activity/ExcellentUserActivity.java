/*
 * Shows two fragment pages, popularity and recommended users, in a ViewPager with tappable headers
 * above it. Tapping a header moves the pager to that page, and onPageSelected restyles the headers
 * to match, whether the page changed by tap or by swipe. Page index 0 is always popularity and 1
 * is recommended, across the fragment list, onClick and onPageSelected. onCreate binds the views
 * before wiring listeners and building the pager, since both use the bound fields.
 */
package com.galvoto.lightning.activity;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.fragment.AddFriendPopularityFragment;
import com.galvoto.lightning.fragment.AddFriendRecommendFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 优秀用户页面
 */

public class ExcellentUserActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager vp_excellentuserviewpager;
    private View v_popularity_line, v_recommend_line;

    /**
     * Created in initFragment and held so viewList and the adapter can hand the same instances to
     * the pager.
     */
    Fragment addFriendPopularityFragment, addFriendRecommendFragment;
    /**
     * Order defines the page index: popularity is added first (0), recommended second (1).
     */
    private List<Fragment> viewList;

    private ImageView iv_excellentuser_back;
    private TextView tv_popularitylist, tv_recommendlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excellentuser);
        initView();
        initListener();
        initFragment();
    }

    /*
     * 初始化Fragment
     * */
    private void initFragment() {
        viewList = new ArrayList<>();
        addFriendPopularityFragment = new AddFriendPopularityFragment();
        addFriendRecommendFragment = new AddFriendRecommendFragment();

        viewList.add(addFriendPopularityFragment);
        viewList.add(addFriendRecommendFragment);

        vp_excellentuserviewpager.setAdapter(new ExcellentAdapter(getSupportFragmentManager()));
        // The page-change listener is added after this call, so the header styling for the first
        // page comes from the layout until the user changes pages.
        vp_excellentuserviewpager.setCurrentItem(0);
        vp_excellentuserviewpager.addOnPageChangeListener(this);
    }

    /*
     * 恢复控件文字颜色
     * */
    private void setTextColor() {
        // Resets both headers to grey so onPageSelected only has to darken the selected one.
        tv_popularitylist.setTextColor(Color.parseColor("#999999"));
        tv_recommendlist.setTextColor(Color.parseColor("#999999"));
    }

    /*
     * 初始化视图
     * */
    private void initView() {
        vp_excellentuserviewpager = findViewById(R.id.vp_excellentuserviewpager);
        v_popularity_line = findViewById(R.id.v_popularity_line);
        v_recommend_line = findViewById(R.id.v_recommend_line);
        iv_excellentuser_back = findViewById(R.id.iv_excellentuser_back);
        tv_popularitylist = findViewById(R.id.tv_popularitylist);
        tv_recommendlist = findViewById(R.id.tv_recommendlist);
    }

    /*
     * 初始化监听
     * */
    private void initListener() {
        iv_excellentuser_back.setOnClickListener(this);
        tv_popularitylist.setOnClickListener(this);
        tv_recommendlist.setOnClickListener(this);

    }

    /*
     * 恢复默认隐藏
     * */
    public void setVisible() {
        // Hides both underlines; onPageSelected then shows only the selected page's line.
        v_popularity_line.setVisibility(View.INVISIBLE);
        v_recommend_line.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_excellentuser_back:
                finish();
                break;
            case R.id.tv_popularitylist:
                vp_excellentuserviewpager.setCurrentItem(0);
                break;
            case R.id.tv_recommendlist:
                vp_excellentuserviewpager.setCurrentItem(1);
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Resetting both headers first means the previously selected tab loses its dark text and
        // underline without tracking which one it was.
        setVisible();
        setTextColor();
        switch (position) {
            case 0:
                tv_popularitylist.setTextColor(Color.parseColor("#242424"));
                v_popularity_line.setVisibility(View.VISIBLE);
                break;
            case 1:
                v_recommend_line.setVisibility(View.VISIBLE);
                tv_recommendlist.setTextColor(Color.parseColor("#242424"));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /*
     * 适配器
     * */
    class ExcellentAdapter extends FragmentPagerAdapter {

        public ExcellentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragments by index rather than creating new ones, so the page
            // count is always viewList's size, which is 2.
            return viewList.get(position);
        }

        @Override
        public int getCount() {
            return viewList.size();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent can time how long this page is visible.
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
