/*
 * Each StickerItem pairs a bitmap with a Matrix from bitmap to view coordinates. onDraw paints the
 * items in list order, so later stickers lie on top, then frames currentItem. A down picks
 * currentItem by hit-testing from the end of the list. With one pointer, moves translate that
 * sticker by the finger's delta; with two, they scale it about its centre by the change in finger
 * spacing. currentItem is shared by drawing and touch handling, so clearing it hides the frame and
 * stops further edits.
 */
package com.galvoto.lightning.taickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer of stickers over a picture. Each added bitmap starts in the middle; a touch picks the
 * topmost sticker under the finger, one finger moves it and two fingers scale it. The picked
 * sticker has a frame (the draw help) that clearDrawHelpTool hides before the layer is drawn into
 * a saved picture.
 */
public class StickerView extends View {

    private final List<StickerItem> items = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StickerItem currentItem;
    private float lastX;
    private float lastY;
    private float lastSpacing;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xffffffff);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void addBitImage(Bitmap bitmap) {
        StickerItem item = new StickerItem(bitmap);
        // Starts centred, at most half the view's width.
        float scale = getWidth() > 0 ? Math.min(1f, getWidth() / 2f / bitmap.getWidth()) : 1f;
        item.matrix.postScale(scale, scale);
        // postTranslate applies after the scale, so offsets use the scaled size; in the example
        // the left edge lands at (1080 - 540) / 2 = 270.
        item.matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        items.add(item);
        currentItem = item;
        invalidate();
    }

    /**
     * Removes every sticker.
     */
    public void clearDrawStickerItem() {
        items.clear();
        currentItem = null;
        invalidate();
    }

    /**
     * Hides the frame of the picked sticker.
     */
    public void clearDrawHelpTool() {
        // The stickers stay; only the frame goes.
        currentItem = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (StickerItem item : items) {
            canvas.drawBitmap(item.bitmap, item.matrix, bitmapPaint);
        }
        if (currentItem != null) {
            canvas.drawRect(currentItem.bounds(), framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentItem = null;
                // Walks from the end so the topmost sticker, drawn last, wins where stickers
                // overlap.
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).bounds().contains(event.getX(), event.getY())) {
                        currentItem = items.get(i);
                        break;
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                // Returning false on a miss passes the gesture to views underneath, and no more of
                // its events come here.
                return currentItem != null;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Starting distance for the scale ratio of the next move.
                lastSpacing = spacing(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentItem == null) {
                    return false;
                }
                if (event.getPointerCount() >= 2) {
                    float spacing = spacing(event);
                    // Zero after a pointer up, so the first two-finger move only records the
                    // spacing instead of jumping.
                    if (lastSpacing > 0) {
                        RectF bounds = currentItem.bounds();
                        // Example: spacing 200 to 220 gives scale 1.1, so the sticker grows by ten
                        // percent.
                        float scale = spacing / lastSpacing;
                        // Scaling about the current centre keeps the sticker in place while it
                        // grows or shrinks.
                        currentItem.matrix.postScale(scale, scale, bounds.centerX(), bounds.centerY());
                    }
                    lastSpacing = spacing;
                } else {
                    currentItem.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Clearing it makes the next two-finger move start a fresh ratio.
                lastSpacing = 0;
                // The remaining finger continues the move from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            default:
                return currentItem != null;
        }
    }

    /**
     * Uses only the first two pointers; a third finger is ignored.
     */
    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private static class StickerItem {
        final Bitmap bitmap;
        final Matrix matrix = new Matrix();

        StickerItem(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        RectF bounds() {
            // The matrix maps the bitmap's own rectangle into view coordinates, giving an
            // axis-aligned box; a new RectF is built on each call.
            RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(rect);
            return rect;
        }
    }
}
