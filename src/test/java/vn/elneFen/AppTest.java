package vn.elneFen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.squareup.picasso.PicassoProvider;

import server.StubServer;
import vn.elneFen.activity.AddDeviceActivity;
import vn.elneFen.activity.AuthActivity;
import vn.elneFen.activity.BaseActivity;
import vn.elneFen.activity.MainActivity;
import vn.elneFen.dao.DbService;
import vn.elneFen.enumtype.Operation;
import vn.elneFen.model.Key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one server program per test JVM on a free loopback port, pointed at by
 * the vn.elneFen.* properties before AppConfig is loaded; activities started as the app starts
 * them and destroyed after each test; background work awaited by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String ANN = "ann@example.com", ANN_PASSWORD = "secret1";
    protected static final String BOB = "bob@example.com", BOB_PASSWORD = "secret2";
    /** Further accounts, so that test classes that add locks need not share an admin. */
    protected static final String CARA = "cara@example.com", DAN = "dan@example.com", EVE = "eve@example.com";
    protected static final String PASSWORD = "secret3";
    /** The simulated lock of the lock SDK stand-in (its default). */
    protected static final String LOCK_MAC = "C0:FF:EE:00:00:01";
    protected static final StubServer server = startServer();

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    private static StubServer startServer() {
        try {
            StubServer server = StubServer.start(0, ANN + ":" + ANN_PASSWORD + ":Ann Admin",
                    BOB + ":" + BOB_PASSWORD + ":Bob User", CARA + ":" + PASSWORD + ":Cara",
                    DAN + ":" + PASSWORD + ":Dan", EVE + ":" + PASSWORD + ":Eve");
            String root = "http://127.0.0.1:" + server.getPort();
            System.setProperty("vn.elneFen.baseUrl", root + "/api/public");
            System.setProperty("vn.elneFen.lockUrl", root + "/v3/");
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The host installs the manifest's content providers, as Android does at process start. */
    @Before
    public void installProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class, "vn.elneFen.com.squareup.picasso");
        shadowOf(MyApplication.getMyApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void closeActivities() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = controllers.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        MyApplication.mTTLockAPI.stopBleService(MyApplication.mContext);
        MyApplication.bleSession.setOperation(Operation.UNLOCK);
        MyApplication.member = null;
        MyApplication.curKey = null;
        EventBus.getDefault().unregister(this);
        idle();
    }

    /** Starts the activity as the app does, through create, start and resume. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        intent.setClass(MyApplication.mContext, type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    /** Starts the activity that the given one asked for, checking that it is of the expected type. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(MyApplication.getMyApplication()).getNextStartedActivity();
        }
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not reached in time");
                }
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Signs in through the launcher's form and returns the MainActivity it opens. */
    protected MainActivity signIn(String email, String password) {
        AuthActivity auth = launch(AuthActivity.class);
        ((TextView) auth.findViewById(R.id.auth_email)).setText(email);
        ((TextView) auth.findViewById(R.id.auth_password)).setText(password);
        auth.findViewById(R.id.btn_sign_in).performClick();
        waitFor(() -> auth.isFinishing());
        return follow(auth, MainActivity.class);
    }

    /**
     * Adds the simulated lock as the app does (MainActivity "+" -> AddDeviceActivity -> tap on the
     * scanned lock -> lockInitialize -> lock cloud), then opens the MainActivity that this starts,
     * whose dashboard syncs the new admin key into the local db. Returns that key.
     */
    protected Key addLock(MainActivity main) {
        clickToolbarItem(main, R.id.action_add);
        final AddDeviceActivity add = follow(main, AddDeviceActivity.class);
        final ListView list = add.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> shadowOf(MyApplication.getMyApplication()).peekNextStartedActivity() != null);
        follow(add, MainActivity.class);
        waitFor(() -> DbService.getKeyByAccessTokenAndLockmac(LOCK_MAC) != null);
        return DbService.getKeyByAccessTokenAndLockmac(LOCK_MAC);
    }

    /** The MAC goes first, so that a scan in between sees no operation that would connect. */
    protected static void session(Operation operation, String mac) {
        MyApplication.bleSession.setLockmac(mac);
        MyApplication.bleSession.setOperation(operation);
    }

    /** Sets the session and connects, as the app's screens do. */
    protected static void connect(Operation operation) {
        session(operation, LOCK_MAC);
        MyApplication.mTTLockAPI.connect(LOCK_MAC);
    }

    /** Taps an item of the screen's toolbar menu (the app's menus live on the toolbar). */
    protected static void clickToolbarItem(Activity activity, int id) {
        ((BaseActivity) activity).getToolBar().getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Every text shown in the view tree, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
