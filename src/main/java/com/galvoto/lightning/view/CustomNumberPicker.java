/*
 * Changes two looks of NumberPicker. Each EditText child gets a fixed text size as it is added.
 * setNumberPickerDividerColor replaces the divider drawable of the picker it is given by writing a
 * private field through reflection.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * Number picker with the app's text size and divider colour.
 */
public class CustomNumberPicker extends NumberPicker {

    private static final int DIVIDER_COLOR = 0xff12bcb5;

    public CustomNumberPicker(Context context) {
        super(context);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // NumberPicker adds its own text field as a child, so overriding addView reaches it
        // without looking it up. The size is in sp.
        if (child instanceof EditText) {
            ((EditText) child).setTextSize(20);
        }
    }

    /**
     * Paints the two lines around the selected value in the app's colour.
     */
    public void setNumberPickerDividerColor(NumberPicker numberPicker) {
        // Works on the picker passed in, not on this one. If no field of that name exists, nothing
        // changes.
        for (Field field : NumberPicker.class.getDeclaredFields()) {
            if (field.getName().equals("mSelectionDivider")) {
                field.setAccessible(true);
                try {
                    field.set(numberPicker, new ColorDrawable(DIVIDER_COLOR));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // The first field with the name is the only one set.
                break;
            }
        }
    }
}
