/*
 * Shows an empty-state block, an icon above a message, that starts hidden. showEmpty fills it with
 * the default image and text, and showCustom fills it with resource ids the caller passes. Both
 * set the icon's top margin from a dp value. Neither method changes visibility, so the caller must
 * make the view visible.
 */
package com.galvoto.lightning.mychange.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.mychange.fun.DpUtils;

/**
 * 空的视图
 *
 * 调用方式
 *   INoResult NoResult=findViewById(R.id.no_result);
 *   //使用自定义资源
 *   NoResult.showCustom(图标资源id,显示文字id,距离顶部间隔);
 *   //使用默认资源
 *   NoResult.showEmpty(距离顶部间隔);
 *
 */

public class INoResult extends LinearLayout {
    /**
     * Because inflate attaches the layout to this view as root, the returned view is this layout
     * itself.
     */
    private View contentView;

    private ImageView iconView;

    private TextView messageView;

    private Context context;

    public INoResult(Context context) {
        super(context);

    }

    public INoResult(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context=context;
        contentView= inflate(context, R.layout.view_no_result,this);

        iconView=contentView.findViewById(R.id.icon);

        messageView=contentView.findViewById(R.id.message);

        setVisibility(GONE);
    }

    /**
     * 显示一个空页面
     * @param marginTop 图标距离顶部的间隔(dp)
     */
    public void showEmpty(int marginTop){
        iconView.setImageResource(R.mipmap.img_empty);

        // The cast expects the icon's parent in view_no_result to be a LinearLayout, since
        // LayoutParams here means LinearLayout.LayoutParams.
        LayoutParams layoutParams=(LayoutParams)iconView.getLayoutParams();

        // marginTop arrives in dp and is converted through DpUtils before it is stored as a pixel
        // margin.
        layoutParams.topMargin=DpUtils.dpToPx(context,marginTop);


        // Setting the params again is what makes the layout take the new margin into account.
        iconView.setLayoutParams(layoutParams);

        messageView.setText(context.getResources().getString(R.string.activity_content_empty));
    }

    /**
     * 显示一个自定义的页面
     * @param icon 图标资源id
     * @param msg 显示文字id
     * @param marginTop 图标距离顶部的间隔(dp)
     */
    public void showCustom(int icon,int msg,int marginTop){
        iconView.setImageResource(icon);
        LayoutParams layoutParams=(LayoutParams)iconView.getLayoutParams();

        layoutParams.topMargin=DpUtils.dpToPx(context,marginTop);

        iconView.setLayoutParams(layoutParams);

        // msg is a string resource id that is resolved here, not literal text.
        messageView.setText(context.getResources().getString(msg));
    }
}
