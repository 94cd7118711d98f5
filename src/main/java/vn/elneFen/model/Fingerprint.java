/*
 * Plain holder for one fingerprint entry. Each of the six fields has a getter and a setter that
 * read or overwrite it with no checks, so a read returns the last value set. A field that was
 * never set keeps Java's default: 0 for the ids and dates, null for the number.
 */
package vn.elneFen.model;

/**
 * A fingerprint of a lock, as the lock cloud lists it. Dates are in milliseconds; an endDate of 0
 * means it never expires.
 */
public class Fingerprint {

    private int lockId;
    private int fingerprintId;
    /**
     * Held as text rather than as a number, so it is stored and returned exactly as given, with no
     * parsing.
     */
    private String fingerprintNumber;
    private long startDate;
    private long endDate;
    private long createDate;

    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public int getFingerprintId() {
        return fingerprintId;
    }

    public void setFingerprintId(int fingerprintId) {
        this.fingerprintId = fingerprintId;
    }

    public String getFingerprintNumber() {
        return fingerprintNumber;
    }

    public void setFingerprintNumber(String fingerprintNumber) {
        this.fingerprintNumber = fingerprintNumber;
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

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
