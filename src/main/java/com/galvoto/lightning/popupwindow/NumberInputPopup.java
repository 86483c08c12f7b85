/*
 * Shows a number field at the bottom of the parent's window, prefilled from the parent when it is
 * a TextView, and focuses it for typing. Confirm dismisses and then passes the raw text, which may
 * be empty and is not parsed here, to the listener.
 */
package com.galvoto.lightning.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galvoto.lightning.R;

/**
 * Number field above the keyboard for the count of an action; confirm hands the typed text back.
 * The field starts with the text of the view it was opened for.
 */
public class NumberInputPopup extends PopupWindow {

    private final EditText input;
    private NumberInputListener listener;

    public NumberInputPopup(Context context, View parent) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_number_input, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        input = (EditText) getContentView().findViewById(R.id.et_number_input);
        // Any other kind of parent leaves the field empty. The cursor goes to the end of the
        // copied text so typing appends to it.
        if (parent instanceof android.widget.TextView) {
            input.setText(((android.widget.TextView) parent).getText());
            input.setSelection(input.getText().length());
        }
        getContentView().findViewById(R.id.tv_number_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onNumberInput(input.getText().toString());
                }
            }
        });
        // A PopupWindow must be focusable for the EditText inside it to take keyboard input.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Adjust-resize lets the window shrink for the keyboard, so the bottom-anchored field sits
        // above it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Focus is requested after showAtLocation, once the field is attached to the popup's
        // window.
        input.requestFocus();
    }

    /**
     * Chains on the constructor, which has already shown the popup.
     */
    public NumberInputPopup setNumberInputListener(NumberInputListener listener) {
        this.listener = listener;
        return this;
    }

    public interface NumberInputListener {
        void onNumberInput(String number);
    }
}
