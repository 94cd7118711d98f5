/*
 * Robolectric tests that drive DbService, the list adapters and ApiHelper directly, then read back
 * what they return or bind. Each test builds its own models from lenient Gson JSON through listOf
 * or key, hands them to DbService or an adapter, and reads the labels of rows bound one at a time
 * through the inherited bound helper. DbService answers for whichever access token MyPreference
 * holds at the call, so switching that token changes what later lookups return. unique gives
 * tokens, aliases and titles a clock-based suffix, so values from different runs differ.
 */
package vn.elneFen;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.elneFen.adapter.CategoryAdapter;
import vn.elneFen.adapter.DashboardAdapter;
import vn.elneFen.adapter.FingerPrintsAdapter;
import vn.elneFen.adapter.GatewayListAdapter;
import vn.elneFen.adapter.IAdapterListener;
import vn.elneFen.adapter.ICCardAdapter;
import vn.elneFen.adapter.KeyboardPwdListAdapter;
import vn.elneFen.adapter.LogAdapter;
import vn.elneFen.adapter.eKeyAdapter;
import vn.elneFen.dao.DbService;
import vn.elneFen.model.Card;
import vn.elneFen.model.Category;
import vn.elneFen.model.Fingerprint;
import vn.elneFen.model.Gateway;
import vn.elneFen.model.Key;
import vn.elneFen.model.KeyboardPwd;
import vn.elneFen.model.Log;
import vn.elneFen.model.eKey;
import vn.elneFen.net.ApiHelper;
import vn.elneFen.sp.MyPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules the home jobs rest on: DbService keeps each account's keys apart (by the signed-in token
 * and the MAC, replacing by lockId and token), the adapters' status and type labels (on recycled
 * rows too) and their refresh from the caller's list, and
 * ApiHelper's join of a category's key ids from the backend with the locally stored keys.
 */
public class HomeRulesTest extends HomeTest {

    @Test
    public void dbServiceKeepsEachAccountsKeysApart() {
        // Both tokens carry a clock-based suffix, so these two accounts are new to this run.
        String mine = unique("token-mine"), other = unique("token-other");
        // DbService lookups below answer for this token until it is switched further down.
        MyPreference.putStr(MyApplication.mContext, MyPreference.ACCESS_TOKEN, mine);
        DbService.saveKey(key(7, 70, "AA:00", "Door", mine));
        DbService.saveKey(key(7, 71, "AA:00", "Their door", other));
        DbService.saveKey(key(8, 80, "BB:00", "Gate", mine));
        // Same lockId and token as the first save, so "Front door" replaces "Door", while "Their
        // door" (same lockId, other token) is kept.
        DbService.saveKey(key(7, 70, "AA:00", "Front door", mine));
        assertEquals("Front door", DbService.getKeyByAccessTokenAndLockmac("AA:00").getLockAlias());
        // No key of this account has this MAC, so the lookup gives null.
        assertNull(DbService.getKeyByAccessTokenAndLockmac("CC:00"));
        // Only the current token's keys come back: the replaced "Front door" and "Gate", in that
        // order, without "Their door".
        assertEquals(Arrays.asList("Front door", "Gate"), aliases(DbService.getLocks()));
        // The lock added again gets a new lockId: its newer key is the one found by the MAC.
        DbService.saveKey(key(9, 90, "AA:00", "New door", mine));
        // Two keys of this account now share AA:00 (lockIds 7 and 9), and the lookup must pick
        // lockId 9.
        assertEquals(9, DbService.getKeyByAccessTokenAndLockmac("AA:00").getLockId());

        // From here every DbService call answers for the other account.
        MyPreference.putStr(MyApplication.mContext, MyPreference.ACCESS_TOKEN, other);
        assertEquals("Their door", DbService.getKeyByAccessTokenAndLockmac("AA:00").getLockAlias());
        assertEquals(Arrays.asList("Their door"), aliases(DbService.getLocks()));
    }

