/*
 * Robolectric tests that sign in the CARA account through LockTest, add the simulated lock and
 * click through the screens that add, operate and configure it. They check toasts, view texts,
 * stored preferences and what ResponseService reports from the lock cloud. Bluetooth and network
 * replies arrive asynchronously, so the tests poll with waitFor instead of reading results at
 * once. Each test sets MyApplication.curKey before it launches a lock screen. Between lock
 * commands the tests wait for MyApplication.bleSession to return to UNLOCK, so one command never
 * overlaps the next. The deviceInfoReads counter, fed through EventBus, lets one test see the
 * settings screen's own device-info read.
 */
package vn.elneFen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import vn.elneFen.activity.AddDeviceActivity;
import vn.elneFen.activity.CardActivity;
import vn.elneFen.activity.DeviceFirmwareUpdateActivity;
import vn.elneFen.activity.FingerprintActivity;
import vn.elneFen.activity.LockSettingActivity;
import vn.elneFen.activity.MainActivity;
import vn.elneFen.activity.OperateActivity;
import vn.elneFen.activity.OperateForUserActivity;
import vn.elneFen.dao.DbService;
import vn.elneFen.enumtype.Operation;
import vn.elneFen.model.Key;
import vn.elneFen.model.Member;
import vn.elneFen.model.MessageEvent;
import vn.elneFen.model.Notice;
import vn.elneFen.net.ApiHelper;
import vn.elneFen.net.ResponseService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock jobs, signed in as Cara: add a lock, operate it as admin and as an eKey user, its
 * settings, the firmware check, shake unlock and touch unlock.
 */
public class LockJobsTest extends LockTest {
    /**
     * Written by the subscriber and read by polling lambdas, so it is atomic rather than a plain
     * int.
     */
    private final AtomicInteger deviceInfoReads = new AtomicInteger();

