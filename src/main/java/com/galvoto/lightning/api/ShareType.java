package com.galvoto.lightning.api;

/**
 * Lists the targets a share action can go to.
 */
public enum  ShareType {
    WEIXIN, WEIXIN_CIRCLE, WEIBO, QQ, QQZONE, FACEBOOK, TWITTER, COPY_LINK, DOWNLOAD_POSTERS
}
