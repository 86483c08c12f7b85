/*
 * Shows a fullscreen six-page introduction in a ViewPager and leaves it for SplashActivity from
 * the last page. initViewPager must run before initGuideItems, because the latter sets the adapter
 * on guideViewPager. Every page is inflated from the same layout, and its image is set when the
 * adapter instantiates it. Only the last page shows the "sup" view; tapping it stores IsShowGuide
 * as false, starts SplashActivity and finishes this activity.
 */
package com.galvoto.lightning.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */

public class GuidePageActivity extends BaseActivity {


    private ViewPager guideViewPager;

    /**
     * Three parallel lists indexed by page position: page view, its ImageView and its drawable.
     */
    private List<View> guideViews = new ArrayList<>();
    private List<ImageView> guideImages = new ArrayList<>();
    private List<Integer> guideResIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is created without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide_page);

        initViewPager();
        initGuideItems();
    }

    private void initViewPager() {
        guideViewPager = findViewById(R.id.viewPager);
    }

    private void initGuideItems() {

        // Clearing first means another call rebuilds the six pages instead of appending six more.
        guideViews.clear();
        guideResIds.clear();
        guideImages.clear();

        // Inflated with no parent; instantiateItem attaches each one to the pager.
        View view1 = getLayoutInflater().inflate(R.layout.view_guide_item1, null);
        View view2 = getLayoutInflater().inflate(R.layout.view_guide_item1, null);
        View view3 = getLayoutInflater().inflate(R.layout.view_guide_item1, null);
        View view4 = getLayoutInflater().inflate(R.layout.view_guide_item1, null);
        View view5 = getLayoutInflater().inflate(R.layout.view_guide_item1, null);
        View view6 = getLayoutInflater().inflate(R.layout.view_guide_item1, null);

        ImageView imageView1 = view1.findViewById(R.id.guideImage);
        ImageView imageView2 = view2.findViewById(R.id.guideImage);
        ImageView imageView3 = view3.findViewById(R.id.guideImage);
        ImageView imageView4 = view4.findViewById(R.id.guideImage);
        ImageView imageView5 = view5.findViewById(R.id.guideImage);
        ImageView imageView6 = view6.findViewById(R.id.guideImage);

        guideViews.add(view1);
        guideViews.add(view2);
        guideViews.add(view3);
        guideViews.add(view4);
        guideViews.add(view5);
        guideViews.add(view6);

        guideImages.add(imageView1);
        guideImages.add(imageView2);
        guideImages.add(imageView3);
        guideImages.add(imageView4);
        guideImages.add(imageView5);
        guideImages.add(imageView6);

        guideResIds.add(R.mipmap.p1);
        guideResIds.add(R.mipmap.p2);
        guideResIds.add(R.mipmap.p3);
        guideResIds.add(R.mipmap.p4);
        guideResIds.add(R.mipmap.p5);
        guideResIds.add(R.mipmap.p6);

        // The imageViews argument is not stored; the adapter reads guideImages from the activity
        // directly.
        GuidePagerAdapter adapter = new GuidePagerAdapter(this, guideViews, guideResIds, guideImages);
        guideViewPager.setAdapter(adapter);
    }

    private class GuidePagerAdapter extends PagerAdapter {
        private Context context;
        private List<View> views;
        private List<Integer> resIds;


        public GuidePagerAdapter(Context context, List<View> views, List<Integer> resIds, List<ImageView> imageViews) {
            this.context = context;
            this.views = views;
            this.resIds = resIds;
        }

        @Override
        public int getCount() {
            // The page count comes from resIds, which holds six entries, the same as the other two
            // lists.
            return resIds.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            TextView sup = view.findViewById(R.id.sup);
            ImageView imageView = guideImages.get(position);
            imageView.setImageResource(resIds.get(position));
            // With six views, only position 5 shows the button.
            if (position == views.size() - 1) {
                sup.setVisibility(View.VISIBLE);
            } else {
                sup.setVisibility(View.GONE);
            }

            sup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设置标记，不再显示引导页
                    PrefUtils.putValue(GuidePageActivity.this, "IsShowGuide", false);

                    Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            // Views are reused, not re-inflated. destroyItem must remove each one so it has no
            // parent when added again.
            container.addView(view);

            return view;
        }

        // 移除页面视图
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check matches the key
            // to its view.
            return view == object;
        }
    }


}
