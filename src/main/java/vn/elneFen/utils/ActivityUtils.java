package vn.elneFen.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Screen navigation helpers.
 */
public class ActivityUtils {

    /**
     * Leaves the given screen.
     */
    public static void back(Activity activity) {
        activity.finish();
    }

    /**
     * Opens cls with the given intent flags (0 for none). With finish set, the calling screen is
     * closed after the new one is started.
     */
    public static void gotoActivity(Activity activity, Class<?> cls, int flags, boolean finish) {
        Intent intent = new Intent(activity, cls);
        intent.addFlags(flags);
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }
}
