/*
 * Converts dp to pixels by density, rounding to nearest: 10 dp at density 1.5 gives 15.
 */
package zzw.library.util;

import android.content.Context;

public class ViewUtil {
    public static int Dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
