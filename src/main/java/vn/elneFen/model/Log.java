package vn.elneFen.model;

/**
 * An operation record of a lock, as the lock cloud lists it. username is the lock-cloud account
 * (with its "elnefen_" prefix); lockDate and serverDate are in milliseconds.
 */
public class Log {

    private int lockId;
    private String username;
    private String keyboardPwd;
    private long lockDate;
    private long serverDate;
    private int recordType;

    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setKeyboardPwd(String keyboardPwd) {
        this.keyboardPwd = keyboardPwd;
    }

    public long getLockDate() {
        return lockDate;
    }

    public void setLockDate(long lockDate) {
        this.lockDate = lockDate;
    }

    public void setServerDate(long serverDate) {
        this.serverDate = serverDate;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }
}