    @Test
    public void eKeyStatusAndPasscodeTypeLabels() {
        // Expected status for each code in turn, so row i (from 1) is checked against words[i -
        // 1]; the unknown code 110499 is expected to show itself.
        String[] words = {"Received", "Receiving", "Freezing", "Frozen", "Unfreezing", "Deleting", "Deleted",
                "Reset", "Changing", "110499"};
        // Single quotes and unquoted names are accepted by Gson's lenient parsing; the array is
        // left open here and closed when it is parsed.
        String json = "[{username:'elnefen_eve@example.com'}";
        // Row 0 is the titled key above, so these ten codes become rows 1 to 10; for example, row
        // 1 has 110401 and must read "Received".
        for (String code : "110401 110402 110404 110405 110406 110407 110408 110410 110411 110499".split(" ")) {
            json += ",{username:'',startDate:1,endDate:2,keyStatus:'" + code + "'}";
        }
        // Screen is both the context and the listener the adapter reports taps to.
        eKeyAdapter keys = new eKeyAdapter(new Screen());
        keys.setData(listOf(json + "]", eKey.class));
        RecyclerView rows = list(keys);
        // The login without the lock cloud's prefix; no dates: a permanent key.
        assertEquals(Arrays.asList("eve@example.com", "Permanent"), texts(bound(rows, 0)));
        // getItemCount is 11 (1 + 10 codes), so the loop covers exactly the ten status rows.
        for (int i = 1; i < keys.getItemCount(); i++) {
            assertEquals(words[i - 1], ((TextView) bound(rows, i).findViewById(R.id.ekey_status)).getText().toString());
        }

        // One minute ago: an end date already past when the rows are bound.
        long past = System.currentTimeMillis() - 60000;
        // Passcode types 1, 2, 3, 6, 7 and 8, checked against "One-time" through "Monday" in the
        // same order.
        KeyboardPwdListAdapter passcodes = new KeyboardPwdListAdapter(MyApplication.mContext, listOf("[{keyboardPwdType:1},"
                + "{keyboardPwdType:2,endDate:" + past + "},{keyboardPwdType:3,endDate:" + past + "},"
                + "{keyboardPwdType:6},{keyboardPwdType:7},{keyboardPwdType:8}]", KeyboardPwd.class));
        List<String> types = new ArrayList<>(), states = new ArrayList<>();
        for (int i = 0; i < passcodes.getCount(); i++) {
            // A null convertView makes getView build a fresh row for each position.
            View row = passcodes.getView(i, null, new LinearLayout(MyApplication.mContext));
            types.add(((TextView) row.findViewById(R.id.pinCodeType)).getText().toString());
            states.add(((TextView) row.findViewById(R.id.passcodeStatus)).getText().toString());
        }
        assertEquals(Arrays.asList("One-time", "Permanent", "Period", "Daily", "Workday", "Monday"), types);
        // The one-time passcode has no end date and must still read "Active".
        assertEquals("Active", states.get(0));
        // A permanent passcode never shows as expired, a period one past its end does.
        assertNotEquals("Expired", states.get(1));
        assertEquals("Expired", states.get(2));
    }

