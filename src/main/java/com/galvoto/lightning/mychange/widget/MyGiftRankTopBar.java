/*
 * Three-tab bar for day, week and total that drives a ViewPager. Tapping a tab sets the pager's
 * current item, and the pager's page-selected callback shows the indicator under the matching tab
 * and hides the others. The tab at index i in tabLayouts maps to page i.
 */
package com.galvoto.lightning.mychange.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼物排行榜导航栏
 *  <com.galvoto.lightning.mychange.widget.MyGiftRankTopBar
 *         android:id="@+id/topBar"
 *         android:layout_width="match_parent"
 *         android:layout_height="match_parent" />
 */

public class MyGiftRankTopBar extends LinearLayout {

    /**
     * List order is day, week, total, matching pages 0, 1 and 2.
     */
    private List<LinearLayout> tabLayouts=new ArrayList<>();

    private Context context;

    public MyGiftRankTopBar(Context context) {
        super(context);
    }

    public MyGiftRankTopBar(Context context,AttributeSet attr){
        super(context,attr);

        this.context=context;

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_my_gift_rank_top_bar,this);

        LinearLayout dayLayout=findViewById(R.id.day);
        LinearLayout weekLayout=findViewById(R.id.week);
        LinearLayout totalLayout=findViewById(R.id.total);

        tabLayouts.add(dayLayout);
        tabLayouts.add(weekLayout);
        tabLayouts.add(totalLayout);

    }

    //跟ViewPager建立关系
    public void setUpWithViewPager(ViewPager viewPager){

        // This replaces any listener set earlier through setOnPageChangeListener on this pager.
        // The highlight changes only when a page is selected, so the first look comes from the
        // layout XML.
        viewPager.setOnPageChangeListener(new RankPageListener());

        for(int i=0;i<tabLayouts.size();i++){

            // The anonymous listener needs a final copy of the loop index to capture.
            final int index=i;

            tabLayouts.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
    }

    //高亮指定位置
    private void highlightTab(int index){
       for(int i=0;i<tabLayouts.size();i++){
           if(i==index){
               // Child 1 of each tab is treated as its indicator. INVISIBLE keeps the space
               // reserved, so the tabs don't change height.
               tabLayouts.get(i).getChildAt(1).setVisibility(VISIBLE);
           }else {
               tabLayouts.get(i).getChildAt(1).setVisibility(INVISIBLE);
           }
       }
    }


    //监听器
    private class RankPageListener implements ViewPager.OnPageChangeListener {

        /**
         * Runs for tab taps too, whenever setCurrentItem actually changes the page.
         */
        @Override
        public void onPageSelected(int i) {
            //关联高亮
            highlightTab(i);
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
