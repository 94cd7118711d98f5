/*
 * Every backend call takes the same path. A public method builds its parameter map, picks a
 * failure value and a Reader, and passes them to send. send builds a Volley StringRequest with the
 * member's auth headers and queues it on the app's shared request queue. On a reply, send parses
 * the JSON, answers error replies with the failure value, and otherwise lets the Reader build the
 * result; TRUE serves every call that returns only a success flag. Category reads also look up the
 * local key store, so each category carries the stored Key objects.
 */
package vn.elneFen.net;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.elneFen.MyApplication;
import vn.elneFen.dao.DbService;
import vn.elneFen.model.Category;
import vn.elneFen.model.Key;
import vn.elneFen.model.Member;
import vn.elneFen.model.Notice;
import vn.elneFen.model.eKey;
import vn.elneFen.sp.MyPreference;
import vn.elneFen.utils.CommonUtil;

/**
 * Backend calls through Volley. Each answers its APICallback once, on the main thread, with the
 * result type its callers cast to; a failed request or an {error:true} reply answers with the
 * failure value (false, an empty list or null) and isSuccess false.
 */
public class ApiHelper {

    /**
     * Turns a successful reply into the callback's result.
     */
    private interface Reader {
        /**
         * May throw JSONException when an expected field is missing; send catches it and answers
         * with the failure value instead.
         */
        Object read(JSONObject reply) throws JSONException;
    }

