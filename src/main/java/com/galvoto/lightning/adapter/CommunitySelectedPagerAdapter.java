/*
 * Pages through a caller-supplied list of ImageViews as a banner, using each ImageView itself as
 * the page key. Because of that, isViewFromObject is an identity check and destroyItem removes the
 * same view that instantiateItem added. Taps on a page report its position to the listener set
 * through setOnClickBannerListener.
 */
package com.galvoto.lightning.adapter;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class CommunitySelectedPagerAdapter extends PagerAdapter {
    private Activity activity;
    private ArrayList<ImageView> mImageViewList;

    public CommunitySelectedPagerAdapter(Activity activity, ArrayList<ImageView> mImageViewList) {
        this.activity = activity;
        this.mImageViewList = mImageViewList;
    }
    @Override
    public int getCount() {
        return mImageViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The same ImageView instance is added each time its page is created, so destroyItem must
        // have removed it from the container first.
        ImageView mImageView = mImageViewList.get(position);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so it must be set before any page is
                // tapped.
                listener.onClickBannerListener(position);
            }
        });
        container.addView(mImageView);
        return mImageView;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private OnClickBannerListener listener;
    public void setOnClickBannerListener(OnClickBannerListener listener){
        this.listener=listener;
    }
    public interface OnClickBannerListener{
        void onClickBannerListener(int i);
    }
}
