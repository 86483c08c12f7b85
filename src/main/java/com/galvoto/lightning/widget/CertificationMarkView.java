/*
 * Shows at most one badge image, chosen from four counters by a fixed order of precedence. The
 * constructor reads a size attribute, creates the single square ImageView child and then sizes it.
 * setBadge then picks that child's image or hides it.
 */
package com.galvoto.lightning.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvoto.lightning.R;

public class CertificationMarkView extends RelativeLayout {

    private Context context;
    private ImageView icon;

    public CertificationMarkView(Context context) {
        this(context, null);
    }

    public CertificationMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CertificationMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.D);
        // A missing markSize attribute yields 0, giving a 0×0 icon until setSize is called with a
        // positive value.
        int height = (int) typedArray.getDimension(R.styleable.D_markSize, 0);
        typedArray.recycle();
        addIconView();
        // addIconView must run first because setSize dereferences icon.
        setSize(height);
    }

    private void addIconView() {
        icon = new ImageView(context);
        addView(icon);
    }

    public void setSize(int height) {
        icon.setLayoutParams(new RelativeLayout.LayoutParams(height, height));
    }

    /**
     * Only the first positive argument in the order check, coach, expert, truth decides the image.
     * For example (1, 1, 0, 0) shows the expert image, while zero or negative values everywhere
     * hide the icon.
     */
    public void setBadge(int truth, int expert, int coach, int check) {
        if (check > 0) {
            icon.setVisibility(VISIBLE);
            icon.setImageResource(R.mipmap.ic_me_daka);
        } else if (coach > 0) {
            icon.setVisibility(VISIBLE);
            icon.setImageResource(R.mipmap.ic_me_sijiao);
        } else if (expert > 0) {
            icon.setVisibility(VISIBLE);
            icon.setImageResource(R.mipmap.ic_me_daren);
        } else if (truth > 0) {
            icon.setVisibility(VISIBLE);
            icon.setImageResource(R.mipmap.ic_me_shimingrenzheng);
        } else {
            icon.setVisibility(GONE);
        }
    }
}
