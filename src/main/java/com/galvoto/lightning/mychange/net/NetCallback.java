package com.galvoto.lightning.mychange.net;

import com.galvoto.lightning.model.ResultBean;

/**
 * Hears the end of a NetRequest: onComplete with the answer, its Err code and ErrMsg, and the tag
 * the request was sent with; or onError when no answer came. A screen may take the failure as
 * onNetworkError instead.
 */
public abstract class NetCallback {

    public abstract void onComplete(ResultBean result, int code, String message, int tag);

    public void onError(Throwable e, int tag) {
        onNetworkError(e, tag);
    }

    public void onNetworkError(Throwable e, int tag) {
    }
}
