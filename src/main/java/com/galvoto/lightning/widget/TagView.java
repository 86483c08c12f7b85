/*
 * A plain AppCompatTextView subclass that adds nothing; TagListView makes one per tag and passes
 * it to the click listener.
 */
package com.galvoto.lightning.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One tag of a TagListView.
 */
public class TagView extends AppCompatTextView {

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
