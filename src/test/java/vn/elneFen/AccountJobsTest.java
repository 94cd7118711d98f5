/*
 * Drives the account screens end to end under Robolectric against the server that AppTest starts.
 * Each test launches activities through AppTest's launch and follow, types into fields and clicks,
 * then checks toasts, started intents, the member kept by PrefManager, MyPreference values and the
 * server's own state. The small helpers below read the shared PrefManager and the application's
 * next started intent, click and then idle the main looper, and select the settings tab. Steps
 * share state through MyApplication statics and preferences, so within a test the order of
 * sign-in, clicks and asserts matters.
 */
package vn.elneFen;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.github.omadahealth.lollipin.lib.managers.AppLock;
import com.github.omadahealth.lollipin.lib.managers.LockManager;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import vn.elneFen.activity.AuthActivity;
import vn.elneFen.activity.BrowserActivity;
import vn.elneFen.activity.CustomPinActivity;
import vn.elneFen.activity.ForgotPasswordActivity;
import vn.elneFen.activity.GatewayListActivity;
import vn.elneFen.activity.MainActivity;
import vn.elneFen.activity.PersonalInfoActivity;
import vn.elneFen.activity.VerifyPasswordActivity;
import vn.elneFen.dao.DbService;
import vn.elneFen.model.Member;
import vn.elneFen.net.APIService;
import vn.elneFen.net.PrefManager;
import vn.elneFen.net.ResponseService;
import vn.elneFen.sp.MyPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs: start, sign in with token renewal, forgot password, the settings tab, the app
 * PIN lock, personal info and log out, and the social sign-in calls.
 */
public class AccountJobsTest extends AppTest {

