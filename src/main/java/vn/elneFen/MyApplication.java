/*
 * Sets up app-wide services when the process starts and coordinates Bluetooth lock operations
 * between screens, the lock SDK, a local key database and the server. A screen first sets the
 * shared static state: the bleSession operation and lock MAC, plus curKey, passcode,
 * startDate/endDate, unlockTime or itemId as the operation needs. It then starts a scan or
 * connect. onFoundDevice connects to a matching lock, onDeviceConnected reads the session
 * operation and sends the matching SDK command, and the SDK's result callback shows toasts,
 * updates the stored key, uploads to the server through ResponseService, or posts EventBus events
 * for the screens. A lifecycle callback tracks the last resumed activity so results can close its
 * progress dialog. The class also hands out a lazily built Volley queue, a preference manager and
 * login helpers.
 */
package vn.elneFen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.github.omadahealth.lollipin.lib.managers.LockManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ttlock.bl.sdk.api.TTLockAPI;
import com.ttlock.bl.sdk.callback.TTLockCallback;
import com.ttlock.bl.sdk.entity.DeviceInfo;
import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.entity.LockData;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.ttlock.bl.sdk.util.LogUtil;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.database.Database;
import org.json.JSONException;
import org.json.JSONObject;

import vn.elneFen.activity.BaseActivity;
import vn.elneFen.activity.CustomPinActivity;
import vn.elneFen.activity.MainActivity;
import vn.elneFen.dao.DbService;
import vn.elneFen.dao.gen.DaoMaster;
import vn.elneFen.dao.gen.DaoSession;
import vn.elneFen.dao.gen.KeyDao;
import vn.elneFen.enumtype.Operation;
import vn.elneFen.model.BleSession;
import vn.elneFen.model.Category;
import vn.elneFen.model.Key;
import vn.elneFen.model.Member;
import vn.elneFen.model.MessageEvent;
import vn.elneFen.myInterface.OperateCallback;
import vn.elneFen.net.APICallback;
import vn.elneFen.net.ApiHelper;
import vn.elneFen.net.PrefManager;
import vn.elneFen.net.ResponseService;
import vn.elneFen.sp.MyPreference;
import vn.elneFen.utils.DateUitl;
import vn.elneFen.utils.ProgressUtil;
import vn.elneFen.utils.ToastUtil;

public class MyApplication extends Application {
    /**
     * Set to the application itself in init, so it lives as long as the process; toasts and the
     * static getInstance use it.
     */
    public static Context mContext;
    /**
     * Assigned in onCreate only after init has run, so getMyApplication returns null during init.
     */
    private static MyApplication mInstance;
    /**
     * Built on first use by getRequestQueue.
     */
    private RequestQueue mRequestQueue;
    /**
     * Opened once in initGreenDao; getDaoSession returns null before that.
     */
    private static DaoSession daoSession;
    /**
     * The Application object is created on the main thread, so this handler posts to the main
     * looper; toast relies on that when it is called from AsyncTask background work.
     */
    private Handler handler = new Handler();
    /**
     * The DAO for stored keys, taken from the session in initGreenDao.
     */
    public static KeyDao keyDao;

    /**
     * Created lazily by getPrefManager.
     */
    private PrefManager pref;
    /**
     * Default Volley request tag, used when addToRequestQueue gets no tag.
     */
    public final static String TAG = MyApplication.class.getSimpleName();
    public static Category category;
    /**
     * Cached signed-in member, refilled from preferences by getMember and cleared by logOut;
     * onUnlock reads its full name for the admin notification.
     */
    public static Member member;
    /**
     * The custom passcode that ADD_CUSTOMIZE_PASSCODE writes to the lock.
     */
    public static String passcode;
    /**
     * The validity window for ADD_CUSTOMIZE_PASSCODE and for the server call in
     * onAddKeyboardPassword; the MODIFY_FINGERPRINT branch overwrites startDate with the current
     * time.
     */
    public static long startDate, endDate;
    /**
     * Called back by onDeleteOneKeyboardPassword, and only when the deletion succeeds.
     */
    public static OperateCallback operateCallback;
    /**
     * The auto-lock time that MODIFY_LOCK_TIME sends to the lock; it stays 5 until a caller
     * changes it.
     */
    public static int unlockTime = 5;
    /**
     * Created in initTTLock with mTTLockCallback, so every SDK result arrives in that callback.
     */
    public static TTLockAPI mTTLockAPI;
    /**
     * Passed to every LogUtil.d call in this class.
     */
    private static boolean DBG = true;
    /**
     * The key the management callbacks act on. Callers set it before an operation, and
     * UPDATE_BATTERY and UNLOCK replace it with the connected lock's key.
     */
    public static Key curKey;
    /**
     * Starts in UNLOCK with no MAC. onDeviceDisconnected returns the session to UNLOCK, and so
     * does onGetOperateLog after a log upload.
     */
    public static BleSession bleSession = BleSession.getInstance(Operation.UNLOCK, null);
    /**
     * The lock's number of the fingerprint or card to delete, read by DELETE_FINGERPRINT and
     * DELETE_CARD, which act only when it is above zero.
     */
    public static long itemId;

