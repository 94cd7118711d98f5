// Stand-in for the lock SDK, which no registry serves: a simulated Bluetooth lock, written from
// the app's calls.
package com.ttlock.bl.sdk.util;

import android.util.Log;

/**
 * Logs only when the caller's debug flag is true.
 */
public class LogUtil {
    private static final String TAG = "LockSdk";

    public static void d(String msg, boolean enabled) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String msg, boolean enabled) {
        if (enabled) {
            Log.w(TAG, msg);
        }
    }
}
