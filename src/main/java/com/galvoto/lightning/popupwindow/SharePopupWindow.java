/*
 * Routes every platform row and the cancel row through one onClick, which maps the clicked id to a
 * ShareType, tells both listeners, and closes the sheet. Any dismissal (a row, cancel, an outside
 * tap or close()) fires the dismiss listener, which again tells both. Two listener fields coexist:
 * the two-method OnSharePopupWindowListener and a SharePopupListener shared by several setters.
 * show(listener) lets a screen reopen the same sheet with a new listener.
 */
package com.galvoto.lightning.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galvoto.lightning.R;
import com.galvoto.lightning.api.ShareType;

/**
 * Bottom sheet with the share platforms. It opens at the bottom of the window of the given view as
 * soon as it is built; the chosen platform goes to the listener, and the listener hears when the
 * sheet closes. With canDistribute the hint that sharing earns a distribution share is shown.
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Kept so that show(listener) can reopen the sheet over the same window.
     */
    private View parent;
    private OnSharePopupWindowListener onSharePopupWindowListener;
    /**
     * Shared by setListener, setSharePopupListener and setOnShareListener, so a later call
     * replaces an earlier one. onSharePopupWindowListener is separate, and both get called.
     */
    private SharePopupListener listener;

    public SharePopupWindow(Context context, View parent) {
        this(context, parent, false);
    }

    public SharePopupWindow(Context context, View parent, boolean canDistribute) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.parent = parent;
        View view = getContentView();
        view.findViewById(R.id.ll_share_weixin).setOnClickListener(this);
        view.findViewById(R.id.ll_share_weixin_circle).setOnClickListener(this);
        view.findViewById(R.id.ll_share_weibo).setOnClickListener(this);
        view.findViewById(R.id.ll_share_qq).setOnClickListener(this);
        view.findViewById(R.id.ll_share_qqzone).setOnClickListener(this);
        view.findViewById(R.id.ll_share_facebook).setOnClickListener(this);
        view.findViewById(R.id.ll_share_twitter).setOnClickListener(this);
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        // GONE rather than INVISIBLE, so the sheet is shorter without the hint.
        view.findViewById(R.id.tv_share_distribution).setVisibility(canDistribute ? View.VISIBLE : View.GONE);

        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // This runs on every dismissal. A platform tap therefore gives a share event followed by a
        // dismiss event. With the default SharePopupListener methods, onDismiss reaches onCancel
        // even when a platform was chosen.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onSharePopupWindowListener != null) {
                    onSharePopupWindowListener.onWindowDismissListener();
                }
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // Shown from the constructor, so the chained setters attach their listeners after the
        // sheet is already up.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public SharePopupWindow setOnSharePopupWindowListener(OnSharePopupWindowListener onSharePopupWindowListener) {
        this.onSharePopupWindowListener = onSharePopupWindowListener;
        return this;
    }

    public SharePopupWindow setListener(SharePopupListener listener) {
        this.listener = listener;
        return this;
    }

    public SharePopupWindow setSharePopupListener(SharePopupListener listener) {
        return setListener(listener);
    }

    /**
     * OnShareListener extends SharePopupListener, so it goes into the same field.
     */
    public SharePopupWindow setOnShareListener(OnShareListener listener) {
        return setListener(listener);
    }

    /**
     * Sets the listener and opens the sheet again if it was closed.
     */
    public void show(SharePopupListener listener) {
        // The listener is replaced before reopening, so events from the reopened sheet reach the
        // new one. If the sheet is already showing, only the listener changes.
        setListener(listener);
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for the cancel row, so cancel sends no share event but still closes below.
        ShareType type = null;
        switch (v.getId()) {
            case R.id.ll_share_weixin:
                type = ShareType.WEIXIN;
                break;
            case R.id.ll_share_weixin_circle:
                type = ShareType.WEIXIN_CIRCLE;
                break;
            case R.id.ll_share_weibo:
                type = ShareType.WEIBO;
                break;
            case R.id.ll_share_qq:
                type = ShareType.QQ;
                break;
            case R.id.ll_share_qqzone:
                type = ShareType.QQZONE;
                break;
            case R.id.ll_share_facebook:
                type = ShareType.FACEBOOK;
                break;
            case R.id.ll_share_twitter:
                type = ShareType.TWITTER;
                break;
        }
        if (type != null) {
            // The two-method listener hears the platform first, then the SharePopupListener.
            if (onSharePopupWindowListener != null) {
                onSharePopupWindowListener.onClickShareListener(type);
            }
            if (listener != null) {
                listener.onShare(type);
            }
        }
        // Closes on every click, including cancel. The dismiss listener then reports the closing.
        close();
    }

    public interface OnSharePopupWindowListener {
        void onClickShareListener(ShareType shareType);

        void onWindowDismissListener();
    }

    /**
     * The screens name the two events differently (onShare or onShareSelected, onDismiss or
     * onCancel); each overrides one of a pair and the other reaches it.
     */
    public interface SharePopupListener {
        default void onShare(ShareType shareType) {
            onShareSelected(shareType);
        }

        default void onShareSelected(ShareType shareType) {
        }

        default void onDismiss() {
            onCancel();
        }

        default void onCancel() {
        }
    }

    /**
     * Declares no methods of its own, so any implementation is also a SharePopupListener.
     */
    public interface OnShareListener extends SharePopupListener {
    }
}
