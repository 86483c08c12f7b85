// Stand-in for the WeChat open SDK (served as com.tencent.mm.opensdk:wechat-sdk-android-without-mta 6.8.0, but
// not used: it hands every request to the WeChat app, which a test machine has not, and sign-in is WeChat's service). The share request (type 2).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 2;
        }
    }
}
