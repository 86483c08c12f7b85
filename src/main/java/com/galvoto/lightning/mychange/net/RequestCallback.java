package com.galvoto.lightning.mychange.net;

/**
 * The callback of HttpHelper.request: the same as NetCallback.
 */
public abstract class RequestCallback extends NetCallback {
}
