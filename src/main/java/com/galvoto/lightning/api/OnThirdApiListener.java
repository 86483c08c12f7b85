/*
 * Callback for a third-party sign-in: a user profile and tokens on success, or a share type on
 * cancel or error.
 */
package com.galvoto.lightning.api;

public interface OnThirdApiListener {
    public void onSuccess(String name, String gender, String avatar, String openId, String accessToken, String category);
    public void onCancel(String shareType);
    public void onErro(String shareType);
}
