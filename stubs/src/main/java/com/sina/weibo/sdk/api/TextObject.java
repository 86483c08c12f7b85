// Stand-in for the Sina Weibo SDK, which no registry serves. Shared text.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