    /**
     * Set only in onActivityResumed and never cleared. The result callbacks cast it to
     * BaseActivity to close its progress dialog.
     */
    private Activity curActivity;

    /**
     * Fetched in onCreate; onUnlock uses it when the VIBRATE preference is on.
     */
    Vibrator vibrator;

    // Receives every result reported by the lock SDK and dispatches it to the UI and the server
    private TTLockCallback mTTLockCallback = new TTLockCallback() {

        // Broadcasts every scanned device. It connects only when a stored key exists for the
        // device's MAC, and only for the operations listed here. Any other operation, or a device
        // with no stored key, is broadcast but not connected.
        @Override
        public void onFoundDevice(ExtendedBluetoothDevice device) {
            // The device is sent as a Parcelable extra under "DEVICE" to any receiver registered
            // for this action.
            broadcastUpdate("vn.elnefen.ACTION_BLE_DEVICE", "DEVICE", device);

            // Looks up the stored key by the device MAC; a null result means the lock is not one
            // of the user's and the scan result is ignored.
            Key key = DbService.getKeyByAccessTokenAndLockmac(device.getAddress());
            if (key != null) {
                switch (bleSession.getOperation()) {
                    case SEARCH_CARD:
                    case RESET_LOCK:
                    case RESET_EKEY:
                    case GET_LOCK_TIME:
                    case GET_OPERATE_LOG:
                    case RESET_KEYBOARD_PASSWORD:
                    case MODIFY_LOCK_TIME:
                    case SET_LOCK_TIME:
                    case ADD_CARD:
                    case ADD_FINGERPRINT:
                    case SEARCH_FINGERPRINT:
                    case MODIFY_FINGERPRINT:
                    case ADD_CUSTOMIZE_PASSCODE:
                    case SET_ADMIN_KEYBOARD_PASSWORD:
                    case SET_DELETE_PASSWORD:
                        // Requires the exact MAC chosen for the session, so another owned lock
                        // nearby is never connected for a management operation.
                        if (device.getAddress().equals(bleSession.getLockmac()))
                            mTTLockAPI.connect(device);
                        break;
                    case UNLOCK:
                        // Touch unlock is opt-in: the "TOUCH" preference must read "true",
                        // ignoring case. The SDK must also flag the device as touched, so merely
                        // passing a known lock does not open it.
                        String value = getMyApplication().getPrefManager().getPref("TOUCH");
                        if (value != null && value.equalsIgnoreCase("true")) {
                            if (device.isTouch()) {
                                bleSession.setOperation(Operation.UNLOCK);
                                mTTLockAPI.connect(device);
                            }
                        }
                        break;

                }
            }
        }

        @Override
        public void onGetLockVersion(ExtendedBluetoothDevice device, int product, int protocolType, int protocolVersion, int scene, int groupId, Error error) {
            // Only logs the version result; nothing else reads it.
            LogUtil.d("onGetLockVersion: " + error.toString(), DBG);
        }

        @Override
        public void onDeviceConnected(ExtendedBluetoothDevice mDevice) {
            LogUtil.d("bleSession.getOperation():" + bleSession.getOperation(), DBG);
            // Screens are told about the connection before any command is sent, whatever the
            // operation.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_TYPE_LOCK, MessageEvent.EVENT_ACTION_LOCK_CONNECTED, "The lock is connected.", mDevice, null));

            Key key = DbService.getKeyByAccessTokenAndLockmac(mDevice.getAddress());
            // The user id stored in preferences; it is passed with every command that needs one.
            int openId = MyPreference.getOpenid(mContext, MyPreference.OPEN_ID);
            switch (bleSession.getOperation()) {
                // A lock is initialized only when no key for its MAC is stored yet; otherwise it
                // is reported as already added and the dialog is closed.
                case ADD_ADMIN:
                    if (key == null) {
                        mTTLockAPI.lockInitialize(mDevice);
                    } else {
                        toast("Lock is existed.");
                        ((BaseActivity) curActivity).cancelProgressDialog();
                    }
                    break;
                case SET_ADMIN_KEYBOARD_PASSWORD:
                    mTTLockAPI.setAdminKeyboardPassword(mDevice, openId, curKey.getLockVersion(), curKey.getAdminPwd(), curKey.getLockKey(), curKey.getLockFlagPos(), curKey.getAesKeyStr(), bleSession.getPassword());
                    break;
                case SET_DELETE_PASSWORD:
                    mTTLockAPI.setDeletePassword(mDevice, openId, curKey.getLockVersion(), curKey.getAdminPwd(), curKey.getLockKey(), curKey.getLockFlagPos(), curKey.getAesKeyStr(), bleSession.getPassword());
                    break;
                case UNLOCK:
                case CLICK_UNLOCK:
                    if (key != null) {
                        // onUnlock acts on curKey, which a touch or shake unlock has not set.
                        curKey = key;
                        // When the SDK does not report this MAC as connected, it connects again by
                        // MAC. That connection comes back through onDeviceConnected with the same
                        // UNLOCK operation.
                        if (mTTLockAPI.isConnected(key.getLockMac())) {
                            // Admin keys unlock with the admin password and the current time; user
                            // keys pass their start and end dates, so the lock can check the
                            // validity window.
                            if (key.isAdmin()) {
                                mTTLockAPI.unlockByAdministrator(mDevice, openId, key.getLockVersion(), key.getAdminPwd(), key.getLockKey(), key.getLockFlagPos(), System.currentTimeMillis(), key.getAesKeyStr(), key.getTimezoneRawOffset());
                            } else {
                                mTTLockAPI.unlockByUser(mDevice, openId, key.getLockVersion(), key.getStartDate(), key.getEndDate(), key.getLockKey(), key.getLockFlagPos(), key.getAesKeyStr(), key.getTimezoneRawOffset());
                            }
                        } else {
                            mTTLockAPI.connect(key.getLockMac());
                        }
                    }
                    break;
                // LOCKCAR_UP sends a lock command and LOCKCAR_DOWN an unlock command, each
                // choosing the admin or user form as UNLOCK does.
                case LOCKCAR_UP:
                    if (key.isAdmin()) {
                        mTTLockAPI.lockByAdministrator(mDevice, openId, key.getLockVersion(), key.getAdminPwd(),  key.getLockKey(), key.getLockFlagPos(), key.getAesKeyStr());
                    } else {
                        mTTLockAPI.lockByUser(mDevice, openId, key.getLockVersion(), key.getStartDate(), key.getEndDate(), key.getLockKey(), key.getLockFlagPos(), key.getAesKeyStr(), key.getTimezoneRawOffset());
                    }
                    break;
                case GET_LOCK_VERSION_INFO:
                    mTTLockAPI.readDeviceInfo(mDevice, key.getLockVersion(), key.getAesKeyStr(), key.getSpecialValue());
                    break;
                case UPDATE_BATTERY:
                    if (key != null) {
                        // Update electric quantity
                        int battery = mDevice.getBatteryCapacity() & 0xff;
                        // Only 1 to 100 is stored and uploaded; 0 and anything above 100 leave the
                        // key and the server untouched.
                        if (battery > 0 && battery <= 100) {
                            key.setElectricQuantity(battery);
                            curKey = key;
                            ResponseService.uploadBattery(key.getLockId(), key.getElectricQuantity());
                        }
                    }

                    break;
                case LOCKCAR_DOWN:
                    if (key.isAdmin()) {
                        mTTLockAPI.unlockByAdministrator(mDevice, openId, key.getLockVersion(), key.getAdminPwd(), key.getLockKey(), key.getLockFlagPos(), System.currentTimeMillis(), key.getAesKeyStr(), key.getTimezoneRawOffset());
                    } else {
                        mTTLockAPI.unlockByUser(mDevice, openId, key.getLockVersion(), key.getStartDate(), key.getEndDate(), key.getLockKey(), key.getLockFlagPos(), key.getAesKeyStr(), key.getTimezoneRawOffset());
                    }
                    break;
                case SEARCH_FINGERPRINT:
                    mTTLockAPI.searchFingerPrint(mDevice, openId, key.getLockVersion(), key.getAdminPwd(), key.getLockKey(), key.getLockFlagPos(), key.getAesKeyStr(), key.getTimezoneRawOffset());
                    break;
                case SEARCH_CARD:
                    mTTLockAPI.searchICCard(mDevice, openId, key.getLockVersion(), key.getAdminPwd(), key.getLockKey(), key.getLockFlagPos(), key.getAesKeyStr(), key.getTimezoneRawOffset());
                    break;
                case SEARCH_AUTO_LOCK_TIME:
                    mTTLockAPI.searchAutoLockTime(mDevice, openId, key.getLockVersion(), key.getAdminPwd(), key.getLockKey(), key.getLockFlagPos(), key.getAesKeyStr());
                    break;
                case MODIFY_FINGERPRINT:
                    // Writes the current time into the shared startDate, which
                    // ADD_CUSTOMIZE_PASSCODE and onAddKeyboardPassword also read.
                    startDate = System.currentTimeMillis();
                    mTTLockAPI.modifyFingerPrintPeriod(mDevice, openId, key.getLockVersion(), key.getAdminPwd(), key.getLockKey(), key.getLockFlagPos(), 0L, startDate, 0L, key.getAesKeyStr(), key.getTimezoneRawOffset());
                    break;
                case MODIFY_LOCK_TIME:
                    // Sends the shared unlockTime, 5 unless a caller has set another value.
                    mTTLockAPI.modifyAutoLockTime(mDevice, openId, key.getLockVersion(), key.getAdminPwd(), key.getLockKey(), key.getLockFlagPos(), unlockTime, key.getAesKeyStr());
                    break;
                case SET_LOCK_TIME:
                    // Sets the lock clock from the phone's current time together with curKey's
                    // time zone offset.
                    mTTLockAPI.setLockTime(mDevice, openId, curKey.getLockVersion(), curKey.getLockKey(), System.currentTimeMillis(), curKey.getLockFlagPos(), curKey.getAesKeyStr(), curKey.getTimezoneRawOffset());
                    break;
                case GET_LOCK_TIME:
                    // Version and AES key come from curKey, but the zone offset comes from key, so
                    // both must be set here; GET_OPERATE_LOG below does the same.
                    mTTLockAPI.getLockTime(mDevice, curKey.getLockVersion(), curKey.getAesKeyStr(), key.getTimezoneRawOffset());
                    break;
                case GET_OPERATE_LOG:
                    mTTLockAPI.getOperateLog(mDevice, curKey.getLockVersion(), curKey.getAesKeyStr(), key.getTimezoneRawOffset());
                    break;
                case ADD_CUSTOMIZE_PASSCODE:
                    // Uses the shared passcode, startDate and endDate, which the caller sets
                    // before starting the operation.
                    mTTLockAPI.addPeriodKeyboardPassword(mDevice, openId, key.getLockVersion(), key.getAdminPwd(), key.getLockKey(), key.getLockFlagPos(), MyApplication.passcode, startDate, endDate, key.getAesKeyStr(), key.getTimezoneRawOffset());
                    break;
                case ADD_CARD:
                    mTTLockAPI.addICCard(mDevice, openId, key.getLockVersion(), key.getAdminPwd(), key.getLockKey(), key.getLockFlagPos(), key.getAesKeyStr());
                    break;
                case ADD_FINGERPRINT:
                    mTTLockAPI.addFingerPrint(mDevice, openId, key.getLockVersion(), key.getAdminPwd(), key.getLockKey(), key.getLockFlagPos(), key.getAesKeyStr());
                    break;
                case RESET_EKEY:
                    // Passes the current flag position plus one, e.g. 3 becomes 4. onResetEKey
                    // then stores whatever id the lock returns as the new flag position.
                    mTTLockAPI.resetEKey(mDevice, openId, curKey.getLockVersion(), curKey.getAdminPwd(), curKey.getLockFlagPos() + 1, curKey.getAesKeyStr());
                    break;
                case RESET_LOCK:
                    // RESET_LOCK also sends the flag position plus one.
                    mTTLockAPI.resetLock(mDevice, openId, curKey.getLockVersion(), curKey.getAdminPwd(), curKey.getLockKey(), curKey.getLockFlagPos() + 1, curKey.getAesKeyStr());
                    break;
                case RESET_KEYBOARD_PASSWORD:
                    mTTLockAPI.resetKeyboardPassword(mDevice, openId, curKey.getLockVersion(), curKey.getAdminPwd(), curKey.getLockKey(), curKey.getLockFlagPos(), curKey.getAesKeyStr());
                    break;
                case DELETE_ONE_KEYBOARDPASSWORD:
                    // The code to delete comes from the session password, not from the shared
                    // passcode field.
                    mTTLockAPI.deleteOneKeyboardPassword(mDevice, openId, key.getLockVersion(), key.getAdminPwd(), key.getLockKey(), key.getLockFlagPos(), 0, bleSession.getPassword(), key.getAesKeyStr());
                    break;
                case DELETE_FINGERPRINT:
                    // With no item chosen (zero or less), no command is sent, so no delete result
                    // callback follows.
                    if (itemId > 0) {
                        mTTLockAPI.deleteFingerPrint(mDevice, openId, key.getLockVersion(), key.getAdminPwd(), key.getLockKey(), key.getLockFlagPos(), itemId, key.getAesKeyStr());
                    }
                    break;
                case DELETE_CARD:
                    if (itemId > 0) {
                        mTTLockAPI.deleteICCard(mDevice, openId, key.getLockVersion(), key.getAdminPwd(), key.getLockKey(), key.getLockFlagPos(), itemId, key.getAesKeyStr());
                    }
                    break;
            }
        }

        @Override
        public void onDeviceDisconnected(ExtendedBluetoothDevice mDevice) {
            // Any later scan result is handled as an unlock until a screen sets another operation.
            bleSession.setOperation(Operation.UNLOCK);
            // Any exception from the cast or the dialog call is swallowed, e.g. when the resumed
            // activity is not a BaseActivity.
            try {
                ((BaseActivity) curActivity).cancelProgressDialog();
            } catch (Exception e) {
            }
        }

        @Override
        public void onLock(ExtendedBluetoothDevice mDevice, int power, int rssi, int uniqueid, long lockTime, Error error) {
            // Only success is reported; the dialog is closed whatever the result.
            if (error == Error.SUCCESS) {
                toast(getString(R.string.words_lock_successed));
            }
            ((BaseActivity) curActivity).cancelProgressDialog();
        }

        @Override
        public void onGetLockSwitchState(ExtendedBluetoothDevice mDevice, int state, int uniqueid, Error error) {

        }

        @Override
        public void onUnlock(ExtendedBluetoothDevice mDevice, int uid, int uniqueid, long lockTime, Error error) {
            if (error == Error.SUCCESS) {
                toast(getResources().getString(R.string.open_door_successfully));
                // After a successful unlock the app reconnects to read the operation log.
                // GET_OPERATE_LOG and the MAC are set before the connect, so onDeviceConnected
                // finds them whenever that connection completes.
                // onGetOperateLog later returns the session to UNLOCK.
                bleSession.setOperation(Operation.GET_OPERATE_LOG);
                bleSession.setLockmac(curKey.getLockMac());
                mTTLockAPI.connect(curKey.getLockMac());

                // Builds the title from the unlock string and the lock alias. The message joins
                // the member's full name, the lock alias and the current time as day/month/year
                // hours:minutes. member must be loaded at this point.
                if (!curKey.isAdmin()) {
                    String title = getResources().getString(R.string.elnefen_unlock) + curKey.getLockAlias();
                    Date currentTime = Calendar.getInstance().getTime();
                    // The formatter uses the device's default locale and time zone.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    String dateString = dateFormat.format(currentTime);
                    String message = member.getFullname() + getResources().getString(R.string.unlock_the_lock) + curKey.getLockAlias() + getResources().getString(R.string.at) + dateString;
                    // The server reply is only logged, so a failed notification does not affect
                    // the unlock.
                    ApiHelper.sendNotificationToAdmin(curKey.getLockId(), title, message, new APICallback() {
                        @Override
                        public void onResponse(Object object, boolean isSuccess, String message) {
                            Log.e("onUnlock", message + " " + object);
                        }
                    });

                }
                // Vibrates for 1000 ms only when the "VIBRATE" preference reads "true", ignoring
                // case.
                String value = getMyApplication().getPrefManager().getPref("VIBRATE");
                if (value != null && value.equalsIgnoreCase("true")) {
                    vibrator.vibrate(1000);
                }
            }
            ((BaseActivity) curActivity).cancelProgressDialog();
        }


        @Override
        public void onGetElectricQuantity(ExtendedBluetoothDevice mDevice, int electricQuantity, Error error) {

        }

        @Override
        public void onSetLockName(ExtendedBluetoothDevice mDevice, String name, Error error) {

        }

        @Override
        public void onSetLockTime(ExtendedBluetoothDevice mDevice, Error error) {
            if (error == Error.SUCCESS)
                toast("Set the lock time successfully");
            else
                toast("Set the lock time error.");

            ((BaseActivity) curActivity).cancelProgressDialog();
        }

        @Override
        public void onGetLockTime(ExtendedBluetoothDevice mDevice, long timestamp, Error error) {
            if (error == Error.SUCCESS) {
                String lockTime = DateUitl.getTime((timestamp - TimeZone.getDefault().getOffset(System.currentTimeMillis()) + curKey.getTimezoneRawOffset()), "yyyy:MM:dd HH:mm");
                toast("Current lock time zone time:" + lockTime);
            }
            ((BaseActivity) curActivity).cancelProgressDialog();
        }

        @Override
        public void onGetOperateLog(ExtendedBluetoothDevice mDevice, String records, Error error) {
            if (error == Error.SUCCESS) {
                new AsyncTask<Void, String, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        String s = "";
                        if (error == Error.SUCCESS) {
                            ResponseService.uploadOperateLog(curKey.getLockId(), records);
                        } else {
                            s = error.getErrorMsg();
                        }

                        return s;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        bleSession.setOperation(Operation.UNLOCK);
                    }
                }.execute();
            }
        }

        @Override
        public void onResetKeyboardPassword(ExtendedBluetoothDevice mDevice, String pwdInfo, long timestamp, Error error) {
            if (error == Error.SUCCESS) {
                new AsyncTask<Void, String, String>() {

                    @Override
                    protected String doInBackground(Void... voids) {
                        curKey.setPwdInfo(pwdInfo);
                        curKey.setTimestamp(timestamp);
                        // The local update happens before the server call, so the stored key keeps
                        // the new data even if the upload fails.
                        DbService.updateKey(curKey);
                        String s = error.getErrorMsg();
                        if (error == Error.SUCCESS) {
                            String response = ResponseService.resetKeyboardPwd(curKey);

                            try {
                                // The toast reads as the SDK message, then " : ", then the
                                // server's errmsg. If the reply does not parse or has no errmsg,
                                // only the SDK message is shown.
                                s += (" : " + new JSONObject(response).getString("errmsg"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        return s;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        ((BaseActivity) curActivity).cancelProgressDialog();
                        toast(s);
                    }
                }.execute();
            } else {
                toast("Reset the passcode is error.");
            }
        }

        @Override
        public void onSetWristbandKeyToDev(Error error) {

        }

        @Override
        public void onSetWristbandKeyToLock(ExtendedBluetoothDevice mDevice, int specialValue, Error error) {

        }

        @Override
        public void onSearchICCard(ExtendedBluetoothDevice mDevice, int index, String iccardStr, Error error) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_ACTION_SEARCH_CARD, MessageEvent.EVENT_ACTION_SEARCH_CARD, "Search IC Card...", "" + index, null));
        }

        @Override
        public void onSetMaxNumberOfKeyboardPassword(ExtendedBluetoothDevice mDevice, int max, Error error) {

        }

        @Override
        public void onAddKeyboardPassword(ExtendedBluetoothDevice mDevice, int oKeyboardPwdId, String keyboardPwd, long startTime, long endTime, Error error) {
            Log.e("onAddKeyboardPassword", String.valueOf(oKeyboardPwdId));
            if (error == Error.SUCCESS) {
                toast("Add password successfully.");
                new AsyncTask<Void, Integer, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        // Registers the passcode for curKey's lock with the shared startDate and
                        // endDate, and reads back its keyboardPwdId.
                        String value = ResponseService.getCustomKeyboardPwd(curKey.getLockId(), keyboardPwd, 1, startDate, endDate);
                        String keyboardPwdId = "";

                        try {
                            JSONObject json = new JSONObject(value);
                            if (json.has("keyboardPwdId")) {
                                keyboardPwdId = json.getString("keyboardPwdId");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // An empty string means the reply lacked keyboardPwdId or did not parse;
                        // onPostExecute treats that as failure.
                        return keyboardPwdId;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        if (!s.isEmpty()) {

                            toast(mContext.getResources().getString(R.string.generate_passcode_successfully));

                            // Screens receive the new passcode as the payload of a
                            // generate-new-pincode event with action 1.
                            MessageEvent event = new MessageEvent();
                            event.setType(MessageEvent.EVENT_TYPE_GENERATE_NEW_PINCODE);
                            event.setPayload(keyboardPwd);
                            event.setAction(1);
                            event.setMessage("Add pincode");
                            EventBus.getDefault().post(event);
                        } else {
                            ToastUtil.showToast(mContext, R.string.generate_passcode_fail);
                        }
                        ProgressUtil.hideLoading();
                    }
                }.execute();
            } else {
                toast("onDeleteOneKeyboardPassword " + error.getErrorMsg());
            }
            ((BaseActivity) curActivity).cancelProgressDialog();
        }

        @Override
        public void onEnterDFUMode(ExtendedBluetoothDevice mDevice, Error error) {

        }

        @Override
        public void onAddICCard(ExtendedBluetoothDevice mDevice, int status, int cardNumber, long timestamp, Error error) {
            Log.e("onAddICCard ", cardNumber + " " + status + " " + timestamp + " " + error);
            // The event is posted whatever the error. The receiver gets the progress status (1 =
            // present the card again, 2 = added) as the payload and the card number as payload2.
            MessageEvent event = new MessageEvent(MessageEvent.EVENT_ACTION_ADD_CARD, MessageEvent.EVENT_ACTION_ADD_CARD, "Add card", status, null);
            event.setPayload2(cardNumber);

            EventBus.getDefault().post(event);
        }

        @Override
        public void onSetDeletePassword(ExtendedBluetoothDevice mDevice, String deletePwd, Error error) {
            if (error == Error.SUCCESS) {
                curKey.setDeletePwd(deletePwd);
                DbService.updateKey(curKey);
                toast("Clear code to succeed:" + deletePwd);
            } else {
                toast("Set the delete passcode failed.");
            }
            ((BaseActivity) curActivity).cancelProgressDialog();
        }

        @Override
        public void onSetAdminKeyboardPassword(ExtendedBluetoothDevice mDevice, String adminKeyboardPwd, Error error) {
            if (error == Error.SUCCESS) {
                curKey.setNoKeyPwd(adminKeyboardPwd);
                DbService.updateKey(curKey);
                toast("Set admin code successful:" + adminKeyboardPwd);
            } else {
                toast("Set the admin's passcode failed.");
            }
            ((BaseActivity) curActivity).cancelProgressDialog();
        }

        @Override
        public void onAddFingerPrint(ExtendedBluetoothDevice mDevice, int fingerprintNumber, int status, long timestamp, int specialValue, Error error) {
            MessageEvent event = new MessageEvent(MessageEvent.EVENT_ACTION_ADD_FINGERPRINT, MessageEvent.EVENT_ACTION_ADD_FINGERPRINT, "Read the device information.", status, null);
            event.setPayload2(fingerprintNumber);

            EventBus.getDefault().post(event);
        }

        @Override
        public void onReadDeviceInfo(ExtendedBluetoothDevice mDevice, DeviceInfo device, Error error) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_TYPE_LOCK, MessageEvent.EVENT_ACTION_GET_DATA_LOCK, "Read the device information.", device, null));

        }

        @Override
        public void onResetEKey(ExtendedBluetoothDevice mDevice, int newEkeyId, Error error) {
            if (error == Error.SUCCESS) {
                curKey.setLockFlagPos(newEkeyId);
                DbService.updateKey(curKey);

                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected String doInBackground(Void... voids) {
                        String value = ResponseService.resetKey(curKey.getLockId(), newEkeyId);
                        try {
                            JSONObject json = new JSONObject(value);
                            int errCode = json.getInt("errcode");
                            // errcode 0 means the server accepted the new id; any other value is
                            // shown in the toast, and an unparseable reply gives the generic
                            // failure toast.
                            if (errCode != 0) {
                                toast("Reset lock fail. error code is " + errCode);
                            } else {
                                toast("Reset lock successfully");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            toast("Reset lock fail.");
                        }

                        return value;
                    }

                }.execute();


            } else {
                toast("onResetEKey: " + error.getErrorMsg());
            }
            ((BaseActivity) curActivity).cancelProgressDialog();
        }

        @Override
        public void onDeleteFingerPrint(ExtendedBluetoothDevice mDevice, int fingerPrintNumber, long timestamp, Error error) {

        }

        @Override
        public void onLockInitialize(ExtendedBluetoothDevice device, LockData lockData, Error error) {
            if (error == Error.SUCCESS) {
                String lkdata = lockData.toJson();
                toast(getString(R.string.words_lock_add_successed_and_init));
                new AsyncTask<Void, String, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        Boolean success = false;

                        String response = ResponseService.lockInit(lkdata, lockData.getLockName());
                        try {
                            JSONObject json = new JSONObject(response);
                            // The mere presence of an errcode field counts as failure, whatever
                            // its value; a reply without it opens MainActivity.
                            if (json.has("errcode")) {
                                toast("Add lock fail.");
                            } else {
                                Intent intent = new Intent(mContext, MainActivity.class);
                                // NEW_TASK is required because the activity is started from the
                                // application context, not from an activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                                success = true;
                                toast(getString(R.string.words_lock_init_successed));


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            toast(getString(R.string.words_lock_init_failed) + e.getMessage());

                        }
                        return success;
                    }

                    @Override
                    protected void onPostExecute(Boolean success) {

                    }
                }.execute();


            } else {
                toast("Add lock fail.");
            }
        }

        @Override
        public void onDeleteOneKeyboardPassword(ExtendedBluetoothDevice mDevice, int keyboardPwdId, String deletePassword, Error error) {
            if (error == Error.SUCCESS) {
                toast("Delete password successfully via Bluetooth");

                if (operateCallback != null) {
                    operateCallback.onSuccess();
                }
            } else {
                toast("onDeleteOneKeyboardPassword " + error.getErrorMsg());

            }
            ((BaseActivity) curActivity).cancelProgressDialog();


        }

        @Override
        public void onDeleteAllKeyboardPassword(ExtendedBluetoothDevice mDevice, Error error) {

        }

        @Override
        public void onResetLock(ExtendedBluetoothDevice mDevice, Error error) {
            if (error == Error.SUCCESS) {
                toast("The lock has been delete successfully.");

                MessageEvent event = new MessageEvent(MessageEvent.EVENT_TYPE_LOCK, MessageEvent.EVENT_ACTION_LOCK_DELETED, "Delete lock successfully.", true, null);
                EventBus.getDefault().post(event);
            } else {
                toast("Reset the lock error.");
            }
            ((BaseActivity) curActivity).cancelProgressDialog();
        }

        @Override
        public void onSearchPasscode(ExtendedBluetoothDevice mDevice, String passcodeStr, Error error) {
            Log.e("onSearchPasscode", mDevice.toString());
        }

        @Override
        public void onSearchPasscodeParam(ExtendedBluetoothDevice mDevice, int infoType, String data, long timestamp, Error error) {

        }

        @Override
        public void onScreenPasscodeOperate(ExtendedBluetoothDevice device, int operate, int updateCount, com.ttlock.bl.sdk.entity.Error error) {
            Log.d("onScreenPasscodeOperate", operate + " " + updateCount);
        }

        @Override
        public void onAddFingerPrint(ExtendedBluetoothDevice mDevice, int source, int fingerprintNumber, long timestamp, Error error) {

        }

        @Override
        public void onClearFingerPrint(ExtendedBluetoothDevice mDevice, int status, Error error) {

        }

        @Override
        public void onDeleteICCard(ExtendedBluetoothDevice mDevice, int cardNumber, long timestamp, Error error) {

        }

        @Override
        public void onClearICCard(ExtendedBluetoothDevice mDevice, int status, Error error) {

        }

        @Override
        public void onGetDoorSensorState(ExtendedBluetoothDevice mDevice, int doorSensorState, int switchState, Error error) {

        }

        @Override
        public void onFingerPrintCollection(ExtendedBluetoothDevice mDevice, int cmd, int currentCount, int totalCount, Error error) {
            Log.e("onFingerPrintCollection", mDevice.toString() + " " + cmd + " " + currentCount + " " + totalCount);
        }

        @Override
        public void onFingerPrintCollection(ExtendedBluetoothDevice mDevice, int totalCount, Error error) {
            Log.d("onFingerPrintCollection", totalCount + " " + error);
        }

        @Override
        public void onSearchFingerPrint(ExtendedBluetoothDevice mDevice, int index, String fingerprintStr, Error error) {
            Log.e("onSearchFingerPrint", mDevice.toString() + " " + index + " " + fingerprintStr);

            EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_ACTION_SEARCH_FINGERPRINT, MessageEvent.EVENT_ACTION_SEARCH_FINGERPRINT, "Search fingerprint...", mDevice, null));
        }

        @Override
        public void onModifyFingerPrintPeriod(ExtendedBluetoothDevice mDevice, int index, long oStartTime, long oEndTime, long timestamp, Error error) {
            Log.d("FingerPrintPeriod", index + " " + oStartTime + " " + oEndTime + " " + timestamp + " " + error);
        }

        @Override
        public void onModifyICCardPeriod(ExtendedBluetoothDevice mDevice, int index, long oStartTime, long oEndTime, long timestamp, Error error) {

        }

        @Override
        public void onSearchAutoLockTime(ExtendedBluetoothDevice mDevice, int type, int autoLockTime, int uniqueid, int rssi, Error error) {
            Log.d("onSearchAutoLockTime ", mDevice.toString() + " " + type + " " + error.getErrorMsg());

        }

        @Override
        public void onModifyAutoLockTime(ExtendedBluetoothDevice mDevice, int autoLockTime, int uniqueid, Error error) {
            Log.d("onModifyAutoLockTime ", autoLockTime + " " + error.getErrorMsg());
        }

        @Override
        public void onSearchDeviceFeature(ExtendedBluetoothDevice mDevice, int funSet, int uniqueid, Error error) {

        }


        @Override
        public void onSetWristbandKeyRssi(Error error) {

        }

        @Override
        public void onSetNBServer(ExtendedBluetoothDevice mDevice, int status, Error error) {

        }

        @Override
        public void onRecoveryData(ExtendedBluetoothDevice mDevice, int totalNumber, Error error) {

        }

        @Override
        public void onOperateAudioSwitch(ExtendedBluetoothDevice mDevice, int value, int uniqueid, int rssi, Error error) {

        }

        @Override
        public void onResetKeyboardPasswordProgress(ExtendedBluetoothDevice mDevice, int progress, Error error) {

        }

        @Override
        public void onModifyKeyboardPassword(ExtendedBluetoothDevice mDevice, int oKeyboardPwdId, String oldPassword, String newPassword, Error error) {

        }

        @Override
        public void onOperateRemoteUnlockSwitch(ExtendedBluetoothDevice mDevice, int value, int uniqueid, int rssi, int state, Error error) {

        }

        @Override
        public void onOperateRemoteControl(ExtendedBluetoothDevice mDevice, int value, int uniqueid, int rssi, Error error) {

        }

        @Override
        public void onOperateDoorSensorLocking(ExtendedBluetoothDevice mDevice, int value, int uniqueid, int rssi, Error error) {

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        LogUtil.d("init application", DBG);
        init();
        mInstance = this;

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        LockManager lockManager = LockManager.getInstance();
        lockManager.enableAppLock(this, CustomPinActivity.class);
        lockManager.getAppLock().setLogoId(R.drawable.neolocklogo);
        lockManager.getAppLock().setTimeout(15 * 60 * 1000);

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
    }

    /**
     * Only onActivityResumed changes state: it records the activity that result callbacks use for
     * dialogs. Destroy only logs, so curActivity can still point at a finished activity.
     */
    Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            curActivity = activity;
            LogUtil.d("activity:" + activity.getClass(), MyApplication.DBG);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtil.d("activity:" + activity.getClass(), MyApplication.DBG);
        }
    };

    /**
     * mContext must be set before initTTLock, since the SDK is built with it; the lifecycle
     * callback is registered before any activity can resume.
     */
    private void init() {
        mContext = this;
        registerActivityLifecycleCallbacks(callbacks);

        initGreenDao();
        initTTLock();
    }

    /**
     * Opens the writable "neoLocks.db" through greenDAO's development helper, which drops and
     * recreates all tables on a schema version upgrade.
     */
    private void initGreenDao() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "neoLocks.db", null);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
        keyDao = daoSession.getKeyDao();
    }

    private void initTTLock() {
        mTTLockAPI = new TTLockAPI(mContext, mTTLockCallback);
    }


    /**
     * Returns null until onCreate has finished init.
     */
    public static synchronized MyApplication getMyApplication() {
        return mInstance;
    }

    /**
     * Returns the application as a plain Context, not as MyApplication.
     */
    public static Context getInstance() {
        return mContext;
    }

    /**
     * key must be a String, since it is cast to one as the extra name. With a null key the intent
     * is sent with no extras.
     */
    private <K, V extends Parcelable> void broadcastUpdate(final String action, K key, final V device) {
        final Intent intent = new Intent(action);
        if (key != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable((String) key, device);
            intent.putExtras(bundle);
        }
        sendBroadcast(intent);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Posts to the main handler so background AsyncTask code can show toasts; each one shows for
     * the long duration.
     */
    private void toast(final String s) {
        handler.post(new Runnable() {

            @Override
            public void run() {

                Toast.makeText(mContext, s, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Creates the PrefManager on first call and reuses it afterwards.
     */
    public PrefManager getPrefManager() {
        if (this.pref == null) {
            this.pref = new PrefManager(this);
        }

        return this.pref;
    }

    /**
     * Drops the cached member, deletes every stored key and clears all preferences, so the next
     * getMember finds no saved member.
     */
    public void logOut() {
        member = null;
        DbService.deleteAllKey();
        getPrefManager().Clear();
    }

    /**
     * True only when getMember yields a member whose token is not empty.
     */
    public boolean isLogin() {
        Member user = getMember();

        if (user != null) {
            if (!user.getToken().isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reloads from preferences when no member is cached or its token is empty. It may still return
     * null or an empty-token member when nothing is saved.
     */
    public Member getMember() {
        if (member == null || member.getToken().isEmpty()) {
            member = getPrefManager().getMember();
        }
        return member;
    }

    /**
     * Returns true whenever an active network is reported. Any exception while asking is logged
     * and gives false.
     */
    public boolean isConnected() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.getApplicationContext().getSystemService(Activity.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the request queue, creating it on first use.
     *
     * @return RequestQueue.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    /**
     * add request volley.
     *
     * @param request request.
     * @param tag     input string.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // A null or empty tag falls back to TAG, so cancelling by TAG also reaches those requests.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(request);
    }

    /**
     * add request volley.
     *
     * @param request request.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        request.setTag(TAG);
        // This overload also sets an initial timeout of 0 ms with Volley's default retry count and
        // backoff multiplier; the tagged overload keeps the request's own policy.
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(request);
    }
}
