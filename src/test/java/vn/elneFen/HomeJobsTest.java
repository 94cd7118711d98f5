/*
 * Exercises the signed-in home screens against the server: keys are registered on the server under
 * unique names, the app is brought back or restarted so its sync stores them, and lists are read
 * as "|"-joined row texts and tapped to check which screen starts and which key becomes
 * MyApplication.curKey. Server calls without a screen go through ApiHelper inside answer, or
 * ResponseService directly. The last tests check the generated eKey-list binding and that the
 * manifest declares the job service and shake receiver, which are then run once.
 */
package vn.elneFen;

import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.firebase.jobdispatcher.JobParameters;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.elneFen.Fragments.ShopFragment;
import vn.elneFen.activity.AddCategoryActivity;
import vn.elneFen.activity.KeyListActivity;
import vn.elneFen.activity.LockListActivity;
import vn.elneFen.activity.MainActivity;
import vn.elneFen.activity.NoticeActivity;
import vn.elneFen.activity.OperateActivity;
import vn.elneFen.activity.OperateForUserActivity;
import vn.elneFen.dao.DbService;
import vn.elneFen.databinding.ActivityEkeyListBinding;
import vn.elneFen.model.Category;
import vn.elneFen.model.Key;
import vn.elneFen.model.Member;
import vn.elneFen.net.ApiHelper;
import vn.elneFen.net.MyJobService;
import vn.elneFen.net.PrefManager;
import vn.elneFen.net.ResponseService;
import vn.elneFen.net.ShakeReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Jobs of the home screens, signed in as Dan: dashboard, lock list, categories, notices, key list,
 * shop categories, push topic, the eKey-list data binding and the background parts of the
 * manifest.
 */
public class HomeJobsTest extends HomeTest {
    @Test
    public void dashboardShowsSyncedKeysAndOpensTheirScreens() throws Exception {
        signIn(DAN, PASSWORD);
        // The server lives for the whole test JVM, so unique names keep these rows apart from
        // those of other tests.
        String gate = unique("Gate"), door = unique("Door");
        register(gate, 64);
        register(door, 31);
        MainActivity main = restart();
        RecyclerView list = main.findViewById(R.id.rvDashboard);
        // Both keys appear after the restart with their battery levels; the identity view shows on
        // Dan's own key, and a tap makes that key curKey and starts OperateActivity.
        waitFor(() -> rows(list).contains(gate + "|Battery: 64%") && rows(list).contains(door + "|Battery: 31%"));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, row(list, gate).findViewById(R.id.identity).getVisibility());
        row(list, gate).performClick();
        assertStarted(main, OperateActivity.class);
        assertEquals(gate, MyApplication.curKey.getLockAlias());

        // Dan sends Bob an eKey of the gate lock; Bob's dashboard shows it as a user key.
        Key sent = stored(gate);
        // errcode 0 is the lock cloud's success; Bob is addressed with the elnefen_ prefix before
        // his email.
        assertEquals(0, new JSONObject(ResponseService.sendEKey(sent, "elnefen_" + BOB, 0, 0, "")).getInt("errcode"));
        // Logging Dan out first makes the next signIn act for Bob.
        MyApplication.getMyApplication().logOut();
        MainActivity bobs = signIn(BOB, BOB_PASSWORD);
        RecyclerView bobList = bobs.findViewById(R.id.rvDashboard);
        waitFor(() -> rows(bobList).contains(gate + "|Battery: 64%"));
        // On Bob's dashboard the identity view is gone and the tap starts OperateForUserActivity
        // with a non-admin curKey of the same lock.
        assertEquals(View.GONE, row(bobList, gate).findViewById(R.id.identity).getVisibility());
        row(bobList, gate).performClick();
        assertStarted(bobs, OperateForUserActivity.class);
        assertEquals(sent.getLockId(), MyApplication.curKey.getLockId());
        assertFalse(MyApplication.curKey.isAdmin());

