/*
 * Drives the ImageView in MATRIX mode through one Matrix that every change edits and then hands to
 * setImageMatrix. fitToFrame resets the matrix when the view size or the bitmap changes. Drags and
 * pinches then post changes onto it, and keepFrameCovered scales and shifts it back so the mapped
 * picture contains the square from frame(). clip() draws the view as shown and cuts the frame out,
 * so the result is in view pixels, not the bitmap's own.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Picture under the square crop frame of ClipImageLayout. It starts scaled so that it covers the
 * frame; one finger moves it, two fingers zoom it, and it is never moved or shrunk so far that it
 * leaves part of the frame empty.
 */
public class ClipZoomImageView extends AppCompatImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleGestureDetector;
    /** Space between the view's sides and the crop frame. */
    private int horizontalPadding;
    /**
     * Centroid of all pointers at the last handled event; drags move the picture by its change.
     */
    private float lastX;
    private float lastY;
    /**
     * Pointer count at the last event; a change resets the centroid.
     */
    private int lastPointerCount;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without MATRIX mode, setImageMatrix would have no effect on the drawing.
        setScaleType(ScaleType.MATRIX);
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus point keeps the spot between the fingers in place.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * Must equal the padding the layout uses to draw the frame, or the crop and the drawn frame
     * differ.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    /** The crop frame: a centred square with horizontalPadding at both sides. */
    private RectF frame() {
        // Example: with width 1080 and padding 60 the side is 960; with height 1920 the frame
        // spans 480 to 1440 vertically.
        float side = getWidth() - 2 * horizontalPadding;
        float top = (getHeight() - side) / 2;
        return new RectF(horizontalPadding, top, horizontalPadding + side, top + side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame depends on the view size, so the picture is fitted again each time the size
        // changes.
        fitToFrame();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitToFrame();
    }

    private void fitToFrame() {
        Drawable drawable = getDrawable();
        // Before layout the width is 0 and the frame has no meaning. onSizeChanged calls this
        // again once a size is known.
        if (drawable == null || getWidth() == 0) {
            return;
        }
        RectF frame = frame();
        // The larger ratio makes both sides cover the frame. Example: frame 960x960 and bitmap
        // 2000x1000 give 0.48 and 0.96, so the scale is 0.96 and the picture becomes 1920x960. The
        // translation in a 1080x1920 view is then -420 and 480, centring it.
        float scale = Math.max(frame.width() / drawable.getIntrinsicWidth(), frame.height() / drawable.getIntrinsicHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2, (getHeight() - drawable.getIntrinsicHeight() * scale) / 2);
        setImageMatrix(matrix);
    }

    private void keepFrameCovered() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF frame = frame();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        // Too small on either side: scale up about the frame centre, then map the rect again
        // because the matrix has changed.
        if (rect.width() < frame.width() || rect.height() < frame.height()) {
            float scale = Math.max(frame.width() / rect.width(), frame.height() / rect.height());
            matrix.postScale(scale, scale, frame.centerX(), frame.centerY());
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        float dx = 0;
        float dy = 0;
        // After the scaling above, the picture is at least as wide as the frame, so only one edge
        // can lie inside it and a single shift per axis puts that edge back on the frame.
        if (rect.left > frame.left) {
            dx = frame.left - rect.left;
        } else if (rect.right < frame.right) {
            dx = frame.right - rect.right;
        }
        if (rect.top > frame.top) {
            dy = frame.top - rect.top;
        } else if (rect.bottom < frame.bottom) {
            dy = frame.bottom - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        float x = 0;
        float y = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        // A change in finger count moves the centroid at once. For example, one finger at x 100
        // joined by one at 300 moves it to 200. Resetting here keeps the picture from jumping by
        // that 100.
        if (pointerCount != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = pointerCount;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Two-finger moves also pan by the centroid, besides the pinch scale.
            matrix.postTranslate(x - lastX, y - lastY);
            keepFrameCovered();
            setImageMatrix(matrix);
            lastX = x;
            lastY = y;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Clears the count so the next gesture starts from its own first position.
            lastPointerCount = 0;
        }
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    /**
     * The part of the picture inside the crop frame, as shown.
     */
    public Bitmap clip() {
        // Drawing the whole view through its matrix captures the picture exactly as it is shown.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        RectF frame = frame();
        // Frame coordinates are in view pixels, truncated to whole pixels.
        return Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.height());
    }
}
