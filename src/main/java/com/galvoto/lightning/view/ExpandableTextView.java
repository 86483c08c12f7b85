package com.galvoto.lightning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Text shown at most COLLAPSED_LINES lines; a tap shows it whole and another folds it again. In a
 * list, setText(text, position) keeps each row's open or folded state when rows are reused; the
 * states are kept per screen, so one screen's list doesn't open the same rows in another's.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 4;

    private static final Map<Context, SparseBooleanArray> expandedByScreen = new WeakHashMap<>();
    private SparseBooleanArray expandedPositions = new SparseBooleanArray();
    private boolean expanded;
    private int position = -1;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
                if (position >= 0) {
                    expandedPositions.put(position, expanded);
                }
            }
        });
    }

    public void setText(CharSequence text, int position) {
        this.position = position;
        expandedPositions = expandedByScreen.get(getContext());
        if (expandedPositions == null) {
            expandedPositions = new SparseBooleanArray();
            expandedByScreen.put(getContext(), expandedPositions);
        }
        setExpanded(expandedPositions.get(position, false));
        setText(text);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
