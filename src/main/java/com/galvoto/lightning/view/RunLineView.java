/*
 * Draws a running route as white connected line segments inside a square whose size is fixed at
 * 68dp. setPoints scales the map coordinates into that square, keeps a 5dp inset, centers the
 * shorter axis, stores the results in points and calls invalidate. onDraw then joins each pair of
 * consecutive points, and a route with fewer than two points draws nothing.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galvoto.lightning.model.FloatPointsBean;
import com.galvoto.lightning.model.MapBean;
import com.galvoto.lightning.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：跑步路线窗口
 */

public class RunLineView extends View {


    //画笔
    private Paint linePaint;
    //线的坐标
    private float[] lineCoords;
    //封装的点集合
    private List<FloatPointsBean> points;
    //控件宽高
    private int width;
    private int height;
    //画布中心的坐标
    private int centerX;
    private int centerY;
    //内边距
    private int padding ;

    private Context context;
    //比例
    private double scale;

    public RunLineView(Context context) {
        this(context, null);
    }

    public RunLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        points = new ArrayList<FloatPointsBean>();
        this.context = context;
        // The drawing size is fixed at 68dp here rather than taken from the laid-out size, and the
        // center fields are derived from it.
        width = DensityUtils.dip2px(context, 68);
        height = width;
        padding = DensityUtils.dip2px(context, 5);
        centerX = height / 2;
        centerY = height / 2;


        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(android.R.color.white));
        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.STROKE);
    }


    public RunLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        points = new ArrayList<FloatPointsBean>();
        this.context = context;
        width = DensityUtils.dip2px(context, 68);
        height = width;
        padding = DensityUtils.dip2px(context, 5);
        centerX = height / 2;
        centerY = height / 2;


        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(android.R.color.white));
        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 对点集合进行适配
     */
    public void setPoints(ArrayList<MapBean> mapList, double maxX, double maxY, double minX, double minY) {
        /**
         * 把路线点集合按比例缩放，不贴边
         */

        float x, y;
        double limitX;
        double limitY;
        float distanceX;
        float distanceY;
        double  scaleY2;
        double scaleX2;




        // The larger span is scaled to fill the width, and the other axis's scale is tied to it by
        // a fixed factor: 1.3 times when Y spans more, 0.7 times when X spans more or both are
        // equal.
        limitX = maxX - minX;
        limitY = maxY - minY;

        // Example at 136px width: spans of 0.02 in X and 0.01 in Y take the else branch, so
        // scaleX2 is 6800 and scaleY2 is 4760, giving distanceX 136 and distanceY 47.6.
        if (limitY > limitX){
            scaleY2 = width / limitY;
            scaleX2 = scaleY2*1.3;
        }else {
            scaleX2 = width / limitX;
            scaleY2 = scaleX2*0.7;
        }



        distanceX = (float) (limitX * scaleX2);
        distanceY = (float) (limitY * scaleY2);
        float paddingX = 0;
        float paddingY = 0;

        // The shorter axis is shifted by half the difference so the route is centered; in the
        // example paddingY is 44.2, and each point then also gets the 5dp inset, so a point at
        // maxX lands at 136 plus the inset.
        if (distanceX > distanceY){
            paddingY = (distanceX - distanceY)/2;
        }else {
            paddingX = (distanceY - distanceX)/2;
        }

        points.clear();
        for (MapBean m : mapList){
            x = (float) ((m.getX() - minX)*scaleX2);
            y = (float) ((m.getY() - minY)*scaleY2);

            x = x + paddingX + padding;
            y = y + paddingY + padding;

            // Points are appended to the list, which was emptied above.
            points.add(new FloatPointsBean(x, y));
        }


        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRoute(canvas);
    }

    //画路线
    private void drawRoute(Canvas canvas) {
        // At least two points are needed to form one segment.
        if (points.size()  < 2) {
            return;
        }

        canvas.save();
        lineCoords = new float[(points.size()) * 4];
        // Stroke width is set again on each draw through MyBodyView.dpToPx with 2, replacing the
        // value set in the constructor.
        linePaint.setStrokeWidth(MyBodyView.dpToPx(getContext(), 2));
        linePaint.setStyle(Paint.Style.STROKE);

        // Each pair of neighbors fills four slots (start x, start y, end x, end y), so n points
        // give n - 1 segments.
        for(int i = 0 ,s = points.size() - 1 ; i < s; i++){
            lineCoords[i * 4 + 0] = points.get(i).x;
            lineCoords[i * 4 + 1] = points.get(i).y;
            lineCoords[i * 4 + 2] = points.get(i+1).x;
            lineCoords[i * 4 + 3] = points.get(i+1).y;
        }



        canvas.drawLines(lineCoords, linePaint);
        canvas.restore();
    }

}
