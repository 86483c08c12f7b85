/*
 * Draws a smoothed area chart. setData stores the y values, the x labels and the value range. Once
 * there are at least two x labels and one y value, onDraw lays out the x positions and x labels,
 * maps each y value to a pixel point, draws six horizontal grid lines with value labels, then
 * fills the area under a curve through the points with a vertical gradient and strokes the curve.
 * The first onSizeChanged call fixes all sizes, and defaultMoveY shifts the curve, fill and grid
 * down by bheight / 8. drawAllYLine builds the x positions that getPoints reads, so it must run
 * first.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.galvoto.lightning.R;
import com.galvoto.lightning.utils.ColorDrawUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GraphView extends View {
    private Context mContext;

    /**
     * Strings from the styled attributes: utils is drawn as a label at the bottom-left, the two bg
     * colors are the gradient ends of the filled area, and line_color strokes the curve;
     * Color.parseColor reads them at draw time.
     */
    private final String utils;
    private final String bg_start_color;
    private final String bg_end_color;
    private final String line_color;

    /**
     * Value range: y values map linearly, so minValue lands at the bottom of the curve area and
     * maxValue at its top.
     */
    private float maxValue;
    private double minValue;
    /**
     * Set to one fifth of the range, so the six grid lines j = 0..5 run from minValue to maxValue.
     */
    private float spacingHeight;//相邻横线之间的数值

    private String textColor = "#ffffff";
    private String textUnitColor = "#B3B3B3";
    private String lineColor = "#B3B3B3";
    private String gradientColor = "#00FFFFFF";
    private String gradientColor_end = "#FFFFFFFF";

    // 曲线的纵向偏移量
    private int defaultMoveY = 70;

    private int canvasHeight;//画布高度
    private int canvasWidth;//画布宽度

    private Paint mPaint;
    private Paint mGraphPaint;
    private Paint pText;
    private Resources res;
    private List<String> xRawDatas;
    private List<Double> yRawData;

    private Linestyle mStyle = Linestyle.Curve;

    // X平均间距
    private int averageX;
    //距离左边宽度
    private int blwidh;
    //曲线区域高度
    private int bheight = 0;

    private static final float LINE_SMOOTHNESS = 0.16f;

    private DisplayMetrics dm;

    /**
     * Lets onSizeChanged record the size and derived layout once; later size changes leave them as
     * they were.
     */
    private boolean isMeasure = true;

    private int marginTop = 20;
    private int marginBottom = 40;

    private static final int CIRCLE_SIZE = 10;
    private float lastX;
    private float nowX;
    /**
     * Pixel y of each grid line, refilled by every drawAllXLine call.
     */
    private List<Float> yRawDatas = new ArrayList<>();
    private Point[] mPoints;

    /**
     * Pixel x of each x label, rebuilt by drawAllYLine and read by getPoints at the same index as
     * the y value.
     */
    private ArrayList<Integer> xList;

    /**
     * When above zero, x labels are formatted as distances in m or km.
     */
    private int mCode;

    public GraphView(Context context) {
        this(context, null);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.xList = new ArrayList<>();
        this.mContext = context;
        initView();
        initPaintText();
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.GraphView);
        utils = mTypedArray.getString(R.styleable.GraphView_utils);
        bg_start_color = mTypedArray.getString(R.styleable.GraphView_bg_start_color);
        bg_end_color = mTypedArray.getString(R.styleable.GraphView_bg_end_color);
        line_color = mTypedArray.getString(R.styleable.GraphView_line_color);
        mTypedArray.recycle();
    }

    private void initPaintText() {
        pText = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Rebuilt on each call so that setColor can change the text color.
        pText.setTextSize(dip2px(12));
        pText.setColor(Color.parseColor(textColor));
        pText.setTextAlign(Paint.Align.LEFT);
    }

    private void initView() {
        res = mContext.getResources();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGraphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The default display's metrics supply the density used by dip2px.
        display.getMetrics(dm);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: a height of 400 gives bheight 300 (unless setBheight set it earlier) and
        // defaultMoveY -37 after integer division, so curve and grid sit 37 px lower.
        if (isMeasure) {
            canvasHeight = this.getHeight();
            canvasWidth = this.getWidth();
            if (bheight == 0) {
                bheight = canvasHeight * 3 / 4;
            }
            defaultMoveY = -bheight / 8;
            blwidh = dip2px(35);
            isMeasure = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (xRawDatas != null && yRawData != null) {
            // With fewer than two x labels the x spacing would divide by zero.
            if (xRawDatas.size() > 1 && yRawData.size() > 0) {
                mPaint.setColor(res.getColor(R.color.color_f2f2f2));
                drawAllYLine(canvas);
                // Must follow drawAllYLine, which fills xList.
                mPoints = getPoints();
                mPaint.setColor(Color.parseColor(line_color));
                mPaint.setStrokeWidth(dip2px(1));
                mPaint.setStyle(Paint.Style.STROKE);

                mGraphPaint.setColor(Color.parseColor(line_color));
                mGraphPaint.setStrokeWidth(dip2px(2));
                mGraphPaint.setStyle(Paint.Style.STROKE);

                // Grid lines are drawn before the fill and curve, so the fill covers them where it
                // is opaque.
                drawAllXLine(canvas);
                drawScrollLine(canvas);
            }
        }
    }

    private void drawAllXLine(Canvas canvas) {
        try {
            Paint pp = new Paint(Paint.ANTI_ALIAS_FLAG);
            pp.setStrokeWidth(dip2px(0.5f));
            pp.setColor(Color.parseColor(lineColor));
            yRawDatas.clear();
            // Each line sits at bheight * (1 - j / 5) + marginTop - defaultMoveY; with bheight
            // 300, marginTop 20 and defaultMoveY -37, j = 0 gives y 357 (minValue) and j = 5 gives
            // 57 (maxValue).
            for (int j = 0; j < 6; j++) {
                canvas.drawLine(blwidh - 20, bheight - (spacingHeight * j / (float) (maxValue - minValue) * bheight - marginTop) - defaultMoveY, canvasWidth, bheight - (spacingHeight * j / (float) (maxValue - minValue) * bheight - marginTop) - defaultMoveY, pp);
                yRawDatas.add(bheight - (spacingHeight * j / (float) (maxValue - minValue) * bheight - marginTop) - defaultMoveY);
                // The label truncates toward zero, so 12.9 shows as 12 and -3.7 as -3.
                BigDecimal bd = new BigDecimal(spacingHeight * j + minValue).setScale(0, BigDecimal.ROUND_DOWN);
                float measureText = pText.measureText(bd.toString());
                // Places the label a quarter of the free width in from the left, never past the
                // view's left edge.
                float v = (blwidh - measureText) / 4;
                if (v < 0) {
                    v = 0;
                }
                // Adding 12 px to the baseline drops the text below its grid line.
                drawYText(bd.toString(),
                        v,
                        bheight - (spacingHeight * j / (float) (maxValue - minValue) * bheight - marginTop) - defaultMoveY + 12,
                        canvas);
            }
        } catch (Exception e) {

        }
    }

    private void drawAllYLine(Canvas canvas) {
        lastX = 0;
        // x positions are recomputed on every draw
        xList.clear();
        // xRawData is the next value that earns a label; it starts at the step from getXRawDatas
        // and advances by that step.
        int xRawData = 0;
        int xRawData2;
        xRawData = getXRawDatas(xRawDatas);
        xRawData2 = xRawData;
        if (xRawDatas.size() > 1) {
            for (int i = 0; i < xRawDatas.size(); i++) {
                // Spreads points evenly from blwidh - 20 to canvasWidth; with blwidh 105, width
                // 1080 and 5 labels, integer math gives 85, 333, 582, 831, 1080.
                xList.add(blwidh - 20 + (canvasWidth - blwidh + 20) * i / (xRawDatas.size() - 1));

                // Each x label must be numeric; it is truncated to an integer here.
                int current = Integer.parseInt(new BigDecimal(xRawDatas.get(i)).setScale(0, BigDecimal.ROUND_DOWN).toString());
                float measureText;
                String xieRawDataStr;
                if (mCode > 0) {
                    // For example, 2500 becomes 2.5 and rounds half up to 3km, while 800 shows as
                    // 800m; exactly 1000 stays 1000m.
                    if (current > 1000) {
                        double xd = current / 1000.0;
                        BigDecimal xBD = new BigDecimal(xd).setScale(0, BigDecimal.ROUND_HALF_UP);
                        xieRawDataStr = xBD + "km";
                        measureText = pText.measureText(xieRawDataStr);
                    } else {
                        xieRawDataStr = current + "m";
                        measureText = pText.measureText(xieRawDataStr);
                    }
                } else {
                    xieRawDataStr = current + "";
                    measureText = pText.measureText(xieRawDataStr);
                }
                if (i != xRawDatas.size() - 1) {
                    // With step 10, a value of 12 meets threshold 10 and moves it to 20; a value
                    // of 45 against threshold 30 moves it to 40 and then 50.
                    if (current >= xRawData) {
                        xRawData += xRawData2;
                        if (xRawData < current) {
                            xRawData += xRawData2;
                        }
                        if (i != 0) {
                            nowX = blwidh - 24 - measureText + (canvasWidth - blwidh + 24) * i / (xRawDatas.size() - 1);
                            // Draws the label only when it starts more than its own width right of
                            // the previous one, so labels never overlap.
                            if (nowX - lastX > measureText) {
                                drawText(xieRawDataStr + "",
                                        nowX,
                                        canvasHeight - dip2px(13),
                                        canvas);
                                lastX = nowX;
                            }
                        } else {
                            // The first label is pulled left of blwidh - 24 by its width divided
                            // by the number of gaps.
                            lastX = blwidh - 24 - measureText / (xRawDatas.size() - 1);
                            drawText(xieRawDataStr + "",
                                    lastX,
                                    canvasHeight - dip2px(13),
                                    canvas);
                        }

                    }
                } else {
                    // The last point is labelled whatever its value, but only if it clears the
                    // previous label.
                    float lastX = blwidh - 24 - measureText + (canvasWidth - blwidh + 24) * i / (xRawDatas.size() - 1);
                    if (lastX - this.lastX > measureText) {
                        drawText(xieRawDataStr + "",
                                lastX,
                                canvasHeight - dip2px(13),
                                canvas);
                    }
                }
            }
            // Drawn once per pass at the bottom-left in the smaller unit style.
            drawTextText(utils, 0, canvasHeight - dip2px(13), canvas);
        }
    }

    private int getXRawDatas(List<String> xRawDatas) {
        int[] numbers = {1, 2, 5, 10, 15, 20, 25, 30, 50, 100, 150, 200, 250, 300, 500};
        int end;
        try {
            // Truncates the last x label to an integer; the fallback parses it directly.
            end = Integer.parseInt(new BigDecimal(xRawDatas.get(xRawDatas.size() - 1)).setScale(0, BigDecimal.ROUND_DOWN).toString());
        } catch (Exception e) {
            end = Integer.parseInt(xRawDatas.get(xRawDatas.size() - 1));
        }
        // End values up to 5 label every whole unit.
        if (end <= 5) {
            return 1;
        }

        // Multipliers 1, 11, 21 … 191 scale the base steps. The first num wins if end / num is at
        // most 5 and the remainder is zero or at least 0.4 of num. Example: end 42 rejects 10
        // (remainder 2, ratio 0.2) and takes 15 (remainder 12, ratio 0.8).
        for (int i = 1; i < 200; i += 10) {
            for (int j = 0; j < numbers.length; j++) {
                int num = numbers[j] * i;
                int endYushu = end % num;
                int endZhengshu = end / num;
                if (5 >= endZhengshu) {

                    double xiaoshu = (double) endYushu / (double) num;

                    if (xiaoshu < 0.4 && endYushu > 0) {
                        continue;
                    }
                    return num;
                }
            }
        }

        // Reached only when no candidate up to 500 * 191 qualifies.
        return 0;
    }

    private void drawScrollLine(Canvas canvas) {
        /** 保存当前状态 **/
        canvas.save();
        // scal is the pixel y of value 0 before the defaultMoveY shift; point y values are
        // compared against it below.
        int scal = bheight - (int) (bheight * (0 - minValue) / (float) (maxValue - minValue)) + marginTop;
        Path path = new Path();
        Path pathLine = new Path();
        if (mPoints.length >= 2) {
            Point point = mPoints[0];
            Point point2 = mPoints[1];
            // Both paths start at the first point: path becomes the filled area and pathLine the
            // stroked curve.
            path.moveTo(point.x, point.y - defaultMoveY);
            pathLine.moveTo(point.x, point.y - defaultMoveY);
            for (int i = 0; i < mPoints.length - 1; i++) {
                // point is null after each drawn segment, so the next segment starts from the
                // current index.
                if (point == null) {
                    point = mPoints[i];
                }
                point2 = mPoints[i + 1];
                if (i == mPoints.length - 2) {
                    // Control points sit at the segment's mid x, one at each end's height, so the
                    // curve leaves and enters every point horizontally; from (100, 200) to (200,
                    // 100) they are (150, 200) and (150, 100) before the shift.
                    int midPoint = (point.x + point2.x) / 2;
                    Point p0 = new Point();
                    Point p3 = new Point();
                    p0.y = point.y - defaultMoveY;
                    p0.x = midPoint;
                    p3.y = point2.y - defaultMoveY;
                    p3.x = midPoint;
                    path.cubicTo(p0.x, p0.y, p3.x, p3.y, point2.x, point2.y - defaultMoveY);
                    pathLine.cubicTo(p0.x, p0.y, p3.x, p3.y, point2.x, point2.y - defaultMoveY);
                    point = null;
                } else {
                    // A point exactly on the zero line (other than the last) is passed over: point
                    // keeps its earlier value, so the next cubic runs from that earlier point.
                    if (point2.y != scal) {
                        int midPoint = (point.x + point2.x) / 2;
                        Point p0 = new Point();
                        Point p3 = new Point();
                        p0.y = point.y - defaultMoveY;
                        p0.x = midPoint;
                        p3.y = point2.y - defaultMoveY;
                        p3.x = midPoint;
                        path.cubicTo(p0.x, p0.y, p3.x, p3.y, point2.x, point2.y - defaultMoveY);
                        pathLine.cubicTo(p0.x, p0.y, p3.x, p3.y, point2.x, point2.y - defaultMoveY);
                        point = null;
                    }
                }
            }
            // Closes the fill down to the bottom of the curve area, left to the grid's left edge,
            // then up to the first point's height.
            path.lineTo(point2.x, bheight + marginTop - defaultMoveY);
            path.lineTo(blwidh - 20, bheight + marginTop - defaultMoveY);
            path.lineTo(blwidh - 20, mPoints[0].y - defaultMoveY);
            // The gradient runs from the top padding to the bottom of the fill and mirrors beyond
            // it.
            Shader mShader = new LinearGradient(blwidh - 20, getPaddingTop(), blwidh - 20, bheight + marginTop - defaultMoveY,
                    Color.parseColor(bg_start_color), Color.parseColor(bg_end_color), Shader.TileMode.MIRROR);

            // The shader overrides mPaint's color for the fill; the curve is then stroked on top
            // with mGraphPaint.
            mPaint.setShader(mShader);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, mPaint);
            canvas.drawPath(pathLine, mGraphPaint);
            canvas.restore();
        }
    }

    /**
     * Joins consecutive points with straight segments in mPaint, without the defaultMoveY shift.
     */
    private void drawLine(Canvas canvas) {
        Point startp = new Point();
        Point endp = new Point();
        for (int i = 0; i < mPoints.length - 1; i++) {
            startp = mPoints[i];
            endp = mPoints[i + 1];
            canvas.drawLine(startp.x, startp.y, endp.x, endp.y, mPaint);
        }
    }

    private void drawYText(String text, float x, float y, Canvas xCanvas) {
        xCanvas.drawText(text, x, y, pText);
    }

    private void drawText(String text, float x, float y, Canvas xCanvas) {
        xCanvas.drawText(text, x, y, pText);
    }

    /**
     * Builds a fresh 10 dp paint in textUnitColor on each call, leaving pText untouched.
     */
    private void drawTextText(String text, float x, float y, Canvas xCanvas) {
        Paint pText = new Paint(Paint.ANTI_ALIAS_FLAG);
        pText.setTextSize(dip2px(10));
        pText.setColor(Color.parseColor(textUnitColor));
        pText.setTextAlign(Paint.Align.LEFT);
        xCanvas.drawText(text, x, y, pText);
    }

    /**
     * 根据所给的数据计算出点的位置
     */
    private Point[] getPoints() {
        // Maps minValue to bheight + marginTop and maxValue to marginTop; with bheight 300,
        // marginTop 20 and range 0 to 100, the value 25 maps to y 245. x comes from xList at the
        // same index, so there must be at least as many x labels as y values.
        Point[] points = new Point[yRawData.size()];
        for (int i = 0; i < yRawData.size(); i++) {
            int j = bheight - (int) (bheight * ((yRawData.get(i) - minValue) / (float) (maxValue - minValue)));
            Point point = new Point(xList.get(i), j + marginTop);
            points[i] = point;
        }
        return points;
    }

    /**
     * Rebuilds pText with the new text color; the grid and text change on the view's next redraw.
     */
    public void setColor(ColorDrawUtils.ColorDrawBean xColor) {
        textColor = xColor.getTextColor();
        lineColor = xColor.getLineColor();
        textUnitColor = xColor.getTextUnitColor();
        initPaintText();
    }

    /**
     * Keeps references to both lists and requests a redraw; a code above zero switches x labels to
     * distance format.
     */
    public void setData(List<Double> yRawData, List<String> xRawData, double maxValue, double minValue, int code) {
        this.maxValue = (float) maxValue;
        mPoints = new Point[yRawData.size()];
        this.xRawDatas = xRawData;
        this.yRawData = yRawData;
        this.minValue = minValue;
        this.spacingHeight = (float) (maxValue - minValue) / 5;
        // canvasWidth stays 0 until the first onSizeChanged.
        averageX = xRawData.isEmpty() ? 0 : canvasWidth / xRawData.size();
        mCode = code;
        invalidate();
    }

    /**
     * 设置曲线的最大值
     */
    public void setTotalvalue(int totalvalue) {
        // Changes the top of the range and the grid spacing without redrawing.
        maxValue = totalvalue;
        spacingHeight = (float) (maxValue - minValue) / 5;
    }

    /**
     * 设置曲线距离上方的距离
     */
    public void setMargint(int margint) {
        // marginTop moves the curve, the fill bottom and the grid lines downward.
        this.marginTop = margint;
    }

    /**
     * 设置曲线距离下方的距离
     */
    public void setMarginb(int marginb) {
        this.marginBottom = marginb;
    }

    /**
     * 设置曲线的模式
     */
    public void setMstyle(Linestyle mstyle) {
        this.mStyle = mstyle;
    }

    /**
     * 设置曲线的高度
     */
    public void setBheight(int bheight) {
        // Set before the first onSizeChanged, it replaces the 3/4-height default and sets
        // defaultMoveY; set later, it changes the curve height but keeps the earlier defaultMoveY.
        this.bheight = bheight;
    }

    private int dip2px(float dpValue) {
        // Rounds to the nearest pixel: density 2.75 turns 12 dp into 33.5, then 33.
        return (int) (dm.density * dpValue + 0.5f);
    }

    private enum Linestyle {
        Line, Curve
    }
}