    @Test
    public void reboundRowsAndRefreshedListsShowTheirOwnData() {
        // A recycled row shows the labels of the passcode or record bound last, or none.
        long past = System.currentTimeMillis() - 60000, future = past + 3600000;
        // Row 0 is a type 3 passcode already expired; row 1 is type 5 with its end an hour after
        // that.
        KeyboardPwdListAdapter passcodes = new KeyboardPwdListAdapter(MyApplication.mContext, listOf(
                "[{keyboardPwdType:3,endDate:" + past + "},{keyboardPwdType:5,endDate:" + future + "}]", KeyboardPwd.class));
        LinearLayout parent = new LinearLayout(MyApplication.mContext);
        // Position 0's row is passed back as the convertView for position 1, so binding must
        // overwrite both labels: type 5 is expected to have no label, and its future end keeps it
        // "Active".
        View row = passcodes.getView(1, passcodes.getView(0, null, parent), parent);
        assertEquals("", ((TextView) row.findViewById(R.id.pinCodeType)).getText().toString());
        assertEquals("Active", ((TextView) row.findViewById(R.id.passcodeStatus)).getText().toString());
        LogAdapter records = new LogAdapter(MyApplication.mContext);
        records.setData(listOf("[{username:'',recordType:4},{username:'',recordType:20}]", Log.class));
        // One holder bound to record 0 and then to record 1; record type 20 is expected to leave
        // the type label empty rather than keep record type 4's label.
        LogAdapter.ViewHolder record = records.createViewHolder(list(records), 0);
        records.bindViewHolder(record, 0);
        records.bindViewHolder(record, 1);
        assertEquals("", ((TextView) record.itemView.findViewById(R.id.log_type)).getText().toString());

        // Handed back the list it was made with, once the caller has added to it, an adapter shows it all.
        ArrayList<Fingerprint> prints = listOf("[{fingerprintNumber:'1'}]", Fingerprint.class);
        // The adapter gets the caller's list, which the caller then grows before passing the same
        // instance back.
        FingerPrintsAdapter fingerprints = new FingerPrintsAdapter(MyApplication.mContext, prints);
        prints.add(new Fingerprint());
        fingerprints.setData(prints);
        // One parsed fingerprint plus one added makes 2.
        assertEquals(2, fingerprints.getItemCount());
        ArrayList<Card> cardList = listOf("[{cardNumber:'1'}]", Card.class);
        ICCardAdapter cards = new ICCardAdapter(MyApplication.mContext, cardList);
        cardList.add(new Card());
        cards.setData(cardList);
        // Same check for cards: 1 parsed + 1 added = 2.
        assertEquals(2, cards.getItemCount());
    }

    @Test
    public void aCategoryRowsLongPressIsNotAlsoATap() {
        // Records each callback in the order it fires, so a long press followed by a tap would
        // give two entries.
        List<String> taps = new ArrayList<>();
        CategoryAdapter categories = new CategoryAdapter(MyApplication.mContext);
        categories.setIAdapterListener(new IAdapterListener() {
            @Override
            public void onClickItem(Object object, int position, View view) {
                taps.add("tap");
            }

            @Override
            public void onLongClickItem(Object object, int position, View view) {
                taps.add("long press");
            }
        });
        categories.setData(listOf("[{title:'Home',colorTag:''}]", Category.class));
        RecyclerView list = list(categories);
        // Attaching the list to a started activity lets it lay out its rows so that touches reach
        // them; idle then runs the pending layout.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(list);
        idle();
        // Pressed as a finger does, past the long-press time, then released.
        View row = list.getChildAt(0);
        long down = SystemClock.uptimeMillis();
        // Touch down at (1, 1) on the first row, with downTime equal to eventTime.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the main looper 200 ms past the long-press timeout lets the view's long-press
        // check fire while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // The release keeps the same downTime, as a real gesture does, and must not add a tap
        // after the long press.
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertEquals(Arrays.asList("long press"), taps);
    }

    @Test
    public void gatewayStateAndKeyStatusStrip() {
        GatewayListAdapter gateways = new GatewayListAdapter(MyApplication.mContext, listOf("[{gatewayMac:'52:01',"
                + "lockNum:'3',isOnline:1},{gatewayMac:'52:02',lockNum:'0',isOnline:0}]", Gateway.class));
        // Each row joins MAC, lock count and state; isOnline 1 reads "Online" and 0 reads
        // "Offline".
        assertEquals(Arrays.asList("52:01|3|Online", "52:02|0|Offline"), rows(list(gateways)));

        DashboardAdapter dashboard = new DashboardAdapter(MyApplication.mContext);
        // 110401 is the received code and 110405 the frozen one, as in the eKey labels above.
        dashboard.setData(listOf("[{keyStatus:'110401'},{keyStatus:'110405'}]", Key.class));
        RecyclerView list = list(dashboard);
        // Only a received key gets the primary colour.
        assertEquals(MyApplication.mContext.getResources().getColor(R.color.colorPrimary), strip(bound(list, 0)));
        assertEquals(Color.GRAY, strip(bound(list, 1)));
    }

