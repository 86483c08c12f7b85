/*
 * Builds a bubble-style horizontal menu of white text items with a triangle image beneath it. The
 * outer vertical layout centres two children: a fixed-height container for the items, then the
 * triangle. setData appends one text view per string, with 1-pixel separators between neighbours.
 * Clicks are routed to the registered listener with the item's index and text.
 */
package com.galvoto.lightning.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;

import java.util.List;

public class ChatDialogView extends LinearLayout {

    private Context context;

    private LinearLayout container;

    private ChatItemClickListener listener;

    public ChatDialogView(Context context) {
        this(context, null);
    }

    public ChatDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        container = new LinearLayout(context);
        container.setOrientation(HORIZONTAL);
        container.setBackgroundResource(R.drawable.chat_dailog2);
        addView(container);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only the height is fixed from a dimension resource; the width still wraps the items.
        params.height = context.getResources().getDimensionPixelSize(R.dimen.dp_33);
        container.setLayoutParams(params);

        ImageView triangleIcon = new ImageView(context);
        triangleIcon.setImageResource(R.drawable.chat_dailog1);
        // Added after the container, so with vertical orientation the triangle sits below the
        // bubble.
        addView(triangleIcon);
    }

    /**
     * Items are appended to whatever the container already holds, and nothing is removed first; a
     * null list adds nothing. For example, three strings produce text, separator, text, separator,
     * text: five children.
     */
    public void setData(final List<String> items) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (i != 0) {
                    View separator = new View(context);
                    separator.setBackgroundColor(context.getResources().getColor(R.color.white));
                    container.addView(separator);
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                    // The width is overridden to one pixel while the height matches the container,
                    // giving a thin vertical divider.
                    params.width = 1;
                    separator.setLayoutParams(params);
                }

                TextView textView = new TextView(context);
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setText(items.get(i));
                textView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dp_10), context.getResources().getDimensionPixelSize(R.dimen.dp_6), context.getResources().getDimensionPixelSize(R.dimen.dp_10), context.getResources().getDimensionPixelSize(R.dimen.dp_6));

                container.addView(textView);
                // Copied into a final local so each click handler reports the position its own
                // view was created at.
                final int index = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so one registered after setData
                        // still receives clicks.
                        if (listener != null) {
                            listener.onItemClick(index, items.get(index));
                        }
                    }
                });
            }
        }
    }

    public void setOnClickChatListener(ChatItemClickListener listener) {
        this.listener = listener;
    }

    public interface ChatItemClickListener {
        void onItemClick(int pos, String content);
    }
}
