/*
 * Picture banner: setImages copies the address list, builds one dot per address and sets a fresh
 * ImagePagerAdapter, which creates a SimpleDraweeView for each page when the pager asks and loads
 * it with setImageURI. A page change recolours the dots and notifies the change listeners; a tap
 * goes to onImageClick, which forwards it to each click listener that is set. Automatic turning is
 * one Runnable that re-posts itself while autoCycle is on and there are at least two images;
 * setImages and attaching remove any pending copy before posting, and detaching removes it, so at
 * most one is queued.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pictures, one page each, with a dot per picture under them. The pictures are loaded
 * from their addresses (http, file:// or res:///id) by the view itself; unless switched off, the
 * pages turn by themselves every CYCLE_DELAY ms. Taps and page changes go to the listeners.
 */
public class ImageCycleView extends FrameLayout {

    /**
     * Delay between automatic page turns, in milliseconds.
     */
    private static final long CYCLE_DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * The view's own copy of the addresses; page index, dot index and list index all match.
     */
    private final List<String> imageUrls = new ArrayList<>();
    /**
     * Each setter replaces only its own listener field, so a listener set by an earlier call keeps
     * being called next to a newer one.
     */
    private ImageCycleViewListener imageCycleViewListener;
    private OnItemClickListener onItemClickListener;
    private OnImageClickListener onImageClickListener;
    private OnChangeListener onChangeListener;
    private OnPageChangeListener onPageChangeListener;
    /**
     * Read by cycleRunnable and onAttachedToWindow to decide whether to (re)start turning.
     */
    private boolean autoCycle;

    private final Runnable cycleRunnable = new Runnable() {
        @Override
        public void run() {
            // With fewer than two images, or autoCycle off, the runnable neither turns nor
            // re-posts, so cycling stops until setImages or attaching posts it again.
            if (autoCycle && imageUrls.size() > 1) {
                // The modulo wraps from the last page to the first: with 3 images, page 2 goes to
                // 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUrls.size());
                postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager is added first, so the indicator added after it draws on top of the pictures.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(indicator, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs both for swipes and for the runnable's setCurrentItem calls.
                selectDot(position);
                if (onChangeListener != null) {
                    onChangeListener.onChange(position);
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                    // Both methods receive the same position, so an implementer may override
                    // either one.
                    onPageChangeListener.onPageChanged(position);
                }
            }
        });
    }

    /**
     * These overloads always turn on automatic cycling.
     */
    public void setImageResources(List<String> imageUrlList, ImageCycleViewListener imageCycleViewListener) {
        this.imageCycleViewListener = imageCycleViewListener;
        setImages(imageUrlList, true);
    }

    public void setImageResources(List<String> imageUrlList, OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
        setImages(imageUrlList, true);
    }

    public void setImageResources(List<String> imageUrlList, OnItemClickListener onItemClickListener, boolean autoCycle) {
        setImages(imageUrlList, onItemClickListener, autoCycle);
    }

    public void setImages(List<String> imageUrlList, OnItemClickListener onItemClickListener) {
        setImages(imageUrlList, onItemClickListener, true);
    }

    public void setImages(List<String> imageUrlList, OnItemClickListener onItemClickListener, boolean autoCycle) {
        this.onItemClickListener = onItemClickListener;
        setImages(imageUrlList, autoCycle);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * OnPageChangeListener has no abstract method, so it is not a functional interface, and a
     * lambda passed to setOnChangeListener can only match OnChangeListener.
     */
    public void setOnChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    private void setImages(List<String> imageUrlList, boolean autoCycle) {
        imageUrls.clear();
        // The contents are copied, so later changes to the caller's list do not change the pages.
        imageUrls.addAll(imageUrlList);
        indicator.removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicator.addView(dot, params);
        }
        // A single picture shows no dots.
        indicator.setVisibility(imageUrls.size() > 1 ? VISIBLE : GONE);
        viewPager.setAdapter(new ImagePagerAdapter());
        // Marks the first dot for the new list.
        selectDot(0);
        this.autoCycle = autoCycle;
        // Removing first keeps repeated calls from stacking runnables, which would turn pages
        // faster.
        removeCallbacks(cycleRunnable);
        if (autoCycle) {
            postDelayed(cycleRunnable, CYCLE_DELAY);
        }
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // The chosen dot is opaque white and the others half transparent; a position with no
            // dot leaves every dot dimmed.
            indicator.getChildAt(i).setBackgroundColor(i == position ? 0xffffffff : 0x80ffffff);
        }
    }

    private int dp(int dp) {
        // The result is truncated: 6 dp at density 2.75 is 16.5, which becomes 16 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The runnable was removed on detach, so attaching again restarts the timer when autoCycle
        // is on.
        removeCallbacks(cycleRunnable);
        if (autoCycle) {
            postDelayed(cycleRunnable, CYCLE_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops turning pages while the view is not in a window.
        removeCallbacks(cycleRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Each listener that is set is called, in this order.
     */
    private void onImageClick(int position, View imageView) {
        if (imageCycleViewListener != null) {
            imageCycleViewListener.onImageClick(position, imageView);
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, imageView);
        }
        if (onImageClickListener != null) {
            onImageClickListener.onImageClick(position, imageView);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The adapter reads imageUrls directly, so the page count follows the current list.
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each call makes a new view; destroyItem removes pages the pager drops.
            final SimpleDraweeView imageView = new SimpleDraweeView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String url = imageUrls.get(position);
            imageView.setImageURI(Uri.parse(url));
            if (imageCycleViewListener != null) {
                // The view has already started loading the address itself; these calls come in
                // addition to that load.
                imageCycleViewListener.displayImage(url, imageView);
                imageCycleViewListener.displayStringImage(url, imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured per page, so each view reports the index it was made
                    // for.
                    onImageClick(position, v);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);

        /** Lets the caller load the picture itself as well. */
        void displayImage(String imageURL, ImageView imageView);

        /**
         * Called right after displayImage, with the same address and view.
         */
        void displayStringImage(String imageURL, ImageView imageView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View imageView);
    }

    public interface OnImageClickListener {
        void onImageClick(int position, View imageView);
    }

    public interface OnChangeListener {
        void onChange(int position);
    }

    /** Hears the page shown; implement either method. */
    public interface OnPageChangeListener {
        /**
         * Both methods are defaults, so implementers override only the one they need.
         */
        default void onPageSelected(int index) {
        }

        default void onPageChanged(int position) {
        }
    }
}
