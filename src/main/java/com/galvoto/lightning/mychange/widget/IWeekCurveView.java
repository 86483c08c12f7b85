/*
 * Draws a seven-slot chart of each item's newUser count as a smooth curve over a gradient-filled
 * area, and lets a tap select one point. setData converts the values into pixel coordinates stored
 * in each PartnerUesrData's x and y and picks colours by Mode; onDraw only reads those
 * coordinates. setData uses the size recorded in onSizeChanged, so data set before layout is
 * placed against a zero size. RenderListener.onViewSizeChanged is the point at which to call
 * setData again. Taps select or clear a point and report it through onPointSelected.
 */
package com.galvoto.lightning.mychange.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galvoto.lightning.bean.PartnerUesrData;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示七日的曲线
 */

public class IWeekCurveView extends View {

    /**
     * 上下至少占个随便
     */
    private int verticalPadding=20;

    /**
     * Line width in pixels for the curve.
     */
    private int strokeWidth=10;

    private List<PartnerUesrData> dataList=new ArrayList<>();

    private float viewWidth;

    private float viewHeight;

    private  RenderListener renderListener;

    private Path linePath=new Path();

    private Paint linePaint=new Paint();

    /**
     * Its colour is copied from linePaint each time a selected point is drawn.
     */
    private Paint selectedPaint;

    //被点击的位置
    private int selectedIndex;

    //是否选中点了
    private boolean selected;

    private Paint whitePaint;

    private Paint areaPaint;

    /**
     * Outline of the filled region under the curve, rebuilt on every onDraw.
     */
    private Path areaPath;

    public enum Mode {MY_COACH,BIG_CAFE,TALENT,USER,PARTNER};

    public IWeekCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        linePaint.setAntiAlias(true);
        //使用描边
        linePaint.setStyle(Paint.Style.STROKE);
        //线宽度
        linePaint.setStrokeWidth(strokeWidth);

        //选中画笔
        selectedPaint=new Paint();

        selectedPaint.setAntiAlias(true);

        selectedPaint.setStyle(Paint.Style.FILL);

        //白色画笔
        whitePaint=new Paint();

        whitePaint.setStyle(Paint.Style.FILL);

        whitePaint.setColor(Color.WHITE);
        //区域填充色
        areaPaint = new Paint();

