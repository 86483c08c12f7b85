/*
 * The names appended by setTabsName set both the count and the order of the tabs. getView builds a
 * new TextView on each call. Its text colour follows the selected state that ScrollTabView sets.
 */
package com.galvoto.lightning.tab;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text tabs, one per added name, in the order added.
 */
public class ScrollTabsAdapter implements TabAdapter {

    private final Activity activity;
    private final List<String> tabsNames = new ArrayList<>();

    public ScrollTabsAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setTabsName(String name) {
        tabsNames.add(name);
    }

    @Override
    public int getCount() {
        return tabsNames.size();
    }

    @Override
    public View getView(int position) {
        float density = activity.getResources().getDisplayMetrics().density;
        TextView tab = new TextView(activity);
        tab.setText(tabsNames.get(position));
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(15);
        // The tab of the page shown is selected and stands out darker.
        tab.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{0xff333333, 0xff999999}));
        // 16 dp turned into pixels; at density 3 that is 48 px on each side.
        tab.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        return tab;
    }
}
