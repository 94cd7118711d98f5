/*
 * Holds one eKey entry, which ApiHelper.getCommonKeys fills with Gson from the lock cloud's "list"
 * array. lockId, keyRight and senderUsername have setters only, so they can be filled but not read
 * back through this class.
 */
package vn.elneFen.model;

/**
 * An eKey sent for a lock, as the lock cloud lists it. keyStatus and keyRight are the cloud's
 * codes as text; dates are in milliseconds.
 */
public class eKey {

    private int lockId;
    private int keyId;
    /**
     * Kept as text exactly as it arrives; no prefix is added or removed here.
     */
    private String username;
    private String keyStatus;
    private String keyRight;
    private String senderUsername;
    /**
     * startDate and endDate are primitives, so an entry that lacks either one leaves it at 0 after
     * Gson reads it.
     */
    private long startDate;
    private long endDate;

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getKeyStatus() {
        return keyStatus;
    }

    public void setKeyStatus(String keyStatus) {
        this.keyStatus = keyStatus;
    }

    public void setKeyRight(String keyRight) {
        this.keyRight = keyRight;
    }

    public void setSenderUsername(String senderUsername) {
        this.senderUsername = senderUsername;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
}
