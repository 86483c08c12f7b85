/*
 * Gives exactly two prebuilt views to a ViewPager: position 0 gets the all-cities list, and any
 * other position gets the downloaded list. Pages are added to and removed from the pager passed to
 * the constructor rather than the container argument, and each view is itself the page key that
 * isViewFromObject checks.
 */
package com.galvoto.lightning.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The two pages of the offline map screen: page 0 the list of all cities, page 1 the downloaded
 * list.
 */
public class OfflinePagerAdapter extends PagerAdapter {
    private ViewPager mContentViewPage;
    private View mOfflineMapAllList;
    private View mOfflineMapDownloadList;

    public OfflinePagerAdapter(ViewPager contentViewPage, View offlineMapAllList, View offlineMapDownloadList) {
        this.mContentViewPage = contentViewPage;
        this.mOfflineMapAllList = offlineMapAllList;
        this.mOfflineMapDownloadList = offlineMapDownloadList;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Any position other than 0 maps to the downloaded list; getCount limits positions to 0
        // and 1.
        View view = position == 0 ? mOfflineMapAllList : mOfflineMapDownloadList;
        mContentViewPage.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A view can have only one parent, so removing it allows the same view to be added again
        // when the page is rebuilt.
        mContentViewPage.removeView((View) object);
    }
}
