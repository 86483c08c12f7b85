/*
 * Three-tab bar for action, train and plan, linked to a ViewPager with the same flow as the other
 * top bars: taps set the pager's current item, and the pager's page-selected callback restyles the
 * tabs. Unlike the other bars, both constructors here inflate the layout, so this bar also works
 * when built in code. Each tab's child 0 must be a TextView label, and child 1 must be its
 * indicator.
 */
package com.galvoto.lightning.mychange.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城闪电卡包导航栏
 *
 * <com.galvoto.lightning.mychange.widget.MyStorePackageTopBar
 *         android:id="@+id/topBar"
 *         android:layout_width="match_parent"
 *         android:layout_height="match_parent" />
 */
public class MyStorePackageTopBar extends LinearLayout {
    /**
     * Order is action, train, plan, matching pages 0, 1 and 2.
     */
    private List<RelativeLayout> tabViews=new ArrayList<>();

    private Context context;

    public MyStorePackageTopBar(Context context) {
        super(context);

        this.context=context;

        initViews();
    }

    public MyStorePackageTopBar(Context context, AttributeSet attr)
    {
        super(context, attr);

        this.context=context;

        initViews();
    }

    private void initViews() {
        //导入xml布局
        LayoutInflater.from(context).inflate(R.layout.view_my_store_package_top_bar,this);

        //获取布局
        RelativeLayout actionLayout=findViewById(R.id.action);
        RelativeLayout trainLayout=findViewById(R.id.train);
        RelativeLayout planLayout=findViewById(R.id.plan);

        //程序中使用数组管理
        tabViews.add(actionLayout);
        tabViews.add(trainLayout);
        tabViews.add(planLayout);
    }

    //跟viewpager建立关系
    public void setUpWithViewPager(ViewPager viewPager){

        //设置监听
        viewPager.setOnPageChangeListener(new StorePageListener());

        // The listener set above replaces any earlier one set through setOnPageChangeListener.
        // Until a page is selected, the tabs keep the look defined in the XML.
        for(int i=0;i<tabViews.size();i++){
            //匿名类中只能使用不变的变量,必须声明变量来存储
            final int index=i;

            // Taps don't restyle the tabs themselves; they rely on onPageSelected firing once the
            // page changes.
            tabViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //直接通知viewPager来完成
                    viewPager.setCurrentItem(index);
                }
            });
        }


    }

    /**
     * 修改样式
     * @param p 选中的位置
     */
    private void updateTabStyles(int p) {
        // The cast to TextView fails if a tab's first child is another kind of view. If p matches
        // no tab, every tab is dimmed and its indicator hidden, while INVISIBLE keeps the tab
        // height fixed.
        for(int i=0;i<tabViews.size();i++){
            //选中
            if(i==p){
                //改变标签颜色
                ((TextView)tabViews.get(i).getChildAt(0)).setTextColor(Color.parseColor("#242424"));
                //下边显示
                tabViews.get(i).getChildAt(1).setVisibility(VISIBLE);
            }else {
                ((TextView)tabViews.get(i).getChildAt(0)).setTextColor(Color.parseColor("#b3b3b3"));
                //下边隐藏
                tabViews.get(i).getChildAt(1).setVisibility(INVISIBLE);
            }
        }
    }

    private class StorePageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int i) {
            // Both swipes and tab taps arrive here with the new page index.
            updateTabStyles(i);
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
