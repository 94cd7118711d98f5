/*
 * Stores the signed-in member's fields and a few flags in one private SharedPreferences file, and
 * rebuilds a Member from them. All writes go through a single editor made in the constructor, and
 * each setter commits its own edits. setMember turns the expires-in seconds into an absolute
 * expiry time in milliseconds. getMember fills each missing field with a default, so it never
 * returns null.
 */
package vn.elneFen.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import vn.elneFen.model.Member;

/**
 * Helper class to store/get data in android shared preferences
 *
 */
public class PrefManager {
    private String TAG = PrefManager.class.getSimpleName();
    private static final String PREF_NAME = "CLICKFOOD";
    private static final String KEY_USER_CODE = "KEY_USER_CODE";
    private static final String KEY_USER_FULLNAME = "KEY_USER_FULLNAME";
    private static final String KEY_USER_TOKEN = "KEY_USER_TOKEN";
    private static final String KEY_REFRESH_TOKEN = "KEY_REFRESH_TOKEN";
    private static final String KEY_USER_EMAIL = "KEY_USER_EMAIL";
    private static final String KEY_USER_POINT = "KEY_USER_POINT";
    private static final String KEY_USER_AVATAR = "KEY_USER_AVATAR";
    private static final String KEY_USER_MOBILE = "KEY_USER_MOBILE";
    private static final String KEY_USER_FCM = "KEY_USER_FCM";
    private static final String KEY_USER_EXPIRES = "KEY_USER_EXPIRES";
    private static final String KEY_USER_EXPIRES_TIME = "KEY_USER_EXPIRES_TIME";
    // Shared Preferences
    SharedPreferences pref;

    SharedPreferences.Editor editor;
    Context _context;

    // shared pref mode
    int PRIVATE_MODE = 0;

    // Constructor
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Every setter shares this one editor, so a commit also writes any puts still pending on
        // it.
        editor = pref.edit();
    }

    public void setMember(Member member) {
        try {
            // A null email throws here and is swallowed by the catch, so nothing is stored. An
            // empty email returns early.
            if (member == null || member.getEmail().isEmpty()) {
                return;
            }
            // Read before any put, so a bad expires-in value leaves no edit pending.
            long expires = member.getExpiresIn() != null ? Long.valueOf(member.getExpiresIn()) * 1000 : 0;
            editor.putString(KEY_USER_CODE, member.getCode());
            editor.putString(KEY_USER_FULLNAME, member.getFullname());
            editor.putString(KEY_USER_TOKEN, member.getToken());

            editor.putString(KEY_USER_EMAIL, member.getEmail());
            editor.putString(KEY_USER_POINT, member.getPoint());
            editor.putString(KEY_USER_AVATAR, member.getAvatar());
            editor.putString(KEY_USER_MOBILE, member.getPhone());
            editor.putString(KEY_USER_FCM, member.getFcm());
            editor.putString(KEY_REFRESH_TOKEN, member.getRefreshToken());
            editor.putString(KEY_USER_EXPIRES, member.getExpiresIn());
            // For expires-in "3600" the expiry is now plus 3,600,000 ms. With null expires-in it
            // is just now. The member passed in is updated as well.
            member.setExpiredTime(System.currentTimeMillis() + expires);
            editor.putLong(KEY_USER_EXPIRES_TIME, member.getExpiredTime());
            // commit writes synchronously, so the values are saved before the log line runs.
            editor.commit();

            Log.e(TAG, "Member is stored in shared preferences. " + member.getFullname() + ", " + member.getEmail());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setToken(boolean sentTokenToServer) {
        // This flag shares the file with the member data, and getToken reads it back with a
        // default of false.
        editor.putBoolean(AppConfig.SENT_TOKEN_TO_SERVER, sentTokenToServer);
        editor.commit();
    }

    public boolean getToken() {
        return pref.getBoolean(AppConfig.SENT_TOKEN_TO_SERVER, false);
    }

    public Member getMember() {
        // Absent keys give empty strings, "0" points and a zero expiry time, so callers get an
        // empty Member rather than null.
        String code = pref.getString(KEY_USER_CODE, "");
        String fullname = pref.getString(KEY_USER_FULLNAME, "");
        String email = pref.getString(KEY_USER_EMAIL, "");
        String mobile = pref.getString(KEY_USER_MOBILE, "");

        String meToken = pref.getString(KEY_USER_TOKEN, "");
        String avatar = pref.getString(KEY_USER_AVATAR, "");
        String fcm = pref.getString(KEY_USER_FCM, "");
        String point = pref.getString(KEY_USER_POINT, "0");
        String expiresIn = pref.getString(KEY_USER_EXPIRES, "");

        long expiredTime = pref.getLong(KEY_USER_EXPIRES_TIME, 0);
        String refreshToken = pref.getString(KEY_REFRESH_TOKEN, "");


        Member member = new Member(code, fullname, email, mobile, avatar, meToken, fcm, point, expiresIn);
        member.setExpiredTime(expiredTime);
        member.setRefreshToken(refreshToken);

        Log.e(TAG, "Get User is stored in shared preferences. " + member.getFullname());
        return member;
    }


    public void Clear() {
        // Removes every key in this file, including the sent-token flag and any values written by
        // setPref.
        editor.clear();
        editor.commit();
    }

    public void setPref(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public String getPref(String key) {
        // Unlike getMember, a missing key gives null here.
        return pref.getString(key, null);
    }
}
