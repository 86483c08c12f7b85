/*
 * A screen with two swipeable pages held by a ViewPager: followed topics at index 0 and all topics
 * at index 1. It opens on the all-topics page. Tapping a tab header moves the pager. The
 * page-change listener then greys both headers, hides both underlines and highlights the selected
 * one, so the header state follows the pager however the page changed. Resume and pause report the
 * page to Umeng analytics as "Find_Subject".
 */
package com.galvoto.lightning.activity;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.fragment.AllTopicAllFragment;
import com.galvoto.lightning.fragment.AllTopicFollowFragment;

import java.util.ArrayList;
import java.util.List;

public class AllTopicActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AllTopicActivity";
    private TextView tv_alltopicmyfollow;
    private TextView tv_alltopicall;
    private View v_alltopicfollow_line;
    private View v_alltopicall_line;
    private ViewPager vp_alltopicviewpager;
    private ImageView iv_alltopicback;
    private RelativeLayout rl_alltopicall;
    private RelativeLayout rl_alltopicmyfollow;
    /**
     * Built once in onCreate. Its index order is the page order that both the adapter and the tab
     * switch rely on.
     */
    private List<Fragment> viewList = null;
    private Fragment allTopicFollowFragment;
    private Fragment allTopicAllFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alltopic);

        initView();
        initListener();

        viewList = new ArrayList<>();

        allTopicFollowFragment = new AllTopicFollowFragment();
        allTopicAllFragment = new AllTopicAllFragment();

        viewList.add(allTopicFollowFragment);
        viewList.add(allTopicAllFragment);

        AllTopicAdapter allTopicAdapter = new AllTopicAdapter(getSupportFragmentManager());
        vp_alltopicviewpager.setAdapter(allTopicAdapter);
        // Opens on index 1, the AllTopicAllFragment page.
        vp_alltopicviewpager.setCurrentItem(1);

        // initFinishReceiver comes from BaseActivity and is called with 3. onDestroy unregisters
        // mFinishReceiver to match.
        initFinishReceiver(3);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mFinishReceiver);
        super.onDestroy();
    }

    private void initListener() {
        rl_alltopicmyfollow.setOnClickListener(this);
        rl_alltopicall.setOnClickListener(this);
        iv_alltopicback.setOnClickListener(this);

        vp_alltopicviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Both resets run before the switch, and only positions 0 and 1 exist, so exactly
                // one header ends up highlighted.
                setVisible();
                setTextColor();
                switch (position) {
                    case 0:
                        Log.i(TAG, "第一个页面");
                        vp_alltopicviewpager.setCurrentItem(0);
                        tv_alltopicmyfollow.setTextColor(Color.parseColor("#242424"));
                        v_alltopicfollow_line.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        Log.i(TAG, "第二个页面");
                        vp_alltopicviewpager.setCurrentItem(1);
                        tv_alltopicall.setTextColor(Color.parseColor("#242424"));
                        v_alltopicall_line.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Gives both headers the unselected color. onPageSelected then recolors the current one.
     */
    private void setTextColor() {
        tv_alltopicall.setTextColor(Color.parseColor("#999999"));
        tv_alltopicmyfollow.setTextColor(Color.parseColor("#999999"));

    }

    private void setVisible() {
        v_alltopicfollow_line.setVisibility(View.INVISIBLE);
        v_alltopicall_line.setVisibility(View.INVISIBLE);
    }


    private void initView() {
        vp_alltopicviewpager = (ViewPager) findViewById(R.id.vp_alltopicviewpager);
        // ViewPager treats a limit below 1 as 1, so the log below prints 1 and the neighbouring
        // page is still kept alive.
        vp_alltopicviewpager.setOffscreenPageLimit(0);

        Log.i(TAG, "initView: limit = " + vp_alltopicviewpager.getOffscreenPageLimit());

        tv_alltopicmyfollow = (TextView) findViewById(R.id.tv_alltopicmyfollow);
        tv_alltopicall = (TextView) findViewById(R.id.tv_alltopicall);
        v_alltopicfollow_line = findViewById(R.id.v_alltopicfollow_line);
        v_alltopicall_line = findViewById(R.id.v_alltopicall_line);
        rl_alltopicmyfollow = (RelativeLayout) findViewById(R.id.rl_alltopicmyfollow);
        rl_alltopicall = (RelativeLayout) findViewById(R.id.rl_alltopicall);
        iv_alltopicback = (ImageView) findViewById(R.id.iv_alltopicback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_alltopicall:
                // The headers only move the pager; onPageSelected updates the highlight.
                vp_alltopicviewpager.setCurrentItem(1);
                break;
            case R.id.rl_alltopicmyfollow:
                vp_alltopicviewpager.setCurrentItem(0);
                break;
            case R.id.iv_alltopicback:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start and end calls are paired between onResume and onPause, so each visit is
        // timed.
        MobclickAgent.onPageStart("Find_Subject");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Find_Subject");
        MobclickAgent.onPause(this);
    }

    /**
     * Hands out the fragments already in viewList instead of creating new ones, so each position
     * always maps to the same instance.
     */
    class AllTopicAdapter extends FragmentStatePagerAdapter {

        public AllTopicAdapter( FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return viewList.get(position);
        }

        @Override
        public int getCount() {
            return viewList.size();
        }
    }
}
