/*
 * Builds a guide overlay view with one fixed message and no variant state. Each getView call
 * inflates a new layout and styles the whole message bold italic. The placement getters return
 * constants.
 */
package com.galvoto.lightning.guideview;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;

public class SimpleGuideComponent implements Component {

    private Activity activity;
    public SimpleGuideComponent(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.view_guide_join,null);
        // The cast succeeds only while this string resource carries no styling markup, because
        // getText then returns a styled CharSequence.
        String text = (String)activity.getResources().getText(R.string.tv_click_or_enter_room);
        TextView tv = ll.findViewById(R.id.tv_title_message);
        SpannableString spannableString = new SpannableString(text);
        StyleSpan ss = new StyleSpan(Typeface.BOLD_ITALIC); // 3
        // Exclusive-inclusive flags let text appended at the end inherit the style, while text
        // inserted before index 0 does not.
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
