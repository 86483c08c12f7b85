/*
 * Places a ClipZoomImageView over the whole layout. After the children are drawn, it paints a dim
 * shade around a centred square and a thin outline on the square's edge. Both views derive the
 * square from the same horizontal padding, so the frame drawn here matches the one the picture
 * view crops to. Bitmap and clip calls go straight to the picture view.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Crop screen's picture area: a zoomable picture under a square frame, with the outside of the
 * frame dimmed. clip() gives the part inside the frame.
 */
public class ClipImageLayout extends RelativeLayout {

    /** The picture view of the last ClipImageLayout made; the crop screen keeps its rotated one here. */
    public static ClipZoomImageView mZoomImageView;

    private final int horizontalPadding;
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp in pixels; for example, density 3 gives 60.
        horizontalPadding = (int) (20 * density);
        // Every new instance replaces this static view.
        mZoomImageView = new ClipZoomImageView(context);
        // Hands over the same padding so that the picture view's frame matches the one drawn here.
        mZoomImageView.setHorizontalPadding(horizontalPadding);
        addView(mZoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shadePaint.setColor(0xaa000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xffffffff);
        framePaint.setStrokeWidth(1 * density);
        setWillNotDraw(false);
    }

    public void setBitmap(Bitmap bitmap) {
        mZoomImageView.setImageBitmap(bitmap);
    }

    public ClipZoomImageView getmZoomImageView() {
        return mZoomImageView;
    }

    public Bitmap clip() {
        return mZoomImageView.clip();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the shade over the picture.
        super.dispatchDraw(canvas);
        // Example: width 1080 and padding 60 give a side of 960. With height 1920, top is 480 and
        // bottom is 1440. The four rectangles cover above, below, left and right of the square
        // without overlapping it.
        float side = getWidth() - 2 * horizontalPadding;
        float top = (getHeight() - side) / 2;
        float bottom = top + side;
        canvas.drawRect(0, 0, getWidth(), top, shadePaint);
        canvas.drawRect(0, bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, top, horizontalPadding, bottom, shadePaint);
        canvas.drawRect(getWidth() - horizontalPadding, top, getWidth(), bottom, shadePaint);
        // The STROKE style set in the constructor draws only the outline, leaving the square
        // clear.
        canvas.drawRect(horizontalPadding, top, getWidth() - horizontalPadding, bottom, framePaint);
    }
}
