/*
 * setTags rebuilds every child from the given list, giving one TagView per tag, each set up from
 * the tag's getters. Each click handler captures its own view and tag and reads onTagClickListener
 * only at click time, so the listener can be set before or after the tags.
 */
package com.galvoto.lightning.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.galvoto.lightning.view.FlowLayout;

import java.util.List;

/**
 * Tags in rows that wrap, such as recent searches. Each tag shows its title with its background
 * and side icons, and a tap reports the tag to the listener.
 */
public class TagListView extends FlowLayout {

    private OnTagClickListener onTagClickListener;

    public TagListView(Context context) {
        super(context);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setTags(List<? extends Tag> tags) {
        // Clearing first means each call replaces the tags instead of adding to them.
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // Padding is 10 dp at the sides and 5 dp above and below, with 5 dp margins; at density 3
        // that is 30 px, 15 px and 15 px.
        int padding = (int) (10 * density);
        int margin = (int) (5 * density);
        for (final Tag tag : tags) {
            final TagView tagView = new TagView(getContext());
            tagView.setText(tag.getTitle());
            tagView.setGravity(Gravity.CENTER);
            tagView.setPadding(padding, padding / 2, padding, padding / 2);
            // A background id of 0 keeps the view's default background.
            if (tag.getBackgroundResId() != 0) {
                tagView.setBackgroundResource(tag.getBackgroundResId());
            }
            // An id of 0 leaves that side without a drawable.
            tagView.setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0, tag.getRightDrawableResId(), 0);
            // Checked tags are shown through the selected state, which state-list drawables can
            // style.
            tagView.setSelected(tag.isChecked());
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, tag);
                    }
                }
            });
            MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            addView(tagView, params);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }
}
