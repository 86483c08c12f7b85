/*
 * Shows a short preview of a student list inside a RelativeLayout. A null or empty list shows a
 * gray notice text. Otherwise it shows up to three circular avatars side by side, plus a "more"
 * icon when the list is longer. Every call to setData clears and rebuilds the children, so the
 * only state kept is the Context captured by the constructors.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.NoticeStudentBean;
import com.galvoto.lightning.utils.ImageLoader2;

import java.util.List;

/**
 * 获取当前列表当中的少数几个学员头像 列表的学员头像
 */

public class ImageHeadView extends RelativeLayout {
/**
 * Context stored by the constructors and used in setData to create child views and read the notice
 * string and color.
 */
private Context context;
    /**
     * Both shorter constructors chain down to the three-argument one, so the context is stored on
     * every construction path.
     */
    public ImageHeadView(Context context)
    {
        this(context, null);
    }

    public ImageHeadView(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }

    public ImageHeadView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    //设置数据
    public void setData(List<NoticeStudentBean> stringList)
    {
        // A null list and an empty list are handled alike: the previous children are cleared and
        // one 15sp gray TextView with the notice string takes their place.
        if(stringList==null||stringList.size()<=0)
        {
            removeAllViews();
            //没有学员头像进来 用text显示学员通知
            TextView textView=new TextView(context);
            textView.setText(context.getResources().getString(R.string.activity_train_notice1));
            textView.setTextColor(context.getResources().getColor(R.color.color_999999));
            textView.setTextSize(15f);
            addView(textView);

        }else
        {
                // Clearing first means repeated setData calls replace the previous preview instead
                // of stacking avatars on top of it.
                removeAllViews();
           boolean ismore=false;
            int count=0;
            // At most three avatars are drawn, and ismore records that the list was longer. For
            // example, 5 students give count 3 with ismore true, 3 give count 3 with ismore false,
            // and 2 give count 2.
            if(stringList.size()>3)
            {
                ismore=true;
                count=3;
            }
            else
            {
                count=stringList.size();
            }
            for(int i=0;i<count;i++)
            {
                SimpleDraweeView drawee = new SimpleDraweeView(context);
                addView(drawee);//将view添加到RelativeLayout中
                int width=getResources().getDimensionPixelSize(R.dimen.dp_30);
                int heigth=getResources().getDimensionPixelSize(R.dimen.dp_30);
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width, heigth);
                int x=getResources().getDimensionPixelSize(R.dimen.dp_27);
                // Avatars are placed only by leftMargin, shifted i × dp_27 from the left edge:
                // index 0 at 0, index 1 at dp_27, index 2 at twice dp_27.
                layoutParams.leftMargin=i*x;
                drawee.setLayoutParams(layoutParams);

                // Each avatar gets its own hierarchy. The head icon placeholder is center-cropped
                // and shows until the photo arrives, and the circle rounding clips both
                // placeholder and photo.
                GenericDraweeHierarchy hierarchy= new GenericDraweeHierarchyBuilder(getResources())
                        .setPlaceholderImage(R.mipmap.iv_headicon)//设置占位图
                        .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .build();
                RoundingParams roundingParams=new RoundingParams();
                roundingParams.setRoundAsCircle(true);
                hierarchy.setRoundingParams(roundingParams);
                drawee.setHierarchy(hierarchy);
                // The photo is loaded at the same pixel size that was used for the layout params.
                ImageLoader2.loadImage(drawee, width, heigth, stringList.get(i).PhotoUrl);
            }
            // The "more" icon is added only when more than three students were passed, at a fixed
            // dp_89 left margin whatever the list length.
            if(ismore)
            {
                ImageView imageView=new ImageView(context);
                addView(imageView);//将view添加到RelativeLayout中
                int width=getResources().getDimensionPixelSize(R.dimen.dp_30);
                int heigth=getResources().getDimensionPixelSize(R.dimen.dp_30);
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width, heigth);
                int x=getResources().getDimensionPixelSize(R.dimen.dp_89);
                layoutParams.leftMargin=x;
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.mipmap.iv_head_portrait_more);

            }
        }

    }
}
