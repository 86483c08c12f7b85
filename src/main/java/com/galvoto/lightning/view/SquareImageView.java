/*
 * An image view whose measured height is forced to match its measured width. onMeasure lets the
 * parent class measure first, then replaces the result with the width spec's size for both sides
 * and ignores the height spec; both specs are logged at info level on every measure pass.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Description:正方形的ImageView
 */
public class SquareImageView extends androidx.appcompat.widget.AppCompatImageView {

    private static final String TAG = "SquareSimpleDraweeView";

    public SquareImageView(Context context){
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width   = MeasureSpec.getSize(widthMeasureSpec);
        int height  = MeasureSpec.getSize(heightMeasureSpec);
        Log.i(TAG, "specify width mode:" + MeasureSpec.toString(widthMeasureSpec)+ " size:"+width);
        Log.i(TAG, "specify height mode:" + MeasureSpec.toString(heightMeasureSpec)+ " size:"+height);
        setMeasuredDimension(width,width);
    }
}
