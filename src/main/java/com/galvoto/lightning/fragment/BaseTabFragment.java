package com.galvoto.lightning.fragment;

import androidx.fragment.app.Fragment;

import com.galvoto.lightning.viewpagers3.scroll.PageScrollTarget;

/**
 * A page of a tabbed profile or plan screen. Each page is also the scroll target that the
 * screen's ScrollableLayout scrolls after its header; a pull on the header may ask the page to
 * load again.
 */
public abstract class BaseTabFragment extends Fragment implements PageScrollTarget {

    /**
     * Loads the page again after a pull on the screen's header. Pages with nothing to load keep it.
     */
    public void startRefresh() {
    }
}
