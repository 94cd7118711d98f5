/*
 * Checks the rules the account tests lean on: how a screen reacts to lock-cloud errors, the md5,
 * padding and date helpers, and how PrefManager keeps a member while MyApplication chooses between
 * the held and the kept one. Each test sets the MyApplication statics it needs, and AppTest clears
 * member and curKey after each test.
 */
package vn.elneFen;

import android.content.Intent;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import vn.elneFen.activity.AuthActivity;
import vn.elneFen.activity.KeyboardPwdListActivity;
import vn.elneFen.model.Key;
import vn.elneFen.model.Member;
import vn.elneFen.net.PrefManager;
import vn.elneFen.utils.CommonUtil;
import vn.elneFen.utils.DateUitl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules the account jobs rest on: a screen's handling of the lock cloud's errcodes (10003 sends to
 * AuthActivity with the refresh token, others a message), CommonUtil/DateUitl formatting, and the
 * member kept by PrefManager as MyApplication.isLogin/getMember read it.
 */
public class AccountRulesTest extends AppTest {

    @Test
    public void expiredTokenSendsToRenewalOtherErrorsShowAMessage() {
        signIn(ANN, ANN_PASSWORD);
        // A lock that is no longer in the lock cloud.
        Key gone = new Key();
        gone.setLockId(987654);
        // KeyboardPwdListActivity loads the passcodes of curKey's lock on launch; a lock id the
        // server does not know gives this failure toast and starts no activity.
        MyApplication.curKey = gone;
        launch(KeyboardPwdListActivity.class);
        waitForToast("Get passcode fail.");
        assertNull(shadowOf(MyApplication.getMyApplication()).getNextStartedActivity());

        // With the tokens expired the same screen toasts and starts AuthActivity with the kept
        // refresh token and CLEAR_TOP, the intent AccountJobsTest launches for renewal.
        server.expireLockTokens();
        launch(KeyboardPwdListActivity.class);
        waitForToast("Token is expired.");
        Intent renew = shadowOf(MyApplication.getMyApplication()).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), renew.getComponent().getClassName());
        String refreshToken = MyApplication.getMyApplication().getPrefManager().getMember().getRefreshToken();
        assertFalse(refreshToken.isEmpty());
        assertEquals(refreshToken, renew.getStringExtra("REFRESH_TOKEN"));
        assertTrue((renew.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void md5PaddingAndDatesAsTheAppUsesThem() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonUtil.md5("abc"));
        // md5 returns lowercase hex left-padded to 32 characters, as the leading zeros of the
        // second value show.
        assertEquals("0000000018e6137ac2caab16074784a6", CommonUtil.md5("jk8ssl"));
        // The separator goes after each full group of four but never at the end: eight digits give
        // two groups, nine leave a one-digit tail, four get no separator and empty stays empty.
        assertEquals("1234 5678", CommonUtil.addPadding(" ", "12345678", 4));
        assertEquals("1234 5678 9", CommonUtil.addPadding(" ", "123456789", 4));
        assertEquals("1234", CommonUtil.addPadding(" ", "1234", 4));
        assertEquals("", CommonUtil.addPadding(" ", "", 4));

        // DateUitl formats in the default zone, so it is set for the check and restored in
        // finally, keeping later tests on the JVM's zone.
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
            long time = 1546347900000L; // 2019-01-01 13:05 UTC, 20:05 in Vietnam
            assertEquals("2019-01-01 20:05", DateUitl.getTime(time, "yyyy-MM-dd HH:mm"));
            assertEquals("20:05", DateUitl.getTime(new Date(time), "HH:mm"));
            // hh is the 12-hour field, so 20:05 prints as 08:05, and this pattern has no AM/PM
            // marker.
            assertEquals("01/01/2019 08:05", DateUitl.getDate(time, "dd/MM/yyyy hh:mm"));
            assertEquals("01/01/2019", DateUitl.getDate(time, "dd/MM/yyyy"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void memberIsKeptAndReloadedByItsToken() {
        MyApplication app = MyApplication.getMyApplication();
        PrefManager prefs = app.getPrefManager();
        MyApplication.member = null;
        // With no held member, isLogin is false here and getMember still returns a member, with an
        // empty token rather than null.
        assertFalse(app.isLogin());
        assertEquals("", app.getMember().getToken());

        Member member = new Member("100042", "Ann Admin", ANN, "0909", "/ann.png", "token-1", "fcm-1", "7",
                "3600");
        member.setRefreshToken("refresh-1");
        // The timestamps around setMember bound the expiry it computes: expiresIn 3600 seconds
        // adds 3,600,000 ms to the time of saving.
        long before = System.currentTimeMillis();
        prefs.setMember(member);
        long after = System.currentTimeMillis();
        // This second setMember does not replace the kept values, as the read below shows: each
        // field, the refresh token included, is still the first member's.
        prefs.setMember(new Member("1", "Nobody", "", "", "", "token-2", "", "0", "60"));
        Member kept = prefs.getMember();
        assertEquals(Arrays.asList("100042", "Ann Admin", ANN, "0909", "/ann.png", "token-1", "fcm-1", "7", "3600",
                "refresh-1"), Arrays.asList(kept.getCode(), kept.getFullname(), kept.getEmail(), kept.getPhone(),
                kept.getAvatar(), kept.getToken(), kept.getFcm(), kept.getPoint(), kept.getExpiresIn(),
                kept.getRefreshToken()));
        assertEquals(member.getExpiredTime(), kept.getExpiredTime());
        // The expiry is stored, not recomputed on read, so it matches the saved member and falls
        // within the bounds taken around the save.
        assertTrue(kept.getExpiredTime() >= before + 3600000 && kept.getExpiredTime() <= after + 3600000);

        // A held member without a token is replaced by the kept one; one with a token is used as held.
        MyApplication.member = new Member("", "", "", "", "", "", "", "0", "");
        // isLogin swapped the token-less static for the kept member, so the static now holds
        // token-1; a held member that has a token is returned as the same object.
        assertTrue(app.isLogin());
        assertEquals("token-1", MyApplication.member.getToken());
        Member held = new Member("100043", "Bob User", BOB, "", "", "token-3", "", "0", "60");
        MyApplication.member = held;
        assertSame(held, app.getMember());
    }
}