    @Test
    public void categoriesJoinTheBackendsKeyIdsWithStoredKeys() throws Exception {
        // Signs in as Dan and keeps the dashboard's empty-state view, which the sign-in helper
        // returns.
        View empty = signIn(DAN, PASSWORD).findViewById(R.id.dashboard_not_found);
        RecyclerView dashboard = empty.getRootView().findViewById(R.id.rvDashboard);
        // After the dashboard's first sync nothing else writes the db.
        waitFor(() -> empty.getVisibility() == View.VISIBLE || dashboard.getAdapter().getItemCount() > 0);
        JSONObject one = register(unique("Attic"), 40), two = register(unique("Cellar"), 40);
        int lockOne = one.getInt("lockId"), keyOne = one.getInt("keyId"), keyTwo = two.getInt("keyId");
        String title = unique("Upstairs");
        // answer blocks until the callback fires, so the category exists before it is looked up.
        answer(callback -> ApiHelper.saveCategory(0, title, "#ff00ff00", callback));
        // Read back by title to get the category as the backend stores it, with its id.
        Category saved = category(title);
        answer(callback -> ApiHelper.UpdateCategoryForLock(keyOne, saved, callback));
        // Both of the backend's keys now belong to this category.
        answer(callback -> ApiHelper.UpdateCategoryForLock(keyTwo, saved, callback));
        // Only the first key is stored for the signed-in account; the second only for another one.
        String token = MyPreference.getStr(MyApplication.mContext, MyPreference.ACCESS_TOKEN);
        DbService.saveKey(key(lockOne, keyOne, CLOUD_MAC, "Attic", token));
        // The second key is stored under another account's token, so the signed-in account does
        // not have it locally.
        DbService.saveKey(key(two.getInt("lockId"), keyTwo, CLOUD_MAC, "Cellar", unique("token-other")));

        Category joined = category(title);
        // The lock count follows the backend's two key ids, while getKeys keeps only the keys
        // stored for this account.
        assertEquals(2, joined.getLockNumber());
        assertEquals(Arrays.asList("Attic"), aliases(joined.getKeys()));
        assertEquals(title, ((Category) answer(callback -> ApiHelper.getCategoryByKey(keyOne, callback))).getTitle());
        // keyTwo is in the category but not stored for this account, so no category is found.
        assertNull(answer(callback -> ApiHelper.getCategoryByKey(keyTwo, callback)));
        // A lockId passed where a keyId belongs must not match, even though that lock's key is in
        // the category.
        assertNull(answer(callback -> ApiHelper.getCategoryByKey(lockOne, callback)));
    }

    private static Key key(int lockId, int keyId, String mac, String alias, String token) {
        // The ids and the MAC come from JSON; alias and token are then set.
        Key key = new Gson().fromJson("{lockId:" + lockId + ",keyId:" + keyId + ",lockMac:'" + mac + "'}", Key.class);
        key.setLockAlias(alias);
        key.setAccessToken(token);
        return key;
    }

    private static <T> ArrayList<T> listOf(String json, Class<T> type) {
        // getParameterized builds the ArrayList<type> type, so Gson creates model objects rather
        // than maps.
        return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    private static List<String> aliases(List<Key> keys) {
        List<String> aliases = new ArrayList<>();
        for (Key key : keys) {
            aliases.add(key.getLockAlias());
        }
        return aliases;
    }

    /**
     * Without a layout manager the list would lay out no rows; rows here come from bound or from
     * layout once it is attached.
     */
    private static RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(MyApplication.mContext);
        list.setLayoutManager(new LinearLayoutManager(MyApplication.mContext));
        list.setAdapter(adapter);
        return list;
    }

    private static int strip(View row) {
        // The strip's background is cast to ColorDrawable, so the cast fails if the adapter sets
        // any other drawable.
        return ((ColorDrawable) row.findViewById(R.id.lock_online).getBackground()).getColor();
    }

    /** The eKey list screen that an eKeyAdapter reports its rows' taps to. */
    private static class Screen extends ContextWrapper implements IAdapterListener {
        Screen() {
            // Wraps the application context, so the adapter can inflate rows with it.
            super(MyApplication.mContext);
        }

        @Override
        public void onClickItem(Object object, int position, View view) {
        }

        @Override
        public void onLongClickItem(Object object, int position, View view) {
        }
    }
}
