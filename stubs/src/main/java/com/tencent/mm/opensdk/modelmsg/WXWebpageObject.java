// Stand-in for the WeChat open SDK (served as com.tencent.mm.opensdk:wechat-sdk-android-without-mta 6.8.0, but
// not used: it hands every request to the WeChat app, which a test machine has not, and sign-in is WeChat's service). A shared web page.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
