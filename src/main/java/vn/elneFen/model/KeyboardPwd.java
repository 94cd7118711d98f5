package vn.elneFen.model;

/**
 * A passcode of a lock, read with Gson from the lock cloud's list. keyboardPwdType is one of the
 * KeyboardPasswdType codes; dates are in milliseconds.
 */
public class KeyboardPwd {

    private int lockId;
    private int keyboardPwdId;
    private String keyboardPwd;
    private int keyboardPwdType;
    private long startDate;
    private long endDate;

    public int getLockId() {
        return lockId;
    }

    public int getKeyboardPwdId() {
        return keyboardPwdId;
    }

    public String getKeyboardPwd() {
        return keyboardPwd;
    }

    public int getKeyboardPwdType() {
        return keyboardPwdType;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }
}
