package com.galvoto.lightning.callback;

/**
 * Told how the app's own login (AccountLoginRequest) ended. A screen overrides what it needs:
 * the account screen closes itself and the phone screen on success; the phone screen only
 * closes itself (exitPage).
 */
public interface LoginCallback {
    /**
     * Logged in; by default the screen closes.
     */
    default void onLoginSuccess() {
        exitPage();
    }

    default void onLoginCancel() {
    }

    default void exitPage() {
    }
}
