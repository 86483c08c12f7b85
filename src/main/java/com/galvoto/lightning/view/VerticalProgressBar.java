/*
 * Draws a filled rectangle anchored at the bottom, with a height that is progress divided by
 * percent of the view's height. setProgress stores the progress, color and full-scale value and
 * calls postInvalidate, so it can be called from any thread. onMeasure caches the size minus one
 * pixel for onDraw.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VerticalProgressBar extends View{

	private int width;
	private int height;
	private int color=Color.parseColor("#00ff00");
	private float progress;
	private float percent=0;
	private Paint paint;

	public VerticalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public VerticalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VerticalProgressBar(Context context) {
		super(context);
		init();
	}

	private void init(){
		paint = new Paint();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = getMeasuredWidth()-1;
		height = getMeasuredHeight()-1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(color);
		// The top edge is the height minus the filled share: with height 199, progress 30 and
		// percent 100, the top is 139.3 and the lowest 30 percent is filled.
		canvas.drawRect(0, height-(progress/percent)*height, width, height, paint);
		super.onDraw(canvas);
	}

	public void setProgress(float progress,int color,float percent){
		this.progress=progress;
		this.color=color;
		this.percent=percent;
		this.postInvalidate();
	}
}
