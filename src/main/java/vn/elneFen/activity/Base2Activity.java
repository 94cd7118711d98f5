package vn.elneFen.activity;

import android.os.SystemClock;
import android.view.KeyEvent;

/**
 * Base of the home screen: back leaves the app only when pressed twice in a row.
 */
public abstract class Base2Activity extends BaseActivity {

    /** When back was last pressed without leaving, 0 before the first press. */
    private long firstBackTime;

    /**
     * Key presses go to onPanelKeyDown first; a key it consumes goes no further.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return onPanelKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Called with the key code of each key press; returns true when the key is handled. Handles
     * none here.
     */
    public boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * A second press within 2 seconds of the first closes every screen of the app; otherwise a
     * hint is shown and the press is remembered.
     */
    protected void exitBy2Click() {
        long now = SystemClock.elapsedRealtime();
        if (firstBackTime != 0 && now - firstBackTime < 2000) {
            finishAffinity();
        } else {
            firstBackTime = now;
            toast("Press back again to exit.");
        }
    }
}
