package com.galvoto.lightning.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Zoomable picture, built on the PhotoView library. It shows the picture covering the view at
 * scale PhotoViewAttacher.mNowScale and lets it shrink to PhotoViewAttacher.mMinScale, where the
 * whole picture fits. With the split-screen listener on, a tap reports to OnItemClickListener,
 * on an empty view too.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    private boolean splitScreenListener;
    private PhotoViewAttacher.OnItemClickListener onItemClickListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnViewTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (splitScreenListener && onItemClickListener != null) {
                    onItemClickListener.onItemClickListener();
                }
            }
        });
        // The library takes no touches while the view shows no picture: a tap on an empty view
        // comes as a click.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDrawable() == null && splitScreenListener && onItemClickListener != null) {
                    onItemClickListener.onItemClickListener();
                }
            }
        });
    }

    public void setSplitScreenListener(boolean splitScreenListener) {
        this.splitScreenListener = splitScreenListener;
    }

    public void setOnItemClickListener(PhotoViewAttacher.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMinScale();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMinScale();
    }

    /**
     * The fit scale relative to the cover scale: the smaller of the two view/picture side ratios
     * divided by the larger.
     */
    private void updateMinScale() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float widthRatio = (float) getWidth() / drawable.getIntrinsicWidth();
        float heightRatio = (float) getHeight() / drawable.getIntrinsicHeight();
        PhotoViewAttacher.mMinScale = Math.min(widthRatio, heightRatio) / Math.max(widthRatio, heightRatio);
        setMinimumScale(Math.min(PhotoViewAttacher.mMinScale, PhotoViewAttacher.mNowScale));
    }
}
