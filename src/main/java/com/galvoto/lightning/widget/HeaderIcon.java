/*
 * Inflates a layout holding two badge images, sizes both from styled attributes and starts them
 * hidden. setBadgeVisibility then shows or hides each one independently.
 */
package com.galvoto.lightning.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvoto.lightning.R;

public class HeaderIcon extends LinearLayout {

    private ImageView teacherIcon;
    private ImageView talentIcon;

    public HeaderIcon(Context context) {
        this(context, null);
    }

    public HeaderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_header_icon, this);
        teacherIcon = view.findViewById(R.id.teacher);
        talentIcon = view.findViewById(R.id.talent);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.aj);
        float width = typedArray.getDimension(R.styleable.aj_badgeIconWidth, 0);
        float height = typedArray.getDimension(R.styleable.aj_badgeIconHeight, 0);
        typedArray.recycle();
        // One LayoutParams object is shared by both images. Missing attributes give 0, so the
        // badges would have zero size.
        LayoutParams params = new LayoutParams((int) width, (int) height);
        teacherIcon.setLayoutParams(params);
        talentIcon.setLayoutParams(params);
        teacherIcon.setVisibility(GONE);
        talentIcon.setVisibility(GONE);
    }

    /**
     * Only the value 1 shows a badge; 0, 2 or any other value hides it.
     */
    public void setBadgeVisibility(int istearcher, int istaltented) {
        teacherIcon.setVisibility(istearcher == 1 ? VISIBLE : GONE);
        talentIcon.setVisibility(istaltented == 1 ? VISIBLE : GONE);
    }
}
