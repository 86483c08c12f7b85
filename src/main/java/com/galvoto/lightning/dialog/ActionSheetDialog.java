/*
 * Rows come from a list of strings: setItems replaces the list and build turns it into views, so
 * rows change only when build runs after setItems. Each row's click reports its text and index to
 * the listener, while only the cancel row dismisses the dialog itself.
 */
package com.galvoto.lightning.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bottom action sheet with one row per item and a cancel row. setItems gives the rows, build lays
 * them out, and a tap hands the row's text and position to the listener; the caller dismisses.
 */
public class ActionSheetDialog extends Dialog {

    private LinearLayout ll_items;
    private TextView tv_cancel;
    /**
     * Starts empty, so build with no setItems gives only the cancel row.
     */
    private List<String> items = new ArrayList<>();
    private OnItemClickListener listener;

    public ActionSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_action_sheet);
        ll_items = (LinearLayout) findViewById(R.id.ll_items);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setItems(String... items) {
        this.items = new ArrayList<>(Arrays.asList(items));
    }

    /**
     * 根据条目生成每一行
     */
    public void build() {
        // Removing old rows lets build run again after new items without doubling them.
        ll_items.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.size(); i++) {
            // A final copy of the index is needed for the click listener; the third row always
            // reports position 2.
            final int position = i;
            View row = inflater.inflate(R.layout.item_action_sheet, ll_items, false);
            TextView tv_item = (TextView) row.findViewById(R.id.tv_item);
            tv_item.setText(items.get(i));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet stays open after a tap; the listener decides whether to dismiss
                    // it.
                    if (listener != null) {
                        listener.onItemClick(items.get(position), position);
                    }
                }
            });
            ll_items.addView(row);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String text, int position);
    }

    public interface ActionSheetItemListener extends OnItemClickListener {
    }
}
