/*
 * Tab strip for a ViewPager. A horizontal RecyclerView shows one tab per string resource id, with
 * an indicator under the selected tab and dividers between tabs. A tap flows from TabAdapter's
 * click handler to selectPage, which moves the pager. The pager's onPageSelected then updates the
 * adapter's selected index, scrolls the strip and forwards the position to an optional
 * OnPageSelectedListener. Until setUpWithViewPager is called, taps only move the indicator.
 */
package com.galvoto.lightning.mychange.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.R;
import com.galvoto.lightning.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件：导航栏
 *
 * 注意只支持跟viewpager联用
 *
 * 使用方法：
 * 1、xml引入（matchParent,matchParent）
 * 2、Activity中添加对应fragment到viewpager
 * 3、viewpager关联导航
 *
 */

public class ITitleLayout extends LinearLayout {
    private Context context;

    private TabAdapter tabAdapter;

    private RecyclerView tabRecycler;

    /**
     * Null until setUpWithViewPager is called; selectPage and setTabsAndSelect check for that
     * before using it.
     */
    private ViewPager viewPager;

    /**
     * Called only from the pager's onPageSelected, so it reports swipes and tab taps alike once a
     * pager is attached.
     */
    private OnPageSelectedListener pageSelectedListener;

    //tab宽度,自定义属性
    private float tabWidth;

    //tab个数/每屏显示tab个数
    private int tabsPerScreen;

