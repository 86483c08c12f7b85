package com.galvoto.lightning.mychange.net;

/**
 * The shared ApiService (see ApiClient), under the name some screens use.
 */
public class NetApi {

    public static ApiService getService() {
        return ApiClient.getInstance();
    }
}
