/*
 * Horizontally scrolling tab strip built on a RecyclerView and tied to a ViewPager. Tabs are
 * string resource ids given to setTabs; the adapter keeps the selected position, styles each row,
 * and on a click highlights it and asks the pager to switch. The pager's page change then sets the
 * same position again and scrolls the strip so that tab comes into view, so taps and swipes both
 * leave strip and pager in step.
 */
package com.galvoto.lightning.widget;

import android.content.Context;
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
 * 横向滚动的 tab layout
 *
 */

public class ITabLayout extends LinearLayout {
    private Context context;
    private RecyclerView recyclerView;



    private TabAdapter tabAdapter;
    /**
     * Null until setUpWithViewPager; tab clicks before then only move the highlight.
     */
    private ViewPager viewPager;
    public ITabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.view_i_tab_layout, this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        tabAdapter = new TabAdapter();
        recyclerView.setAdapter(tabAdapter);
        // The tab position goes straight to the pager as its page index, so tab i must match page
        // i.
        tabAdapter.setOnItemClickListener(position -> setPagerItem(position));
    }

    private void setPagerItem(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Resets the highlight to the first tab and replaces the titles in place; each Integer must be
     * a string resource id, resolved at bind time. A null list throws from addAll.
     */
    public void setTabs( List<Integer> tabTitles) {
        tabAdapter.setSelectedIndex(0);
        tabAdapter.getTabTitles().clear();
        tabAdapter.getTabTitles().addAll(tabTitles);
        tabAdapter.notifyDataSetChanged();
    }



    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Replaces any page change listener set on the pager before.
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do nothing currently
            }

            @Override
            public void onPageSelected(int position) {
                // Rebinds all tabs so the old one loses its style, then scrolls so the new one is
                // visible.
                tabAdapter.setSelectedIndex(position);
                tabAdapter.notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing currently
            }
        });
    }

    private static class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {
        private Context context;
        private OnItemClickListener listener;
        private List<Integer> tabTitles = new ArrayList<>();
        /**
         * Position drawn as selected; its start value 0 matches the reset in setTabs.
         */
        private int selectedIndex = 0;

        public List<Integer> getTabTitles() {
            return tabTitles;
        }

        public void setSelectedIndex(int position) {
            selectedIndex = position;
        }

        @Override
        public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.view_i_tab_layout_adpter, parent, false);
            return new TabViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TabViewHolder holder, int position) {
            // Margins are set on every bind because rows are recycled and may move between first,
            // middle and last. Example with three tabs: position 0 gets 19dp left, 1 and 2 get
            // 24dp left, and only 2 gets a 19dp right margin; a single tab gets 19dp on both
            // sides.
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams1.leftMargin = position ==0?DensityUtils.dp2px(context, 19):DensityUtils.dp2px(context, 24);
            layoutParams1.rightMargin = position == getItemCount() - 1 ? DensityUtils.dp2px(context, 19) : 0;
            String title = context.getResources().getString(tabTitles.get(position));
            holder.titleText.setText(title);
            // Update the text styling based on the selected index
            if (selectedIndex == position){
                // 选中状态下的 UI
                holder.titleText.setTextColor( context.getResources().getColor(R.color.color_12bcb5));
                holder.indicator.setVisibility(View.VISIBLE);
                holder.titleText.getPaint().setFakeBoldText(true);
                // One-argument setTextSize is in sp, so the selected tab grows from 14sp to 17sp
                // and is drawn fake bold.
                holder.titleText.setTextSize(17);
            } else {
                holder.titleText.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.titleText.getPaint().setFakeBoldText(false);
                holder.indicator.setVisibility(View.GONE);
                holder.titleText.setTextSize(14);
            }

            holder.tabView.setOnClickListener(v -> onTabClicked(position, v));
        }

        /**
         * The highlight moves at once and the listener then drives the pager, whose callback sets
         * the same index again.
         */
        private void onTabClicked(int position, View v) {
            selectedIndex = position;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemClick(position);
            }
        }

        @Override
        public int getItemCount() {
            return tabTitles.size();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        static class TabViewHolder extends RecyclerView.ViewHolder {
            private TextView titleText;
            private TextView indicator;
            private RelativeLayout tabView;

            private TabViewHolder(View itemView) {
                super(itemView);
                // Initialize view properties
                titleText = itemView.findViewById(R.id.tabText);
                indicator = itemView.findViewById(R.id.tabIndicator);
                tabView = itemView.findViewById(R.id.tab);
            }
        }
    }
}
