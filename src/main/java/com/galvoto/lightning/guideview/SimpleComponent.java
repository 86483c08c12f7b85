/*
 * Builds a guide overlay view whose arrow and message depend on code. A value of 0 shows the left
 * arrow with the auto-join text, and any other value shows the right arrow with the create-match
 * text. getView inflates a new layout on each call, and the other overrides return fixed values,
 * so code never changes anchor, fit or offsets.
 */
package com.galvoto.lightning.guideview;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;

public class SimpleComponent implements Component {
    private int jumpCode = 0;
    private int code;
    private Activity activity;

    public SimpleComponent(int jumpCode,Activity activity) {
        this.code = jumpCode;
        this.activity = activity;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // With a null root, the inflater does not apply the root element's layout attributes here.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.view_guide_anto, null);
        ImageView left_mark = ll.findViewById(R.id.iv_arrow_left);
        ImageView right_mark = ll.findViewById(R.id.iv_arrow_right);
        String text = "";
        if(code ==0){
            left_mark.setVisibility(View.VISIBLE);
            right_mark.setVisibility(View.GONE);
            // The cast to String holds only when the resource has no styling markup, because
            // getText returns a styled CharSequence for marked-up text.
            text = (String)activity.getResources().getText(R.string.tv_auto_join_match);
        }else {
            left_mark.setVisibility(View.GONE);
            right_mark.setVisibility(View.VISIBLE);
            text = (String)activity.getResources().getText(R.string.tv_create_match);
        }
        TextView tv = ll.findViewById(R.id.tv_title_message);
        SpannableString spannableString = new SpannableString(text);
        StyleSpan ss = new StyleSpan(Typeface.BOLD_ITALIC); // 3
        // The span runs from 0 to the text length, so the whole message renders bold italic.
        spannableString.setSpan(ss, 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(spannableString);
        return ll;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_OVER;
    }

    @Override
    public int getFitPosition() {
        return FIT_END;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
