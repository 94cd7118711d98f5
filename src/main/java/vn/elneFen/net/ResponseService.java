package vn.elneFen.net;

import java.util.HashMap;

import vn.elneFen.MyApplication;
import vn.elneFen.model.Key;
import vn.elneFen.sp.MyPreference;
import vn.elneFen.utils.CommonUtil;

/**
 * Calls to the lock cloud (AppConfig.BASE_LOCK_URL). Every method is synchronous and returns the
 * cloud's JSON reply as it came, so callers must run them off the main thread. Each request
 * carries the lock-cloud access token that MyPreference holds and the current time as "date".
 * An unknown or expired token is answered with errcode 10003.
 */
public class ResponseService {

    /**
     * The parameters every signed-in call sends.
     */
    private static HashMap<String, String> params() {
        HashMap<String, String> params = new HashMap<>();
        params.put("accessToken", MyPreference.getStr(MyApplication.getInstance(), MyPreference.ACCESS_TOKEN));
        params.put("date", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    private static String post(String path, HashMap<String, String> params) {
        return OkHttpRequest.sendPost(AppConfig.BASE_LOCK_URL + path, params);
    }

    /**
     * Signs in to the lock cloud; password is the plain password, sent as its md5.
     */
    public static String auth(String username, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("grant_type", "password");
        params.put("username", username);
        params.put("password", CommonUtil.md5(password));
        return post("oauth2/token", params);
    }

    public static String refreshToken(String refreshToken) {
        HashMap<String, String> params = new HashMap<>();
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", refreshToken);
        return post("oauth2/token", params);
    }

    /**
     * All keys of the signed-in account, as {list:[key]} with the field names of Key.
     */
    public static String syncData() {
        return post("key/syncData", params());
    }

    /**
     * Registers a lock just initialised over Bluetooth; lockData is LockData.toJson(). Success is
     * {lockId, keyId} without errcode, and the caller becomes the lock's admin.
     */
    public static String lockInit(String lockData, String lockAlias) {
        HashMap<String, String> params = params();
        params.put("lockData", lockData);
        params.put("lockAlias", lockAlias);
        return post("lock/initialize", params);
    }

    public static String sendEKey(Key key, String receiverUsername, long startDate, long endDate, String remarks) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(key.getLockId()));
        params.put("receiverUsername", receiverUsername);
        params.put("startDate", String.valueOf(startDate));
        params.put("endDate", String.valueOf(endDate));
        params.put("remarks", remarks);
        return post("key/send", params);
    }

