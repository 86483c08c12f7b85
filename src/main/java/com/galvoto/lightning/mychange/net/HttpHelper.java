/*
 * Passes requests and JSON bodies straight through to NetRequest, so screens that use this name
 * share its background run, loading indicator and re-login handling.
 */
package com.galvoto.lightning.mychange.net;

import okhttp3.RequestBody;
import rx.Observable;

import com.galvoto.lightning.model.ResultBean;

/**
 * NetRequest under the name some screens use.
 */
public class HttpHelper {

    public static void request(boolean isLoading, Observable<? extends ResultBean> observable, RequestCallback callback, int tag) {
        // RequestCallback extends NetCallback, so the callback fits NetRequest's parameter as it
        // is.
        NetRequest.request(isLoading, observable, callback, tag);
    }

    public static RequestBody toBody(String json) {
        return NetRequest.createBody(json);
    }
}
