package zzw.library.util;

import android.content.Context;

/**
 * Keeps the context given at start-up for the helpers of this package.
 */
public class Utils {
    private static Context context;

    public static void init(Context context) {
        Utils.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
