package com.galvoto.lightning.api;

/**
 * Callback for a third-party login; onSuccess receives the account's profile fields.
 */
public interface OnThirdApiListener {
    public void onSuccess(String openid, String openName, String openGenger, String openImageUrl, String openUnionid, String unionId);
    public void onCancel(String shareType);
    public void onErro(String shareType);
}
