// Stand-in for the WeChat open SDK (served as com.tencent.mm.opensdk:wechat-sdk-android-without-mta 6.8.0, but
// not used: it hands every request to the WeChat app, which a test machine has not, and sign-in is WeChat's service). A request to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
