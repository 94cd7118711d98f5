// Stand-in for the unserved lollipin library: the PIN lock itself (stored PIN, timeout, and the
// watch over the app's activities that opens the PIN screen on a return after the timeout).
package com.github.omadahealth.lollipin.lib.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;

public class AppLock {

    /** Intent extra of the PIN screen: ENABLE_PINLOCK (ask for a new PIN) or UNLOCK_PIN. */
    public static final String EXTRA_TYPE = "type";
    public static final int ENABLE_PINLOCK = 0;
    public static final int UNLOCK_PIN = 4;

    private static final String PREFS = "app_lock";
    private static final String KEY_PASSCODE = "passcode";

    final Application application;
    private final SharedPreferences prefs;
    private Class<?> pinActivityClass;
    private boolean enabled;
    /**
     * Set while the PIN screen is owed: until the right PIN is entered, every return shows it. A
     * new process starts locked, so a fresh start of the app asks for a PIN that is set.
     */
    private boolean locked = true;
    /** SystemClock.elapsedRealtime() when the app was last left or unlocked. */
    private long lastActive;
    private long timeout;

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            // The PIN screen never locks itself.
            if (activity.getClass() == pinActivityClass || !isPasscodeSet()) {
                return;
            }
            if (locked || SystemClock.elapsedRealtime() - lastActive > timeout) {
                locked = true;
                Intent intent = new Intent(activity, pinActivityClass);
                intent.putExtra(EXTRA_TYPE, UNLOCK_PIN);
                activity.startActivity(intent);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Leaving while locked, or from the PIN screen, does not count as activity.
            if (activity.getClass() != pinActivityClass && !locked) {
                lastActive = SystemClock.elapsedRealtime();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    AppLock(Application application) {
        this.application = application;
        this.prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    void enable(Class<?> activityClass) {
        pinActivityClass = activityClass;
        if (!enabled) {
            application.registerActivityLifecycleCallbacks(callbacks);
            enabled = true;
        }
    }

    void disable() {
        application.unregisterActivityLifecycleCallbacks(callbacks);
        enabled = false;
        locked = false;
        prefs.edit().remove(KEY_PASSCODE).apply();
    }

    /** The logo of the PIN screen; the app's PIN screen draws its own layout, so it is not kept. */
    public void setLogoId(int logoId) {
    }

    /** Milliseconds away from the app after which a return asks for the PIN. */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /** Stores a new PIN; the app counts as unlocked from now. */
    public void setPasscode(String passcode) {
        prefs.edit().putString(KEY_PASSCODE, passcode).apply();
        unlocked();
    }

    /** True when passcode is the stored PIN; that unlocks the app. */
    public boolean checkPasscode(String passcode) {
        if (!isPasscodeSet() || !prefs.getString(KEY_PASSCODE, "").equals(passcode)) {
            return false;
        }
        unlocked();
        return true;
    }

    private boolean isPasscodeSet() {
        return prefs.contains(KEY_PASSCODE);
    }

    private void unlocked() {
        locked = false;
        lastActive = SystemClock.elapsedRealtime();
    }
}
