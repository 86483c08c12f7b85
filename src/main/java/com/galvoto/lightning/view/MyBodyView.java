/*
 * Plots PointLineBean entries as a polyline, using each bean's center coordinates as pixel
 * positions. Each entry whose getIsTrue() is 0 gets a dot: one is blue with its value and unit
 * drawn above it, and the rest are black. setData appends entries and redraws, and clearData
 * empties them. A host forwards touches through onClickListner, whose hit test picks a point. The
 * blue dot's index is then shifted by the offsets passed to setData and onClickListner.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.galvoto.lightning.bean.PointLineBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MyBodyView extends View {
    private static final String TAG = "MyBodyView";
    private Paint linePaint; //线
    private Paint circlePaint;//点
    private Paint textPaint;//文字

    private float textSize;//文字大小
    private float pointRadius; //点的大小
    /**
     * points and listPoints are filled and cleared together, so one index names the same entry in
     * both; drawClickPoints depends on that.
     */
    private List<PointF> points = new ArrayList<>();
    private List<PointLineBean> listPoints = new ArrayList<>();
    private Context mContext;

    private float[] pts = new float[4 * 12];
    /**
     * Stays -1 until a touch hits a point. While it is -1, the point at maxIndex (0) is
     * highlighted.
     */
    private int cilckIndex = -1;//判断是否点击
    private int offsetIndex;//icon和值的偏移量
    private int maxIndex;//未点击时高亮的点
    private String bodyDataUnit;//单位
    private int clickOffsetIndex;//点击事件有效位

    public MyBodyView(Context context) {
        super(context);
        this.mContext = context;
        initPaint(context);
        initSize(context);
    }

    public MyBodyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initPaint(context);
        initSize(context);
    }

    public MyBodyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initPaint(context);
        initSize(context);
    }

    private static int DEFAULT_BLUE = 0xff12bcb5;
    private static int DEFAULT_BLACK = 0xff393939;
    private static int DEFAULT_TRANSPARENT = 0x00ffffff;

    private void initSize(Context context) {
        pointRadius = dp2pxF(context, 2.5f);
        textSize = sp2pxF(context, 8);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }


    private void initPaint(Context context) {
        //画线
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#393939"));
        textPaint.setTextAlign(Paint.Align.CENTER);

        //绘制圆圈，实心的
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStrokeWidth(dp2pxF(context, 1));
    }

    private int index;

    /**
     * Entries are added to those already held, so clearData must come first to replace the series.
     * A null list still updates the unit and offsets but does not redraw.
     */
    public void setData(List<PointLineBean> data, int offsetIndex, String bodyDataUnit) {
        this.bodyDataUnit = bodyDataUnit;
        this.offsetIndex = offsetIndex;//icon和值的偏移量
        if (cilckIndex == -1)//初始化点击
            maxIndex = 0;
        if (data != null) {
            this.listPoints.addAll(data);
            // index only gates line drawing: it is 1 after data arrives and 0 after clearData.
            index = 1;
            for (int i = 0; i < data.size(); i++) {
                points.add(new PointF(data.get(i).getCenterX(), data.get(i).getCenterY()));
            }

            invalidate();
        }
    }


    /**
     * 清空 数据
     */
    public void clearData() {
        index = 0;
        points.clear();
        listPoints.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points.size() != 0) {
            drawLinesAndPoints(canvas);
            drawClickPoints(canvas);
        }

    }

    private void drawClickPoints(Canvas canvas) {
        canvas.save();
        for (int i = 0; i < points.size(); i++) {
            if (listPoints.get(i).getIsTrue() == 0) {
                float startX = points.get(i).x;
                float startY = points.get(i).y;
                Log.i(TAG, "drawClickPoints: " + cilckIndex + "==" + offsetIndex + "--" + clickOffsetIndex);
                if (cilckIndex == -1) {
                    if (i == maxIndex)
                        drawBlueCirclePaint(i, startX, startY, canvas);
                    else
                        drawBlackCirclePaint(startX, startY, canvas);
                } else {
                    // A click on point c highlights point c - clickOffsetIndex + offsetIndex. For
                    // example, c = 3 with clickOffsetIndex 2 and offsetIndex 1 highlights point 2.
                    // If that index names no dot, every dot is black.
                    if (i == (cilckIndex - clickOffsetIndex + offsetIndex))
                        drawBlueCirclePaint(i, startX, startY, canvas);
                    else
                        drawBlackCirclePaint(startX, startY, canvas);
                }

            }
        }
        canvas.restore();
    }

    private void drawBlackCirclePaint(float startX, float startY, Canvas canvas) {
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setColor(DEFAULT_BLACK);
//画背景圆圈
        canvas.drawCircle(startX, startY, pointRadius + dp2pxF(getContext(), 1), circlePaint);

    }

    private void drawBlueCirclePaint(int i, float startX, float startY, Canvas canvas) {
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setColor(DEFAULT_BLUE);
//画背景圆圈
        canvas.drawCircle(startX, startY, pointRadius + dp2pxF(getContext(), 1), circlePaint);
        textPaint.setTextSize(textSize * 1.2f);
        // The value is cut to one decimal toward negative infinity, not rounded, before the unit
        // is appended: 72.86 gives 72.8 and -1.25 gives -1.3.
        String mString = new BigDecimal(String.valueOf(listPoints.get(i).getValue())).setScale(1, BigDecimal.ROUND_FLOOR)
                .toString() + bodyDataUnit;
        float v = (points.get(i).x);
        float textStartY = points.get(i).y - dp2pxF(getContext(), 13);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        float top = fontMetrics.ascent;//基线到字体上边框的距离
        float bottom = fontMetrics.descent;//基线到字体下边框的距离
        // ascent is negative, so subtracting half of ascent plus descent centers the text
        // vertically on textStartY, 13dp above the dot. With ascent -10 and descent 3, the
        // baseline sits 3.5 px below textStartY.
        float baseY = textStartY - (top + bottom) / 2;
        canvas.drawText(mString, v, baseY, textPaint);

        textPaint.setTextSize(textSize);

    }

    /**
     * 点击监听方法，计算点击位置对应的点
     */
    private void clickAction(MotionEvent event) {
        Log.i(TAG, "clickAction: 点击了");
        // The hit box is a square reaching 10dp on each side of a point. The first point in list
        // order whose box holds the touch wins, and a touch that hits nothing keeps the previous
        // selection.
        int distance = dpToPx(10);
        float x1 = event.getX();
        float y1 = event.getY();
        for (int i = 0; i < points.size(); i++) {
            float x = points.get(i).x;
            float y = points.get(i).y;

            Log.i(TAG, "onTouchEvent: " + x + "---" + x1);
            if (x1 >= x - distance && x1 <= x + distance && y1 >= y - distance && y1 <= y + distance) {
                cilckIndex = i;
                invalidate();
                break;
            }

        }
    }

    /**
     * dp转px
     */
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 10dp at density 2.75 is 27.5, plus 0.5, truncated to 28, and
        // -10dp gives -28.
        return (int) ((dp >= 0 ? 0.5F : -0.5F) + (float) dp * density);
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((dp >= 0 ? 0.5F : -0.5F) + (float) dp * density);
    }


    //绘制连线
    private void drawLinesAndPoints(Canvas canvas) {
        canvas.save();
        // drawLines reads x0,y0,x1,y1 groups, one group per segment, so inner points are written
        // twice, as the end of one segment and the start of the next. With three points, slots 0-1
        // hold point 0, slots 2-5 hold point 1 twice, and slots 6-7 hold point 2. A single point
        // becomes a zero-length segment.
        if (index != 0) {
            pts = new float[4 * points.size()];
            linePaint.setStrokeWidth(dp2pxF(getContext(), 1));
            linePaint.setStyle(Paint.Style.STROKE);
            for (int i = 0; i < points.size(); i++) {
                if (points.size() == 1) {
                    pts[0] = points.get(i).x;
                    pts[1] = points.get(i).y;
                    pts[2] = points.get(i).x;
                    pts[3] = points.get(i).y;

                } else {
                    if (i == 0) {
                        pts[0] = points.get(i).x;
                        pts[1] = points.get(i).y;
                    } else if (i == (points.size() - 1)) {
                        pts[i * 4 - 2] = points.get(i).x;
                        pts[i * 4 - 1] = points.get(i).y;
                        pts[i * 4 - 2] = points.get(i).x;
                        pts[i * 4 - 1] = points.get(i).y;
                    } else {
                        pts[i * 4 - 2] = points.get(i).x;
                        pts[i * 4 - 1] = points.get(i).y;
                        pts[i * 4 + 0] = points.get(i).x;
                        pts[i * 4 + 1] = points.get(i).y;
                    }
                }


            }
            canvas.drawLines(pts, linePaint);
        }
        canvas.restore();
    }


    /**
     * dp转px
     */
    public static float dp2pxF(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * sp转px
     */
    public static float sp2pxF(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());

    }

    /**
     * Stores the offset before the hit test, because the redraw that clickAction triggers uses it
     * to choose the highlighted point.
     */
    public void onClickListner(MotionEvent event, int clickOffsetIndex) {
        this.clickOffsetIndex = clickOffsetIndex;
        clickAction(event);
    }
}
