/*
 * Shows a short toast right away, from either a string resource id or plain text.
 */
package vn.elneFen.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. Call on the main thread.
 */
public class ToastUtil {

    /**
     * messageRes must be a string resource id, which Toast resolves through the given context.
     */
    public static void showToast(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
