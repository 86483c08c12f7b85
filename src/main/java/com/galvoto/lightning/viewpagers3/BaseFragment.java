/*
 * Abstract fragment that is a ScrollableHelper scroll container and must implement starting a
 * pull-to-refresh and reporting when it has finished.
 */
package com.galvoto.lightning.viewpagers3;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements ScrollableHelper.ScrollableContainer{

    /**
     * 刷新完成
     */
    public abstract void refreshComplete();

    /**
     * 下拉刷新
     */
    public abstract void pullToRefresh();
}
