/*
 * Holds one key's lock data and is filled in one of two ways: the no-argument constructor followed
 * by setters or reflection, or the all-argument constructor, which takes every column at once in
 * field order. Every accessor returns or replaces its field unchanged, with nothing validated or
 * derived. ApiHelper puts the very same Key objects it reads from DbService into its categories,
 * so a set on one of them is seen by every holder of that object.
 */
package vn.elneFen.model;

/**
 * A lock key kept in the local db (the greenDAO entity of KeyDao, table KEY). The field names are
 * also those of a key in the lock cloud's JSON, so Gson fills a Key from it. accessToken is the
 * lock-cloud access token of the account that owns the row.
 */
public class Key {

    /**
     * Boxed, unlike the other numeric fields, so a Key that has no row id yet can hold null
     * instead of 0.
     */
    private Long id;
    private int lockId;
    /**
     * ApiHelper matches this value against the backend's lockIds and against the id passed to
     * getCategoryByKey, so it is what links a stored key to its category.
     */
    private int keyId;
    private String lockMac;
    private String lockName;
    private String lockAlias;
    private String lockKey;
    private int lockFlagPos;
    private String aesKeyStr;
    private String lockVersion;
    private String adminPwd;
    private String noKeyPwd;
    private String deletePwd;
    private String pwdInfo;
    /**
     * timestamp, startDate and endDate are primitives, so when Gson reads JSON that lacks them
     * they stay 0 rather than null.
     */
    private long timestamp;
    private long startDate;
    private long endDate;
    /**
     * specialValue and electricQuantity are primitive ints as well, and default to 0 when no value
     * is supplied.
     */
    private int specialValue;
    private long timezoneRawOffset;
    private int electricQuantity;
    private String keyStatus;
    /**
     * Read through isAdmin(); as a primitive it is false whenever the source gives no value.
     */
    private boolean admin;
    private String accessToken;

    /**
     * Gson uses this constructor to create an empty Key and then writes the fields by their names,
     * which is why those names must match the JSON keys.
     */
    public Key() {
    }

    /**
     * The parameters follow the field order. Many adjacent parameters share a type (String, long),
     * so two arguments passed in swapped positions would still compile and would silently store
     * each value in the other's field.
     */
    public Key(Long id, int lockId, int keyId, String lockMac, String lockName, String lockAlias,
            String lockKey, int lockFlagPos, String aesKeyStr, String lockVersion, String adminPwd,
            String noKeyPwd, String deletePwd, String pwdInfo, long timestamp, long startDate,
            long endDate, int specialValue, long timezoneRawOffset, int electricQuantity,
            String keyStatus, boolean admin, String accessToken) {
        // Each argument is copied into its field as given; nothing here checks for null or range,
        // so a null lockMac or accessToken is stored as null.
        this.id = id;
        this.lockId = lockId;
        this.keyId = keyId;
        this.lockMac = lockMac;
        this.lockName = lockName;
        this.lockAlias = lockAlias;
        this.lockKey = lockKey;
        this.lockFlagPos = lockFlagPos;
        this.aesKeyStr = aesKeyStr;
        this.lockVersion = lockVersion;
        this.adminPwd = adminPwd;
        this.noKeyPwd = noKeyPwd;
        this.deletePwd = deletePwd;
        this.pwdInfo = pwdInfo;
        this.timestamp = timestamp;
        this.startDate = startDate;
        this.endDate = endDate;
        this.specialValue = specialValue;
        this.timezoneRawOffset = timezoneRawOffset;
        this.electricQuantity = electricQuantity;
        this.keyStatus = keyStatus;
        this.admin = admin;
        this.accessToken = accessToken;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getLockAlias() {
        return lockAlias;
    }

    public void setLockAlias(String lockAlias) {
        this.lockAlias = lockAlias;
    }

    public String getLockKey() {
        return lockKey;
    }

    public void setLockKey(String lockKey) {
        this.lockKey = lockKey;
    }

    public int getLockFlagPos() {
        return lockFlagPos;
    }

    public void setLockFlagPos(int lockFlagPos) {
        this.lockFlagPos = lockFlagPos;
    }

    public String getAesKeyStr() {
        return aesKeyStr;
    }

    public void setAesKeyStr(String aesKeyStr) {
        this.aesKeyStr = aesKeyStr;
    }

    public String getLockVersion() {
        return lockVersion;
    }

    public void setLockVersion(String lockVersion) {
        this.lockVersion = lockVersion;
    }

    public String getAdminPwd() {
        return adminPwd;
    }

    public void setAdminPwd(String adminPwd) {
        this.adminPwd = adminPwd;
    }

    public String getNoKeyPwd() {
        return noKeyPwd;
    }

    public void setNoKeyPwd(String noKeyPwd) {
        this.noKeyPwd = noKeyPwd;
    }

    public String getDeletePwd() {
        return deletePwd;
    }

    public void setDeletePwd(String deletePwd) {
        this.deletePwd = deletePwd;
    }

    public String getPwdInfo() {
        return pwdInfo;
    }

    public void setPwdInfo(String pwdInfo) {
        this.pwdInfo = pwdInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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

    public int getSpecialValue() {
        return specialValue;
    }

    public void setSpecialValue(int specialValue) {
        this.specialValue = specialValue;
    }

    public long getTimezoneRawOffset() {
        return timezoneRawOffset;
    }

    public void setTimezoneRawOffset(long timezoneRawOffset) {
        this.timezoneRawOffset = timezoneRawOffset;
    }

    public int getElectricQuantity() {
        return electricQuantity;
    }

    public void setElectricQuantity(int electricQuantity) {
        this.electricQuantity = electricQuantity;
    }

    public String getKeyStatus() {
        return keyStatus;
    }

    public void setKeyStatus(String keyStatus) {
        this.keyStatus = keyStatus;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
