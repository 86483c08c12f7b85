/*
 * A ListView that, before dispatching each touch, asks its parent to stop or resume intercepting
 * touches according to the flag set by setScroll, so an enclosing view can be kept from taking its
 * gestures.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyScrollListView extends ListView {

    boolean disallowIntercept;

    public MyScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        return super.dispatchTouchEvent(ev);
    }
    public void setScroll(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
    }
}
