package com.galvoto.lightning.viewpagers3.scroll;

import com.galvoto.lightning.viewpagers3.ScrollableHelper;

/**
 * A page whose scrollable view ScrollableLayout scrolls after its header.
 */
public interface PageScrollTarget extends ScrollableHelper.ScrollableContainer {
}
