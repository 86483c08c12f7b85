/*
 * A GridView that measures to the full height of its rows instead of scrolling. The AT_MOST limit
 * below is large enough for GridView to measure every row.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 *  无滑动GridView，多行显示
 */

public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        heightMeasureSpec= MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
