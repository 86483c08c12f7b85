// Stand-in for the Sina Weibo SDK, which no registry serves. A sign-in error.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
}