    public ITitleLayout(Context context, AttributeSet attrs){
        super(context,attrs);

        this.context=context;

        //获取自定义属性
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.ITitleLayout);
        tabWidth=typedArray.getDimension(R.styleable.ITitleLayout_tabWidth,0);
        // The default of 0 means no per-screen count, and TabAdapter then uses tabWidth instead.
        tabsPerScreen=typedArray.getInt(R.styleable.ITitleLayout_tabCountPerScreen,0);
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.view_i_title_layout,this);

        initRecycler();
    }

    /**
     * 初始化recycle视图
     */
    private void initRecycler() {
        tabRecycler=findViewById(R.id.recyclerView);
        //指定layoutManager
        tabRecycler.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));

        // tabWidth is truncated to whole pixels when passed to the adapter.
        tabAdapter=new TabAdapter((int) tabWidth,tabsPerScreen);
        tabRecycler.setAdapter(tabAdapter);

        //tabAdapter自己设置监听
        tabAdapter.setOnTabClickListener(position -> selectPage(position));
    }

    private void selectPage(int position) {
        if(viewPager !=null){
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * 设置标签，默认选中第一个
     * @param titles 标签文字资源id
     */
    public void setTabs(int[] titles){
        // The index is reset before the list is replaced, so the rebind below marks the first tab;
        // the pager itself is not moved.
        tabAdapter.setSelectedIndex(0);
        tabAdapter.getTabs().clear();
        for(int title:titles){
            tabAdapter.getTabs().add(title);
        }

        //进行通知更新
        tabAdapter.notifyDataSetChanged();
    }


    /**
     * 设置标签，同时设定改动后选中某个标签
     * @param list 标签文字资源id
     * @param selectIndex 选中的位置
     */
    public void setTabsAndSelect(int[] list,int selectIndex){
        //要选中的位置
        tabAdapter.setSelectedIndex(selectIndex);

        tabAdapter.getTabs().clear();
        for(int title:list){
            tabAdapter.getTabs().add(title);
        }
        //进行通知更新
        tabAdapter.notifyDataSetChanged();
        //选中页面

        if(viewPager !=null){
            // If this changes the page, onPageSelected also runs, sets the same index again and
            // smooth-scrolls the strip.
            viewPager.setCurrentItem(selectIndex);
        }
        // The scroll runs 500 ms later through a Handler bound to the calling thread's Looper, so
        // this method has to be called on a thread that has one, normally the UI thread.
        new Handler().postDelayed(() -> {
            scrollToTab(selectIndex);
        },500);
    }

    private void scrollToTab(int selectIndex) {
        tabRecycler.scrollToPosition(selectIndex);
    }

    public void setOnPageChangeListener(OnPageSelectedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }

    public void setUpWithViewPager(ViewPager viewPager){
        this.viewPager=viewPager;
        //监听当前页面滑动，更改选中状态
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                //改变tab和tab指示
                tabAdapter.setSelectedIndex(i);
                // Rebinding every tab is what moves the indicator. After a tap, the adapter has
                // already set this index itself.
                tabAdapter.notifyDataSetChanged();
                //滚动到选中的tab
                tabRecycler.smoothScrollToPosition(i);
                //如果存在监听，通知一下
                if(pageSelectedListener!=null){
                    pageSelectedListener.onPageSelected(i);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 导航适配器
     */
    private static class TabAdapter extends RecyclerView.Adapter{
        private Context context;

        private OnTabClickListener listener;

        /**
         * Holds string resource ids. ITitleLayout edits this list directly and then calls
         * notifyDataSetChanged itself.
         */
        private List<Integer> tabs=new ArrayList<>();

        private int selectedIndex=0;

        private int fixedWidth;
        /**
         * 每屏显示个数
         */
        private int visibleCount;

        public TabAdapter(int fixedWidth,int visibleCount){
            this.fixedWidth=fixedWidth;
            this.visibleCount=visibleCount;
        }

        public List<Integer> getTabs(){
            return tabs;
        }

        public void setSelectedIndex(int i){
            selectedIndex=i;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // The context is captured here because the adapter is built without one.
            // onBindViewHolder relies on it, which works because a holder is always created before
            // it is bound.
            this.context=viewGroup.getContext();

            //加载tab布局
            View itemView= LayoutInflater.from(this.context).inflate(R.layout.view_i_title_layout_adpter,viewGroup,false);

            return new TabViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder , int i) {

            TabViewHolder tabViewHolder=(TabViewHolder)viewHolder;

            //设置宽度
            ViewGroup.LayoutParams layoutParams=tabViewHolder.itemView.getLayoutParams();

            if(visibleCount>0){
                //根据屏幕大小自动调整
                layoutParams.width= DensityUtils.getScreenWidth(context)/visibleCount;
            }else {
                //固定宽度
                layoutParams.width=fixedWidth;
            }

            tabViewHolder.itemView.setLayoutParams(layoutParams);

            // Dividers sit between tabs, so only the last tab hides its divider.
            int visible=i==getItemCount()-1?View.GONE:View.VISIBLE;

            tabViewHolder.divider.setVisibility(visible);
            //设置tab文字
            String title=context.getResources().getString(tabs.get(i));
            tabViewHolder.titleText.setText(title);

            //选中标签
            if(selectedIndex==i){
                tabViewHolder.indicator.setVisibility(VISIBLE);
            }else {
                tabViewHolder.indicator.setVisibility(GONE);
            }
            // The lambda captures the position at bind time. Every selection change calls
            // notifyDataSetChanged, which rebinds all tabs and keeps the captured positions
            // current.
            tabViewHolder.tabContainer.setOnClickListener(view -> {
                onTabClicked(i,view);
            });
        }

        private void onTabClicked(int i,View view){
            // The local selection is updated first, so the indicator moves even when no listener
            // or pager is attached.
            selectedIndex=i;
            notifyDataSetChanged();
            if(listener!=null){
                listener.onItemClick(i);
            }
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }

        public void setOnTabClickListener(OnTabClickListener listener){
            this.listener=listener;
        }

        public interface OnTabClickListener{
           public void onItemClick(int index);
        }

        /**
         * Looks up the label, indicator, click target and divider from view_i_title_layout_adpter.
         */
        static class TabViewHolder extends RecyclerView.ViewHolder{
            private TextView titleText;
            private TextView indicator;
            private RelativeLayout tabContainer;
            private TextView divider;
            private TabViewHolder(View view){
                super(view);
                titleText=view.findViewById(R.id.tabText);
                indicator=view.findViewById(R.id.tabIndicator);
                tabContainer=view.findViewById(R.id.tab);
                divider = view.findViewById(R.id.tabDivider);
            }
        }
    }

    public interface OnPageSelectedListener{
        void onPageSelected(int position);
    }
}
