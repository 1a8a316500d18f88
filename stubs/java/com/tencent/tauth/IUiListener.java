// Stand-in for the QQ Connect SDK's IUiListener: the SDK is not served by the registry.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
