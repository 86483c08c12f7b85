/*
 * Draws a front and a back body figure side by side and overlays body-part bitmaps on them. One
 * finger pans, two fingers pinch-zoom, and a tap switches a part's display type. Each image has
 * its own Matrix: frontMatrix, backMatrix and one partMatrices entry per part. Every pan and zoom
 * is applied to all of them, so the overlay stays aligned. onMeasure sets start positions, onDraw
 * draws and records each part's screen rectangle in pointScopes, and onTouchEvent hit-tests those
 * rectangles to pick the tapped part.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.bean.BodyPartsBean;
import com.galvoto.lightning.bean.BodyPartsBitmapIdBean;
import com.galvoto.lightning.bean.BodyPartsIdBean;
import com.galvoto.lightning.bean.BodyPointScopeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageScaleView extends View {
    /**
     * Pixel offsets set in onMeasure. leftOffset and topOffset place the front figure, rightOffset
     * and rightTopOffset the back figure, and part positions are measured from leftOffset and
     * topOffset.
     */
    private float topOffset, leftOffset, rightOffset, rightTopOffset;//整个人体X轴 Y轴偏移量

    /**
     * 图片的缩放矩阵
     */
    private Matrix frontMatrix = new Matrix();

    /**
     * 图片的缩放矩阵
     */
    private Matrix backMatrix = new Matrix();

    /**
     * 部位Bitmap视图缩放移动矩阵变化
     */
    private Matrix[] partMatrices = new Matrix[25];

    private Bitmap frontBitmap;

    private Bitmap backBitmap;

    //需要初始化图片位置和大小
    private boolean needsInit = true;

    /**
     * When set, onDraw applies pendingScale once around the view center before drawing, then
     * clears the flag. Both are set through setScaleOnNextDraw.
     */
    private boolean scalePending;
    private float pendingScale;

    /**
     * True while one-finger panning is allowed. It is cleared when a second finger goes down and
     * set again only by the next ACTION_DOWN, so the finger left after a pinch does not pan.
     */
    private boolean dragging = true;

    private PointF lastTouch = new PointF();

    /**
     * Finger distance at the previous pinch step. Each MOVE divides the new distance by it to get
     * an incremental scale factor.
     */
    private float lastPinchDistance = 0;

    /**
     * Pinch pivot, fixed at the midpoint of the two fingers when the second one touched down and
     * not updated while they move.
     */
    private float pinchCenterX = 0;

    private float pinchCenterY = 0;

    /**
     * View center recomputed in every onMeasure and used as the pivot for the pending scale in
     * onDraw.
     */
    private float centerX = 0;

    private float centerY = 0;

    private float downX;
    private float downY;
    private float upX;
    private float upY;
    /**
     * Index into bodyParts of the part last hit by hitTestPart, which switchPartType acts on.
     */
    private int selectedIndex;
    /**
     * Result of hitTestPart at ACTION_DOWN: true means no part pixel was under the finger, and the
     * tap is then ignored at ACTION_UP.
     */
    private boolean missedTouch;
    /**
     * When true, the next onMeasure rebuilds partMatrices from the part offsets.
     */
    private boolean needsPartLayout = true;

    //最大放大倍数
    private float maxScale = 5f;

    private float minScale = 0.5f;

    /**
     * Scratch buffer for Matrix.getValues: index 0 holds the x scale, and 2 and 5 hold the x and y
     * translation.
     */
    private float[] matrixValues = new float[9];

    /**
     * 设置最大倍数
     * @param maxScale 最大倍数
     */
    public void setMaxScale(float maxScale) {
        // Values outside 0.5 to 5 (both ends included) are ignored, so the zoom limits always stay
        // inside that range.
        if (maxScale > 5f || maxScale < 0.5) {
            return;
        }
        this.maxScale = maxScale;
    }

    /**
     * 设置最小倍数
     * @param minScale 最小放大倍数
     */
    public void setMinScale(float minScale) {
        if (minScale > 5f || minScale < 0.5) {
            return;
        }
        this.minScale = minScale;
    }

    public ImageScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Every slot starts as an identity matrix, so drawing and touch handling, which loop over
        // all 25 entries, find a matrix even before parts are laid out.
        for (int i = 0; i < partMatrices.length; i++) {
            partMatrices[i] = new Matrix();
        }
    }

    private List<BodyPartsBean> bodyParts;

    private Context context;

    private List<BodyPartsIdBean> bodyPartIds;

    private List<BodyPointScopeBean> pointScopes;

    /**
     * 新增身体部位部位Bitmao
     *
     * @param bodyParts
     */
    public void setBodyParts(List<BodyPartsBean> bodyParts,List<BodyPartsIdBean> bodyPartIds) {
        // The list is stored as given, so switchPartType, applyBitmapTypes and applyMuscleTypes
        // replace entries in the caller's list, and getBodyData returns that same list. Index i of
        // bodyParts, bodyPartIds and partMatrices must refer to the same part, and at most 25
        // parts fit.
        this.bodyParts = bodyParts;
        this.bodyPartIds = bodyPartIds;
        // The flag only takes effect in onMeasure. invalidate redraws without remeasuring, so new
        // parts keep their current matrices until the next measure pass.
        needsPartLayout = true;
        invalidate();//刷新视图
    }

    //人体分级类型（男性肌肉、女性肌肉、脂肪）
    private int bodyType;

    /**
     * Only types 1 and 2 enable tap switching in onTouchEvent. This value is also the non-zero
     * type that switchPartType toggles to.
     */
    public void setType(int type){
        bodyType = type;
    }

    public void setBitmaps(Bitmap frontBitmap, Bitmap backBitmap) {
        // needsInit makes the next onMeasure translate both figure matrices to their start
        // positions. As with setBodyParts, invalidate alone does not cause that measure pass.
        needsInit = true;
        this.frontBitmap = frontBitmap;
        this.backBitmap = backBitmap;
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;

        //在绘制之前要先修改矩阵，图片默认左上角对齐
        if (needsInit & frontBitmap != null) {
            float scale = 1;
            maxScale = maxScale * scale;
            minScale = minScale * scale;
            frontMatrix.postScale(scale, scale);

            //居中，两侧留 space 的空白
            leftOffset = (getMeasuredWidth() - frontBitmap.getWidth()
                    - backBitmap.getWidth() - dpToPx(4)) / 2;
            topOffset = (getMeasuredHeight() - frontBitmap.getHeight()) / 2;
            frontMatrix.postTranslate(leftOffset, topOffset);
        }
        if (needsInit & backBitmap != null) {
            float scale = 1;
            maxScale = maxScale * scale;
            minScale = minScale * scale;
            backMatrix.postScale(scale, scale);

            //右侧人体与左侧人体左右对称放置
            rightOffset = (getMeasuredWidth() - leftOffset - (frontBitmap.getWidth()));
            rightTopOffset = (getMeasuredHeight() - backBitmap.getHeight()) / 2;
            backMatrix.postTranslate(rightOffset, rightTopOffset);
        }

        needsInit = false;
        if (needsPartLayout && bodyParts != null && bodyParts.size() > 0) {
            int i=0;
            for (BodyPartsBean bodyPartsBean : bodyParts) {
                //指定部位Bitmap初始位置
                float left = leftOffset + bodyPartsBean.getWidth();
                float top = topOffset + bodyPartsBean.getHeight();
                partMatrices[i] = new Matrix();
                partMatrices[i].postTranslate(left, top);
                i++;
            }
        }
        needsPartLayout = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (scalePending) {
            frontMatrix.getValues(matrixValues);
            backMatrix.getValues(matrixValues);
            for (Matrix m : partMatrices) {
                m.getValues(matrixValues);
            }

            // The pending scale pivots on the view center, while pinch zoom pivots on the finger
            // midpoint. Every matrix gets the same factor so the parts stay on the figures.
            frontMatrix.postScale(pendingScale, pendingScale, centerX, centerY);
            backMatrix.postScale(pendingScale, pendingScale, centerX, centerY);

            for (Matrix m : partMatrices) {
                m.postScale(pendingScale, pendingScale, centerX, centerY);
            }

            scalePending = false;
        }

        if (frontBitmap != null) {
            canvas.drawBitmap(frontBitmap, frontMatrix, null);
        }
        if (backBitmap != null) {
            canvas.drawBitmap(backBitmap, backMatrix, null);
        }

        // pointScopes is rebuilt on every draw, so hitTestPart always tests against the transforms
        // of the most recent draw.
        if(pointScopes == null){
            pointScopes = new ArrayList<>();
        }else {
            pointScopes.clear();
        }
        if (bodyParts != null && bodyParts.size() > 0) {
            int i=0;
            float[] values = new float[9];
            Bitmap bitmap;
            for (BodyPartsBean bodyPartsBean : bodyParts) {
                bitmap = bodyPartsBean.getBitmap();
                canvas.drawBitmap(bitmap, partMatrices[i], null);

                partMatrices[i].getValues(values);

                // The x scale is used for both axes, since every pan and zoom here is uniform.
                // Example: a 40×80 bitmap with scale 1.5 and translation (200, 300) gives the
                // rectangle (200, 300)–(260, 420).
                int width = (int) (bodyPartsBean.getBitmap().getWidth() * values[0]);
                int height = (int) (bodyPartsBean.getBitmap().getHeight() * values[0]);
                int startX = (int) values[2];
                int startY = (int) values[5];
                // Rectangles are added in part order, so hitTestPart can map a rectangle's
                // position back to the bodyParts index.
                pointScopes.add(new BodyPointScopeBean(new Point(startX,startY), new Point((startX+width),(startY+height))));
                i++;
            }
        }
    }

    /**
     * 禁用替换肌肉等级图点击
     */
    private boolean clickDisabled = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled means no pan, zoom or tap is processed, and the event is
        // left to other handlers.
        if (clickDisabled) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = true;
            //判断是否触摸到有效部位
            missedTouch = hitTestPart(event.getX(),event.getY());
            downX = event.getX();
            downY = event.getY();

            lastTouch.x = event.getX();
            lastTouch.y = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {

            // A second pointer switches from panning to pinching, and the starting distance and
            // midpoint are recorded for the MOVE steps.
            dragging = false;

            float cx = event.getX();
            float cy = event.getY();

            lastPinchDistance = (float) Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2) + Math.pow(event.getY(0) - event.getY(1), 2));
            pinchCenterX = (event.getX(0) + event.getX(1))/2;
            pinchCenterY = (event.getY(0) + event.getY(1))/2;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (dragging && event.getPointerCount() == 1) {
                float curX = event.getX();
                float curY = event.getY();

                // Panning is incremental: each MOVE translates by the change since the previous
                // event, then stores the current point.
                float deltaX = curX - lastTouch.x;
                float deltaY = curY - lastTouch.y;

                lastTouch.x = curX;
                lastTouch.y = curY;

                frontMatrix.postTranslate(deltaX, deltaY);
                backMatrix.postTranslate(deltaX, deltaY);
                for (Matrix m : partMatrices) {
                    m.postTranslate(deltaX, deltaY);
                }

            } else if (!dragging && event.getPointerCount() == 2) {
                float distance = (float) Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2) + Math.pow(event.getY(0) - event.getY(1), 2));

                // Example: fingers moving from 200 to 240 px apart give ds = 1.2, and 240 becomes
                // the new reference.
                float ds = distance / lastPinchDistance;

                // Each getValues call overwrites matrixValues, so the scale compared below is the
                // one read last, from the final part matrix.
                frontMatrix.getValues(matrixValues);
                backMatrix.getValues(matrixValues);
                for (Matrix m : partMatrices) {
                    m.getValues(matrixValues);
                }

                lastPinchDistance = distance;
                // Zooming in stops once the scale has reached maxScale, and zooming out once it is
                // at or below minScale. Steps in the opposite direction still pass.
                // lastPinchDistance is already updated, so a rejected step is not applied later.
                if (matrixValues[0] >= maxScale && ds >= 1) {
                    return true;
                } else if (matrixValues[0] <= minScale && ds < 1) {
                    return true;
                }

                frontMatrix.postScale(ds, ds, pinchCenterX, pinchCenterY);
                backMatrix.postScale(ds, ds, pinchCenterX, pinchCenterY);
                for (Matrix m : partMatrices) {
                    m.postScale(ds, ds, pinchCenterX, pinchCenterY);
                }

            }
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP && dragging && event.getPointerCount() == 1) {
            if(missedTouch){
                return true;
            }
            upX = event.getX();
            upY = event.getY();
            float distance = (float) Math.sqrt(Math.pow(downX - upX, 2) + Math.pow(downY - upY, 2));
            if(distance < 0.5){
                if(bodyType == 1 || bodyType == 2){
                    //男性女性展示图才能点击 切换部位肌肉等级
                    switchPartType();
                }
                invalidate();
            }
        }
        return true;
    }

    /**
     * 切换部位展示状态(肌肉 or 脂肪)
     */
    private void switchPartType(){
        //1--肌肉展示 -- 0-脂肪展示
        //点击部位为肌肉展示--->展示状态为肌肉-->切换到脂肪 1 ==> 0
        if(selectedIndex==4||selectedIndex==13){
            // Parts 4 and 13, 8 and 14, and 10 and 15 switch as pairs, so tapping either rebuilds
            // both. If the tapped part already shows bodyType, both become type 0; otherwise both
            // become bodyType. Both take the tapped part's muscle id, keep their own offsets, and
            // take the bitmap id for the new type from bodyPartIds.
            if(bodyType == bodyParts.get(selectedIndex).getType()){
                bodyParts.set(4,new BodyPartsBean(context,bodyParts.get(4).getWidth(),bodyParts.get(4).getHeight(),0,bodyPartIds.get(4).getId(0),bodyParts.get(selectedIndex).getMuscleId()));
                bodyParts.set(13,new BodyPartsBean(context,bodyParts.get(13).getWidth(),bodyParts.get(13).getHeight(),0,bodyPartIds.get(13).getId(0),bodyParts.get(selectedIndex).getMuscleId()));
            }else {
                bodyParts.set(4,new BodyPartsBean(context,bodyParts.get(4).getWidth(),bodyParts.get(4).getHeight(),bodyType,bodyPartIds.get(4).getId(bodyType),bodyParts.get(selectedIndex).getMuscleId()));
                bodyParts.set(13,new BodyPartsBean(context,bodyParts.get(13).getWidth(),bodyParts.get(13).getHeight(),bodyType,bodyPartIds.get(13).getId(bodyType),bodyParts.get(selectedIndex).getMuscleId()));
            }
        }else if(selectedIndex==8||selectedIndex==14){
            if(bodyType == bodyParts.get(selectedIndex).getType()){
                bodyParts.set(8,new BodyPartsBean(context,bodyParts.get(8).getWidth(),bodyParts.get(8).getHeight(),0,bodyPartIds.get(8).getId(0),bodyParts.get(selectedIndex).getMuscleId()));
                bodyParts.set(14,new BodyPartsBean(context,bodyParts.get(14).getWidth(),bodyParts.get(14).getHeight(),0,bodyPartIds.get(14).getId(0),bodyParts.get(selectedIndex).getMuscleId()));
            }else {
                bodyParts.set(8,new BodyPartsBean(context,bodyParts.get(8).getWidth(),bodyParts.get(8).getHeight(),bodyType,bodyPartIds.get(8).getId(bodyType),bodyParts.get(selectedIndex).getMuscleId()));
                bodyParts.set(14,new BodyPartsBean(context,bodyParts.get(14).getWidth(),bodyParts.get(14).getHeight(),bodyType,bodyPartIds.get(14).getId(bodyType),bodyParts.get(selectedIndex).getMuscleId()));
            }
        }else if(selectedIndex==10||selectedIndex==15){
            if(bodyType == bodyParts.get(selectedIndex).getType()){
                bodyParts.set(10,new BodyPartsBean(context,bodyParts.get(10).getWidth(),bodyParts.get(10).getHeight(),0,bodyPartIds.get(10).getId(0),bodyParts.get(selectedIndex).getMuscleId()));
                bodyParts.set(15,new BodyPartsBean(context,bodyParts.get(15).getWidth(),bodyParts.get(15).getHeight(),0,bodyPartIds.get(15).getId(0),bodyParts.get(selectedIndex).getMuscleId()));
            }else {
                bodyParts.set(10,new BodyPartsBean(context,bodyParts.get(10).getWidth(),bodyParts.get(10).getHeight(),bodyType,bodyPartIds.get(10).getId(bodyType),bodyParts.get(selectedIndex).getMuscleId()));
                bodyParts.set(15,new BodyPartsBean(context,bodyParts.get(15).getWidth(),bodyParts.get(15).getHeight(),bodyType,bodyPartIds.get(15).getId(bodyType),bodyParts.get(selectedIndex).getMuscleId()));
            }
        }else {
            // Any other index toggles only itself. Example: bodyType 1 and a tapped part of type 1
            // is rebuilt as type 0 with getId(0); a second tap turns it back to type 1.
            if(bodyType == bodyParts.get(selectedIndex).getType()){
                bodyParts.set(selectedIndex,new BodyPartsBean(context,bodyParts.get(selectedIndex).getWidth(),bodyParts.get(selectedIndex).getHeight(),0,bodyPartIds.get(selectedIndex).getId(0),bodyParts.get(selectedIndex).getMuscleId()));
            }else {
                bodyParts.set(selectedIndex,new BodyPartsBean(context,bodyParts.get(selectedIndex).getWidth(),bodyParts.get(selectedIndex).getHeight(),bodyType,bodyPartIds.get(selectedIndex).getId(bodyType),bodyParts.get(selectedIndex).getMuscleId()));
            }
        }
    }

    /**
     * Returns false and sets selectedIndex on a hit, and true on a miss. A point inside a
     * rectangle also has to land on a non-zero pixel. If that pixel is zero, the search continues,
     * so overlapping parts later in the list are still tested.
     */
    private boolean hitTestPart(float eventX, float eventY){
        int i = 0;
        float startX;
        float startY;
        float endX;
        float endY;
        for(BodyPointScopeBean b : pointScopes){
            startX = b.getPointStart().x;
            startY = b.getPointStart().y;
            endX = b.getPointEnd().x;
            endY = b.getPointEnd().y;
            if(startX < eventX && eventX < endX){
                if(startY < eventY && eventY < endY){
                    float[] values = new float[9];
                    partMatrices[i].getValues(values);
                    int width = bodyParts.get(i).getBitmap().getWidth();
                    int height = bodyParts.get(i).getBitmap().getHeight();
                    // Converts view coordinates to bitmap pixels by undoing the part's scale.
                    // Example: rectangle start x 200, touch x 260, scale 1.5 gives pixel column
                    // 40.
                    int positionX = (int) ((eventX-startX)/values[0]);
                    int positionY = (int) ((eventY-startY)/values[0]);
                    // The strict comparisons exclude the bitmap's first row and column as well as
                    // points past its size.
                    if ((positionX > 0)&&(positionX < width)&&(positionY>0)&&(positionY<height)){
                        int pixel = bodyParts.get(i).getBitmap().getPixel(positionX, positionY);
                        // Only a pixel whose ARGB value is exactly zero, a fully transparent
                        // black, counts as no hit.
                        if (pixel != 0) {
                            Log.i("pixel","getScope: "+pixel);
                            selectedIndex = i;
                            return false;
                        }
                    }
                }
            }
            i++;
        }
        return true;
    }

    /**
     * dp 转 px 尺寸
     * @param dp dp 值
     * @return px 值
     */
    private int dpToPx(float dp){
        // Rounds to the nearest pixel. For example, 4 dp at density 2.75 gives 11.0 + 0.5 = 11.5,
        // truncated to 11.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Does not invalidate; the scale is applied on the next draw, whatever triggers it.
     */
    public void setScaleOnNextDraw(boolean b, float scale) {
        this.scalePending = b;
        this.pendingScale = scale;
    }

    /**
     * 应用肌肉脂肪展示状态
     * @param bitmapIds
     */
    public void applyBitmapTypes(List<BodyPartsBitmapIdBean> bitmapIds){
        // bitmapIds must have at least as many entries as bodyParts, matched by index. Only parts
        // whose type differs are rebuilt, and each rebuilt bean receives the muscle id of the part
        // at selectedIndex.
        if (bodyParts != null && bodyParts.size() > 0) {
            int type;
            for (int i=0;i<bodyParts.size();i++) {
                type = bitmapIds.get(i).getBitmapType();
                if(bodyParts.get(i).getType() != type){
                    bodyParts.set(i,new BodyPartsBean(context,bodyParts.get(i).getWidth(),bodyParts.get(i).getHeight(),type,bodyPartIds.get(i).getId(type),bodyParts.get(selectedIndex).getMuscleId()));
                }
            }
        }
        invalidate();

    }

    /**
     * 根据 JSON 中的肌肉 id 与展示类型，修改人体模型图中对应的部位
     * @param muscleType
     */
    public void applyMuscleTypes(String muscleType){

        // The JSON object maps muscle ids to display types, and Gson turns its keys into Integer.
        // For each entry, every part with that muscle id is rebuilt with the entry's type and the
        // matching bitmap id from bodyPartIds; the new bean gets the muscle id of the part at
        // selectedIndex.
        Map<Integer,Integer> muscleTypes = new Gson().fromJson(muscleType, new TypeToken<HashMap<Integer,Integer>>() {}.getType());
        for (Map.Entry<Integer, Integer> entry1 : muscleTypes.entrySet()) {
            if (bodyParts != null && bodyParts.size() > 0) {
                int type;
                for (int i=0;i<bodyParts.size();i++) {
                    if( bodyParts.get(i).getMuscleId()==entry1.getKey()){
                        type = entry1.getValue();
                        bodyParts.set(i,new BodyPartsBean(context,bodyParts.get(i).getWidth(),bodyParts.get(i).getHeight(),type,bodyPartIds.get(i).getId(type),bodyParts.get(selectedIndex).getMuscleId()));
                    }
                }
            }
        }
        invalidate();
    }

    public void setNotClick(boolean b){
        this.clickDisabled = b;
    }

    /**
     * Returns the list the view itself edits, so it reflects every type switch made so far.
     */
    public List<BodyPartsBean> getBodyData(){
        return bodyParts;
    }
}
