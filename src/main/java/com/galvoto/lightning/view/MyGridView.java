/*
 * A GridView that reports two columns and measures to the full height of its rows, so every item
 * shows inside a scrolling parent.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 无滑动GridView，多行显示
 */

public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A huge AT_MOST limit makes GridView measure every row. The shift keeps the size clear of
        // the spec's two mode bits.
        heightMeasureSpec= MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public int getNumColumns() {
        return 2;
    }
}
