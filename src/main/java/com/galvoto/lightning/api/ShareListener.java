package com.galvoto.lightning.api;

/**
 * Told how a third-party sign-in started through ShareManager ended.
 */
public interface ShareListener {
    void onAuthSuccess(String accessTokenPlus);

    /**
     * The platform accepted the sign-in: its account, for binding and for the app's own login.
     *
     * @param shareType   platform name ("QQ", "Weixin", "Weibo", "Facebook")
     * @param url         avatar url
     * @param nickname    nickname on the platform
     * @param openId      the platform's id of the account, used as the login account
     * @param accessToken the platform's token, used as the login password
     * @param loginType   login type sent to the server (the platform name)
     */
    void onThirdPartyLogin(String shareType, String url, String nickname, String openId, String accessToken, String loginType);

    void onAuthError(String s);

    void onAuthCancel();
}
