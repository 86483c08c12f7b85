/*
 * Draws a ring chart. Each RingRateBean becomes a pie slice sized by its rate, going clockwise
 * from twelve o'clock, and a disc of fillColor painted over the centre turns the pie into a ring.
 * setList replaces the data and triggers onDraw. The geometry is read once from styled attributes
 * in the constructor, so the chart always occupies the top-left square of side 2*radius, whatever
 * size the view is given.
 */
package com.galvoto.lightning.mychange.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.RingRateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用场景
 * 显示一个按占比分段的环形图
 */

public class IRingRateView extends View {

    private Context context;
    private Paint paint;
    //圆环的半径，用于获取矩阵
    private float radius;

    //中间圆的半径
    private float innerRadius;

    /**
     * Colour of the centre disc. It is 0, fully transparent, when the attribute is absent, and
     * then the slices show through as a full pie.
     */
    private int fillColor;
    //圆环半径放大矩阵
    private RectF outerRect;

    //圆环半径缩小矩阵,特殊化用于中间填色
    private RectF innerRect;

    /**
     * Each bean's color is a colour resource id, and its rate is a fraction of the whole circle.
     */
    private List<RingRateBean> rateList=new ArrayList<>();

    public IRingRateView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context=context;
        //获取自定义属性

        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.IRingRateView);

        radius=typedArray.getDimension(R.styleable.IRingRateView_ringRadius,0);
        innerRadius=typedArray.getDimension(R.styleable.IRingRateView_ringInnerRadius,0);
        fillColor=typedArray.getColor(R.styleable.IRingRateView_ringFillColor,0);

        typedArray.recycle();

        ///初始化
        paint=new Paint();
        //使用抗锯齿
        paint.setAntiAlias(true);

        //圆环矩阵
        outerRect=new RectF(0F,0F,radius*2,radius*2);

        //充满区域矩阵
        innerRect=new RectF(radius-innerRadius,radius-innerRadius,radius+innerRadius,radius+innerRadius);
    }

    public void setList(List<RingRateBean> list){
        // The list is held by reference, so later edits to it appear on the next redraw.
        rateList=list;
        //设置完数据后重绘
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //先画圆环
        drawRings(canvas);
        //再画中间的圆
        paint.setColor(fillColor);
        // The fill disc is drawn over the slices and leaves a ring radius - innerRadius thick. For
        // example, radius 100 and innerRadius 70 give a 30px ring.
        canvas.drawArc(innerRect,0,360,true,paint);

    }

    private void drawRings(Canvas canvas) {
        if(rateList.size()>0) {
            // On a Canvas, 0 degrees points right and angles grow clockwise, so -90 starts the
            // first slice at twelve o'clock.
            float start = -90F;

            for (int i = 0; i < rateList.size(); i++) {

                RingRateBean bean = rateList.get(i);

                paint.setColor(context.getResources().getColor(bean.color));

                //扇形的角度，通过计算占比得出
                float angle;
                //最后一个
                if (i == rateList.size() - 1) {
                    //防止精度丢失出现bug，最后一个只要计算出除去前面几个之后剩下的角度，用整个园减去即可
                    float allEd = 360 - 90F;

                    // The last slice always ends at 270, which is the start of -90 plus 360, so it
                    // absorbs float error and any rates that do not sum to 1. For example, rates
                    // 0.25, 0.5, 0.25 give starts of -90, 0 and 180, and a last angle of 270 - 180
                    // = 90.
                    angle = allEd - start;
                } else {
                    angle = bean.rate * 360;
                }
                //画边
                canvas.drawArc(outerRect, start, angle, true, paint);

                start += angle;

            }
        }
        else {
            //画空状态
            paint.setColor(context.getResources().getColor(R.color.color_f5f7f9));
            // With no data, a single full circle in the placeholder colour stands in for the
            // chart.
            canvas.drawArc(outerRect,-90F,360,true,paint);
        }
    }

}
