/*
 * Central constants: backend endpoint URLs made by appending paths to BASE_URL, a separate
 * lock-service base, asset roots, cache sizing, and integer and string codes for notifications,
 * pushes and key status. Each URL is computed once when the class is initialised, so the system
 * properties that override the two bases must be set before the class is first loaded.
 */
package vn.elneFen.net;

public class AppConfig {


    /**
     * The vn.elneFen.baseUrl system property replaces the default base, and every URL built from
     * BASE_URL follows it.
     */
    public static final String BASE_URL = System.getProperty("vn.elneFen.baseUrl", "https://lockvendor.example/api/public");

    public static final String DEFAULT_CACHE_DIR = "photos";
    /**
     * 25 * 1024 * 1024 = 26,214,400 bytes.
     */
    public static final int DEFAULT_DISK_USAGE_BYTES = 25 * 1024 * 1024;
    public static final String REGISTER = BASE_URL + "/register";
    public static final String LOGIN = BASE_URL + "/token";
    public static final String LOGIN_BY_SOCIAL = BASE_URL + "/tokenBySocial";
    public static final String REFRESH_TOKEN = BASE_URL + "/refreshToken";
    public static final String VERIFY_PASSWORD = BASE_URL + "/verify";
    public static final String FORGOT_PASS_URL = BASE_URL + "/forgotpassword";
    public static final String PROFILE_URL = BASE_URL + "/profile";
    public static final String CATEGORY_SAVE_URL = BASE_URL + "/category";
    public static final String CATEGORY_UPDATE_URL = BASE_URL + "/lockcategory";
    public static final String CATEGORY_URL = BASE_URL + "/lockcategories";
    public static final String NOTICE_URL = BASE_URL + "/notices";
    /**
     * IMAGE_ROOT and GUIDE_PDF_ROOT are built on this host root, not on BASE_URL.
     */
    public static final String AVATAR_ROOT = "http://lockvendor.example";
    public static final String IMAGE_ROOT = AVATAR_ROOT + "/upload/images/";
    public static final String AVATAR2_URL = BASE_URL + "/avatar2";
    public static final String FCM_URL = BASE_URL + "/fcm";
    public static final String API_LOCK = BASE_URL + "/lock";
    public static final String NOTIFICATION_TO_ADMIN_LOCK = BASE_URL +"/noticeAdmin";
    public static final String COMPLETED_PROFILE = "complate_profile";

    /**
     * This base ends in a slash, so the lock paths appended below start without one.
     */
    public static final String BASE_LOCK_URL = System.getProperty("vn.elneFen.lockUrl", "https://api.sciener.cn/v3/");
    public static final String LOCK_DELETE_ALL_KEYS = BASE_LOCK_URL+"lock/deleteAllKey";
    public static final String LOCK_GET_COMMON_KEYS = BASE_LOCK_URL+"lock/listKey";


    public static final String GUIDE_PDF_ROOT = AVATAR_ROOT + "/lockvendor_guide_vn_v1.pdf";

    public static final String SENT_TOKEN_TO_SERVER = "SENT_TOKEN_TO_SERVER";
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    public static final int PUSH_TYPE_CHATROOM = 1;
    public static final int PUSH_TYPE_USER = 2;
    public static final int PUSH_TYPE_POST_ACTION = 3;
    public static final int PUSH_TYPE_NEW_POST = 5;
    public static final int PUSH_TYPE_BALANCE = 6;
    public static final int PUSH_TYPE_POST_REMOVEVAL = 7;
    public static final int PUSH_TYPE_DO_POST_FEEDBACK = 8;
    public static final int PUSH_TYPE_ONLINE = 9;
    public static final int PUSH_TYPE_OFFLINE = 10;
    /**
     * Codes from different groups overlap. JUST_REGISTER and NOTICE_REPORT are both 4, and
     * NOTICE_REGISTER equals PUSH_TYPE_POST_ACTION at 3. Compare a code only against its own
     * group.
     */
    public static final int JUST_REGISTER=4;
    public static final int NOTICE_REGISTER=3;
    public static final int NOTICE_REPORT=4;
    public static final int NOTICE_COMMENT=5;
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * The key status codes are non-final static strings compared as text, not as numbers.
     */
    public static String KeyStatusReceived = "110401"; // received
    public static String KeyStatusReceiving = "110402";// receiving
    public static String KeyStatusFreezing = "110404";// freezing
    public static String KeyStatusFreezed = "110405";// freezed
    public static String KeyStatusUnFreezing = "110406";// unfreezing
    public static String KeyStatusDeleting = "110407";// deleting
    public static String KeyStatusDeleted = "110408";// deleted
    public static String KeyStatusReseted = "110410";// reseted
    public static String KeyStatusChanging = "110411";// changing
}