        // Recreated, as on a rotation, the screen holds one set of tabs.
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        idle();
        assertEquals(5, turned.get().getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab.getId() == R.id.contentContainer).count());
        turned.pause().stop().destroy();
    }

    @Test
    public void lockListShowsStoredLocks() throws Exception {
        MainActivity main = signIn(DAN, PASSWORD);
        String front = unique("Front"), back = unique("Back");
        register(front, 55);
        register(back, 90);
        comeBack(main);
        // Waiting until stored finds both aliases makes sure the sync wrote them to the local db
        // before the tab reads it.
        waitFor(() -> stored(front) != null && stored(back) != null);
        // The tab reads the local db when it is shown, after the sync that stored the keys.
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_lock_list);
        RecyclerView tab = main.findViewById(R.id.rvLockList);
        assertTrue(rows(tab).contains(front + "|Battery: 55%"));
        assertTrue(rows(tab).contains(back + "|Battery: 90%"));
        row(tab, back).performClick();
        assertStarted(main, OperateActivity.class);
        assertEquals(back, MyApplication.curKey.getLockAlias());

        // With no category set, LockListActivity lists all stored locks, so its count equals
        // DbService.getLocks().
        MyApplication.category = null;
        LockListActivity all = launch(LockListActivity.class);
        RecyclerView list = all.findViewById(R.id.rvLockList);
        assertEquals(DbService.getLocks().size(), list.getAdapter().getItemCount());
        row(list, back).performClick();
        assertStarted(all, OperateActivity.class);
        assertEquals(back, MyApplication.curKey.getLockAlias());
    }

    @Test
    public void categoriesAreAddedListedEditedAndDeleted() throws Exception {
        MainActivity main = signIn(DAN, PASSWORD);
        String shelf = unique("Shelf"), loft = unique("Loft"), title = unique("Home"), renamed = unique("Office");
        // register returns the server's JSON, whose keyId later puts this lock in the new
        // category.
        int keyId = register(shelf, 80).getInt("keyId");
        register(loft, 20);
        comeBack(main);
        waitFor(() -> stored(shelf) != null && stored(loft) != null);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_category);
        clickToolbarItem(main, R.id.action_add);
        AddCategoryActivity add = follow(main, AddCategoryActivity.class);
        // Submitting with no title only toasts and saves nothing.
        add.findViewById(R.id.category_submit).performClick();
        waitForToast("Please enter the category title.");
        ((TextView) add.findViewById(R.id.category_title)).setText(title);
        add.findViewById(R.id.category_color).performClick();
        idle();
        // The colour picker is found as a dialog fragment by its tag; pressing its positive button
        // without picking a colour writes #ff000000 into the field.
        DialogFragment picker = (DialogFragment) add.getFragmentManager().findFragmentByTag("color-picker-dialog");
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("#ff000000", ((TextView) add.findViewById(R.id.category_color)).getText().toString());
        add.findViewById(R.id.category_submit).performClick();
        waitForToast("Add new category successfully.");
        Category saved = category(title);
        assertEquals("#ff000000", saved.getColorTag());
        // The lock is placed in the category through ApiHelper rather than a screen.
        answer(callback -> ApiHelper.UpdateCategoryForLock(keyId, saved, callback));

        comeBack(main);
        RecyclerView grid = main.findViewById(R.id.rvCate);
        // A grid row shows the title and how many locks the category holds, here one.
        waitFor(() -> rows(grid).contains(title + "|1 Locks"));
        row(grid, title).performClick();
        LockListActivity locks = follow(main, LockListActivity.class);
        assertEquals(title, locks.getToolBar().getTitle().toString());
        RecyclerView lockRows = locks.findViewById(R.id.rvLockList);
        // The filtered list holds only the shelf lock, its row showing the category title between
        // alias and battery.
        assertEquals(Arrays.asList(shelf + "|" + title + "|Battery: 80%"), rows(lockRows));

        // Long-press option 0 opens the edit screen filled with the title; saving the rename
        // reuses the add toast, and the grid then shows only the new title.
        chooseOnLongPress(row(grid, title), 0);
        AddCategoryActivity edit = follow(main, AddCategoryActivity.class);
        TextView editTitle = edit.findViewById(R.id.category_title);
        assertEquals(title, editTitle.getText().toString());
        editTitle.setText(renamed);
        edit.findViewById(R.id.category_submit).performClick();
        waitForToast("Add new category successfully.");
        comeBack(main);
        waitFor(() -> rows(grid).contains(renamed + "|1 Locks") && !rows(grid).contains(title + "|1 Locks"));

        // A delete that the backend refuses is reported as such.
        Member member = MyApplication.getMyApplication().getMember();
        // A member whose token the backend refuses makes the delete fail with the sign-in message
        // and no deleted toast; the real member is put back so the second delete succeeds.
        MyApplication.member = new Gson().fromJson("{email:'" + DAN + "',token:'expired'}", Member.class);
        chooseOnLongPress(row(grid, renamed), 1);
        waitForToast("Please sign in.");
        assertFalse(ShadowToast.showedToast("The category was deleted."));
        MyApplication.member = member;
        chooseOnLongPress(row(grid, renamed), 1);
        waitForToast("The category was deleted.");
        assertNull(category(renamed));
        // After deletion neither the renamed title nor a null title finds a category.
        assertNull(category(null));
    }

    @Test
    public void noticesShowTheBackendsListOrTheEmptyPanel() throws Exception {
        MainActivity main = signIn(DAN, PASSWORD);
        clickToolbarItem(main, R.id.action_notice);
        NoticeActivity empty = follow(main, NoticeActivity.class);
        // Before any notice exists the screen shows its not-found panel.
        waitFor(() -> empty.findViewById(R.id.dashboard_not_found).getVisibility() == View.VISIBLE);

        int lockId = register(unique("Porch"), 70).getInt("lockId");
        String first = unique("Opened"), second = unique("Closed");
        answer(callback -> ApiHelper.sendNotificationToAdmin(lockId, "Unlock", first, callback));
        // The second message is wrapped in bold tags, yet its row text starts with the bare word,
        // so the markup is not shown as text.
        answer(callback -> ApiHelper.sendNotificationToAdmin(lockId, "Unlock", "<b>" + second + "</b>", callback));
        clickToolbarItem(main, R.id.action_notice);
        NoticeActivity notices = follow(main, NoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.rvLog);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, notices.findViewById(R.id.dashboard_not_found).getVisibility());
        List<String> rows = rows(list);
        // Exactly two rows, newest first, each starting with the sender's name and then the
        // message.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).startsWith("Dan|" + second + "|"));
        assertTrue(rows.get(1).startsWith("Dan|" + first + "|"));
    }

    @Test
    public void keyListShowsLockAndKeyIdsAndOpensTheTappedKey() throws Exception {
        signIn(DAN, PASSWORD);
        JSONObject one = register(unique("Shed"), 50), two = register(unique("Garage"), 50);
        KeyListActivity keys = launch(KeyListActivity.class);
        ListView list = keys.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        // Rows are built with getView and no convert view, so each one is inflated fresh and read
        // whole, including rows the ListView has not laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.join("|", texts(list.getAdapter().getView(i, null, list))));
        }
        // A row reads as lock id, " - ", key id.
        int position = rows.indexOf(one.getInt("lockId") + " - " + one.getInt("keyId"));
        assertTrue(position >= 0 && rows.contains(two.getInt("lockId") + " - " + two.getInt("keyId")));
        // The freshly built view and its position, also used as the id, are enough for the list's
        // item listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertStarted(keys, OperateActivity.class);
        assertEquals(one.getInt("keyId"), MyApplication.curKey.getKeyId());
        // The tapped row's key becomes curKey, with Dan as its admin.
        assertTrue(MyApplication.curKey.isAdmin());
    }

    @Test
    public void shopCategoriesFillTheGrid() {
        MainActivity main = signIn(DAN, PASSWORD);
        String tools = unique("Tools"), garden = unique("Garden");
        // Categories saved with id 0 are new ones; loadCatefory is called directly on the
        // ShopFragment found among MainActivity's fragments, and the grid is read right after the
        // call with no wait.
        answer(callback -> ApiHelper.saveCategory(0, tools, "#ff112233", callback));
        answer(callback -> ApiHelper.saveCategory(0, garden, "#ff445566", callback));
        ShopFragment shop = (ShopFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof ShopFragment).findFirst().get();
        shop.loadCatefory();
        RecyclerView grid = shop.getView().findViewById(R.id.rvCate);
        assertTrue(rows(grid).contains(tools + "|0 Locks"));
        assertTrue(rows(grid).contains(garden + "|0 Locks"));
    }

    @Test
    public void pushTopicIsSubscribedAndTheTokenSentOnce() throws Exception {
        // Subscribed topics are cleared first so the check sees only the subscription this sign-in
        // makes.
        FirebaseMessaging.getInstance().getSubscribedTopics().clear();
        signIn(DAN, PASSWORD);
        PrefManager prefs = MyApplication.getMyApplication().getPrefManager();
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("elnefen.vn"));
        // UPDATE_FCM stays unset until a token has been sent.
        assertNull(prefs.getPref("UPDATE_FCM"));
        // Spaces of the unique name become dashes to form the token; a restart sends it,
        // UPDATE_FCM turns "true" and the server holds it.
        String token = unique("fcm").replace(' ', '-');
        prefs.setPref("FCM", token);
        restart();
        waitFor(() -> "true".equals(prefs.getPref("UPDATE_FCM")));
        assertEquals(token, serverFcm());
        // With UPDATE_FCM already "true", a changed token and another restart send nothing; after
        // one more getNotice call the server still holds the first token.
        prefs.setPref("FCM", token + "-2");
        restart();
        answer(ApiHelper::getNotice);
        assertEquals(token, serverFcm());
    }

    @Test
    public void ekeyListBindingHoldsTheLayoutsViews() {
        ActivityEkeyListBinding binding = ActivityEkeyListBinding.inflate(LayoutInflater.from(MyApplication.mContext));
        View root = binding.getRoot();
        // The binding's fields are the very views found by id under its root.
        assertSame(root.findViewById(R.id.toolbar), binding.toolbar);
        assertSame(root.findViewById(R.id.recyclerPass), binding.recyclerPass);
    }

    @Test
    public void backgroundPartsAreRegisteredAndRun() throws Exception {
        PackageManager packages = MyApplication.mContext.getPackageManager();
        // The package manager resolves the service and receiver only when the manifest declares
        // them.
        assertEquals(MyJobService.class.getName(), packages.getServiceInfo(
                new ComponentName(MyApplication.mContext, MyJobService.class), 0).name);
        assertEquals(ShakeReceiver.class.getName(), packages.getReceiverInfo(
                new ComponentName(MyApplication.mContext, ShakeReceiver.class), 0).name);
        MyJobService service = Robolectric.setupService(MyJobService.class);
        // onStartJob and onStopJob both return false for a job tagged sync, and the receiver runs
        // on an empty intent without throwing.
        assertFalse(service.onStartJob(new JobParameters("sync")));
        assertFalse(service.onStopJob(new JobParameters("sync")));
        new ShakeReceiver().onReceive(MyApplication.mContext, new Intent());
    }
}
