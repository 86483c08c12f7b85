/*
 * Draws a pace chart: setData stores a list of speeds and a maximum distance, and onDraw turns
 * them into six distance labels along the top, six vertical grid lines and a smoothed curve.
 * Drawing runs in a fixed order because the axis methods set widthAll, startX and blHeight, which
 * the graph area and the point mapping read afterwards. Speeds become heights in proportion to
 * maxSpeed, and their x positions are spread evenly between the first and last grid line. The
 * curve is stroked with a vertical gradient whose colours come from minSpeed at the bottom and
 * maxSpeed at the top.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 配速视图
 */
public class InDoorRunView extends View {

    private Paint pline;
    private Context mContext;

    private Paint mPoint;
    private Paint pText;

    /**
     * Holds six tick distances, 0 to disMax in steps of disMax/5, rebuilt by setData; while it is
     * empty, onDraw skips all chart drawing.
     */
    private List<Integer> listX = new ArrayList<>();
    private List<Float> speeds = new ArrayList<>();

    private int distanceMax;
    private float maxSpeed,minSpeed;
    private int avgDistance;

    private boolean isMeasure = true;
    private int canvasWidth, canvasHeight;
    private int blHeight, blDisHeight, blBottomHeight, graphTopHeight, graphBottomHeight, graphMaxHeight;

    private DisplayMetrics dm;
    private Point[] mPoints;
    /**
     * The x of the first grid line, set by drawAllYLine; widthAll is the span from it to the last
     * line, set by drawAllXLine.
     */
    private int startX;
    private int widthAll;

    public InDoorRunView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public InDoorRunView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public InDoorRunView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public void setColor() {
    }

    private void initView() {
        dm = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each new size replaces canvasWidth and canvasHeight.
        if (isMeasure || w != oldw || h != oldh) {
            canvasHeight = getHeight();
            canvasWidth = getWidth();
            isMeasure = false;
        }

    }

    /**
     * @param disMax    显示最大距离
     * @param mSpeeds  传入的配速集合
     * @param maxSpeed  最大配速
     * @param minSpeed  最小配速
     * @param disHeight 顶部预留高度
     * @param disRight  未使用
     */
    public void setData(int disMax, List<Float> mSpeeds, float maxSpeed,float minSpeed, int disHeight, int disRight) {

        // Replaces what earlier calls stored.
        speeds.clear();
        listX.clear();
        speeds.addAll(mSpeeds);
        distanceMax = disMax;
        this.maxSpeed = maxSpeed;
        this.minSpeed = minSpeed;
        // Integer division: disMax 5003 gives 1000, so the last tick is 5000, not 5003.
        avgDistance = disMax / 5;
        for (int i = 0; i < 6; i++) {
            listX.add(avgDistance * i);
        }
        // Stored in pixels: disHeight is extra space kept below the label strip, and 30dp stays
        // empty under the zero-speed line.
        this.blDisHeight = dip2px(disHeight);
        this.blBottomHeight = dip2px(30);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        pText = new Paint(Paint.ANTI_ALIAS_FLAG);
        pText.setTextSize(dip2px(10));
        pText.setColor(Color.parseColor("#ffffff"));
        pText.setTextAlign(Paint.Align.LEFT);

        pline = new Paint(Paint.ANTI_ALIAS_FLAG);
        pline.setColor(Color.parseColor("#595959"));
        pline.setTextAlign(Paint.Align.LEFT);

        mPoint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPoint.setStrokeWidth(dip2px(4));
        mPoint.setColor(Color.parseColor("#ffffff"));
        mPoint.setStyle(Paint.Style.STROKE);
        mPoint.setTextAlign(Paint.Align.LEFT);



        // drawAllXLine must run first for widthAll and drawAllYLine for blHeight and startX, since
        // the height sums below and getPoints read them.
        if (listX.size() > 0) {
            drawAllXLine(canvas);
            drawAllYLine(canvas);

            graphMaxHeight = canvasHeight - blHeight - blDisHeight - blBottomHeight;
            graphTopHeight = blHeight + blDisHeight;
            // This works out to canvasHeight - blBottomHeight, the y of a zero speed.
            graphBottomHeight = graphTopHeight + graphMaxHeight;

            getPoints();
            drawGraph(canvas);
        }
    }

