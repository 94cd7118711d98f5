/*
 * Robolectric tests that sign in the ANN account, add the simulated lock through adminKey and walk
 * the lock-management screens, comparing what each list, dialog and toast shows with what
 * ResponseService returns from the lock cloud. adminKey keeps the key in the field key and in
 * MyApplication.curKey, and the @After method deletes it through ResponseService, so the next
 * sign-in starts without the lock. Screens that talk to the lock are opened through operate() or
 * settings(), which wait for the connected status or for the session to return to UNLOCK before
 * the next command. rows lays a view group out at a fixed size so that its rows exist as child
 * views before their texts are read, and confirm, pick and first drive whichever dialog was shown
 * last. Several tests delete the lock from the cloud partway through and check that the open
 * screen reports the refusal.
 */
package vn.elneFen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import vn.elneFen.activity.AddCardActivity;
import vn.elneFen.activity.AddFingerPrintActivity;
import vn.elneFen.activity.CardActivity;
import vn.elneFen.activity.FaqsActivity;
import vn.elneFen.activity.FingerprintActivity;
import vn.elneFen.activity.GatewayActivity;
import vn.elneFen.activity.GatewayListActivity;
import vn.elneFen.activity.GetPasswordActivity;
import vn.elneFen.activity.KeyboardPwdListActivity;
import vn.elneFen.activity.LockSettingActivity;
import vn.elneFen.activity.LogActivity;
import vn.elneFen.activity.MainActivity;
import vn.elneFen.activity.OperateActivity;
import vn.elneFen.activity.PassCodeActivity;
import vn.elneFen.activity.UnderGatewayLockList;
import vn.elneFen.activity.UpdateCardOrFingerPrintActivity;
import vn.elneFen.activity.eKeyActivity;
import vn.elneFen.activity.eKeyListActivity;
import vn.elneFen.enumtype.Operation;
import vn.elneFen.model.Key;
import vn.elneFen.model.KeyboardPasswdType;
import vn.elneFen.model.MessageEvent;
import vn.elneFen.net.ResponseService;
import vn.elneFen.utils.DateUitl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The lock-management jobs as Ann, the admin of the lock she adds: fingerprints, IC cards,
 * generated passcodes, the passcode list, eKeys (sent to Bob), records and gateways; with them the
 * lists, adapters and forwarded lock numbers these screens rest on.
 */
public class ManageJobsTest extends AppTest {
    /**
     * Date patterns passed to DateUitl so that the expected text matches the screens: DAY for the
     * list date ranges, MINUTE for the eKey and update screens' times.
     */
    private static final String DAY = "dd/MM/yyyy", MINUTE = "yyyy-MM-dd HH:mm";

    /**
     * Set by adminKey and read by deleteLock; it stays null if a test fails before the lock is
     * added.
     */
    private Key key;
    /** The number of cards the lock reported to SEARCH_CARD, as the app posts it. */
    private volatile String lockCards;

    /**
     * Called only after icCards registers this instance; in other tests lockCards stays null.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event.getAction() == MessageEvent.EVENT_ACTION_SEARCH_CARD) {
            // The write is volatile so the waitFor lambda polling lockCards sees it.
            lockCards = (String) event.getPayload();
        }
    }

    /** Signs Ann in, adds the lock and makes its key the current one, as the dashboard's tap does. */
    private MainActivity adminKey() {
        MainActivity main = signIn(ANN, ANN_PASSWORD);
        key = addLock(main);
        MyApplication.curKey = key;
        return main;
    }

    /** Deletes the lock from the lock cloud, so that Ann's next sign-in does not sync it back. */
    @After
    public void deleteLock() {
        // Deleting the admin's key removes the lock from the lock cloud; with no key there is
        // nothing to delete.
        if (key != null) {
            ResponseService.DeleteEKey(key.getKeyId());
        }
    }

    /** Opens the lock's screen, once it shows that its connection to the lock is up. */
    private OperateActivity operate() {
        OperateActivity operate = launch(OperateActivity.class);
        // The connected-status text is the sign that the screen's link to the lock is up, so
        // commands sent after this reach the lock.
        waitFor(() -> text(operate, R.id.lock_status).equals(operate.getString(R.string.connected_lock)));
        return operate;
    }

