package com.galvoto.lightning.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galvoto.lightning.widget.ChatDialogView;

import java.util.List;

/**
 * Bubble of actions (copy, recall) over a long-pressed chat message. side tells the side of
 * the message: 1 for the other party's (left), 2 for one's own (right); the bubble stands above
 * the message on that side.
 */
public class ChatPopupMenu extends PopupWindow {

    private final ChatDialogView menuView;

    public ChatPopupMenu(Context context, View anchor, int side, List<String> items) {
        super(new ChatDialogView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuView = (ChatDialogView) getContentView();
        menuView.setData(items);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = side == 2 ? anchor.getWidth() - menuView.getMeasuredWidth() : 0;
        showAsDropDown(anchor, x, -anchor.getHeight() - menuView.getMeasuredHeight());
    }

    public void setOnMenuItemClickListener(ChatDialogView.ChatItemClickListener listener) {
        menuView.setOnClickChatListener(listener);
    }
}
