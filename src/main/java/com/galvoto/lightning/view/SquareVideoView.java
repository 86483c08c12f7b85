/*
 * A GLSurfaceView measured as a square: after the parent class measures, the width spec's size is
 * applied to both width and height, so the height spec shows up only in the info log written on
 * every measure pass. Only an attribute constructor exists, so it is created from layouts.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

public class SquareVideoView extends GLSurfaceView {

    private static final String TAG = "SquareVideoView";

    public SquareVideoView(Context context, AttributeSet attrs) {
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
