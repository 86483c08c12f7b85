/*
 * Five-tab header bound to a ViewPager: the tab views user, action, train, read and topic are held
 * in that order, so list position i stands for page i. Clicking a tab moves the pager; the pager's
 * page change then notifies the optional listener and recolours the tabs, so the tab look follows
 * the pager rather than the click.
 */
package com.galvoto.lightning.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.R;

import java.util.ArrayList;
import java.util.List;

public class ISearchBar extends LinearLayout {
    /**
     * Each entry's child 0 must be a TextView and child 1 the underline view, as updateSelection
     * reads them by position.
     */
    private List<LinearLayout> tabViews = new ArrayList<>();
    private OnPageSelectListener listener;
    private Context context;

    public ISearchBar(Context context) {
        super(context);
        this.context=context;
        initViews();
    }

    public ISearchBar(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context=context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_search_bar,this);
        LinearLayout user=findViewById(R.id.user);
        LinearLayout action=findViewById(R.id.action);
        LinearLayout train=findViewById(R.id.train);
        LinearLayout read=findViewById(R.id.read);
        LinearLayout topic=findViewById(R.id.topic);
        tabViews.add(user);
        tabViews.add(action);
        tabViews.add(train);
        tabViews.add(read);
        tabViews.add(topic);
    }
    public void setUpWithViewPager(final  ViewPager viewPager){
        // setOnPageChangeListener holds a single listener, so this replaces any listener set on
        // the pager before.
        viewPager.setOnPageChangeListener(new SearchBarPageListener());
        for (int i = 0; i <tabViews.size() ; i++) {
            final  int index=i;
            tabViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
    }
    /**
     * The selected tab gets dark text and a visible child 1; every other tab gets grey text and an
     * INVISIBLE underline, which keeps its space. An index outside 0 to 4 leaves all five
     * unselected.
     */
    private void updateSelection(int index) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (i==index){
                TextView textView=(TextView)tabViews.get(i).getChildAt(0);
                textView.setTextColor(Color.parseColor("#242424"));
                tabViews.get(i).getChildAt(1).setVisibility(View.VISIBLE);
            }else {
                TextView textView=(TextView)tabViews.get(i).getChildAt(0);
                textView.setTextColor(Color.parseColor("#666666"));
                tabViews.get(i).getChildAt(1).setVisibility(View.INVISIBLE);
            }
        }
    }
    public interface  OnPageSelectListener{
        public  void onPageSelect(int index);
    }
    public void setOnPageSelectListener(OnPageSelectListener listener){
        this.listener=listener;
    }
    private class SearchBarPageListener implements  ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (listener!=null){
                listener.onPageSelect(position);
            }
            // Runs only on page changes, so the tab look before the first change is whatever the
            // layout sets.
            updateSelection(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
