package vn.elneFen.enumtype;

/**
 * The Bluetooth operations a BleSession can hold. MyApplication's callbacks dispatch on it once the
 * lock connects (and, for some, when a scan finds the lock).
 */
public enum Operation {
    ADD_ADMIN,
    ADD_CARD,
    ADD_CUSTOMIZE_PASSCODE,
    ADD_FINGERPRINT,
    CLICK_UNLOCK,
    DELETE_CARD,
    DELETE_FINGERPRINT,
    DELETE_ONE_KEYBOARDPASSWORD,
    GET_LOCK_TIME,
    GET_LOCK_VERSION_INFO,
    GET_OPERATE_LOG,
    LOCKCAR_DOWN,
    LOCKCAR_UP,
    MODIFY_FINGERPRINT,
    MODIFY_LOCK_TIME,
    RESET_EKEY,
    RESET_KEYBOARD_PASSWORD,
    RESET_LOCK,
    SEARCH_AUTO_LOCK_TIME,
    SEARCH_CARD,
    SEARCH_FINGERPRINT,
    SET_ADMIN_KEYBOARD_PASSWORD,
    SET_DELETE_PASSWORD,
    SET_LOCK_TIME,
    UNLOCK,
    UPDATE_BATTERY
}
