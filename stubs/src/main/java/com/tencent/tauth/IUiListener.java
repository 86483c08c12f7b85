// Stand-in for the Tencent QQ open SDK, which no registry serves. The sign-in/share callback.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
