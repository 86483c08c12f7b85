package com.galvoto.lightning.mychange.net;

/**
 * The shared ApiService (see ApiClient), under the name some screens use.
 */
public class UserProfileStore {

    public static ApiService getProfile() {
        return ApiClient.getInstance();
    }
}
