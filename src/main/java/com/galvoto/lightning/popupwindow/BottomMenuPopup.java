package com.galvoto.lightning.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvoto.lightning.R;

/**
 * Bottom sheet of text rows with a cancel row under them, opened at the bottom of the window of
 * the given view. A row runs its action and closes the sheet; cancel only closes it. The menu
 * popups of the training and plan screens are built on it.
 */
abstract class BottomMenuPopup extends PopupWindow {

    private final Context context;
    private final View parent;
    private final LinearLayout itemsLayout;

    BottomMenuPopup(Context context, View parent) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_bottom_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.parent = parent;
        itemsLayout = (LinearLayout) getContentView().findViewById(R.id.ll_menu_items);
        getContentView().findViewById(R.id.tv_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancelled();
            }
        });
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    void addItem(String text, final Runnable action) {
        TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_popup_menu, itemsLayout, false);
        item.setText(text);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                action.run();
            }
        });
        itemsLayout.addView(item);
    }

    void addItem(int textRes, Runnable action) {
        addItem(context.getResources().getString(textRes), action);
    }

    void show() {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    abstract void onCancelled();
}
