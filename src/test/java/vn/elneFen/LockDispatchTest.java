package vn.elneFen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import vn.elneFen.dao.DbService;
import vn.elneFen.enumtype.Operation;
import vn.elneFen.model.Key;
import vn.elneFen.model.MessageEvent;

import static org.junit.Assert.assertEquals;

/**
 * MyApplication's dispatch on the session's operation: which scan results connect, which command
 * a connection sends, and the return to UNLOCK when the lock drops the link.
 */
public class LockDispatchTest extends LockTest {
    private static final String OTHER_MAC = "C0:FF:EE:00:00:99";
    private final AtomicInteger connects = new AtomicInteger();
    /** Scan results without and with a touch, as broadcast to the app. */
    private final AtomicInteger plainScans = new AtomicInteger(), touchScans = new AtomicInteger();

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event.getAction() == MessageEvent.EVENT_ACTION_LOCK_CONNECTED) {
            connects.incrementAndGet();
        }
    }

    @Test
    public void scanConnectsOnlyForTheSessionsLockOrATouch() throws Exception {
        MyApplication.curKey = addLock(signInCara());
        EventBus.getDefault().register(this);
        MyApplication.mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ExtendedBluetoothDevice device = intent.getParcelableExtra("DEVICE");
                (device.isTouch() ? touchScans : plainScans).incrementAndGet();
            }
        }, new IntentFilter("vn.elnefen.ACTION_BLE_DEVICE"));

        // An operation that a scan never connects for, even for the session's lock.
        assertNoConnect(Operation.UPDATE_BATTERY, LOCK_MAC, plainScans);
        // UNLOCK: a touch without the TOUCH preference, then TOUCH without a touch.
        System.setProperty("ttlock.sim.touch", "true");
        try {
            assertNoConnect(Operation.UNLOCK, LOCK_MAC, touchScans);
        } finally {
            System.clearProperty("ttlock.sim.touch");
        }
        // A result without a touch comes after the touches have been handled, so none meets TOUCH.
        int plain = plainScans.get();
        waitFor(() -> plainScans.get() > plain);
        MyApplication.getMyApplication().getPrefManager().setPref("TOUCH", "true");
        assertNoConnect(Operation.UNLOCK, LOCK_MAC, plainScans);
        // A management operation for another lock.
        assertNoConnect(Operation.GET_LOCK_TIME, OTHER_MAC, plainScans);

        session(Operation.GET_LOCK_TIME, LOCK_MAC);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Current lock time zone time:"));
    }

    @Test
    public void connectSendsTheSessionsCommand() throws Exception {
        Key key = addLock(signInCara());
        // Without a scan, only the connects below reach the lock.
        MyApplication.mTTLockAPI.stopBleService(MyApplication.mContext);
        MyApplication.curKey = key;
        connect(Operation.ADD_ADMIN);
        waitForToast("Lock is existed.");
        connect(Operation.SET_LOCK_TIME);
        waitForToast("Set the lock time successfully");
        // The lock dropped the link after the command, which returned the session to UNLOCK.
        assertEquals(Operation.UNLOCK, MyApplication.bleSession.getOperation());
        MyApplication.bleSession.setPassword("4321");
        connect(Operation.SET_DELETE_PASSWORD);
        waitForToast("Clear code to succeed:4321");
        assertEquals("4321", DbService.getKeyByAccessTokenAndLockmac(LOCK_MAC).getDeletePwd());
        int flag = key.getLockFlagPos();
        connect(Operation.RESET_EKEY);
        waitForToast("Reset lock successfully");
        assertEquals(flag + 1, DbService.getKeyByAccessTokenAndLockmac(LOCK_MAC).getLockFlagPos());
        connect(Operation.LOCKCAR_UP);
        waitForToast(MyApplication.mContext.getString(R.string.words_lock_successed));
        connect(Operation.LOCKCAR_DOWN);
        waitForToast(MyApplication.mContext.getString(R.string.open_door_successfully));
        // It was an unlock: the log read that follows one uploads its record.
        waitFor(() -> records(key.getLockId()).contains("1 elnefen_" + CARA));
    }

    /**
     * Sets the session, then waits for two scan results of the given kind that came after it: a
     * connect that the first asked for would have been reported before the second.
     */
    private void assertNoConnect(Operation operation, String mac, AtomicInteger scans) {
        session(operation, mac);
        idle();
        connects.set(0);
        int from = scans.get();
        waitFor(() -> connects.get() > 0 || scans.get() >= from + 2);
        assertEquals(operation + " " + mac, 0, connects.get());
    }
}
