package vn.elneFen.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One app-wide loading dialog. Call both methods on the main thread.
 */
public class ProgressUtil {

    private static ProgressDialog sDialog;

    /**
     * Shows a non-cancelable spinner with the given message, replacing one that is still shown.
     */
    public static void showLoading(Activity activity, int messageRes) {
        hideLoading();
        sDialog = new ProgressDialog(activity);
        sDialog.setMessage(activity.getString(messageRes));
        sDialog.setCancelable(false);
        sDialog.show();
    }

    /**
     * Dismisses the dialog of the last showLoading; does nothing when none is shown.
     */
    public static void hideLoading() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
