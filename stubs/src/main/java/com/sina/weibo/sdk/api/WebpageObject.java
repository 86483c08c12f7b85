// Stand-in for the Sina Weibo SDK, which no registry serves. A shared web page.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