        areaPath = new Path();
    }


    public void setData(List<PartnerUesrData> list, Mode mode){
        // The list is kept by reference and its items get x and y written into them, so the
        // caller's objects carry the chart coordinates.
        dataList=list;

        //设置样式
        applyModeColors(mode);

        //坐标换算
        if(dataList.size()>0){
            //计算最大最小值
            int maxValue=dataList.get(0).newUser;

            int minValue=dataList.get(0).newUser;

            for(PartnerUesrData ud:dataList){
                if(maxValue<ud.newUser){
                    maxValue=ud.newUser;
                }

                if(minValue>ud.newUser){
                    minValue=ud.newUser;
                }
            }
            //得到数值跨度
            int distance=maxValue-minValue;

            //得到屏幕单位
            float unit=distance>0?(viewHeight-2*verticalPadding)/distance:0;

            //横向固定分成七份
            float wUnit = viewWidth / 7F;

            // Each item is centred in its seventh of the width, and values map linearly into the
            // height minus padding. For example, with width 700, height 300, min 2 and max 12:
            // wUnit is 100, unit is (300-40)/10 = 26, item 0 is at x 50, value 12 is at y
            // 300-(10*26+20) = 20, and value 2 is at y 280. Items beyond the seventh fall past the
            // right edge.
            for(int i=0;i<dataList.size();i++){
                PartnerUesrData it=dataList.get(i);
                it.x = i * wUnit + wUnit / 2;
                // When all values are equal, unit is 0. Positive values are then pinned to the top
                // padding, and zeros go to viewHeight - verticalPadding.
                if (unit == 0 && it.newUser > 0) {
                    it.y = verticalPadding;
                } else {
                    it.y = viewHeight - ((it.newUser - minValue) * unit + verticalPadding);
                }
            }
        }
        // The view redraws even for an empty list, which clears any curve drawn before.
        invalidate();
    }

    /**
     * 应用模式对应的颜色
     * @param mode 显示模式
     */
    private void applyModeColors(Mode mode) {
        // Every Mode value sets a line colour and a four-colour vertical gradient from the top
        // down to viewHeight. The colours are spaced evenly because the positions array is null.
        // viewHeight is read now, so the gradient length matches the size known when setData ran.
        switch (mode) {
            case USER:
                linePaint.setColor(Color.parseColor("#0BADF1"));
                LinearGradient userGradient = new LinearGradient(0, 0, 0, viewHeight, new int[]{
                        Color.parseColor("#B8E7FB"), Color.parseColor("#D1EFFC"),
                        Color.parseColor("#E6F6FD"), Color.parseColor("#FCFEFF")
                }, null, Shader.TileMode.CLAMP);
                areaPaint.setShader(userGradient);
                break;
            case TALENT:
                linePaint.setColor(Color.parseColor("#12BCB5"));
                LinearGradient talentGradient = new LinearGradient(0, 0, 0, viewHeight, new int[]{
                        Color.parseColor("#B9EBE9"), Color.parseColor("#D3F2F1"),
                        Color.parseColor("#E4F7F6"), Color.parseColor("#FDFFFF")
                }, null, Shader.TileMode.CLAMP);
                areaPaint.setShader(talentGradient);
                break;
            case MY_COACH:
                linePaint.setColor(Color.parseColor("#FFBC4E"));
                LinearGradient goldGradient = new LinearGradient(0, 0, 0, viewHeight, new int[]{
                        Color.parseColor( "#FFEBCC"), Color.parseColor("#FFF1DB"),
                        Color.parseColor( "#FFF8EE"), Color.parseColor("#FFFEFC")
                }, null, Shader.TileMode.CLAMP);
                areaPaint.setShader(goldGradient);
                break;
            case PARTNER:
                linePaint.setColor(Color.parseColor("#8D36FE"));
                LinearGradient partnerGradient = new LinearGradient(0, 0, 0, viewHeight, new int[]{
                        Color.parseColor("#DDC4FE"), Color.parseColor("#EADAFF"),
                        Color.parseColor("#F5ECFF"), Color.parseColor("#FDFCFF")
                }, null, Shader.TileMode.CLAMP);
                areaPaint.setShader(partnerGradient);
                break;
            case BIG_CAFE:
                linePaint.setColor(Color.parseColor("#FF1200"));
                LinearGradient cafeGradient = new LinearGradient(0, 0, 0, viewHeight, new int[]{
                        Color.parseColor("#FFB9B4"), Color.parseColor("#FFD0CD"),
                        Color.parseColor("#FFE8E6"), Color.parseColor("#FFFCFB")
                }, null, Shader.TileMode.CLAMP);
                areaPaint.setShader(cafeGradient);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //用白色填充背景
        canvas.drawRect(new RectF(0F,0F,getWidth(),getHeight()),whitePaint);

        // Both paths are cleared and rebuilt on each draw so they follow the latest coordinates.
        linePath.reset();

        areaPath.reset();

        if(dataList.size()>0){

            // The area starts on the bottom edge under the first point, so the fill reaches down
            // to the base.
            areaPath.moveTo(dataList.get(0).x, viewHeight);

            // With a single item this loop does not run, and only a selection marker can become
            // visible.
            for(int i=0;i<dataList.size()-1;i++){
                //起始点
                PartnerUesrData start=dataList.get(i);

                //移动到当前节点
                linePath.moveTo(start.x,start.y);

                areaPath.lineTo(start.x,start.y);

                //目标点
                PartnerUesrData end=dataList.get(i+1);

                // Both control points sit halfway across the gap, one at the start's height and
                // one at the end's, so the curve leaves and enters each point horizontally. For
                // example, from (50,280) to (150,20) the controls are (100,280) and (100,20).
                float x1=(start.x+end.x)/2;
                float y1=start.y;
                float x2=(start.x+end.x)/2;
                float y2=end.y;
                //控制点
                linePath.cubicTo(x1,y1,x2,y2,end.x,end.y);

                areaPath.cubicTo(x1,y1,x2,y2,end.x,end.y);
            }

            // Dropping back to the bottom under the last point encloses the area; filling joins it
            // back to the starting corner.
            areaPath.lineTo(dataList.get(dataList.size() - 1).x, viewHeight);

            // The area is painted before the line so the line stays on top.
            canvas.drawPath(areaPath, areaPaint);

            canvas.drawPath(linePath,linePaint);
            //被选中，画出原点
            if(selected){
                for(int i=0;i<dataList.size();i++){
                    if(selectedIndex==i){
                        PartnerUesrData data=dataList.get(i);

                        // A 20 px disc in the line colour with a 10 px white disc on top leaves a
                        // ring-shaped marker.
                        selectedPaint.setColor(linePaint.getColor());
                        //画小圆
                        canvas.drawCircle(data.x,data.y,20,selectedPaint);
                        //画白点
                        canvas.drawCircle(data.x,data.y,10,whitePaint);
                    }
                }
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event is handled. A first tap selects a point, and the next tap anywhere
        // only clears the selection.
        if(event.getAction()== MotionEvent.ACTION_DOWN){
            //取消选中
            if(selected){
                selected=false;
                invalidate();
                if(renderListener!=null){
                    renderListener.onPointSelected(false,null,0);
                }
                // Returning false after clearing declines the rest of this gesture.
                return false;
            }
            //获取选中的数据
            selectedIndex=(int) (event.getX()/(viewWidth / 7F));

            // The slot index is the tap's x divided by a seventh of the width; for example, x 260
            // on a 700 px view gives 2. Taps over slots that have no item are ignored.
            if(selectedIndex<dataList.size()){
                selected=true;
                invalidate();

                if(renderListener!=null){
                    renderListener.onPointSelected(true,dataList.get(selectedIndex),selectedIndex);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * view的大小改变时记录宽高
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the size is stored here; existing coordinates are not recomputed, which is why the
        // listener is told.
        viewWidth=w;
        viewHeight=h;

        if(renderListener!=null){
            renderListener.onViewSizeChanged();
        }
    }

    public void setRenderListener(RenderListener renderListener){
        this.renderListener=renderListener;
    }

    public interface RenderListener{
        void onViewSizeChanged();
        /**
         * On clearing, data is null and index is 0.
         */
        void onPointSelected(boolean selected,PartnerUesrData data,int index);
    }
}
