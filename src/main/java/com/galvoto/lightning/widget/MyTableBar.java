/*
 * Row of equal-width text tabs split by thin vertical dividers, above a 1px bottom line, each tab
 * with an underline indicator and a red dot that starts hidden. setData rebuilds the row with tabs
 * at even child positions and dividers at odd ones; clicks, selectedIndex and setDotVisible work
 * in child positions, and the listener gets the position halved back to the label index. Inside a
 * tab, child 0 is the text, child 1 the indicator and child 2 the dot, and the other methods reach
 * them by those positions.
 */
package com.galvoto.lightning.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.utils.DensityUtils;

/**
 * 带指示条和红点的 table bar
 *
 */
public class MyTableBar extends LinearLayout {
    private final Context context;
    private final int textColor;
    private final float textSize;

    private OnMyTableBarListener listener;

    private             LinearLayout container;

    public MyTableBar(Context context) {
        this(context, null);
    }

    public MyTableBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTableBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Colour and size are read before initViews because addTab applies them to every label;
        // without the size attribute the size is 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTableBar);
        textColor = typedArray.getColor(R.styleable.MyTableBar_tabBarTextColor, getResources().getColor(R.color.color_242424));
        textSize = typedArray.getDimensionPixelSize(R.styleable.MyTableBar_tabBarTextSize, 0);
        typedArray.recycle();
        initViews();
    }

    private void initViews() {
        initLayout();
        // Builds a default two-tab row so the bar has content before the first setData call.
        setData(new String[]{"Label1", "Label2"});
    }

    public void setData(String[] labels) {
        container.removeAllViews();
        selectedIndex = 0;
        // n labels give n tabs and n minus 1 dividers; e.g. 3 labels give tab, divider, tab,
        // divider, tab. An empty array gives -1 and adds nothing.
        int itemCount = labels.length * 2 -1;
        for (int i = 0; i < itemCount; i++) {
            if (i % 2 == 0) {
                addTab(labels[i / 2], i);
            } else {
                addDivider();
            }
        }
    }
    private void initLayout() {
        setOrientation(LinearLayout.VERTICAL);
        container = new LinearLayout(context);
        addView(container);
        // MATCH_PARENT with weight 1 makes the tab row take the height left above the 1px bottom
        // line.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        container.setLayoutParams(layoutParams);

        View divider = new View(context);
        addView(divider);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(params);

        divider.setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
    }

    private void addDivider() {
        View divider = new View(context);
        container.addView(divider);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, DensityUtils.dp2px(context, 25));
        params.gravity = Gravity.CENTER_VERTICAL;
        divider.setLayoutParams(params);

        divider.setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
    }

    private void addTab(String label, int index) {
        RelativeLayout tabLayout = new RelativeLayout(context);
        TextView textView = new TextView(context);
        textView.setText(label);
        textView.setTextColor(textColor);
        textView.setGravity(4);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The id is what the dot's RIGHT_OF rule refers to; each tab sits in its own
        // RelativeLayout, so the same id in every tab does not clash.
        textView.setId(1);

        View indicator = new View(context);
        View dotView = new View(context);
        dotView.setBackgroundResource(R.drawable.round_red);

        tabLayout.addView(textView);
        tabLayout.addView(indicator);
        tabLayout.addView(dotView);

        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(textLayoutParams);

        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 55), DensityUtils.dp2px(context, 3));
        indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicator.setLayoutParams(indicatorParams);
        indicator.setBackgroundResource(R.drawable.radius_3_242424);

        RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 6), DensityUtils.dp2px(context, 6));
        dotParams.addRule(RelativeLayout.RIGHT_OF, textView.getId());
        dotParams.topMargin = DensityUtils.dp2px(context, 10);
        dotView.setLayoutParams(dotParams);

        container.addView(tabLayout);
        // Width 0 with weight 1 splits the row equally among the tabs, while dividers keep their
        // fixed 1px width.
        LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        tabLayout.setLayoutParams(tabLayoutParams);


        // 设置选中的tab页
        if (index == 0){
            indicator.setVisibility(VISIBLE);
        }else {
            indicator.setVisibility(GONE);
        }
        dotView.setVisibility(GONE);
        tabLayout.setOnClickListener(v -> onTabClick(index, v));
    }

    /**
     * index is the child position and halving gives the label position, e.g. child 4 is label 2;
     * the listener is called even when that tab is already selected.
     */
    private void onTabClick(int index, View v) {
        if (listener != null) {
            listener.onMyTableBarClick(index / 2);
        }
        updateTabIndicator(v, index);
    }

    public void setOnMyTableBarListener(OnMyTableBarListener listener) {
        this.listener = listener;
    }

    /**
     * Child position of the underlined tab, not its label position.
     */
    private int selectedIndex;
    private void updateTabIndicator(View v, int tabIndex) {
        if (selectedIndex != tabIndex) {
            // Steps by two to visit tabs only, showing the indicator on the tab at tabIndex and
            // hiding it on the rest.
            for (int i = 0; i < container.getChildCount(); i += 2) {
                RelativeLayout tabLayout = (RelativeLayout) container.getChildAt(i);
                if (tabIndex == i){
                    tabLayout.getChildAt(1).setVisibility(VISIBLE);
                }else {
                    tabLayout.getChildAt(1).setVisibility(GONE);
                }
            }
            selectedIndex = tabIndex;
        }
    }

    public interface OnMyTableBarListener {
        void onMyTableBarClick(int index);
    }
    public void setDotVisible(int tab,boolean isVisible){
        // tab is a label position, doubled to reach its child; child 2 inside the tab is the red
        // dot.
        RelativeLayout tabLayout = (RelativeLayout) container.getChildAt(tab*2);
        if (isVisible){
            tabLayout.getChildAt(2).setVisibility(VISIBLE);
        }else {
            tabLayout.getChildAt(2).setVisibility(GONE);
        }
    }
}
