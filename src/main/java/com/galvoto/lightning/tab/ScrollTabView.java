/*
 * A horizontal LinearLayout holds one tab view per adapter position. setAdapter rebuilds the tabs,
 * and a tap sets the pager's current item. setViewPager registers a page-change listener that
 * calls selectTab. selectTab marks the selected state on each tab and posts a scroll that centres
 * the chosen one. Taps read viewPager at the time of the tap, so the two setters may be called in
 * either order.
 */
package com.galvoto.lightning.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Horizontally scrolling row of tabs tied to a ViewPager: a tap on a tab shows its page, and the
 * tab of the page shown is selected and scrolled into view.
 */
public class ScrollTabView extends HorizontalScrollView {

    private final LinearLayout container;
    private TabAdapter adapter;
    private ViewPager viewPager;

    public ScrollTabView(Context context) {
        this(context, null);
    }

    public ScrollTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content width lets the row grow wider than this view, which is what makes it
        // scroll.
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(TabAdapter adapter) {
        this.adapter = adapter;
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Final copy for the click listener, since the loop variable changes.
            final int position = i;
            View tab = adapter.getView(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The first tab starts selected; setViewPager later re-selects the pager's current page.
        selectTab(0);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(i == position);
        }
        // A position past the last tab only clears every selection.
        if (position < container.getChildCount()) {
            final View tab = container.getChildAt(position);
            // Posted so the scroll runs after layout, when the tab's left edge and width are
            // known.
            post(new Runnable() {
                @Override
                public void run() {
                    // Example: tab left 500, width 100, view width 400 gives a target of 350, so
                    // the tab spans 150 to 250 on screen. smoothScrollTo clamps the result to the
                    // scrollable range, so the first tabs stay at 0.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
