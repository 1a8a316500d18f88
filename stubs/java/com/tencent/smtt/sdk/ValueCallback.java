// Stand-in for Tencent's X5 (TBS) web engine's callback type (see QbSdk).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
    void onReceiveValue(T value);
}
