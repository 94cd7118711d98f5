// Stand-in for the lock SDK, which no registry serves: a simulated Bluetooth lock, written from
// the app's calls.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.DeviceInfo;
import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.entity.LockData;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

/**
 * Receives every result of TTLockAPI, on the API's callback thread.
 */
public interface TTLockCallback {

    void onFoundDevice(ExtendedBluetoothDevice device);
    void onGetLockVersion(ExtendedBluetoothDevice device, int product, int protocolType, int protocolVersion, int scene, int groupId, Error error);
    void onDeviceConnected(ExtendedBluetoothDevice mDevice);
    void onDeviceDisconnected(ExtendedBluetoothDevice mDevice);
    void onLock(ExtendedBluetoothDevice mDevice, int power, int rssi, int uniqueid, long lockTime, Error error);
    void onGetLockSwitchState(ExtendedBluetoothDevice mDevice, int state, int uniqueid, Error error);
    void onUnlock(ExtendedBluetoothDevice mDevice, int uid, int uniqueid, long lockTime, Error error);
    void onGetElectricQuantity(ExtendedBluetoothDevice mDevice, int electricQuantity, Error error);
    void onSetLockName(ExtendedBluetoothDevice mDevice, String name, Error error);
    void onSetLockTime(ExtendedBluetoothDevice mDevice, Error error);
    void onGetLockTime(ExtendedBluetoothDevice mDevice, long timestamp, Error error);
    void onGetOperateLog(ExtendedBluetoothDevice mDevice, String records, Error error);
    void onResetKeyboardPassword(ExtendedBluetoothDevice mDevice, String pwdInfo, long timestamp, Error error);
    void onSetWristbandKeyToDev(Error error);
    void onSetWristbandKeyToLock(ExtendedBluetoothDevice mDevice, int specialValue, Error error);
    void onSearchICCard(ExtendedBluetoothDevice mDevice, int index, String iccardStr, Error error);
    void onSetMaxNumberOfKeyboardPassword(ExtendedBluetoothDevice mDevice, int max, Error error);
    void onAddKeyboardPassword(ExtendedBluetoothDevice mDevice, int oKeyboardPwdId, String keyboardPwd, long startTime, long endTime, Error error);
    void onEnterDFUMode(ExtendedBluetoothDevice mDevice, Error error);
    void onAddICCard(ExtendedBluetoothDevice mDevice, int status, int cardNumber, long timestamp, Error error);
    void onSetDeletePassword(ExtendedBluetoothDevice mDevice, String deletePwd, Error error);
    void onSetAdminKeyboardPassword(ExtendedBluetoothDevice mDevice, String adminKeyboardPwd, Error error);
    void onAddFingerPrint(ExtendedBluetoothDevice mDevice, int fingerprintNumber, int status, long timestamp, int specialValue, Error error);
    void onReadDeviceInfo(ExtendedBluetoothDevice mDevice, DeviceInfo device, Error error);
    void onResetEKey(ExtendedBluetoothDevice mDevice, int newEkeyId, Error error);
    void onDeleteFingerPrint(ExtendedBluetoothDevice mDevice, int fingerPrintNumber, long timestamp, Error error);
    void onLockInitialize(ExtendedBluetoothDevice device, LockData lockData, Error error);
    void onDeleteOneKeyboardPassword(ExtendedBluetoothDevice mDevice, int keyboardPwdId, String deletePassword, Error error);
    void onDeleteAllKeyboardPassword(ExtendedBluetoothDevice mDevice, Error error);
    void onResetLock(ExtendedBluetoothDevice mDevice, Error error);
    void onSearchPasscode(ExtendedBluetoothDevice mDevice, String passcodeStr, Error error);
    void onSearchPasscodeParam(ExtendedBluetoothDevice mDevice, int infoType, String data, long timestamp, Error error);
    void onScreenPasscodeOperate(ExtendedBluetoothDevice device, int operate, int updateCount, Error error);
    void onAddFingerPrint(ExtendedBluetoothDevice mDevice, int source, int fingerprintNumber, long timestamp, Error error);
    void onClearFingerPrint(ExtendedBluetoothDevice mDevice, int status, Error error);
    void onDeleteICCard(ExtendedBluetoothDevice mDevice, int cardNumber, long timestamp, Error error);
    void onClearICCard(ExtendedBluetoothDevice mDevice, int status, Error error);
    void onGetDoorSensorState(ExtendedBluetoothDevice mDevice, int doorSensorState, int switchState, Error error);
    void onFingerPrintCollection(ExtendedBluetoothDevice mDevice, int cmd, int currentCount, int totalCount, Error error);
    void onFingerPrintCollection(ExtendedBluetoothDevice mDevice, int totalCount, Error error);
    void onSearchFingerPrint(ExtendedBluetoothDevice mDevice, int index, String fingerprintStr, Error error);
    void onModifyFingerPrintPeriod(ExtendedBluetoothDevice mDevice, int index, long oStartTime, long oEndTime, long timestamp, Error error);
    void onModifyICCardPeriod(ExtendedBluetoothDevice mDevice, int index, long oStartTime, long oEndTime, long timestamp, Error error);
    void onSearchAutoLockTime(ExtendedBluetoothDevice mDevice, int type, int autoLockTime, int uniqueid, int rssi, Error error);
    void onModifyAutoLockTime(ExtendedBluetoothDevice mDevice, int autoLockTime, int uniqueid, Error error);
    void onSearchDeviceFeature(ExtendedBluetoothDevice mDevice, int funSet, int uniqueid, Error error);
    void onSetWristbandKeyRssi(Error error);
    void onSetNBServer(ExtendedBluetoothDevice mDevice, int status, Error error);
    void onRecoveryData(ExtendedBluetoothDevice mDevice, int totalNumber, Error error);
    void onOperateAudioSwitch(ExtendedBluetoothDevice mDevice, int value, int uniqueid, int rssi, Error error);
    void onResetKeyboardPasswordProgress(ExtendedBluetoothDevice mDevice, int progress, Error error);
    void onModifyKeyboardPassword(ExtendedBluetoothDevice mDevice, int oKeyboardPwdId, String oldPassword, String newPassword, Error error);
    void onOperateRemoteUnlockSwitch(ExtendedBluetoothDevice mDevice, int value, int uniqueid, int rssi, int state, Error error);
    void onOperateRemoteControl(ExtendedBluetoothDevice mDevice, int value, int uniqueid, int rssi, Error error);
    void onOperateDoorSensorLocking(ExtendedBluetoothDevice mDevice, int value, int uniqueid, int rssi, Error error);
}
