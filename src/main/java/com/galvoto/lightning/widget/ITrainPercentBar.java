/*
 * Two-page panel with a tab for each page: two RecyclerViews, made in code and backed by
 * partAdapter and projectAdapter, are handed to a ViewPager as its two pages. Tab clicks move the
 * pager, and each page change moves the tab underline and records the current page, which
 * getScroll uses to return the list on screen. setTrainPartData and setTrainProjectData each
 * replace one adapter's list in place.
 */
package com.galvoto.lightning.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.train.TrainPercentAdapter;
import com.galvoto.lightning.bean.TrainPercentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 训练比例分布
 *
 */
public class ITrainPercentBar extends LinearLayout {

    private FragmentActivity activity;

    /**
     * Kept index-aligned with scrollViews: entry 0 of each list is the first page and its tab,
     * entry 1 the second.
     */
    private List<LinearLayout> tabLayouts = new ArrayList<>();
    private List<RecyclerView> scrollViews = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Updated only by page changes, so it stays 0 until the first switch.
     */
    private int currentPage = 0;
    private TrainPercentAdapter partAdapter;
    private TrainPercentAdapter projectAdapter;

    public ITrainPercentBar(Context context) {
        this(context, null);
    }

    public ITrainPercentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a FragmentActivity or this cast throws ClassCastException.
        activity = (FragmentActivity) context;
        initViews();
        // Must follow initViews, which creates the pager and fills the tab and list arrays this
        // loops over.
        initScrollViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.view_train_percent_bar, this);
        LinearLayout partPlace = rootView.findViewById(R.id.trainPlace);
        LinearLayout partProject = rootView.findViewById(R.id.trainProject);
        RecyclerView placeScroll = new RecyclerView(activity);
        RecyclerView projectScroll = new RecyclerView(activity);
        viewPager =rootView.findViewById(R.id.viewPager);
        tabLayouts.add(partPlace);
        tabLayouts.add(partProject);
        scrollViews.add(placeScroll);
        scrollViews.add(projectScroll);
        placeScroll.setLayoutManager(new LinearLayoutManager(activity));
        projectScroll.setLayoutManager(new LinearLayoutManager(activity));
        partAdapter = new TrainPercentAdapter();
        projectAdapter = new TrainPercentAdapter();
        placeScroll.setAdapter(partAdapter);
        projectScroll.setAdapter(projectAdapter);
        viewPager.setAdapter(new TrainPagerAdapter());
    }

    /**
     * Returns the RecyclerView for currentPage, which is the first page until a page change.
     */
    public RecyclerView getScroll(){
        return scrollViews.get(currentPage);
    }

    /**
     * Clears and refills the first page's list; data must not be null, as addAll(null) throws.
     */
    public void setTrainPartData(List<TrainPercentBean> data){
        partAdapter.getData().clear();
        partAdapter.getData().addAll(data);
        partAdapter.notifyDataSetChanged();
    }
    public void setTrainProjectData(List<TrainPercentBean> data){
        projectAdapter.getData().clear();
        projectAdapter.getData().addAll(data);
        projectAdapter.notifyDataSetChanged();
    }
    private void initScrollViews() {
        for (RecyclerView scrollView : scrollViews) {
            scrollView.setFocusableInTouchMode(false);
            scrollView.requestFocus();
        }
        viewPager.setOnPageChangeListener(new TrainPageListener());
        for (int i = 0; i < tabLayouts.size(); i++) {
            final  int index=i;
            tabLayouts.get(i).setOnClickListener(v -> onTabClicked(index, v));
        }
    }

    private void onTabClicked(int index, View v) {
        viewPager.setCurrentItem(index);
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i <tabLayouts.size() ; i++) {
            if (i==position){
                currentPage=i;
                // Child 1 of each tab is the underline; INVISIBLE keeps its space so the tabs do
                // not shift.
                tabLayouts.get(i).getChildAt(1).setVisibility(VISIBLE);
            }else {
                tabLayouts.get(i).getChildAt(1).setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Hands out the prebuilt lists instead of creating views, so a page is the same RecyclerView
     * each time; the count of 2 must match the size of scrollViews.
     */
    private class TrainPagerAdapter extends PagerAdapter{

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(scrollViews.get(position));
            return scrollViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(scrollViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page is its own key object, since instantiateItem returns the view it added.
            return view==object;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    private class TrainPageListener implements  ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateTabSelection(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
