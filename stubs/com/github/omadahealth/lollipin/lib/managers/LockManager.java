// Stand-in for the unserved lollipin library: the app-wide holder of the PIN lock (AppLock).
package com.github.omadahealth.lollipin.lib.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class LockManager<T extends Activity> {

    private static LockManager<?> instance;

    private AppLock appLock;

    @SuppressWarnings("unchecked")
    public static synchronized <T extends Activity> LockManager<T> getInstance() {
        if (instance == null) {
            instance = new LockManager<Activity>();
        }
        return (LockManager<T>) instance;
    }

    /**
     * Turns the lock on: from now on, a return to the app after the timeout, with a PIN set,
     * opens activityClass with extra "type" = AppLock.UNLOCK_PIN. A new application object (a new
     * process, or each test of the host) gets a fresh AppLock; the PIN itself is kept in prefs.
     */
    public void enableAppLock(Context context, Class<T> activityClass) {
        Application application = (Application) context.getApplicationContext();
        if (appLock == null || appLock.application != application) {
            appLock = new AppLock(application);
        }
        appLock.enable(activityClass);
    }

    /** Turns the lock off and forgets the PIN. */
    public void disableAppLock() {
        if (appLock != null) {
            appLock.disable();
        }
    }

    /** The lock of the last enableAppLock; it stays usable (e.g. to set a PIN) while disabled. */
    public AppLock getAppLock() {
        return appLock;
    }
}