    /**
     * Receives events only after a test registers this instance with EventBus, which only
     * firmwareCheckShowsTheNewerVersion does, so in every other test the counter stays at zero.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event.getAction() == MessageEvent.EVENT_ACTION_GET_DATA_LOCK) {
            deviceInfoReads.incrementAndGet();
        }
    }

    @Test
    public void addLockListsTheScannedLockThenShowsItsKey() throws Exception {
        MainActivity main = signInCara();
        // With Bluetooth on, the screen starts the scan itself.
        MyApplication.mTTLockAPI.stopBleService(main);
        clickToolbarItem(main, R.id.action_add);
        AddDeviceActivity add = follow(main, AddDeviceActivity.class);
        ListView list = add.findViewById(R.id.list);
        // The list has no rows until the scan reports the lock, so the test polls before reading
        // row 0.
        waitFor(() -> list.getChildCount() > 0);
        // A lock that is not yet stored shows its name and the prompt; the second half of the test
        // expects the name alone.
        assertEquals(Arrays.asList("ELNE-0001", "Tap to add"), texts(list.getChildAt(0)));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // showedToast looks at every toast shown so far, so the add-and-init toast only has to
        // have appeared by the time the init toast is seen.
        waitForToast(add.getString(R.string.words_lock_init_successed));
        assertTrue(ShadowToast.showedToast(add.getString(R.string.words_lock_add_successed_and_init)));
        MainActivity next = follow(add, MainActivity.class);
        RecyclerView dashboard = (RecyclerView) dashboard(next, R.id.rvDashboard);
        // Both conditions are needed because findViewHolderForAdapterPosition returns null until
        // the RecyclerView has laid out the row, even when the adapter already counts it.
        waitFor(() -> dashboard.getAdapter().getItemCount() == 1 && dashboard.findViewHolderForAdapterPosition(0) != null);
        View row = dashboard.findViewHolderForAdapterPosition(0).itemView;
        // containsAll ignores the row's other texts and their order; 80% is the reading the
        // operate test also expects from the simulated lock.
        assertTrue(texts(row).containsAll(Arrays.asList("ELNE-0001", "Battery: 80%")));
        assertEquals(View.VISIBLE, row.findViewById(R.id.identity).getVisibility());

        // Once added, the lock is listed without "Tap to add" and cannot be picked again.
        clickToolbarItem(next, R.id.action_add);
        ListView again = follow(next, AddDeviceActivity.class).findViewById(R.id.list);
        waitFor(() -> again.getChildCount() > 0);
        assertEquals(Arrays.asList("ELNE-0001"), texts(again.getChildAt(0)));
        // A disabled adapter position makes ListView ignore clicks on that row.
        assertFalse(again.getAdapter().isEnabled(0));
    }

    @Test
    public void operateUnlocksOverBluetoothAndThroughTheGateway() throws Exception {
        Key key = addLock(signInCara());
        // The server battery is set to 55 so that the wait below can only pass once the app has
        // uploaded the lock's own reading of 80.
        ResponseService.addGateway("tc-wifi", "tc-secret");
        ResponseService.uploadBattery(key.getLockId(), 55);
        // With this preference set, the unlock is expected to vibrate for 1000 ms, which the
        // shadow vibrator records.
        MyApplication.getMyApplication().getPrefManager().setPref("VIBRATE", "true");
        MyApplication.curKey = key;
        OperateActivity operate = launch(OperateActivity.class);
        waitFor(() -> text(operate, R.id.lock_status).equals(operate.getString(R.string.connected_lock)));
        waitFor(() -> serverKey(key.getLockId()).getInt("electricQuantity") == 80);

        operate.findViewById(R.id.lockOpen).performClick();
        waitForToast(operate.getString(R.string.open_door_successfully));
        Vibrator vibrator = (Vibrator) MyApplication.mContext.getSystemService(Context.VIBRATOR_SERVICE);
        waitFor(() -> shadowOf(vibrator).getMilliseconds() == 1000);
        // records reads the lock cloud's log for one hour either side of now; each entry is the
        // record type, a space and the prefixed user name.
        waitFor(() -> records(key.getLockId()).contains("1 elnefen_" + CARA));

        View gateway = operate.findViewById(R.id.lockOpenGateway);
        // The gateway button is not assumed visible at launch; once it is, the unlock goes through
        // the gateway and is logged under a record type other than the Bluetooth unlock's.
        waitFor(() -> gateway.getVisibility() == View.VISIBLE);
        gateway.performClick();
        waitForToast("Unlock the lock successfully");
        assertTrue(records(key.getLockId()).contains("12 elnefen_" + CARA));
    }

    @Test
    public void operateForUserUnlocksAndNotifiesTheAdmin() throws Exception {
        Key key = addLock(signInCara());
        Member cara = MyApplication.member;
        // An alias built from the lock id makes the notice match below specific to this lock.
        String alias = "Door " + key.getLockId();
        ResponseService.renameLock(key.getLockId(), alias);
        long now = System.currentTimeMillis();
        // 3600000 ms is one hour, so the eKey is valid from an hour ago to an hour ahead and is
        // active while the test runs.
        ResponseService.sendEKey(key, "elnefen_" + BOB, now - 3600000, now + 3600000, "tc");
        MyApplication.getMyApplication().logOut();
        signIn(BOB, BOB_PASSWORD);
        // The BOB account's key of the lock arrives only after its sign-in syncs, so the key is
        // looked up again rather than reusing the admin's Key object.
        waitFor(() -> keyOf(key.getLockId()) != null);
        MyApplication.curKey = keyOf(key.getLockId());
        OperateForUserActivity operate = launch(OperateForUserActivity.class);
        waitFor(() -> text(operate, R.id.lock_status).equals(operate.getString(R.string.connected_lock)));

        operate.findViewById(R.id.lockOpen).performClick();
        waitForToast(operate.getString(R.string.open_door_successfully));
        waitFor(() -> records(key.getLockId()).contains("1 elnefen_" + BOB));
        // The app logs the backend's answer to its notice.
        waitFor(() -> !ShadowLog.getLogsForTag("onUnlock").isEmpty());
        // The logged message starts with a space before the backend's answer.
        assertEquals(" true", ShadowLog.getLogsForTag("onUnlock").get(0).msg);

        // The notices are read as CARA, the lock's admin, not as the signed-in BOB account.
        MyApplication.member = cara;
        List<List<Notice>> notices = new ArrayList<>();
        ApiHelper.getNotice((result, success, message) -> notices.add((List<Notice>) result));
        waitFor(() -> !notices.isEmpty());
        // The notice ends with the unlock time, so only the prefix up to "at " is compared.
        assertTrue(notices.get(0).stream()
                .anyMatch(n -> n.getContents().startsWith("Bob User unlocked " + alias + " at ")));
    }

    @Test
    public void lockSettingsChangeTheLockThenDeleteIt() throws Exception {
        Key key = addLock(signInCara());
        MyApplication.curKey = key;
        OperateActivity operate = launch(OperateActivity.class);
        waitFor(() -> text(operate, R.id.lock_status).equals(operate.getString(R.string.connected_lock)));
        operate.findViewById(R.id.rl_setting).performClick();
        LockSettingActivity settings = follow(operate, LockSettingActivity.class);
        // The screen first reads the lock's device info over the link that the operate screen opened.
        waitForIdleSession();
        // Cara has no categories yet: no list to choose from, and the loading dialog goes away.
        settings.findViewById(R.id.rl_group).performClick();
        // Polls because the dialog is dismissed only after the empty category reply comes back.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        settings.findViewById(R.id.rl_name).performClick();
        // answer types into the latest MaterialDialog's input field and presses its positive
        // button.
        answer("Front door");
        waitForToast(settings.getString(R.string.Rename_lock_successfully));
        assertEquals("Front door", text(settings, R.id.tv_lock_name));
        assertEquals("Front door", serverKey(key.getLockId()).getString("lockAlias"));

        settings.findViewById(R.id.rl_admin_passcode).performClick();
        answer("7654321");
        waitForToast("Set admin code successful:7654321");
        assertEquals("7654321", text(settings, R.id.tv_admin_pass));
        assertEquals("7654321", serverKey(key.getLockId()).getString("noKeyPwd"));
        // The key keeps the admin's code, which the lock checks on the commands below and on the delete.
        // Opened again (and left), the screen shows the new passcode.
        ActivityController<LockSettingActivity> reopened = Robolectric.buildActivity(LockSettingActivity.class).setup();
        assertEquals("7654321", text(reopened.get(), R.id.tv_admin_pass));
        // The reopened screen sends its own device-info read; it must finish before the screen is
        // torn down.
        waitForIdleSession();
        reopened.pause().stop().destroy();
        // Puts the first settings screen back into the resumed state so the remaining clicks act
        // on a resumed activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(settings);

        // An auto-lock time of 0 is not kept; 10 is.
        CompoundButton autoLock = settings.findViewById(R.id.btn_autolock);
        autoLock.setChecked(true);
        answer("0");
        // With 0 the preference is never written, so it stays null.
        assertNull(pref("AUTOLOCK_" + key.getLockId()));
        autoLock.setChecked(false);
        // Waits for the command that the toggle sends to end before the switch is turned on again.
        waitForIdleSession();
        autoLock.setChecked(true);
        answer("10");
        // 10 is kept under a key named after the lock id.
        assertEquals("10", pref("AUTOLOCK_" + key.getLockId()));
        waitForIdleSession();

        ((CompoundButton) settings.findViewById(R.id.btnShake)).setChecked(true);
        // The shake preference stores the lock's MAC, the same value shakeUnlocksTheChosenLock
        // sets by hand.
        assertEquals(LOCK_MAC, pref("SHAKE_UNLOCK"));

        String group = "Group " + key.getLockId();
        List<Object> saved = new ArrayList<>();
        // The category is created on the server directly, so the next click on the group row finds
        // a list to choose from.
        ApiHelper.saveCategory(0, group, "#ff0000", (result, success, message) -> saved.add(result));
        waitFor(() -> !saved.isEmpty());
        settings.findViewById(R.id.rl_group).performClick();
        // Polls for both the dialog type and its items, because the list dialog replaces the
        // loading dialog only after the reply.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null);
        MaterialDialog groups = (MaterialDialog) ShadowDialog.getLatestDialog();
        // indexOf gives -1 if the new group is missing from the items.
        groups.setSelectedIndex(groups.getItems().indexOf(group));
        groups.getActionButton(DialogAction.POSITIVE).performClick();
        waitForToast("Update category successfully.");
        assertEquals(group, text(settings, R.id.tv_group_name));

        int[] rows = {R.id.rl_card, R.id.rl_fingerprint, R.id.rl_upgrade};
        List<Class<?>> screens = Arrays.asList(CardActivity.class, FingerprintActivity.class,
                DeviceFirmwareUpdateActivity.class);
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            idle();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            assertEquals(screens.get(i).getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }

        settings.findViewById(R.id.rl_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("The lock has been delete successfully.");
        // Finishing, returning to MainActivity and removing the key both locally and on the server
        // are all checked after the toast.
        waitFor(settings::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNull(keyOf(key.getLockId()));
        assertNull(serverKey(key.getLockId()));
    }

    @Test
    public void firmwareCheckShowsTheNewerVersion() throws Exception {
        Key key = addLock(signInCara());
        EventBus.getDefault().register(this);
        MyApplication.curKey = key;
        LockSettingActivity settings = launch(LockSettingActivity.class);
        // The settings screen reads the lock's device info itself first.
        waitFor(() -> deviceInfoReads.get() == 1);
        settings.findViewById(R.id.rl_upgrade).performClick();
        DeviceFirmwareUpdateActivity firmware = follow(settings, DeviceFirmwareUpdateActivity.class);
        // The status stays empty until the check button is pressed.
        assertEquals("", text(firmware, R.id.status));
        firmware.findViewById(R.id.buttonCheck).performClick();
        waitFor(() -> text(firmware, R.id.status).equals(firmware.getString(R.string.firmware_upgrade_available)));
        // The version shown is the newer firmware the check reports.
        assertEquals("1.1.0", text(firmware, R.id.version));
    }

    @Test
    public void shakeUnlocksTheChosenLock() throws Exception {
        Key key = addLock(signInCara());
        // The shake preference names the lock by MAC, as the settings switch stores it.
        MyApplication.getMyApplication().getPrefManager().setPref("SHAKE_UNLOCK", LOCK_MAC);
        MainActivity home = launch(MainActivity.class);
        String unlocked = home.getString(R.string.open_door_successfully);
        // With the lock opened from the dashboard, and so connected, the shake unlocks it directly.
        MyApplication.curKey = key;
        OperateActivity operate = launch(OperateActivity.class);
        waitFor(() -> text(operate, R.id.lock_status).equals(operate.getString(R.string.connected_lock)));
        // MainActivity is shaken because it holds the accelerometer listener; OperateActivity only
        // keeps the link up.
        shake(home);
        waitForToast(unlocked);
        waitFor(() -> records(key.getLockId()).size() == 1);
        // The unlock ended the link: the shake connects to the chosen lock first, then unlocks.
        ShadowToast.reset();
        // The toast is reset first so that waitForToast needs a new toast from this second shake.
        shake(home);
        waitForToast(unlocked);
        waitFor(() -> records(key.getLockId()).size() == 2);
    }

    @Test
    public void touchUnlocksWithTouchOn() throws Exception {
        Key key = addLock(signInCara());
        MyApplication.getMyApplication().getPrefManager().setPref("TOUCH", "true");
        // The system property is cleared in finally so later tests never see the touch simulation
        // turned on.
        System.setProperty("ttlock.sim.touch", "true");
        try {
            waitForToast(MyApplication.mContext.getString(R.string.open_door_successfully));
        } finally {
            System.clearProperty("ttlock.sim.touch");
        }
        // No lock was opened from the dashboard: the unlock's record still reaches the lock cloud.
        waitFor(() -> records(key.getLockId()).contains("1 elnefen_" + CARA));
    }

    /** Two jolts of three times the earth's gravity on the activity's accelerometer. */
    private static void shake(Activity activity) {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Both jolts carry 3 g on the z axis; two identical events are sent and idle then runs the
        // work they posted.
        SensorEvent jolt = SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{0, 0, 3 * SensorManager.GRAVITY_EARTH}).build();
        shadowOf(sensors).sendSensorEventToListeners(jolt);
        shadowOf(sensors).sendSensorEventToListeners(jolt);
        idle();
    }

    /**
     * Waits until the lock has carried out the screen's command: the lock then drops the link,
     * which returns the session to UNLOCK.
     */
    private static void waitForIdleSession() {
        // Polls the shared session rather than a screen, so it works from any activity.
        waitFor(() -> MyApplication.bleSession.getOperation() == Operation.UNLOCK);
    }

    /** Types in the latest input dialog and confirms it. */
    private static void answer(String input) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A ClassCastException follows if the latest dialog is not a MaterialDialog with an input
        // field.
        dialog.getInputEditText().setText(input);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // idle lets the dialog's callback and the work it posts run before the caller asserts.
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String pref(String name) {
        return MyApplication.getMyApplication().getPrefManager().getPref(name);
    }

    /** The signed-in account's stored key of the lock, or null. */
    private static Key keyOf(int lockId) {
        // Reads the local store of the signed-in account; the first matching lock id wins, and
        // null means none.
        return DbService.getLocks().stream().filter(k -> k.getLockId() == lockId).findFirst().orElse(null);
    }

    /** The signed-in account's key of the lock in the lock cloud, or null. */
    private static JSONObject serverKey(int lockId) throws JSONException {
        // syncData's reply holds the keys under "list"; the loop scans them in order and returns
        // the first with the lock id, or null.
        JSONArray list = new JSONObject(ResponseService.syncData()).getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getInt("lockId") == lockId) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }
}