    /** OperateActivity's settings row, once the settings' read of the lock has dropped the link. */
    private LockSettingActivity settings() {
        OperateActivity operate = operate();
        operate.findViewById(R.id.rl_setting).performClick();
        LockSettingActivity settings = follow(operate, LockSettingActivity.class);
        // Waiting here keeps the caller's next lock command from overlapping the settings screen's
        // read.
        waitFor(() -> MyApplication.bleSession.getOperation() == Operation.UNLOCK);
        return settings;
    }

    /** Lays the list out and gives the visible texts of each row. */
    private static List<List<String>> rows(ViewGroup list) {
        // An exact 1080 by 20000 pixel layout makes room for every row of these short lists, so
        // each row becomes a child view; without a layout pass getChildCount can be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child order matches adapter order here because the list was just laid out from its
            // top.
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Confirms the dialog shown last (the app's confirm dialogs, the date pickers, MaterialDialog). */
    private static void confirm() {
        // Any dialog other than these two kinds ends in a ClassCastException in the else branch.
        if (dialog() instanceof MaterialDialog) {
            ((MaterialDialog) dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        } else {
            ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // idle runs the click's posted work, such as the dialog's callback, before the caller goes
        // on.
        idle();
    }

    /** Opens the date picker of the field, turns its day wheel on by days and confirms it. */
    private static void pick(View field, int days) {
        field.performClick();
        idle();
        // first searches the picker's views depth-first, so the day wheel has to be the first
        // NumberPicker found.
        NumberPicker wheel = first(dialog().getWindow().getDecorView(), NumberPicker.class);
        // Past the wheel's range, NumberPicker wraps or clamps depending on its wrap setting.
        wheel.setValue(wheel.getValue() + days);
        confirm();
    }

    /**
     * Depth-first search that returns the view itself when it matches, otherwise the first match
     * among its descendants, or null.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test sits in the loop condition, so a view that is not a group has no
        // children searched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Lock cloud replies carry their items under "list"; a reply without it throws JSONException.
     */
    private static JSONArray list(String reply) throws Exception {
        return new JSONObject(reply).getJSONArray("list");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window's decor view, not only the content view.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The lock's number of a new fingerprint is uploaded; the list shows id and dates; delete. */
    @Test
    public void fingerprints() throws Exception {
        adminKey();
        LockSettingActivity settings = settings();
        settings.findViewById(R.id.rl_fingerprint).performClick();
        FingerprintActivity empty = follow(settings, FingerprintActivity.class);
        waitFor(() -> empty.findViewById(R.id.fingerprint_not_found).getVisibility() == View.VISIBLE);
        clickToolbarItem(empty, R.id.action_add);
        AddFingerPrintActivity add = follow(empty, AddFingerPrintActivity.class);
        // The toast appears only after the lock has reported a number and the app has uploaded it.
        waitForToast("Add Fingerprint successfully.");
        // Only the one the lock reported; the simulated lock numbers its fingerprints from 1.
        JSONArray uploaded = list(ResponseService.getFingerPrint(key.getLockId(), 1));
        assertEquals(1, uploaded.length());
        JSONObject added = uploaded.getJSONObject(0);
        String number = added.getString("fingerprintNumber");
        assertEquals("1", number);
        assertEquals("Add fingerprint successfully. Fingerprint number is 1", text(add, R.id.add_fingerprint_guide));
        // 86400000 ms is one day: start is a day ago and end is ten days after start, nine days
        // from now; this row shows that range in DAY form, while the lock's own fingerprint shows
        // the text for never.
        long start = System.currentTimeMillis() - 86400000L, end = start + 10 * 86400000L;
        // A second fingerprint with number "77" is added on the server alone, so the list below
        // must merge two sources of rows.
        int timed = new JSONObject(ResponseService.addFingerPrint(key.getLockId(), "77", start, end))
                .getInt("fingerprintId");

        settings.findViewById(R.id.rl_fingerprint).performClick();
        FingerprintActivity prints = follow(settings, FingerprintActivity.class);
        RecyclerView rv = prints.findViewById(R.id.rvFingerprint);
        // Polls until both fingerprints are in the adapter before the rows are laid out.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        List<List<String>> rows = rows(rv);
        assertTrue(rows.get(0).containsAll(Arrays.asList(number, added.getInt("fingerprintId") + "",
                prints.getString(R.string.never))));
        assertTrue(rows.get(1).containsAll(Arrays.asList("77", timed + "",
                DateUitl.getDate(start, DAY) + " - " + DateUitl.getDate(end, DAY))));

        // The delete button of row 0, the fingerprint the lock holds, opens a confirm dialog.
        rv.getChildAt(0).findViewById(R.id.delete).performClick();
        confirm();
        // The lock carries out the delete and drops the link.
        waitFor(() -> MyApplication.bleSession.getOperation() == Operation.UNLOCK);
        JSONArray left = list(ResponseService.getFingerPrint(key.getLockId(), 1));
        assertEquals(1, left.length());
        // Only the server-only fingerprint is left, identified by the id the server gave it.
        assertEquals(timed, left.getJSONObject(0).getInt("fingerprintId"));
        // The lock no longer holds the number it gave the deleted fingerprint.
        connect(Operation.SEARCH_FINGERPRINT);
        waitFor(() -> !ShadowLog.getLogsForTag("onSearchFingerPrint").isEmpty());
        // The search log ends with a count of zero and an empty list.
        assertTrue(ShadowLog.getLogsForTag("onSearchFingerPrint").get(0).msg.endsWith(" 0 []"));

        // Once the lock is deleted from the lock cloud (as from another phone), the upload is refused.
        ResponseService.DeleteEKey(key.getKeyId());
        clickToolbarItem(prints, R.id.action_add);
        follow(prints, AddFingerPrintActivity.class);
        // The add screen still asks the lock, but the upload fails because the key is gone.
        waitForToast("Add Fingerprint failed.");
    }

    /** The lock's number of a new card is uploaded; the card list shows id and dates; delete. */
    @Test
    public void icCards() throws Exception {
        adminKey();
        LockSettingActivity settings = settings();
        settings.findViewById(R.id.rl_card).performClick();
        CardActivity empty = follow(settings, CardActivity.class);
        waitFor(() -> empty.findViewById(R.id.card_not_found).getVisibility() == View.VISIBLE);
        clickToolbarItem(empty, R.id.action_add);
        follow(empty, AddCardActivity.class);
        waitForToast("Add the IC card successfully.");
        // Only the one the lock reported; the simulated lock numbers its cards from 1.
        JSONArray uploaded = list(ResponseService.getCard(key.getLockId(), 1));
        assertEquals(1, uploaded.length());
        JSONObject added = uploaded.getJSONObject(0);
        assertEquals("1", added.getString("cardNumber"));
        // Same one-day-ago to nine-days-ahead range as the fingerprint test, expected in the
        // second row.
        long start = System.currentTimeMillis() - 86400000L, end = start + 10 * 86400000L;
        // A card with number "4242" exists only on the server, so the list shows two rows.
        int timed = new JSONObject(ResponseService.addCard(key.getLockId(), "4242", start, end, 1)).getInt("cardId");

        settings.findViewById(R.id.rl_card).performClick();
        CardActivity cards = follow(settings, CardActivity.class);
        RecyclerView rv = cards.findViewById(R.id.rvCard);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        List<List<String>> rows = rows(rv);
        assertTrue(rows.get(0).containsAll(Arrays.asList("1", added.getInt("cardId") + "",
                cards.getString(R.string.never))));
        assertTrue(rows.get(1).containsAll(Arrays.asList("4242", timed + "",
                DateUitl.getDate(start, DAY) + " - " + DateUitl.getDate(end, DAY))));

        // Deletes the card the lock holds through its row's button and the confirm dialog.
        rv.getChildAt(0).findViewById(R.id.delete).performClick();
        confirm();
        // The lock carries out the delete and drops the link.
        waitFor(() -> MyApplication.bleSession.getOperation() == Operation.UNLOCK);
        JSONArray left = list(ResponseService.getCard(key.getLockId(), 1));
        assertEquals(1, left.length());
        assertEquals(timed, left.getJSONObject(0).getInt("cardId"));
        // The lock no longer holds the deleted card's number.
        EventBus.getDefault().register(this);
        connect(Operation.SEARCH_CARD);
        waitFor(() -> lockCards != null);
        // The payload is the card count as a string, so "0" rather than 0.
        assertEquals("0", lockCards);

        // Once the lock is deleted from the lock cloud (as from another phone), the upload is refused.
        ResponseService.DeleteEKey(key.getKeyId());
        clickToolbarItem(cards, R.id.action_add);
        follow(cards, AddCardActivity.class);
        waitForToast("Add the IC card failed.");
    }

    /** Codes of four tabs from the lock cloud; a custom code over Bluetooth; empty custom code. */
    @Test
    public void generatePasscodes() throws Exception {
        adminKey();
        OperateActivity operate = operate();
        operate.findViewById(R.id.rl_send_passcode).performClick();
        GetPasswordActivity get = follow(operate, GetPasswordActivity.class);
        // containsAll checks that all five tab labels are present, not their order.
        assertTrue(texts(get.findViewById(R.id.tabs)).containsAll(Arrays.asList(get.getString(R.string.Permanent),
                get.getString(R.string.Once), get.getString(R.string.Period), get.getString(R.string.Customize),
                get.getString(R.string.Cyclic))));
        ViewPager pager = get.findViewById(R.id.viewpager);
        // Each page index in tabs is paired with the keyboardPwdType the server should record for
        // the code it makes; page 3, the one with a pinCode field, is tested after the loop.
        int[] tabs = {0, 1, 2, 4}, types = {2, 1, 3, 5};
        for (int i = 0; i < tabs.length; i++) {
            View page = page(get, pager, tabs[i]);
            page.findViewById(R.id.password).performClick();
            // The code appears only after the server replies, so the page's text is polled.
            waitFor(() -> text(page, R.id.showPwd).length() > 0);
            JSONArray codes = list(ResponseService.keyboardPwdList(key.getLockId(), 1, 100));
            // After the i-th page the lock holds i + 1 codes, and the newest is read at index i,
            // so the server must list codes in the order they were made.
            assertEquals(i + 1, codes.length());
            // The screen groups the digits with spaces, which are removed before comparing.
            assertEquals(text(page, R.id.showPwd).replace(" ", ""), codes.getJSONObject(i).getString("keyboardPwd"));
            assertEquals(types[i], codes.getJSONObject(i).getInt("keyboardPwdType"));
        }

        View custom = page(get, pager, 3);
        custom.findViewById(R.id.password).performClick();
        waitForToast(get.getString(R.string.please_enter_passcode_from_4_to_8));
        // The empty pin is refused without a request, so the count stays at 4.
        assertEquals(4, list(ResponseService.keyboardPwdList(key.getLockId(), 1, 100)).length());
        ((TextView) custom.findViewById(R.id.pinCode)).setText("2468");
        custom.findViewById(R.id.password).performClick();
        waitForToast(get.getString(R.string.generate_passcode_successfully));
        JSONArray written = list(ResponseService.keyboardPwdList(key.getLockId(), 1, 100));
        assertEquals(5, written.length());
        // The custom code is the fifth, at index 4.
        assertEquals("2468", written.getJSONObject(4).getString("keyboardPwd"));

        // Once the lock is deleted from the lock cloud (as from another phone), no code is made: that
        // is reported, and nothing is shown as a code.
        ResponseService.DeleteEKey(key.getKeyId());
        View permanent = page(get, pager, 0);
        String shown = text(permanent, R.id.showPwd);
        permanent.findViewById(R.id.password).performClick();
        waitForToast(get.getString(R.string.generate_passcode_fail));
        // The page keeps showing the previous code rather than clearing it or showing a new one.
        assertEquals(shown, text(permanent, R.id.showPwd));
    }

    private static View page(GetPasswordActivity get, ViewPager pager, int tab) {
        pager.setCurrentItem(tab);
        idle();
        // FragmentPagerAdapter tags its fragments "android:switcher:", view id, ":", position;
        // setCurrentItem followed by idle makes sure that fragment exists.
        Fragment page = get.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
        return page.getView();
    }

    /** The lock's passcodes with type and state; update a period; delete over Bluetooth, then server. */
    @Test
    public void passcodeList() throws Exception {
        adminKey();
        long now = System.currentTimeMillis();
        String permanent = new JSONObject(ResponseService.getKeyboardPwd(key.getLockId(), 4, KeyboardPasswdType.PERMENANT, now, 0))
                .getString("keyboardPwd");
        // This period ran from two days ago to one day ago, so it has already ended and its row
        // shows the expired label.
        String period = new JSONObject(ResponseService.getKeyboardPwd(key.getLockId(), 4, KeyboardPasswdType.PERIOD, now - 2 * 86400000L,
                now - 86400000L)).getString("keyboardPwd");
        OperateActivity operate = operate();
        operate.findViewById(R.id.rl_passcode_list).performClick();
        KeyboardPwdListActivity codes = follow(operate, KeyboardPwdListActivity.class);
        ListView lv = codes.findViewById(R.id.recyclerPass);
        // The list's adapter count is polled because the codes load from the server.
        waitFor(() -> lv.getAdapter().getCount() == 2);
        List<List<String>> rows = rows(lv);
        assertTrue(rows.get(0).containsAll(Arrays.asList(permanent, codes.getString(R.string.Permanent),
                codes.getString(R.string.active))));
        assertTrue(rows.get(1).containsAll(Arrays.asList(period, codes.getString(R.string.Period),
                codes.getString(R.string.expired))));

        lv.getChildAt(1).findViewById(R.id.btnUpdatePasscode).performClick();
        UpdateCardOrFingerPrintActivity update = follow(codes, UpdateCardOrFingerPrintActivity.class);
        assertEquals(period, text(update, R.id.code_value));
        assertEquals(codes.getString(R.string.Period), text(update, R.id.type_value));
        // Turns the end date's day wheel two days ahead before saving.
        pick(update.findViewById(R.id.end_time_layout), 2);
        update.findViewById(R.id.btnUpdate).performClick();
        waitForToast("Update passcode successfully.");
        JSONObject changed = list(ResponseService.keyboardPwdList(key.getLockId(), 1, 100)).getJSONObject(1);
        // The changed code is the second in the server's list, and its new end date must show on
        // the update screen in MINUTE form.
        assertEquals(text(update, R.id.end_time), DateUitl.getTime(changed.getLong("endDate"), MINUTE));

        lv.getChildAt(0).findViewById(R.id.btnDeletePasscode).performClick();
        // The delete button opens a MaterialDialog listing actions; rows lays it out so that its
        // first action exists as a child view.
        RecyclerView actions = ((MaterialDialog) dialog()).getRecyclerView();
        rows(actions);
        actions.getChildAt(0).performClick();
        waitForToast("The passcode is deleted successfully.");
        JSONArray left = list(ResponseService.keyboardPwdList(key.getLockId(), 1, 100));
        assertEquals(1, left.length());
        assertEquals(period, left.getJSONObject(0).getString("keyboardPwd"));
        // The row is removed from the adapter right away, not after a reload.
        assertEquals(1, lv.getAdapter().getCount());

        // Once the lock is deleted from the lock cloud (as from another phone), its refusal is shown,
        // and the passcode stays listed.
        ResponseService.DeleteEKey(key.getKeyId());
        // The list is laid out again because its rows changed after the delete.
        rows(lv);
        lv.getChildAt(0).findViewById(R.id.btnDeletePasscode).performClick();
        RecyclerView again = ((MaterialDialog) dialog()).getRecyclerView();
        rows(again);
        again.getChildAt(0).performClick();
        waitForToast("No such lock.");
        // After the refusal the remaining code is still in the adapter.
        assertEquals(1, lv.getAdapter().getCount());

        // A weekend cyclic passcode's hours belong to every day: an hour earlier than now can be picked.
        UpdateCardOrFingerPrintActivity cyclic = launch(UpdateCardOrFingerPrintActivity.class, new Intent()
                .putExtra("TYPE", UpdateCardOrFingerPrintActivity.PASSCODE).putExtra("STATUS", "5"));
        cyclic.findViewById(R.id.start_time_layout).performClick();
        idle();
        // The picker's wheels: day (hidden here), hour, minute. The hour is turned as a finger does.
        NumberPicker hours = (NumberPicker) first(dialog().getWindow().getDecorView(), SingleDateAndTimePicker.class)
                .getChildAt(1);
        // setValueInternal with notify true fires the value-change listener as a user's scroll
        // does, which the public setValue does not; the hour is set to 0.
        ReflectionHelpers.callInstanceMethod(hours, "setValueInternal", ClassParameter.from(int.class, 0),
                ClassParameter.from(boolean.class, true));
        confirm();
        // The early hour is accepted and shown as "00:00".
        assertEquals("00:00", text(cyclic, R.id.start_time));
    }

    /** Send Bob eKeys for the shown and the picked period; list; update; freeze, unfreeze; delete one and all. */
    @Test
    public void eKeys() throws Exception {
        adminKey();
        OperateActivity operate = operate();
        operate.findViewById(R.id.rl_send_ekey).performClick();
        eKeyActivity send = follow(operate, eKeyActivity.class);
        send.findViewById(R.id.ekey_send).performClick();
        waitForToast("Please enter the account.");
        // Without an account nothing is sent, so the server lists no eKeys.
        assertEquals(0, list(ResponseService.getCommonEKey(key.getLockId(), 1)).length());
        // Without picked dates, the period shown: now to a month later.
        ((TextView) send.findViewById(R.id.ekey_account)).setText(BOB);
        send.findViewById(R.id.ekey_send).performClick();
        waitForToast("Add new ekey successfully.");
        JSONObject shown = list(ResponseService.getCommonEKey(key.getLockId(), 1)).getJSONObject(0);
        // The dates on the screen must match the sent eKey to the minute.
        assertEquals(text(send, R.id.ekey_stardate), DateUitl.getTime(shown.getLong("startDate"), MINUTE));
        assertEquals(text(send, R.id.ekey_enddate), DateUitl.getTime(shown.getLong("endDate"), MINUTE));
        // That first eKey is deleted so the server holds only the one sent next.
        ResponseService.DeleteEKey(shown.getInt("keyId"));
        operate.findViewById(R.id.rl_send_ekey).performClick();
        eKeyActivity picked = follow(operate, eKeyActivity.class);
        ((TextView) picked.findViewById(R.id.ekey_account)).setText(BOB);
        // The start moves one day ahead and the end three days ahead of their shown values.
        pick(picked.findViewById(R.id.ekey_stardate), 1);
        pick(picked.findViewById(R.id.ekey_enddate), 3);
        picked.findViewById(R.id.ekey_send).performClick();
        // Sending gives no toast this test waits on, so it polls the server until one eKey exists.
        waitFor(() -> list(ResponseService.getCommonEKey(key.getLockId(), 1)).length() == 1);
        JSONObject sent = list(ResponseService.getCommonEKey(key.getLockId(), 1)).getJSONObject(0);
        assertEquals(text(picked, R.id.ekey_stardate), DateUitl.getTime(sent.getLong("startDate"), MINUTE));
        assertEquals(text(picked, R.id.ekey_enddate), DateUitl.getTime(sent.getLong("endDate"), MINUTE));
        // A second eKey with start and end of 0 is sent straight to the server; the list shows it
        // as Permanent.
        ResponseService.sendEKey(key, "elnefen_" + BOB, 0, 0, "");

        operate.findViewById(R.id.rl_ekey_list).performClick();
        eKeyListActivity keys = follow(operate, eKeyListActivity.class);
        RecyclerView rv = keys.findViewById(R.id.ekeylist);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        List<List<String>> rows = rows(rv);
        // The ranged eKey's row shows both dates with time in dd/MM/yyyy HH:mm.
        assertEquals(Arrays.asList(BOB, "Received", DateUitl.getDate(sent.getLong("startDate"), "dd/MM/yyyy HH:mm")
                + " - " + DateUitl.getDate(sent.getLong("endDate"), "dd/MM/yyyy HH:mm")), rows.get(0));
        assertEquals(Arrays.asList(BOB, "Received", keys.getString(R.string.Permanent)), rows.get(1));

        // A long click on the row opens the update screen for that eKey, which shows its key id as
        // the code.
        rv.getChildAt(0).performLongClick();
        UpdateCardOrFingerPrintActivity update = follow(keys, UpdateCardOrFingerPrintActivity.class);
        assertEquals(String.valueOf(sent.getInt("keyId")), text(update, R.id.code_value));
        assertEquals(keys.getString(R.string.active), text(update, R.id.keyStatus));
        // Moves the end five days ahead of its shown value.
        pick(update.findViewById(R.id.end_time_layout), 5);
        update.findViewById(R.id.btnUpdate).performClick();
        waitForToast("Update ekey successfully.");
        JSONObject changed = list(ResponseService.getCommonEKey(key.getLockId(), 1)).getJSONObject(0);
        assertEquals(text(update, R.id.end_time), DateUitl.getTime(changed.getLong("endDate"), MINUTE));
        // Frozen is called on the activity directly rather than through a button.
        update.Frozen();
        waitForToast("Frozen ekey successfully.");
        // The raw keyStatus code of the server list's second eKey is compared after the freeze.
        assertEquals("110405", list(ResponseService.getCommonEKey(key.getLockId(), 1)).getJSONObject(1)
                .getString("keyStatus"));
        // A frozen eKey's button unfreezes that eKey.
        operate.findViewById(R.id.rl_ekey_list).performClick();
        eKeyListActivity frozen = follow(operate, eKeyListActivity.class);
        RecyclerView frozenRows = frozen.findViewById(R.id.ekeylist);
        waitFor(() -> frozenRows.getAdapter().getItemCount() == 2);
        rows(frozenRows);
        frozenRows.getChildAt(1).performLongClick();
        UpdateCardOrFingerPrintActivity unfreeze = follow(frozen, UpdateCardOrFingerPrintActivity.class);
        // For a frozen eKey the update button's text becomes "Unfrozen".
        assertEquals("Unfrozen", text(unfreeze, R.id.btnUpdate));
        unfreeze.findViewById(R.id.btnUpdate).performClick();
        waitForToast("Unfrozen ekey successfully.");
        JSONArray unfrozen = list(ResponseService.getCommonEKey(key.getLockId(), 1));
        // Both eKeys' raw status codes are checked after the unfreeze.
        assertEquals("110405", unfrozen.getJSONObject(0).getString("keyStatus"));
        assertEquals("110401", unfrozen.getJSONObject(1).getString("keyStatus"));

        // Uses the first list screen's RecyclerView, whose row 0 is still the ranged eKey; a plain
        // click asks to delete it.
        rv.getChildAt(0).performClick();
        confirm();
        waitForToast(keys.getString(R.string.delete_ekey_successfully));
        JSONArray left = list(ResponseService.getCommonEKey(key.getLockId(), 1));
        assertEquals(1, left.length());
        // The eKey left is not the one sent with picked dates.
        assertFalse(left.getJSONObject(0).getInt("keyId") == sent.getInt("keyId"));
        assertEquals(1, rv.getAdapter().getItemCount());
        // The toolbar's delete item removes every eKey of the lock after confirmation, which
        // empties both the server and the adapter.
        clickToolbarItem(keys, R.id.action_delete);
        confirm();
        waitForToast("Delete all eKey successfully.");
        assertEquals(0, list(ResponseService.getCommonEKey(key.getLockId(), 1)).length());
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    /** Uploaded records of the last three months, shown by LogActivity, FaqsActivity, PassCodeActivity. */
    @Test
    public void records() throws Exception {
        adminKey();
        long now = System.currentTimeMillis(), day = 86400000L;
        Calendar afternoon = Calendar.getInstance();
        // Two days ago at 13:05, a time that tells a 24-hour display from a 12-hour one.
        afternoon.add(Calendar.DAY_OF_YEAR, -2);
        afternoon.set(Calendar.HOUR_OF_DAY, 13);
        afternoon.set(Calendar.MINUTE, 5);
        long passcodeDate = afternoon.getTimeInMillis();
        // As MyApplication uploads what the lock reports: one too old to show, a passcode (shown in
        // 24-hour time) and an app unlock.
        ResponseService.uploadOperateLog(key.getLockId(), "[{\"recordType\":1,\"keyboardPwd\":\"\",\"lockDate\":"
                + (now - 100 * day) + "},{\"recordType\":4,\"keyboardPwd\":\"2468\",\"lockDate\":" + passcodeDate
                + "},{\"recordType\":1,\"keyboardPwd\":\"\",\"lockDate\":" + (now - 7200000L) + "}]");
        OperateActivity operate = operate();
        operate.findViewById(R.id.rl_view_log).performClick();
        LogActivity log = follow(operate, LogActivity.class);
        RecyclerView rv = log.findViewById(R.id.rvLog);
        // The old record is left out, so two rows are expected.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        List<List<String>> rows = rows(rv);
        String lockId = String.valueOf(key.getLockId());
        // The newest record comes first: the app unlock, with date and time, then the lock id.
        assertEquals(Arrays.asList(ANN, "Unlock by app", DateUitl.getDate(now - 7200000L, "dd/MM/yyyy HH:mm"), lockId),
                rows.get(0));
        // The passcode row's time must read 13:05, in 24-hour form.
        assertEquals(Arrays.asList(ANN, "Unlock by password", DateUitl.getDate(passcodeDate, DAY) + " 13:05",
                lockId), rows.get(1));
        // The other two screens must show exactly the same rows as LogActivity.
        for (Class<? extends Activity> same : Arrays.asList(FaqsActivity.class, PassCodeActivity.class)) {
            RecyclerView other = launch(same).findViewById(R.id.rvLog);
            waitFor(() -> other.getAdapter().getItemCount() == 2);
            assertEquals(rows, rows(other));
        }
    }

    /** Add gateways (empty password refused); list with lock count and state; a gateway's locks. */
    @Test
    public void gateways() throws Exception {
        MainActivity main = adminKey();
        // The account may already hold gateways from other tests, so counts are taken relative to
        // before.
        int before = list(ResponseService.getGatewayList()).length();
        // One gateway is added on the server, so the first save below changes nothing there.
        ResponseService.addGateway("Office", "secret");
        ((BottomNavigationView) main.findViewById(R.id.navigation))
                .setSelectedItemId(R.id.nav_settings);
        idle();
        main.findViewById(R.id.rl_gateway).performClick();
        GatewayListActivity gateways = follow(main, GatewayListActivity.class);
        clickToolbarItem(gateways, R.id.action_add_gateway);
        GatewayActivity add = follow(gateways, GatewayActivity.class);
        add.findViewById(R.id.btn_save).performClick();
        waitForToast("Please enter the Wi-Fi password.");
        // The empty password is refused without a request: only the server-added gateway is new.
        assertEquals(before + 1, list(ResponseService.getGatewayList()).length());
        ((TextView) add.findViewById(R.id.password)).setText("wifi-pass");
        add.findViewById(R.id.btn_save).performClick();
        waitForToast("Add gateway successfully.");
        assertTrue(add.isFinishing());

        main.findViewById(R.id.rl_gateway).performClick();
        GatewayListActivity listed = follow(main, GatewayListActivity.class);
        JSONArray server = list(ResponseService.getGatewayList());
        // The server now holds the server-added gateway and the one added through the screen.
        assertEquals(before + 2, server.length());
        RecyclerView rv = listed.findViewById(R.id.recyclerGateway);
        waitFor(() -> rv.getAdapter().getItemCount() == before + 2);
        List<List<String>> rows = rows(rv);
        // Row i is compared with server entry i, so the list must keep the server's order.
        for (int i = before; i < before + 2; i++) {
            JSONObject gateway = server.getJSONObject(i);
            assertEquals(Arrays.asList(gateway.getString("gatewayMac"), gateway.getString("lockNum"), "Online"),
                    rows.get(i));
        }

        // Opens the lock list of the gateway added through the screen, the last one.
        rv.getChildAt(before + 1).performClick();
        UnderGatewayLockList locks = follow(listed, UnderGatewayLockList.class);
        JSONArray reached = list(ResponseService.getGatewayLocks(server.getJSONObject(before + 1).getInt("gatewayId")));
        RecyclerView lockRows = locks.findViewById(R.id.recyclerGW);
        waitFor(() -> lockRows.getAdapter().getItemCount() == reached.length());
        int mine = 0;
        // Scans the gateway's locks for this test's lock; if it is absent, reading past the end
        // throws JSONException.
        while (reached.getJSONObject(mine).getInt("lockId") != key.getLockId()) {
            mine++;
        }
        assertTrue(rows(lockRows).get(mine).contains(key.getLockAlias()));
        lockRows.getChildAt(mine).performClick();
        // The click sets the current key before the operate screen starts.
        assertEquals(key.getLockId(), MyApplication.curKey.getLockId());
        OperateActivity operate = follow(locks, OperateActivity.class);
        // Both the gateway button and the connected status are waited for, since they appear at
        // different times.
        waitFor(() -> operate.findViewById(R.id.lockOpenGateway).getVisibility() == View.VISIBLE
                && text(operate, R.id.lock_status).equals(operate.getString(R.string.connected_lock)));
    }
}
