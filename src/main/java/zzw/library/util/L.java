/*
 * Writes debug-level log lines under one fixed tag, "L".
 */
package zzw.library.util;

import android.util.Log;

public class L {
    private static final String TAG = "L";

    public static void t(String text) {
        Log.d(TAG, text);
    }
}
