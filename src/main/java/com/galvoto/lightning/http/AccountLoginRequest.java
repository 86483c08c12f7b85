package com.galvoto.lightning.http;

import android.content.Context;

import com.galvoto.lightning.callback.LoginCallback;
import com.galvoto.lightning.interfaces.OnLoginListener;

/**
 * The login of the account and phone screens, run through LoginRequest. A finished login, first
 * or not, is reported to the screen's LoginCallback as onLoginSuccess.
 */
public class AccountLoginRequest implements OnLoginListener {

    private final Context context;
    private final LoginCallback callback;

    private AccountLoginRequest(Context context, LoginCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static AccountLoginRequest create(Context context, LoginCallback callback) {
        return new AccountLoginRequest(context, callback);
    }

    public static AccountLoginRequest getInstance(Context context, LoginCallback callback) {
        return create(context, callback);
    }

    /**
     * Logs in with account and secret. With byCode 1 the secret is the SMS verification code,
     * otherwise the password. accessToken is the third-party token or, for a phone login, the
     * referral code; type is "Phone" or the third party's name.
     */
    public void login(Context context, String account, String secret, String deviceToken, String accessToken, String type, String zoneCode, int byCode) {
        LoginRequest request = LoginRequest.getInstant(context, this);
        if (byCode == 1) {
            request.login(context, account, "", deviceToken, accessToken, type, zoneCode, secret, 0, 0);
        } else {
            request.login(context, account, secret, deviceToken, accessToken, type, zoneCode, "", 0, 0);
        }
    }

    /**
     * Keeps the third party's nickname and avatar for the registration that may follow the login.
     */
    public void bindThirdParty(String shareType, String avatarUrl, String nickname) {
        LoginRequest.getInstant(context, this).initMessage(nickname, "", avatarUrl);
    }

    @Override
    public void OnLoginFinishListener() {
        callback.onLoginSuccess();
    }

    @Override
    public void OnLoginFirstFinshListener() {
        callback.onLoginSuccess();
    }
}
