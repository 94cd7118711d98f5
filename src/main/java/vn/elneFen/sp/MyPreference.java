package vn.elneFen.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The lock cloud's sign-in data (access token, refresh token, openid), kept in PrefManager's
 * SharedPreferences file, so that logging out clears it with the rest.
 */
public class MyPreference {

    private static final String PREF_NAME = "CLICKFOOD";

    public static final String ACCESS_TOKEN = "access_token";
    public static final String OPEN_ID = "openid";
    public static final String REFRESH_TOKEN = "refresh_token";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the value was never set.
     */
    public static String getStr(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void putStr(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * Returns 0 when the openid was never set.
     */
    public static int getOpenid(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void putOpenid(Context context, String key, int openid) {
        getPreferences(context).edit().putInt(key, openid).commit();
    }
}