    public void getPoints() {
        mPoints = new Point[speeds.size()];
        for (int i = 0; i < speeds.size(); i++) {
            //通过每个值占整体的百分比 乘以能绘制的总高度(有效高度) 得到高度  之后我们需要使用用避免高度是从地面向上的高度  所以需要使用总高度-有效高度
            int pointHeight=  (int) (speeds.get(i)/maxSpeed*graphMaxHeight);
            //通过每个值的 下标值/总长度 * 总有效长度  算出X轴的位置
            int pointWidth= (int) ((float)i/((float)speeds.size()-1)*widthAll+startX);
            mPoints[i] = new Point(pointWidth,graphBottomHeight-pointHeight);
        }


    }

    /**
     * 绘制配速折线
     *
     * @param canvas
     */
    private void drawGraph(Canvas canvas) {
        canvas.save();
        Path path = new Path();

        if(mPoints.length>=2){

            for(int i=0;i<mPoints.length-1;i++){
                Point point=mPoints[i];
                Point nextPoint=mPoints[i+1];
                // Both control points use the midpoint x and keep the y of their own end, so the
                // curve leaves and enters each point horizontally.
                int midWidth=(point.x+nextPoint.x)/2;
                Point controllPoint1=new Point();
                Point controllPoint2=new Point();
                controllPoint1.y=point.y;
                controllPoint1.x=midWidth;
                controllPoint2.y=nextPoint.y;
                controllPoint2.x=midWidth;
                path.moveTo(point.x,point.y);
                path.cubicTo(controllPoint1.x,controllPoint1.y,controllPoint2.x,controllPoint2.y,nextPoint.x,nextPoint.y);
            }
            // Colours run from getColors(minSpeed) at the zero-speed line to getColors(maxSpeed)
            // at the graph top, mirrored outside that band.
            Shader mShader = new LinearGradient(0, graphBottomHeight, 0, graphTopHeight,
                    getColors(minSpeed), getColors(maxSpeed),
                    Shader.TileMode.MIRROR);

            mPoint.setShader(mShader);

            canvas.drawPath(path,mPoint);

            canvas.restore();


        }

    }

    public int getColors(float spd) {
        // Speed is clamped to 0..6 and scaled onto hues 0 to 105 degrees at full saturation and
        // value; speed 3 gives hue 52.5.
        return Color.HSVToColor(new float[]{(Math.min(6, Math.max(0, spd)) / 6 * (105 / 360.0f - 0) + 0) * 360, 1, 1});
    }


    /**
     * 绘制Y轴标尺  底部文字所占位置
     *
     * @param canvas
     */
    private void drawAllYLine(Canvas canvas) {
        int dis5 = dip2px(5);
        blHeight = dip2px(20) ;
        // Only the widest label, the last distance, is measured; each column is laid out so that a
        // label this wide is centred on its grid line.
        BigDecimal disMax = new BigDecimal(listX.get(listX.size()-1).intValue() / 1000f).setScale(1, BigDecimal.ROUND_HALF_UP);;

        int blWidth = (int) pText.measureText(disMax + "km");
        startX=blWidth/2+dis5;
        for (int i = 0; i < 6; i++) {
            // Line i sits i fifths across the width left after both margins and the label width,
            // offset by startX, and runs from blHeight down to the bottom edge.
            canvas.drawLine((canvasWidth - dis5 * 2- blWidth) *i/ (listX.size()-1) + dis5 + blWidth / 2, blHeight, (canvasWidth - dis5 * 2- blWidth) *i/ (listX.size()-1) + dis5 + blWidth / 2, canvasHeight, pline);
        }

    }

    /**
     * 绘制X轴标尺
     */
    private void drawAllXLine(Canvas canvas) {
        int spr = dip2px(10);
        int dis5 = dip2px(5);
        BigDecimal disMax = new BigDecimal(listX.get(listX.size()-1).intValue() / 1000f).setScale(1, BigDecimal.ROUND_HALF_UP);
        int blWidth = (int) pText.measureText(disMax.toString() + "km");
        // Multiplying by 5 and dividing by listX.size()-1, which is 5, leaves the whole span
        // between the first and last grid lines.
        widthAll= 5*(canvasWidth - dis5* 2- blWidth) / (listX.size()-1);
        for (int i = 0; i < 6; i++) {
            // movePointLeft(3) divides by 1000 and rounds to one decimal, so 2500 is shown as
            // 2.5km; the text baseline sits 10dp from the top.
            canvas.drawText(new BigDecimal(listX.get(i).intValue()).movePointLeft(3).setScale(1, BigDecimal.ROUND_HALF_UP) + "km", (canvasWidth - dis5 * 2 - blWidth) *i/ (listX.size()-1) + dis5, spr, pText);
        }
    }

    private int dip2px(float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 2.75 is 13.75,
        // which becomes 14.
        return (int) (dpValue * dm.density + 0.5f);
    }



}
