/*
 * Extends an edit text with a trailing icon and a text colour that reflect the input length
 * against a minimum selected by state. While typing, the right drawable is the clear icon whenever
 * there is text, and the colour turns dark once the minimum is reached. Each change also reports
 * the length to an optional listener. On losing focus, states 0 to 2 swap the clear icon for a
 * correct or wrong mark. A tap near the right edge empties the field when it is focused or when
 * state is 100.
 */
package com.galvoto.lightning.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.galvoto.lightning.R;

public class EditDeleteView extends AppCompatEditText {

    private Drawable clearIcon;
    private Drawable correctIcon;
    private Drawable wrongIcon;
    private boolean focused;
    /**
     * Defaults to 0 until setState is called. Values other than 0, 1 and 2 skip the length check,
     * and 100 also lets a tap clear the text without focus.
     */
    private int state;
    private NumberLengthListener lengthListener;


    public EditDeleteView(Context context) {
        super(context);
        init();
    }

    public EditDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public EditDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Loads the three drawables once and installs the text and focus listeners; every constructor
     * calls it.
     */
    private void init() {
        clearIcon = getResources().getDrawable(R.drawable.del);
        correctIcon = getResources().getDrawable(R.mipmap.img_bingo_login);
        wrongIcon = getResources().getDrawable(R.mipmap.img_wrong_login);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole current text, so its length matches length() here.
                if (s.length() > 0) {
                    setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);

                    // 状态0、2至少6位，状态1至少4位
                    if (state == 0) {
                        if (length() >= 6) {
                            setTextColor(getResources().getColor(R.color.color_242424));
                        } else {
                            setTextColor(getResources().getColor(R.color.color_b3b3b3));
                        }
                    } else if (state == 1) {
                        if (length() >= 4) {
                            setTextColor(getResources().getColor(R.color.color_242424));
                        } else {
                            setTextColor(getResources().getColor(R.color.color_b3b3b3));
                        }
                    } else if (state == 2) {
                        if (length() >= 6) {
                            setTextColor(getResources().getColor(R.color.color_242424));
                        } else {
                            setTextColor(getResources().getColor(R.color.color_b3b3b3));
                        }
                    } else {
                        // Any other state shows dark text for any non-empty input.
                        setTextColor(getResources().getColor(R.color.color_242424));
                    }
                } else {
                    // Empty text removes the trailing icon and greys the text whatever the state.
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    setTextColor(getResources().getColor(R.color.color_b3b3b3));
                }

                if (lengthListener != null) {
                    // Fires on every change, including the setText("") from a clear tap, so the
                    // listener then receives 0.
                    lengthListener.onLengthChanged(s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Recorded so onTouchEvent clears the text only while the field has focus, unless
                // state is 100.
                focused = hasFocus;
                if (hasFocus) {
                    if (length() > 0) {
                        setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
                    } else {
                        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                } else {
                    // On blur a non-empty value is judged. For example, state 1 with 3 characters
                    // shows wrongIcon, and with 4 shows correctIcon.
                    if (length() > 0) {
                        if (state == 0) {
                            if (length() >= 6) {
                                setCompoundDrawablesWithIntrinsicBounds(null, null, correctIcon, null);
                            } else {
                                setCompoundDrawablesWithIntrinsicBounds(null, null, wrongIcon, null);
                            }
                        } else if (state == 1) {
                            if (length() >= 4) {
                                setCompoundDrawablesWithIntrinsicBounds(null, null, correctIcon, null);
                            } else {
                                setCompoundDrawablesWithIntrinsicBounds(null, null, wrongIcon, null);
                            }
                        } else if (state == 2) {
                            if (length() >= 6) {
                                setCompoundDrawablesWithIntrinsicBounds(null, null, correctIcon, null);
                            } else {
                                setCompoundDrawablesWithIntrinsicBounds(null, null, wrongIcon, null);
                            }
                        } else {
                            // States outside 0 to 2 keep the clear icon after blur.
                            setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
                        }
                    } else {
                        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                }
            }
        });
    }

    /**
     * Takes effect on the next text or focus change; the current colour and icon are not
     * recomputed here.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setOnNumberLengthListener(NumberLengthListener listener) {
        this.lengthListener = listener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null != clearIcon) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int eventX = (int) event.getRawX();
                int eventY = (int) event.getRawY();
                Rect rect = new Rect();
                getGlobalVisibleRect(rect);
                // 点击右侧50像素区域时清空内容
                rect.left = rect.right - 50;
                if ((focused || state == 100) && rect.contains(eventX, eventY))
                    setText("");

            }
        }
        // The clear check acts only on ACTION_UP, and every event still reaches the superclass for
        // normal cursor and focus handling.
        return super.onTouchEvent(event);
    }

    public interface NumberLengthListener {
        void onLengthChanged(int length);
    }
}