    /**
     * The same PrefManager the screens write the member and the switch prefs to, so asserts read
     * exactly what the app stored.
     */
    private static PrefManager prefs() {
        return MyApplication.getMyApplication().getPrefManager();
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so a second call gives
     * the following one, or null when nothing more was started.
     */
    private static Intent nextStarted() {
        return shadowOf(MyApplication.getMyApplication()).getNextStartedActivity();
    }

    /**
     * Idling after the click runs the handlers and callbacks the click posted to the main looper
     * before the caller asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * No idle here: setting text posts nothing the test waits on, and the click that follows does
     * the idling.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Selecting the settings item and idling lets the settings fragment attach; the root view of
     * its passcode switch is returned so that texts() scans the whole window, not one fragment.
     */
    private static View settingsTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_settings);
        idle();
        return main.findViewById(R.id.btn_passcode).getRootView();
    }

    @Test
    public void startShowsSignInFormThenMainWhenSignedIn() {
        // First launch with nobody signed in: the application has already built the dao session,
        // the lock API and the PIN lock manager and turned on push auto-init, and AuthActivity
        // stays open on its form.
        AuthActivity auth = launch(AuthActivity.class);
        assertNotNull(MyApplication.getDaoSession());
        assertNotNull(MyApplication.mTTLockAPI);
        assertNotNull(LockManager.getInstance().getAppLock());
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled());
        assertFalse(auth.isFinishing());
        List<String> texts = texts(auth.findViewById(R.id.auth_form));
        // The collected texts go into the failure message so a mismatch shows what was actually on
        // screen.
        assertTrue(texts.toString(), texts.contains("Sign in") && texts.contains("Forgot password?"));

        signIn(ANN, ANN_PASSWORD);
        // Only the held static is cleared; the member kept in PrefManager by the sign-in above is
        // enough for the relaunched AuthActivity to finish at once and start MainActivity.
        MyApplication.member = null;
        AuthActivity again = launch(AuthActivity.class);
        assertTrue(again.isFinishing());
        follow(again, MainActivity.class);
    }

    @Test
    public void signInKeepsMemberAndTokensAndRenewsThem() throws Exception {
        AuthActivity auth = launch(AuthActivity.class);
        type(auth, R.id.auth_email, ANN);
        type(auth, R.id.auth_password, "wrong");
        // A wrong password only toasts: the screen stays and nextStarted returns null, so no
        // activity was started.
        click(auth, R.id.btn_sign_in);
        waitForToast("Wrong email or password.");
        assertFalse(auth.isFinishing());
        assertNull(nextStarted());

        signIn(ANN, ANN_PASSWORD);
        // The kept member carries the name and email from the server plus a token, and the access
        // token and a positive open id are also stored through MyPreference.
        Member kept = prefs().getMember();
        assertEquals("Ann Admin", kept.getFullname());
        assertEquals(ANN, kept.getEmail());
        assertFalse(kept.getToken().isEmpty());
        assertFalse(MyPreference.getStr(auth, MyPreference.ACCESS_TOKEN).isEmpty());
        assertTrue(MyPreference.getOpenid(auth, MyPreference.OPEN_ID) > 0);

        // An expired lock-cloud token is renewed through the refresh tokens (as errcode 10003 asks).
        server.expireLockTokens();
        // After expireLockTokens the server rejects the stored token, so a sync answers errcode
        // 10003 before any renewal.
        assertEquals(10003, new JSONObject(ResponseService.syncData()).getInt("errcode"));
        // REFRESH_TOKEN is the extra the screens put on 10003 (see AccountRulesTest); AuthActivity
        // renews by itself and then finishes, which is why waitFor polls instead of a single idle.
        AuthActivity renew = launch(AuthActivity.class,
                new Intent().putExtra("REFRESH_TOKEN", kept.getRefreshToken()));
        waitFor(() -> renew.isFinishing());
        // Renewal replaced the kept token, and the next sync is accepted and carries a list.
        assertNotEquals(kept.getToken(), prefs().getMember().getToken());
        assertTrue(new JSONObject(ResponseService.syncData()).has("list"));
    }

    @Test
    public void forgotPasswordSetsTheNewOne() {
        AuthActivity auth = launch(AuthActivity.class);
        click(auth, R.id.tv_forgot_password);
        ForgotPasswordActivity forgot = follow(auth, ForgotPasswordActivity.class);
        click(forgot, R.id.auth);
        // Submitting with an empty email does nothing: no toast, no started activity and no
        // recovery code made on the server for Eve.
        assertTrue(ShadowToast.shownToastCount() == 0 && nextStarted() == null);
        assertNull(server.recoveryCode(EVE));

        type(forgot, R.id.auth_email, EVE);
        click(forgot, R.id.auth);
        waitForToast("Sent the code for recover your password to email successfully.");
        VerifyPasswordActivity verify = follow(forgot, VerifyPasswordActivity.class);
        // The code is read back from the server so the test can type it as a user would from the
        // mail.
        type(verify, R.id.auth_verify, server.recoveryCode(EVE));
        type(verify, R.id.new_password, "renewed3");
        // The retyped password must match in case too.
        type(verify, R.id.auth_retype_pwd, "Renewed3");
        click(verify, R.id.update_pass);
        // The mismatch is refused with this toast; only after the exact password is retyped does
        // the update succeed and the screen finish.
        waitForToast("Enter new password is not the same.");
        type(verify, R.id.auth_retype_pwd, "renewed3");
        click(verify, R.id.update_pass);
        waitForToast("Update password successfully.");
        assertTrue(verify.isFinishing());

        // Signing in with the new password shows the server kept it, and the signed-in member is
        // Eve.
        MainActivity main = signIn(EVE, "renewed3");
        assertEquals(EVE, MyApplication.getMyApplication().getMember().getEmail());
        assertFalse(main.isFinishing());
    }

    @Test
    public void settingsTabShowsMemberAndKeepsSwitchesAndOpensRows() {
        MainActivity main = signIn(ANN, ANN_PASSWORD);
        Member member = MyApplication.getMyApplication().getMember();
        List<String> texts = texts(settingsTab(main));
        // The settings tab shows the member's full name, code and the version text.
        assertTrue(texts.toString(), texts.contains("Ann Admin") && texts.contains(member.getCode())
                && texts.contains("Version 1.0"));

        click(main, R.id.btn_vibrate_on_unlock);
        click(main, R.id.btn_touch_unlock);
        // Turning a switch on stores the string "true"; turning TOUCH off again stores an empty
        // string, not null.
        assertEquals("true", prefs().getPref("VIBRATE"));
        assertEquals("true", prefs().getPref("TOUCH"));
        click(main, R.id.btn_touch_unlock);
        assertEquals("", prefs().getPref("TOUCH"));

        click(main, R.id.rl_faqs);
        // The FAQ row opens BrowserActivity inside the app, so its title and the web view's loaded
        // URL are checked directly.
        BrowserActivity faq = follow(main, BrowserActivity.class);
        assertEquals("FAQ", faq.getToolBar().getTitle().toString());
        assertEquals("http://vendor.example/FAQ.html",
                shadowOf((WebView) faq.findViewById(R.id.webView)).getLastLoadedUrl());
        click(main, R.id.rl_shop);
        // The shop, guide and rate rows only start intents, read here with nextStarted: a Uri
        // extra for the shop, an ACTION_VIEW of the PDF for the guide and a market URI for rating.
        assertEquals("http://vendor.example/agencies.html", nextStarted().getStringExtra("Uri"));
        click(main, R.id.rl_guide);
        Intent guide = nextStarted();
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        assertEquals("http://vendor.example/guide_vn_v1.pdf", guide.getDataString());
        click(main, R.id.rl_rate);
        assertEquals("market://details?id=vn.elneFen", nextStarted().getDataString());
        click(main, R.id.rl_gateway);
        // follow asserts the gateway row starts GatewayListActivity and launches it.
        follow(main, GatewayListActivity.class);
    }

    /** Leaves the app from the activity and comes back after the given time. */
    private static void leaveAndReturn(Activity activity, Duration away) {
        // The clock is advanced between pause and resume so code measuring time spent away sees
        // the given duration; the last idle runs whatever the resume posted, such as starting a
        // PIN screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        ShadowSystemClock.advanceBy(away);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    @Test
    public void appPinLockAsksForThePinAfterTheTimeout() {
        MainActivity main = signIn(ANN, ANN_PASSWORD);
        settingsTab(main);
        // Backing out of the PIN screen sets no PIN: the switch and the pref go off again.
        click(main, R.id.btn_passcode);
        // The PIN screen is not launched; handing MainActivity RESULT_CANCELED for its intent
        // stands for backing out of it, which must turn the switch and PINCODE off and show no
        // success toast.
        Intent backedOut = nextStarted();
        shadowOf(main).receiveResult(backedOut, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("", prefs().getPref("PINCODE"));
        assertFalse(((CompoundButton) main.findViewById(R.id.btn_passcode)).isChecked());
        assertFalse(ShadowToast.showedToast("Set pin code successfully."));

        click(main, R.id.btn_passcode);
        // Turning the switch on writes PINCODE "true" at once, before any PIN exists, and starts
        // the lock screen in ENABLE_PINLOCK mode.
        assertEquals("true", prefs().getPref("PINCODE"));
        Intent enable = nextStarted();
        assertEquals(AppLock.ENABLE_PINLOCK, enable.getIntExtra(AppLock.EXTRA_TYPE, -1));
        // A copy of that intent opens CustomPinActivity in set mode; OK with 2468 stores that PIN
        // and finishes it.
        CustomPinActivity set = launch(CustomPinActivity.class, new Intent(enable));
        type(set, R.id.pinCode, "2468");
        click(set, R.id.btn_ok);
        assertTrue(set.isFinishing());
        // The result is handed back by hand because finishing the launched activity does not
        // deliver it to MainActivity here; only then does the success toast appear.
        shadowOf(main).receiveResult(enable, Activity.RESULT_OK, null);
        idle();
        assertTrue(ShadowToast.showedToast("Set pin code successfully."));

        // One minute away starts nothing and sixteen minutes starts CustomPinActivity, so the
        // timeout is longer than one minute and at most sixteen.
        leaveAndReturn(main, Duration.ofMinutes(1));
        assertNull(nextStarted());
        leaveAndReturn(main, Duration.ofMinutes(16));
        CustomPinActivity unlock = follow(main, CustomPinActivity.class);
        type(unlock, R.id.pinCode, "1357");
        click(unlock, R.id.btn_ok);
        // A wrong PIN toasts and keeps the screen; the PIN set above unlocks and finishes it.
        assertTrue(ShadowToast.showedToast("Wrong PIN"));
        assertFalse(unlock.isFinishing());
        type(unlock, R.id.pinCode, "2468");
        click(unlock, R.id.btn_ok);
        assertTrue(unlock.isFinishing());

        click(main, R.id.btn_passcode);
        // Turning the switch off clears PINCODE to an empty string, after which even sixteen
        // minutes away starts no lock screen.
        assertEquals("", prefs().getPref("PINCODE"));
        leaveAndReturn(main, Duration.ofMinutes(16));
        assertNull(nextStarted());
    }

    @Test
    public void personalInfoShowsMemberAndLogsOut() {
        MainActivity main = signIn(ANN, ANN_PASSWORD);
        settingsTab(main);
        // The avatar image on the settings tab opens PersonalInfoActivity, which shows the
        // member's name, code and email.
        click(main, R.id.imageView);
        PersonalInfoActivity info = follow(main, PersonalInfoActivity.class);
        Member member = MyApplication.getMyApplication().getMember();
        List<String> texts = texts(info.findViewById(android.R.id.content));
        assertTrue(texts.toString(), texts.contains("Ann Admin") && texts.contains(member.getCode())
                && texts.contains(ANN));

        // Log out finishes the screen, clears the signed-in state, the access token and the local
        // lock list, and starts AuthActivity with its form visible.
        click(info, R.id.btn_logout);
        assertTrue(info.isFinishing());
        assertFalse(MyApplication.getMyApplication().isLogin());
        assertEquals("", MyPreference.getStr(info, MyPreference.ACCESS_TOKEN));
        assertTrue(DbService.getLocks().isEmpty());
        AuthActivity auth = follow(info, AuthActivity.class);
        assertFalse(auth.isFinishing());
        assertEquals(View.VISIBLE, auth.findViewById(R.id.auth_form).getVisibility());
    }

    @Test
    public void socialSignInMakesTheAccountOnceThenSignsItIn() throws Exception {
        // The social calls are made straight through APIService with no screen: the name given
        // becomes fullname, register with the same email and social id returns the same member
        // code with the new fcm and a new token, and another email gets another code.
        JSONObject first = new JSONObject(APIService.authBySocial("ta.social@example.com", "ta-device",
                "ta-social-1", "/a.png", "fcm-1")).getJSONObject("member");
        JSONObject again = new JSONObject(APIService.register("ta.social@example.com", "ta-device",
                "ta-social-1", "/a.png", "fcm-2")).getJSONObject("member");
        JSONObject other = new JSONObject(APIService.authBySocial("ta.other@example.com", "ta-device2",
                "ta-social-2", "", "fcm-3")).getJSONObject("member");
        assertEquals("ta-device", first.getString("fullname"));
        assertEquals("ta.social@example.com", first.getString("email"));
        assertEquals("/a.png", first.getString("avatar"));
        assertEquals(first.getString("code"), again.getString("code"));
        assertEquals("fcm-2", again.getString("fcm"));
        assertNotEquals(first.getString("token"), again.getString("token"));
        assertNotEquals(first.getString("code"), other.getString("code"));
    }
}
