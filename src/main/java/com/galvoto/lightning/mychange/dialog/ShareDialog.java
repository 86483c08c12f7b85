/*
 * Shows one of two things, depending on whether a listener was set before show(): an action sheet
 * of two sign-in platform names, or a share popup. In the sign-in mode, the tapped row position
 * goes straight to the listener. In the share mode, the chosen share type starts a web share of
 * the stored link and bitmap. The setters only store values, and the activity must be set because
 * both modes read its resources.
 */
package com.galvoto.lightning.mychange.dialog;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galvoto.lightning.R;
import com.galvoto.lightning.api.ShareType;
import com.galvoto.lightning.api.ThirdApi;
import com.galvoto.lightning.dialog.ChoiceDialog;
import com.galvoto.lightning.popupwindow.SharePopupWindow;

/**
 * Platform chooser with two uses. With a listener (phone login) it offers the other sign-in
 * platforms and hands back 0 for Weibo or 1 for Facebook. Without one (partner invitation) it
 * opens the share sheet and shares the given link with the invitation picture.
 */
public class ShareDialog {

    private ShareDialog() {
    }

    public interface OnPlatformSelectedListener {
        void onSelected(int loginType);
    }

    public static class Builder {
        private Activity activity;
        private OnPlatformSelectedListener listener;
        private Bitmap bitmap;
        private String shareType;
        private String url;

        public Builder setListener(OnPlatformSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /**
         * @param shareType kind of invitation ("coach", "bigCafe", ...), only passed through
         */
        public Builder setShareType(String shareType) {
            this.shareType = shareType;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Whether a listener is set is the only thing that picks the mode. The bitmap and url
         * matter only when no listener is set, and the listener matters only when one is.
         */
        public void show() {
            if (listener != null) {
                new ChoiceDialog.ActionSheetBuilder()
                        .setItems(new String[]{
                                activity.getResources().getString(R.string.activity_account_managemen_login_weibo),
                                activity.getResources().getString(R.string.activity_account_managemen_login_facebook)})
                        .setOnItemClickListener(new ChoiceDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Position 0 or 1 goes through unchanged as the login type, so the
                                // row order given to setItems fixes the codes.
                                listener.onSelected(position);
                            }
                        })
                        .build(activity).show();
                // Returning here keeps the share popup from opening as well in sign-in mode.
                return;
            }
            // Each call builds a fresh popup and gives it the activity's decor view as its anchor
            // view.
            new SharePopupWindow(activity, activity.getWindow().getDecorView())
                    .setOnSharePopupWindowListener(new SharePopupWindow.OnSharePopupWindowListener() {
                        @Override
                        public void onClickShareListener(ShareType type) {
                            // Each picked share type starts one share of url. It passes the app
                            // name string, the bitmap and an empty string along with the chosen
                            // type, and a null url or bitmap is passed on as it is.
                            ThirdApi.getInstant().shareWeb(activity, url,
                                    activity.getResources().getString(R.string.app_name), bitmap, "", type);
                        }

                        // Closing the popup needs no cleanup here.
                        @Override
                        public void onWindowDismissListener() {
                        }
                    });
        }
    }
}
