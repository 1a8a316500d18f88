/*
 * Shows a short toast through the context kept by Utils.init.
 */
package zzw.library.util;

import android.widget.Toast;

public class ToastUtil {
    public static void showMessage(String message) {
        Toast.makeText(Utils.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
