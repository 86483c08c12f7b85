// Stand-in for the WeChat open SDK (served as com.tencent.mm.opensdk:wechat-sdk-android-without-mta 6.8.0, but
// not used: it hands every request to the WeChat app, which a test machine has not, and sign-in is WeChat's service). What the app's WXEntryActivity hands WeChat's answers to.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
