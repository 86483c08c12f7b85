/*
 * The constructor wires the send and mention buttons and a dismiss listener, then showInput opens
 * the dialog and requests the keyboard. Whatever closes the dialog runs the same dismiss listener,
 * which hides the keyboard and reports onClose; onOpen is reported only when showInput actually
 * shows the dialog. getEditText exposes the field so the caller can fill or clear the draft.
 */
package com.galvoto.lightning.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.lightning.R;

/**
 * Comment box that rises with the keyboard at the bottom of the video screen. Send hands the typed
 * text to the listener, the @ button asks for a mention; opening and closing are reported so the
 * screen can restore and keep a draft.
 */
public class CommentInputDialog extends Dialog implements View.OnClickListener {

    private EditText et_comment;
    private TextView tv_send;
    private ImageView iv_mention;
    private Listener listener;

    public CommentInputDialog(Activity activity) {
        super(activity, R.style.ActionSheetDialogStyle);
        setContentView(R.layout.dialog_comment_input);
        et_comment = (EditText) findViewById(R.id.et_comment);
        tv_send = (TextView) findViewById(R.id.tv_send);
        iv_mention = (ImageView) findViewById(R.id.iv_mention);
        tv_send.setOnClickListener(this);
        iv_mention.setOnClickListener(this);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // Always-visible input asks for the keyboard when the window gets focus, and adjust-resize
        // shrinks the window so the box stays above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Set here so each closing path hides the keyboard and notifies; a later
        // setOnDismissListener call by a caller would replace it.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideKeyboard();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    public EditText getEditText() {
        return et_comment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 显示输入框并弹出键盘
     */
    public void showInput() {
        // onOpen fires only on the change to shown; calling showInput on an open dialog only
        // refocuses the field and asks for the keyboard again.
        if (!isShowing()) {
            show();
            if (listener != null) {
                listener.onOpen();
            }
        }
        et_comment.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(et_comment, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null) return;
        switch (v.getId()) {
            case R.id.tv_send:
                // The text is trimmed, so whitespace-only input arrives as an empty string; the
                // field is not cleared and the dialog stays open, which is left to the listener.
                listener.onSend(et_comment.getText().toString().trim());
                break;
            case R.id.iv_mention:
                listener.onMentionClick();
                break;
        }
    }

    public interface Listener {
        void onSend(String comment);

        void onMentionClick();

        void onOpen();

        void onClose();
    }
}
