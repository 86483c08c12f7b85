/*
 * Five-star rating view: draw paints five star bitmaps left to right, the first starCount of them
 * with the selected image. A finger lifted over the row is turned into a star number and passed to
 * the listener; the view does not change its own count, so the caller must call setStar to show
 * the choice.
 */
package com.galvoto.lightning.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galvoto.lightning.R;
import com.galvoto.lightning.utils.DensityUtils;

/**
 * 星级选择控件
 *
 */
public class MyStarView extends View {

    private Bitmap starNormalBitmap;
    private Bitmap starSelectedBitmap;
    private Paint strokePaint;
    private Paint bitmapPaint;
    private Context context;
    private int starCount;

    /**
     * Width of the unselected bitmap, used for both drawing and hit testing.
     */
    private int starWidth;
    private int starSpacing;

    private OnSetStarListener listener;

    public MyStarView(Context context) {
        this(context, null);
    }

    public MyStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaintsAndBitmaps();
    }

    private void initPaintsAndBitmaps() {
        bitmapPaint = new Paint();
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setTextSize(DensityUtils.dp2px(context, 14));
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        starNormalBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.coach_bt_star_nor);
        starSelectedBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.coach_bt_star_sel);
        starWidth = starNormalBitmap.getWidth();
        starSpacing = DensityUtils.dp2px(context, 15);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            // Each star owns a slot of starWidth plus starSpacing pixels. Example: 60px stars with
            // 45px spacing give 105px slots, so a lift at x=230 gives 230/105 ≈ 2.19, truncated to
            // 2, plus one, star 3.
            int star = (int) (x / (starWidth + starSpacing)) + 1;
            if (listener != null) {
                listener.onSetStar(star);
            }
            return false;
        }
        // Returning true for the down and move events keeps the gesture coming to this view, so
        // its ACTION_UP arrives here.
        return true;
    }
    public void setOnSetStarListener(OnSetStarListener listener) {
        this.listener = listener;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        for (int i=0;i<5;i++){
            Bitmap bitmap = i < starCount ? starSelectedBitmap : starNormalBitmap;
            // Same slot math as onTouchEvent, so a tap maps to the star drawn under it.
            int xPos = i * starWidth + i * starSpacing; // 计算每个bitmap的位置
            canvas.drawBitmap(bitmap, xPos, 0, bitmapPaint);
        }
    }
    /**
     * Values above 5 draw all five selected; 0 or less draws none.
     */
    public void setStar(int star){
        starCount=star;
        invalidate();
    }
    public interface  OnSetStarListener{
        void onSetStar(int num);
    }
}
