package com.galvoto.lightning.tab;

import android.view.View;

/**
 * Supplies the tab views of a ScrollTabView, one per page.
 */
public interface TabAdapter {

    void setTabsName(String name);

    int getCount();

    View getView(int position);
}