    /**
     * The eKeys of a lock: {list:[{lockId, keyId, username, keyStatus, keyRight, senderUsername,
     * startDate, endDate}]}.
     */
    public static String getCommonEKey(int lockId, int pageNo) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", "100");
        return post("lock/listKey", params);
    }

    public static String DeleteCommonEKey(int lockId) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        return OkHttpRequest.sendPost(AppConfig.LOCK_DELETE_ALL_KEYS, params);
    }

    /**
     * Deleting the admin's own key deletes the lock from the cloud.
     */
    public static String DeleteEKey(int keyId) {
        HashMap<String, String> params = params();
        params.put("keyId", String.valueOf(keyId));
        return post("key/delete", params);
    }

    /**
     * Freezes the eKeys of the lock (all keys but the admin's).
     */
    public static String FreezeLock(int lockId) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        return post("key/freeze", params);
    }

    public static String UnfreezeEKey(int keyId) {
        HashMap<String, String> params = params();
        params.put("keyId", String.valueOf(keyId));
        return post("key/unfreeze", params);
    }

    public static String ChangePeriod(String keyId, long startDate, long endDate) {
        HashMap<String, String> params = params();
        params.put("keyId", keyId);
        params.put("startDate", String.valueOf(startDate));
        params.put("endDate", String.valueOf(endDate));
        return post("key/changePeriod", params);
    }

    /**
     * Tells the cloud the lock's new lockFlagPos after its eKeys were reset over Bluetooth.
     */
    public static String resetKey(int lockId, int lockFlagPos) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        params.put("lockFlagPos", String.valueOf(lockFlagPos));
        return post("key/reset", params);
    }

    /**
     * A passcode generated by the cloud: {keyboardPwd, keyboardPwdId}.
     */
    public static String getKeyboardPwd(int lockId, int keyboardPwdVersion, int keyboardPwdType, long startDate,
                                        long endDate) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        params.put("keyboardPwdVersion", String.valueOf(keyboardPwdVersion));
        params.put("keyboardPwdType", String.valueOf(keyboardPwdType));
        params.put("startDate", String.valueOf(startDate));
        params.put("endDate", String.valueOf(endDate));
        return post("keyboardPwd/get", params);
    }

    /**
     * Registers a custom passcode already written to the lock: {keyboardPwdId}.
     */
    public static String getCustomKeyboardPwd(int lockId, String keyboardPwd, int addType, long startDate,
                                              long endDate) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        params.put("keyboardPwd", keyboardPwd);
        params.put("addType", String.valueOf(addType));
        params.put("startDate", String.valueOf(startDate));
        params.put("endDate", String.valueOf(endDate));
        return post("keyboardPwd/add", params);
    }

    /**
     * {list:[KeyboardPwd]} without errcode.
     */
    public static String keyboardPwdList(int lockId, int pageNo, int pageSize) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        return post("keyboardPwd/list", params);
    }

    public static String deleteKeyboardPwd(int lockId, int keyboardPwdId, int deleteType) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        params.put("keyboardPwdId", String.valueOf(keyboardPwdId));
        params.put("deleteType", String.valueOf(deleteType));
        return post("keyboardPwd/delete", params);
    }

    public static String changeKeyboardPwd(int lockId, int keyboardPwdId, String newKeyboardPwd, int changeType,
                                           long startDate, long endDate) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        params.put("keyboardPwdId", String.valueOf(keyboardPwdId));
        params.put("newKeyboardPwd", newKeyboardPwd);
        params.put("changeType", String.valueOf(changeType));
        params.put("startDate", String.valueOf(startDate));
        params.put("endDate", String.valueOf(endDate));
        return post("keyboardPwd/change", params);
    }

    /**
     * After the lock's passcodes were reset over Bluetooth: sends the key's new pwdInfo and
     * timestamp; the cloud drops the lock's passcodes.
     */
    public static String resetKeyboardPwd(Key key) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(key.getLockId()));
        params.put("pwdInfo", key.getPwdInfo());
        params.put("timestamp", String.valueOf(key.getTimestamp()));
        return post("keyboardPwd/reset", params);
    }

    /**
     * {cardId}.
     */
    public static String addCard(int lockId, String cardNumber, long startDate, long endDate, int addType) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        params.put("cardNumber", cardNumber);
        params.put("startDate", String.valueOf(startDate));
        params.put("endDate", String.valueOf(endDate));
        params.put("addType", String.valueOf(addType));
        return post("identityCard/add", params);
    }

    public static String getCard(int lockId, int pageNo) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", "100");
        return post("identityCard/list", params);
    }

    public static String deleteCard(int lockId, int cardId, int deleteType) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        params.put("cardId", String.valueOf(cardId));
        params.put("deleteType", String.valueOf(deleteType));
        return post("identityCard/delete", params);
    }

    /**
     * {fingerprintId} as an int.
     */
    public static String addFingerPrint(int lockId, String fingerprintNumber, long startDate, long endDate) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        params.put("fingerprintNumber", fingerprintNumber);
        params.put("startDate", String.valueOf(startDate));
        params.put("endDate", String.valueOf(endDate));
        return post("fingerprint/add", params);
    }

    public static String getFingerPrint(int lockId, int pageNo) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", "100");
        return post("fingerprint/list", params);
    }

    public static String deleteFingerprint(int lockId, int fingerprintId, int deleteType) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        params.put("fingerprintId", String.valueOf(fingerprintId));
        params.put("deleteType", String.valueOf(deleteType));
        return post("fingerprint/delete", params);
    }

    /**
     * records is the operation log as the lock SDK reports it.
     */
    public static String uploadOperateLog(int lockId, String records) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        params.put("records", records);
        return post("lockRecord/upload", params);
    }

    /**
     * The records dated from startDate to endDate: {errcode:0, total, list}.
     */
    public static String getOperateLog(int lockId, long startDate, long endDate) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        params.put("startDate", String.valueOf(startDate));
        params.put("endDate", String.valueOf(endDate));
        params.put("pageNo", "1");
        params.put("pageSize", "100");
        return post("lockRecord/list", params);
    }

    public static String renameLock(int lockId, String lockAlias) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        params.put("lockAlias", lockAlias);
        return post("lock/rename", params);
    }

    public static String changeSuperPasscode(int lockId, String password) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        params.put("password", password);
        return post("lock/changeAdminKeyboardPwd", params);
    }

    public static String uploadBattery(int lockId, int electricQuantity) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        params.put("electricQuantity", String.valueOf(electricQuantity));
        return post("lock/updateElectricQuantity", params);
    }

    /**
     * The lock's time as seen through its gateway: {date}; an error when no gateway reaches it.
     */
    public static String getGatewayTime(int lockId) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        return post("lock/queryDate", params);
    }

    /**
     * Unlocks through a gateway; success has no errcode.
     */
    public static String unlockByGateway(String lockId) {
        HashMap<String, String> params = params();
        params.put("lockId", lockId);
        return post("lock/unlock", params);
    }

    /**
     * {list:[{gatewayId, gatewayMac, lockNum, isOnline}]}.
     */
    public static String getGatewayList() {
        return post("gateway/list", params());
    }

    /**
     * {gatewayId}, or {errcode, errmsg}.
     */
    public static String addGateway(String wifiName, String wifiPassword) {
        HashMap<String, String> params = params();
        params.put("wifiName", wifiName);
        params.put("wifiPassword", wifiPassword);
        return post("gateway/add", params);
    }

    /**
     * The locks a gateway reaches, as {list:[key]}.
     */
    public static String getGatewayLocks(int gatewayId) {
        HashMap<String, String> params = params();
        params.put("gatewayId", String.valueOf(gatewayId));
        return post("gateway/listLock", params);
    }

    /**
     * {errcode:0, needUpgrade (0 or 1), version, ...} in the form of FirmwareInfo.
     */
    public static String upgradeCheck(int lockId, String modelNum, String hardwareRevision, String firmwareRevision) {
        HashMap<String, String> params = params();
        params.put("lockId", String.valueOf(lockId));
        params.put("modelNum", modelNum);
        params.put("hardwareRevision", hardwareRevision);
        params.put("firmwareRevision", firmwareRevision);
        return post("lock/upgradeCheck", params);
    }
}
