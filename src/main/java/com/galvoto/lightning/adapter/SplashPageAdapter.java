/*
 * Pages through a fixed list of pre-built ImageViews, one per page, each stretched to fill the
 * page.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class SplashPageAdapter extends PagerAdapter{
    private Activity activity;
    private ArrayList<ImageView> mImageViewList ;
    public SplashPageAdapter(Activity activity,ArrayList<ImageView> imageViewList){
        this.activity=activity;
        this.mImageViewList=imageViewList;
    }
    @Override
    public int getCount() {
        return mImageViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The list's own view is added and returned as the page key, so isViewFromObject can
        // compare by identity and destroyItem can remove that same instance. The view must be
        // detached by destroyItem before its page is instantiated again, because a view that
        // already has a parent cannot be added.
        ImageView mImageView = mImageViewList.get(position);
        //设置类型
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(mImageView);
        return mImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
