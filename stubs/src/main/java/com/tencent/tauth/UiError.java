// Stand-in for the Tencent QQ open SDK, which no registry serves. An error.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
}
