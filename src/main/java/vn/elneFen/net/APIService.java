/*
 * Static helpers that put the form parameters and headers for the backend's login and category
 * endpoints into maps and pass them to OkHttpRequest, which returns the response string. Every URL
 * is built from AppConfig.BASE_URL. getCategories reads the stored member through MyApplication's
 * PrefManager, so it sends whatever member was last saved, and empty strings if none was.
 */
package vn.elneFen.net;

import java.util.HashMap;

import vn.elneFen.MyApplication;
import vn.elneFen.model.Member;
import vn.elneFen.utils.CommonUtil;

public class APIService {

    private static final String TAG = "APIService";
    private static String actionUrl = AppConfig.BASE_URL;
    private static String actionUrlV2 = actionUrl + "/v2";
    private static String actionUrlV3 = actionUrl + "/v3";
    public static String auth(String login, String password) {
        String apiUrl = actionUrl + "/token";
        HashMap<String, String> param = new HashMap<>();
        param.put("user_login", login);
        // The password is passed through CommonUtil.md5 before it is sent, never as given.
        param.put("user_password", CommonUtil.md5(password));
        return OkHttpRequest.callPost(apiUrl, param, new HashMap<String, String>()
        );
    }

    public static String authBySocial(String email, String deviceId, String socialId, String avatar, String fcm) {
        String apiUrl = actionUrl + "/tokenBySocial";
        HashMap<String, String> param = new HashMap<>();
        param.put("email", email);
        // The device id is sent under the username key.
        param.put("username", deviceId);
        param.put("social_id", socialId);
        param.put("avatar", avatar);
        param.put("fcm",fcm);
        return OkHttpRequest.callPost(apiUrl, param, new HashMap<String, String>()
        );
    }
    /**
     * This posts the same parameters to the same /tokenBySocial endpoint as authBySocial, but
     * through sendPost and without a header map.
     */
    public static String register(String email, String deviceId, String socialId, String avatar, String fcm) {
        String apiUrl = actionUrl + "/tokenBySocial";
        HashMap<String, String> param = new HashMap<>();
        param.put("email", email);
        param.put("username",deviceId);
        param.put("social_id",socialId);
        param.put("avatar", avatar);
        param.put("fcm",fcm);
        return OkHttpRequest.sendPost(apiUrl, param);
    }

    public static String getCategories() {
        Member member = MyApplication.getMyApplication().getPrefManager().getMember();
        String apiUrl = actionUrl + "/lockcategories";
        HashMap<String, String> param = new HashMap<>();
        HashMap<String, String> head = new HashMap<>();
        head.put("email",member.getEmail());
        // The email and bearer token headers authenticate the call. With no stored member,
        // PrefManager's defaults make these an empty email and "Bearer " with no token.
        head.put("Authorization","Bearer "+member.getToken());
        return OkHttpRequest.getbyHeader(apiUrl, param, head);
    }
}
