// Stand-in for the lock SDK, which no registry serves: a simulated Bluetooth lock, written from
// the app's calls.
package com.ttlock.bl.sdk.entity;

import com.google.gson.Gson;

/**
 * What a lock hands over when it is initialised. The field names are those of the app's Key, so
 * toJson gives the lock cloud a key's fields; lockVersion is itself a JSON string.
 */
public class LockData {
    private final String lockMac;
    private final String lockName;
    private final String lockVersion;
    private final String lockKey;
    private final String aesKeyStr;
    private final int lockFlagPos;
    private final String adminPwd;
    private final String noKeyPwd;
    private final String pwdInfo;
    private final long timestamp;
    private final int specialValue;
    private final int electricQuantity;
    private final long timezoneRawOffset;

    public LockData(String lockMac, String lockName, String lockVersion, String lockKey, String aesKeyStr,
                    int lockFlagPos, String adminPwd, String noKeyPwd, String pwdInfo, long timestamp,
                    int specialValue, int electricQuantity, long timezoneRawOffset) {
        this.lockMac = lockMac;
        this.lockName = lockName;
        this.lockVersion = lockVersion;
        this.lockKey = lockKey;
        this.aesKeyStr = aesKeyStr;
        this.lockFlagPos = lockFlagPos;
        this.adminPwd = adminPwd;
        this.noKeyPwd = noKeyPwd;
        this.pwdInfo = pwdInfo;
        this.timestamp = timestamp;
        this.specialValue = specialValue;
        this.electricQuantity = electricQuantity;
        this.timezoneRawOffset = timezoneRawOffset;
    }

    public String getLockName() {
        return lockName;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
