// Stand-in for Tencent's X5 (TBS) web engine: the served SDK downloads its engine from Tencent's hosts at start; here no X5 core is ever present.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Core);
    }

    /** Reports the init as finished without an X5 core, so web views fall back to the system WebView. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        });
    }

    /** The version of the QQ browser's mini reader: none is installed. */
    public static String getMiniQBVersion(Context context) {
        return null;
    }

    /** Without an X5 reader no file can be opened: answers -1 and tells the callback so. */
    public static int openFileReader(Context context, String path, HashMap<String, String> params, ValueCallback<String> callback) {
        callback.onReceiveValue("fileReaderClosed");
        return -1;
    }
}
