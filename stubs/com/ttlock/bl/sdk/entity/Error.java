// Stand-in for the lock SDK, which no registry serves: a simulated Bluetooth lock, written from
// the app's calls.
package com.ttlock.bl.sdk.entity;

/**
 * Outcome of a lock command: SUCCESS or the reason the simulated lock refused it.
 */
public enum Error {
    SUCCESS("Success"),
    LOCK_NOT_CONNECTED("The lock is not connected"),
    LOCK_NOT_IN_SETTING_MODE("The lock is not in setting mode"),
    KEY_OUT_OF_PERIOD("The key is outside its valid period"),
    WRONG_ADMIN_CODE("The admin code is wrong"),
    NO_SUCH_ENTRY("The lock holds no such card or fingerprint");

    private final String errorMsg;

    Error(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
