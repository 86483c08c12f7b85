/*
 * Builds a guide overlay view for one of four steps selected by code. Each step shows one arrow
 * image and its own message. Values 0 and 1 hide view_distance and show the upper left or right
 * arrow. Values 2 and 3 show view_distance with the lower left or right arrow. The chosen message
 * is then styled bold italic over its full length. Anchor, fit and offsets are constant for every
 * instance, so code affects only content.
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

public class SimpleMatchTypeComponent implements Component {
    private Activity activity;
    private int code;

    public SimpleMatchTypeComponent(int code, Activity activity) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // A fresh layout is inflated per call, so repeated calls never share arrow or text state.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.view_guide_match_type, null);
        ImageView iv_left = ll.findViewById(R.id.iv_arrow_left);
        ImageView iv_right = ll.findViewById(R.id.iv_arrow_right);
        ImageView iv_left_down = ll.findViewById(R.id.iv_arrow_left_down);
        ImageView iv_right_down = ll.findViewById(R.id.iv_arrow_right_down);
        View view_distance = ll.findViewById(R.id.view_distance);
        // Only the four branches below assign text.
        String text = null;
        // Each branch sets all five views explicitly, so the result does not rely on the layout's
        // default visibilities.
        if (code == 0) {
            view_distance.setVisibility(View.GONE);
            iv_left.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.GONE);
            iv_left_down.setVisibility(View.GONE);
            iv_right_down.setVisibility(View.GONE);
            // The String cast holds only for resources without styling markup, because getText
            // returns a styled CharSequence for those.
            text = (String) activity.getResources().getText(R.string.tv_select_distance_race);
        } else if (code == 1) {
            view_distance.setVisibility(View.GONE);
            iv_left.setVisibility(View.GONE);
            iv_right.setVisibility(View.VISIBLE);
            iv_left_down.setVisibility(View.GONE);
            iv_right_down.setVisibility(View.GONE);
            text = (String) activity.getResources().getText(R.string.tv_select_time_race);
        } else if (code == 2) {
            view_distance.setVisibility(View.VISIBLE);
            iv_left.setVisibility(View.GONE);
            iv_right.setVisibility(View.GONE);
            iv_left_down.setVisibility(View.VISIBLE);
            iv_right_down.setVisibility(View.GONE);
            text = (String) activity.getResources().getText(R.string.tv_choose_the_number_of_players);
        } else if (code == 3) {
            view_distance.setVisibility(View.VISIBLE);
            iv_left.setVisibility(View.GONE);
            iv_right.setVisibility(View.GONE);
            iv_left_down.setVisibility(View.GONE);
            iv_right_down.setVisibility(View.VISIBLE);
            text = (String) activity.getResources().getText(R.string.tv_invite_friends_pk);
        }
        TextView tv = ll.findViewById(R.id.tv_title_message);
        SpannableString spannableString = new SpannableString(text);
        StyleSpan ss = new StyleSpan(Typeface.BOLD_ITALIC); // 3
        // The span covers indices 0 to text.length(). With the inclusive end flag, text appended
        // later is also styled.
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