    /**
     * failure is what the callback receives on any problem, so it should have the same type the
     * Reader returns: a list for list calls, false for flag calls, null for a single category.
     */
    private static void send(int method, String url, final HashMap<String, String> params,
                             final Object failure, final Reader reader, final APICallback callback) {
        // POST leaves the URL untouched, and its map travels in the body through getParams.
        if (method != Request.Method.POST) {
            // GET and DELETE carry their parameters in the query string.
            StringBuilder query = new StringBuilder(url);
            for (Map.Entry<String, String> param : params.entrySet()) {
                // For url "a/b" and params {id=5, x="y z"}, the loop builds "a/b?id=5&x=y%20z",
                // with the HashMap deciding the order. If url already has a "?", the first
                // parameter joins with "&".
                query.append(query.indexOf("?") < 0 ? '?' : '&').append(param.getKey()).append('=')
                        .append(Uri.encode(param.getValue()));
            }
            url = query.toString();
        }
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reply = new JSONObject(response);
                    // Two error shapes are recognised: the backend's error:true, and any reply
                    // that carries an errcode field, whatever its value. The message is taken from
                    // message, then errmsg, and is empty if neither is present.
                    if (reply.optBoolean("error") || reply.has("errcode")) {
                        callback.onResponse(failure, false, reply.optString("message", reply.optString("errmsg")));
                    } else {
                        callback.onResponse(reader.read(reply), true, "");
                    }
                } catch (JSONException e) {
                    // Covers both a body that is not JSON and a Reader that cannot find its
                    // fields, so the callback still fires once.
                    callback.onResponse(failure, false, e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors, timeouts and HTTP error statuses all arrive here; the message is
                // the error's toString().
                callback.onResponse(failure, false, String.valueOf(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The same headers APIService sends.
                Member member = MyApplication.getMyApplication().getMember();
                // Built anew each time Volley asks for headers, so it needs a signed-in member,
                // since a null getMember() would throw here.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("email", member.getEmail());
                headers.put("Authorization", "Bearer " + member.getToken());
                return headers;
            }
        };
        // Lists change on the server, so no reply is answered from Volley's cache.
        request.setShouldCache(false);
        MyApplication.getMyApplication().addToRequestQueue(request);
    }

    /**
     * Shared Reader for calls whose reply carries no data: any non-error reply becomes Boolean
     * true.
     */
    private static final Reader TRUE = new Reader() {
        @Override
        public Object read(JSONObject reply) {
            return true;
        }
    };

    /**
     * id 0 makes a new category, any other id updates that one.
     */
    public static void saveCategory(int id, String title, String color, APICallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Sent even when it is 0, because 0 is how the backend tells a create from an update.
        params.put("id", String.valueOf(id));
        params.put("title", title);
        params.put("color", color);
        send(Request.Method.POST, AppConfig.CATEGORY_SAVE_URL, params, false, TRUE, callback);
    }

    /**
     * The member's categories; each one's keys are the stored keys whose keyId the backend lists
     * for it (lockIds).
     */
    public static void getCategories(APICallback callback) {
        send(Request.Method.GET, AppConfig.CATEGORY_URL, new HashMap<String, String>(), new ArrayList<Category>(),
                new Reader() {
                    @Override
                    public Object read(JSONObject reply) throws JSONException {
                        return readCategories(reply);
                    }
                }, callback);
    }

    private static List<Category> readCategories(JSONObject reply) throws JSONException {
        List<Category> categories = new ArrayList<>();
        // Read once per reply, so every category's keys come from the same snapshot of the local
        // store. A stored key whose keyId no category lists ends up in none of them.
        List<Key> stored = DbService.getLocks();
        JSONArray list = reply.getJSONArray("lockCategory");
        for (int i = 0; i < list.length(); i++) {
            JSONObject json = list.getJSONObject(i);
            // Gson fills the fields whose names match the JSON. lockIds has no field and is
            // ignored, and keys starts as a fresh empty list from its initialiser.
            Category category = new Gson().fromJson(json.toString(), Category.class);
            JSONArray keyIds = json.getJSONArray("lockIds");
            // If a keyId appears twice in lockIds, or two stored keys share a keyId, that key is
            // added more than once. An id with no stored key adds nothing.
            for (int j = 0; j < keyIds.length(); j++) {
                for (Key key : stored) {
                    if (key.getKeyId() == keyIds.getInt(j)) {
                        category.getKeys().add(key);
                    }
                }
            }
            categories.add(category);
        }
        return categories;
    }

    /**
     * The category holding the key, or null.
     */
    public static void getCategoryByKey(final int keyId, APICallback callback) {
        send(Request.Method.GET, AppConfig.CATEGORY_URL, new HashMap<String, String>(), null, new Reader() {
            @Override
            public Object read(JSONObject reply) throws JSONException {
                // Reuses the full category parse, then returns the first category, in the server's
                // order, whose keys include keyId.
                for (Category category : readCategories(reply)) {
                    for (Key key : category.getKeys()) {
                        if (key.getKeyId() == keyId) {
                            return category;
                        }
                    }
                }
                // null is also the failure value, so only isSuccess tells "in no category" apart
                // from a failed request.
                return null;
            }
        }, callback);
    }

    /**
     * Moves the key into the category.
     */
    public static void UpdateCategoryForLock(int keyId, Category category, APICallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_id", String.valueOf(keyId));
        // category must not be null; only its id is sent.
        params.put("category_id", String.valueOf(category.getId()));
        send(Request.Method.POST, AppConfig.CATEGORY_UPDATE_URL, params, false, TRUE, callback);
    }

    public static void deleteCategory(int id, APICallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        // Uses the same URL as saving; the DELETE method, with id in the query string, is what
        // selects deletion.
        send(Request.Method.DELETE, AppConfig.CATEGORY_SAVE_URL, params, false, TRUE, callback);
    }

    /**
     * Drops the backend's records of a deleted key (its category links).
     */
    public static void deleteLock(int keyId, APICallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_id", String.valueOf(keyId));
        send(Request.Method.DELETE, AppConfig.API_LOCK, params, false, TRUE, callback);
    }

    public static void getNotice(APICallback callback) {
        send(Request.Method.GET, AppConfig.NOTICE_URL, new HashMap<String, String>(), new ArrayList<Notice>(),
                new Reader() {
                    @Override
                    public Object read(JSONObject reply) throws JSONException {
                        // Gson maps the notices array straight to the list, so an empty array
                        // gives an empty list.
                        return new Gson().fromJson(reply.getJSONArray("notices").toString(),
                                new TypeToken<ArrayList<Notice>>() {
                                }.getType());
                    }
                }, callback);
    }

    /**
     * Asks the backend for a recovery code for the email.
     */
    public static void forgotPassword(String email, APICallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        send(Request.Method.POST, AppConfig.FORGOT_PASS_URL, params, false, TRUE, callback);
    }

    /**
     * Sets the new password (sent as its md5, as sign-in sends it) when the code matches.
     */
    public static void verifyPassordIfForgot(String email, String code, String password, APICallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("code", code);
        // Only the CommonUtil.md5 value is sent, not the typed password.
        params.put("password", CommonUtil.md5(password));
        send(Request.Method.POST, AppConfig.VERIFY_PASSWORD, params, false, TRUE, callback);
    }

    public static void UpdateFCM(String fcm, APICallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fcm", fcm);
        send(Request.Method.POST, AppConfig.FCM_URL, params, false, TRUE, callback);
    }

    /**
     * The backend turns it into a notice for the lock's admin.
     */
    public static void sendNotificationToAdmin(int lockId, String title, String message, APICallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("lock_id", String.valueOf(lockId));
        params.put("title", title);
        params.put("message", message);
        send(Request.Method.POST, AppConfig.NOTIFICATION_TO_ADMIN_LOCK, params, false, TRUE, callback);
    }

    /**
     * The lock's eKeys, from the lock cloud rather than the backend.
     */
    public static void getCommonKeys(int lockId, APICallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The lock-cloud token comes from MyPreference rather than from the member, whose token
        // only goes into the backend headers that send still adds.
        params.put("accessToken", MyPreference.getStr(MyApplication.getInstance(), MyPreference.ACCESS_TOKEN));
        params.put("lockId", String.valueOf(lockId));
        params.put("pageNo", "1");
        // Asks for one page of at most 100 entries; any eKeys beyond that are not fetched.
        params.put("pageSize", "100");
        params.put("date", String.valueOf(System.currentTimeMillis()));
        send(Request.Method.POST, AppConfig.LOCK_GET_COMMON_KEYS, params, new ArrayList<eKey>(), new Reader() {
            @Override
            public Object read(JSONObject reply) throws JSONException {
                return new Gson().fromJson(reply.getJSONArray("list").toString(),
                        new TypeToken<ArrayList<eKey>>() {
                        }.getType());
            }
        }, callback);
    }
}
