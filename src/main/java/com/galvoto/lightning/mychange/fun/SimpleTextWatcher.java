/*
 * Forwards afterTextChanged as a String through onTextChanged, onTextChange and then
 * onContentChanged, so overriding any one of these names gets the text. The two per-keystroke
 * callbacks are ignored.
 */
package com.galvoto.lightning.mychange.fun;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that only reports the new text, under whichever name the screen overrides.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the final text is passed on, not the positions of the change.
        onTextChanged(s.toString());
    }

    public void onTextChanged(String text) {
        onTextChange(text);
    }

    public void onTextChange(String text) {
        onContentChanged(text);
    }

    public void onContentChanged(String text) {
    }
}
