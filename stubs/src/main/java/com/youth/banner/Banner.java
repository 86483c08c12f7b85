// Stand-in for the youth banner library (com.youth.banner), which no registry serves. A page carousel: it shows its pictures one at a time
// through the image loader, turning the page every delay, and reports clicks with the page number
// counted from 1. a(...)/b(...) are the shrunk names some callers use for the same calls.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Imitates the carousel with one image view that is reloaded on each turn, with no swiping, paging
 * animation or indicator, so pages change only through the timer that start() sets off.
 */
public class Banner extends FrameLayout {
    private final List<Object> images = new ArrayList<Object>();
    private ImageLoader loader;
    private int delay = 2000;
    private int current;
    private ImageView page;
    private OnBannerClickListener clickListener;
    private com.youth.banner.a.a shrunkClickListener;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                show((current + 1) % images.size());
                postDelayed(this, delay);
            }
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Banner setImageLoader(ImageLoader loader) { this.loader = loader; return this; }
    public Banner a(ImageLoader loader) { return setImageLoader(loader); }

    public Banner setImages(List<?> list) {
        images.clear();
        images.addAll(list);
        return this;
    }

    public Banner b(List<?> list) { return setImages(list); }

    public Banner setDelayTime(int delay) { this.delay = delay; return this; }
    public Banner a(int delay) { return setDelayTime(delay); }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) { clickListener = listener; return this; }
    public Banner setOnBannerClickListener(com.youth.banner.a.a listener) { shrunkClickListener = listener; return this; }

    public Banner start() {
        removeCallbacks(turn);
        if (page == null && loader != null) {
            page = loader.createImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.OnBannerClick(current + 1);
                    if (shrunkClickListener != null) shrunkClickListener.OnBannerClick(current + 1);
                }
            });
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (!images.isEmpty()) {
            show(0);
            postDelayed(turn, delay);
        }
        return this;
    }

    public Banner a() { return start(); }

    private void show(int index) {
        current = index;
        if (loader != null && page != null) loader.displayImage(getContext(), images.get(index), page);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
