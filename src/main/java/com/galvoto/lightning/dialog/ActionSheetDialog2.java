package com.galvoto.lightning.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvoto.lightning.R;

/**
 * Bottom confirm sheet: a title, an optional line under it and two buttons. The three texts are
 * title, first (left) button and second (right) button; the left button answers onCancel, the
 * right one onConfirm. The screens give the texts and the two answers under several names
 * (setTexts/setContent/setButtons/setOptions/setItems; onCancel/onFirstOption/... ), which all
 * lead to the same two buttons.
 */
public class ActionSheetDialog2 extends Dialog implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_message;
    private TextView tv_first;
    private TextView tv_second;
    private ActionSheetListener listener;

    public ActionSheetDialog2(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_action_sheet2);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_first = (TextView) findViewById(R.id.tv_first);
        tv_second = (TextView) findViewById(R.id.tv_second);
        tv_first.setOnClickListener(this);
        tv_second.setOnClickListener(this);
        tv_message.setVisibility(View.GONE);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    public void setTexts(String title, String first, String second) {
        tv_title.setText(title);
        tv_first.setText(first);
        tv_second.setText(second);
    }

    public void setContent(String title, String first, String second) {
        setTexts(title, first, second);
    }

    public void setButtons(String title, String first, String second) {
        setTexts(title, first, second);
    }

    public void setOptions(String title, String first, String second) {
        setTexts(title, first, second);
    }

    public void setItems(String title, String first, String second) {
        setTexts(title, first, second);
    }

    /**
     * The line under the title; an empty text hides it.
     */
    public void setMessage(String message) {
        tv_message.setText(message);
        tv_message.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setContent(String message) {
        setMessage(message);
    }

    public void setSubtitle(String message) {
        setMessage(message);
    }

    public void setSubTitle(String message) {
        setMessage(message);
    }

    public void setTip(String message) {
        setMessage(message);
    }

    public void setDescription(String message) {
        setMessage(message);
    }

    public void setTitleText(String message) {
        setMessage(message);
    }

    public void setTitle(String message) {
        setMessage(message);
    }

    /**
     * Choice mode shows the two buttons as two equal choices instead of cancel and confirm.
     */
    public void setChoiceMode(boolean choiceMode) {
        // The layout's text colour selector shows a selected first button like the second one.
        tv_first.setSelected(choiceMode);
    }

    public void setDefaultMode() {
        setChoiceMode(false);
    }

    public void setListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    public void setActionListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    public void setOnActionListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    public void setOnButtonClickListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            dismiss();
            return;
        }
        switch (v.getId()) {
            case R.id.tv_first:
                listener.onCancel();
                break;
            case R.id.tv_second:
                listener.onConfirm();
                break;
        }
    }

    /**
     * Each screen overrides one name of the first and one of the second button; the others lead
     * to it.
     */
    public interface ActionSheetListener {
        default void onCancel() {
            onFirstOption();
        }

        default void onFirstOption() {
            onFirstButtonClick();
        }

        default void onFirstButtonClick() {
            onFirstItemClick();
        }

        default void onFirstItemClick() {
            onFirstAction();
        }

        default void onFirstAction() {
        }

        default void onConfirm() {
            onSecondOption();
        }

        default void onSecondOption() {
            onSecondButtonClick();
        }

        default void onSecondButtonClick() {
            onSecondItemClick();
        }

        default void onSecondItemClick() {
            onSecondAction();
        }

        default void onSecondAction() {
        }
    }
}
