package com.galvoto.lightning.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Post body in a list: shows at most MAX_LINES lines, and a tap on a body that is cut off asks the
 * listener to show it whole.
 */
public class ExClickTextView extends AppCompatTextView {

    private static final int MAX_LINES = 6;

    private OnExpandClickListener onExpandClickListener;

    public ExClickTextView(Context context) {
        this(context, null);
    }

    public ExClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(MAX_LINES);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onExpandClickListener != null && isCut()) {
                    onExpandClickListener.OnClick();
                }
            }
        });
    }

    public void setOnExpandClickListener(OnExpandClickListener onExpandClickListener) {
        this.onExpandClickListener = onExpandClickListener;
    }

    private boolean isCut() {
        Layout layout = getLayout();
        return layout != null && (layout.getLineCount() > MAX_LINES
                || layout.getEllipsisCount(layout.getLineCount() - 1) > 0);
    }

    public interface OnExpandClickListener {
        void OnClick();
    }
}
