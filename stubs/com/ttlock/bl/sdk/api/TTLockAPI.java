// Stand-in for the lock SDK, which no registry serves: a simulated Bluetooth lock, written from
// the app's calls.
package com.ttlock.bl.sdk.api;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.ttlock.bl.sdk.callback.TTLockCallback;
import com.ttlock.bl.sdk.entity.DeviceInfo;
import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.entity.LockData;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Drives simulated locks instead of Bluetooth ones. The locks are the MAC addresses listed,
 * comma-separated, in the system property ttlock.sim.locks; each starts uninitialised (in setting
 * mode) and keeps its state in this instance. Every result reaches the callback from one
 * background thread, after the call has returned and in the order of the calls. A connection
 * takes LINK_MS to set up; a connected lock does not advertise, so a scan does not report it; once
 * a command has been carried out the lock drops the link (onDeviceDisconnected), then answers. A
 * command for a device that is not connected fails with LOCK_NOT_CONNECTED; a null device means
 * the last connected lock.
 */
public class TTLockAPI {
    private static final String DEFAULT_LOCKS = "C0:FF:EE:00:00:01";
    /** While a scan runs, every lock is reported again after this many milliseconds. */
    private static final long SCAN_PERIOD_MS = 1000;
    /** How long a connection takes to set up. */
    private static final long LINK_MS = 100;
    /** How long the lock waits for a card or finger to be presented, at each step of an add. */
    private static final long PRESENT_MS = 200;
    /** What the simulated model reports about itself. */
    private static final String LOCK_VERSION = "{\"protocolType\":1,\"protocolVersion\":1,\"scene\":1,\"groupId\":1}";
    private static final int SPECIAL_VALUE = 15;
    private static final String MODEL_NUM = "SIM-L1";
    private static final String HARDWARE_REVISION = "1.0";
    private static final String FIRMWARE_REVISION = "1.0.0";
    private static final int RSSI = -60;
    /** recordType of an unlock over Bluetooth in the operation log. */
    private static final int RECORD_UNLOCK_BY_APP = 1;
    private static final String DIGITS = "0123456789";
    private static final String HEX = "0123456789abcdef";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();

    private final TTLockCallback callback;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "lock-sim");
            thread.setDaemon(true);
            return thread;
        }
    });
    /** Written only on the callback thread. */
    private final Map<String, SimLock> locks = new LinkedHashMap<>();
    private final Set<String> connected = ConcurrentHashMap.newKeySet();
    private String lastConnected;
    private ScheduledFuture<?> scan;

    public TTLockAPI(Context context, TTLockCallback callback) {
        this.callback = callback;
        for (String mac : System.getProperty("ttlock.sim.locks", DEFAULT_LOCKS).split(",")) {
            locks.put(mac.trim(), new SimLock(mac.trim()));
        }
    }

    public boolean isBLEEnabled(Context context) {
        return true;
    }

    public void requestBleEnable(Activity activity) {
    }

    public void startBleService(Context context) {
    }

    /**
     * Ends the scan.
     */
    public void stopBleService(Context context) {
        if (scan != null) {
            scan.cancel(false);
            scan = null;
        }
    }

    /**
     * Reports every lock through onFoundDevice, and again every SCAN_PERIOD_MS until
     * stopBleService, as a running scan does. An initialised lock reports a touch while the
     * system property ttlock.sim.touch is "true". A scan that a throwing callback ended is
     * started again.
     */
    public void startBTDeviceScan() {
        if (scan == null || scan.isDone()) {
            scan = executor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    for (SimLock lock : locks.values()) {
                        if (!connected.contains(lock.mac)) {
                            callback.onFoundDevice(lock.device(lock.initialised && Boolean.getBoolean("ttlock.sim.touch")));
                        }
                    }
                }
            }, 0, SCAN_PERIOD_MS, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Reports onDeviceConnected for a simulated lock, onDeviceDisconnected for any other address.
     */
    public void connect(final String address) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SimLock lock = locks.get(address);
                if (lock == null) {
                    callback.onDeviceDisconnected(new ExtendedBluetoothDevice(address, "", false, false, (byte) 0));
                } else {
                    pause(LINK_MS);
                    connected.add(address);
                    lastConnected = address;
                    callback.onDeviceConnected(lock.device(false));
                }
            }
        });
    }

    public void connect(ExtendedBluetoothDevice device) {
        connect(device.getAddress());
    }

    public boolean isConnected(String address) {
        return connected.contains(address);
    }

    /**
     * Gives the lock's LockData with newly generated keys and admin passcode, and takes it out of
     * setting mode. An initialised lock refuses.
     */
    public void lockInitialize(ExtendedBluetoothDevice device) {
        executor.execute(new Command(device) {
            @Override
            void answer(Error error) {
                if (lock != null && lock.initialised) {
                    error = Error.LOCK_NOT_IN_SETTING_MODE;
                }
                LockData lockData = null;
                if (error == Error.SUCCESS) {
                    lock.initialised = true;
                    lock.adminPwd = random(DIGITS, 7);
                    lock.noKeyPwd = random(DIGITS, 7);
                    lockData = new LockData(lock.mac, lock.name, LOCK_VERSION, random(HEX, 16), random(HEX, 32),
                            lock.lockFlagPos, lock.adminPwd, lock.noKeyPwd, random(HEX, 64), lock.now(),
                            SPECIAL_VALUE, lock.battery, TimeZone.getDefault().getRawOffset());
                }
                callback.onLockInitialize(dev(), lockData, error);
            }
        });
    }

    public void unlockByAdministrator(ExtendedBluetoothDevice device, int openId, String lockVersion, String adminPwd,
                                      String lockKey, int lockFlagPos, long unlockDate, String aesKeyStr,
                                      long timezoneRawOffset) {
        unlock(device, adminPwd, openId, 0, 0);
    }

    public void unlockByUser(ExtendedBluetoothDevice device, int openId, String lockVersion, long startDate,
                             long endDate, String lockKey, int lockFlagPos, String aesKeyStr, long timezoneRawOffset) {
        unlock(device, null, openId, startDate, endDate);
    }

    /**
     * Opens when the lock's clock is inside [startDate, endDate] (an endDate of 0 means no limit)
     * and adds an unlock record; onUnlock gets openId as uid.
     */
    private void unlock(ExtendedBluetoothDevice device, String adminPwd, final int openId, final long startDate,
                        final long endDate) {
        executor.execute(new Command(device, adminPwd) {
            @Override
            void answer(Error error) {
                if (lock != null && !lock.inPeriod(startDate, endDate)) {
                    error = Error.KEY_OUT_OF_PERIOD;
                }
                if (error == Error.SUCCESS) {
                    Map<String, Object> record = new LinkedHashMap<>();
                    record.put("recordType", RECORD_UNLOCK_BY_APP);
                    record.put("success", true);
                    record.put("keyboardPwd", "");
                    record.put("lockDate", lock.now());
                    record.put("serverDate", System.currentTimeMillis());
                    record.put("electricQuantity", lock.battery);
                    lock.records.add(record);
                }
                callback.onUnlock(dev(), openId, lock == null ? 0 : ++lock.operations, lock == null ? 0 : lock.now(),
                        error);
            }
        });
    }

    public void lockByAdministrator(ExtendedBluetoothDevice device, int openId, String lockVersion, String adminPwd,
                                    String lockKey, int lockFlagPos, String aesKeyStr) {
        lock(device, adminPwd, 0, 0);
    }

    public void lockByUser(ExtendedBluetoothDevice device, int openId, String lockVersion, long startDate,
                           long endDate, String lockKey, int lockFlagPos, String aesKeyStr, long timezoneRawOffset) {
        lock(device, null, startDate, endDate);
    }

    private void lock(ExtendedBluetoothDevice device, String adminPwd, final long startDate, final long endDate) {
        executor.execute(new Command(device, adminPwd) {
            @Override
            void answer(Error error) {
                if (lock != null && !lock.inPeriod(startDate, endDate)) {
                    error = Error.KEY_OUT_OF_PERIOD;
                }
                callback.onLock(dev(), lock == null ? 0 : lock.battery, RSSI, lock == null ? 0 : ++lock.operations,
                        lock == null ? 0 : lock.now(), error);
            }
        });
    }

    public void setAdminKeyboardPassword(ExtendedBluetoothDevice device, int openId, String lockVersion,
                                         String adminPwd, String lockKey, int lockFlagPos, String aesKeyStr,
                                         final String newPwd) {
        executor.execute(new Command(device, adminPwd) {
            @Override
            void answer(Error error) {
                if (lock != null) {
                    lock.noKeyPwd = newPwd;
                }
                callback.onSetAdminKeyboardPassword(dev(), newPwd, error);
            }
        });
    }

    public void setDeletePassword(ExtendedBluetoothDevice device, int openId, String lockVersion, String adminPwd,
                                  String lockKey, int lockFlagPos, String aesKeyStr, final String newPwd) {
        executor.execute(new Command(device, adminPwd) {
            @Override
            void answer(Error error) {
                if (lock != null) {
                    lock.deletePwd = newPwd;
                }
                callback.onSetDeletePassword(dev(), newPwd, error);
            }
        });
    }

    /**
     * Stores the passcode with its period; onAddKeyboardPassword gets its position in the lock's
     * list, the passcode and the dates.
     */
    public void addPeriodKeyboardPassword(ExtendedBluetoothDevice device, int openId, String lockVersion,
                                          String adminPwd, String lockKey, int lockFlagPos, final String passcode,
                                          final long startDate, final long endDate, String aesKeyStr,
                                          long timezoneRawOffset) {
        executor.execute(new Command(device, adminPwd) {
            @Override
            void answer(Error error) {
                int position = 0;
                if (lock != null) {
                    lock.passcodes.put(passcode, new long[]{startDate, endDate});
                    position = new ArrayList<>(lock.passcodes.keySet()).indexOf(passcode) + 1;
                }
                callback.onAddKeyboardPassword(dev(), position, passcode, startDate, endDate, error);
            }
        });
    }

    /**
     * Removes the passcode if the lock stored it (codes of the lock cloud are not stored, and are
     * deleted all the same).
     */
    public void deleteOneKeyboardPassword(ExtendedBluetoothDevice device, int openId, String lockVersion,
                                          String adminPwd, String lockKey, int lockFlagPos,
                                          final int keyboardPwdType, final String password, String aesKeyStr) {
        executor.execute(new Command(device, adminPwd) {
            @Override
            void answer(Error error) {
                if (lock != null) {
                    lock.passcodes.remove(password);
                }
                callback.onDeleteOneKeyboardPassword(dev(), keyboardPwdType, password, error);
            }
        });
    }

    /**
     * Drops the stored passcodes and gives new passcode data with the lock's time.
     */
    public void resetKeyboardPassword(ExtendedBluetoothDevice device, int openId, String lockVersion,
                                      String adminPwd, String lockKey, int lockFlagPos, String aesKeyStr) {
        executor.execute(new Command(device, adminPwd) {
            @Override
            void answer(Error error) {
                if (lock != null) {
                    lock.passcodes.clear();
                }
                callback.onResetKeyboardPassword(dev(), lock == null ? null : random(HEX, 64),
                        lock == null ? 0 : lock.now(), error);
            }
        });
    }

    /**
     * Two answers: status 1 (present the card again, cardNumber 0), then status 2 with the
     * new card's number. A failure is one answer with status 0.
     */
    public void addICCard(ExtendedBluetoothDevice device, int openId, String lockVersion, String adminPwd,
                          String lockKey, int lockFlagPos, String aesKeyStr) {
        executor.execute(new Command(device, adminPwd) {
            @Override
            void answer(Error error) {
                if (lock == null) {
                    callback.onAddICCard(dev(), 0, 0, 0, error);
                    return;
                }
                pause(PRESENT_MS);
                callback.onAddICCard(dev(), 1, 0, lock.now(), error);
                pause(PRESENT_MS);
                int cardNumber = lock.nextCard++;
                lock.cards.put(cardNumber, new long[]{0, 0});
                callback.onAddICCard(dev(), 2, cardNumber, lock.now(), error);
            }
        });
    }

    public void deleteICCard(ExtendedBluetoothDevice device, int openId, String lockVersion, String adminPwd,
                             String lockKey, int lockFlagPos, final long cardNumber, String aesKeyStr) {
        executor.execute(new Command(device, adminPwd) {
            @Override
            void answer(Error error) {
                if (lock != null && lock.cards.remove((int) cardNumber) == null) {
                    error = Error.NO_SUCH_ENTRY;
                }
                callback.onDeleteICCard(dev(), (int) cardNumber, lock == null ? 0 : lock.now(), error);
            }
        });
    }

    /**
     * onSearchICCard gets the number of cards and a JSON array of {cardNumber, startDate, endDate}.
     */
    public void searchICCard(ExtendedBluetoothDevice device, int openId, String lockVersion, String adminPwd,
                             String lockKey, int lockFlagPos, String aesKeyStr, long timezoneRawOffset) {
        executor.execute(new Command(device, adminPwd) {
            @Override
            void answer(Error error) {
                callback.onSearchICCard(dev(), lock == null ? 0 : lock.cards.size(),
                        lock == null ? null : toJson(lock.cards, "cardNumber"), error);
            }
        });
    }

    /**
     * Two answers: status 1 (present the finger again, fingerprintNumber 0), then
     * status 2 with the new fingerprint's number. A failure is one answer with
     * status 0.
     */
    public void addFingerPrint(ExtendedBluetoothDevice device, int openId, String lockVersion, String adminPwd,
                               String lockKey, int lockFlagPos, String aesKeyStr) {
        executor.execute(new Command(device, adminPwd) {
            @Override
            void answer(Error error) {
                if (lock == null) {
                    callback.onAddFingerPrint(dev(), 0, 0, 0, 0, error);
                    return;
                }
                pause(PRESENT_MS);
                callback.onAddFingerPrint(dev(), 0, 1, lock.now(), SPECIAL_VALUE, error);
                pause(PRESENT_MS);
                int fingerprintNumber = lock.nextFingerprint++;
                lock.fingerprints.put(fingerprintNumber, new long[]{0, 0});
                callback.onAddFingerPrint(dev(), fingerprintNumber, 2, lock.now(), SPECIAL_VALUE, error);
            }
        });
    }

    public void deleteFingerPrint(ExtendedBluetoothDevice device, int openId, String lockVersion, String adminPwd,
                                  String lockKey, int lockFlagPos, final long fingerprintNumber, String aesKeyStr) {
        executor.execute(new Command(device, adminPwd) {
            @Override
            void answer(Error error) {
                if (lock != null && lock.fingerprints.remove((int) fingerprintNumber) == null) {
                    error = Error.NO_SUCH_ENTRY;
                }
                callback.onDeleteFingerPrint(dev(), (int) fingerprintNumber, lock == null ? 0 : lock.now(), error);
            }
        });
    }

    /**
     * onSearchFingerPrint gets the number of fingerprints and a JSON array of
     * {fingerprintNumber, startDate, endDate}.
     */
    public void searchFingerPrint(ExtendedBluetoothDevice device, int openId, String lockVersion, String adminPwd,
                                  String lockKey, int lockFlagPos, String aesKeyStr, long timezoneRawOffset) {
        executor.execute(new Command(device, adminPwd) {
            @Override
            void answer(Error error) {
                callback.onSearchFingerPrint(dev(), lock == null ? 0 : lock.fingerprints.size(),
                        lock == null ? null : toJson(lock.fingerprints, "fingerprintNumber"), error);
            }
        });
    }

    public void modifyFingerPrintPeriod(ExtendedBluetoothDevice device, int openId, String lockVersion,
                                        String adminPwd, String lockKey, int lockFlagPos,
                                        final long fingerprintNumber, final long startDate, final long endDate,
                                        String aesKeyStr, long timezoneRawOffset) {
        executor.execute(new Command(device, adminPwd) {
            @Override
            void answer(Error error) {
                if (lock != null
                        && lock.fingerprints.replace((int) fingerprintNumber, new long[]{startDate, endDate}) == null) {
                    error = Error.NO_SUCH_ENTRY;
                }
                callback.onModifyFingerPrintPeriod(dev(), (int) fingerprintNumber, startDate, endDate,
                        lock == null ? 0 : lock.now(), error);
            }
        });
    }

    /**
     * onSearchAutoLockTime gets type 1, the lock's auto-lock time in seconds (0: off), the
     * operation's number and the signal strength.
     */
    public void searchAutoLockTime(ExtendedBluetoothDevice device, int openId, String lockVersion, String adminPwd,
                                   String lockKey, int lockFlagPos, String aesKeyStr) {
        executor.execute(new Command(device, adminPwd) {
            @Override
            void answer(Error error) {
                callback.onSearchAutoLockTime(dev(), 1, lock == null ? 0 : lock.autoLockTime,
                        lock == null ? 0 : ++lock.operations, RSSI, error);
            }
        });
    }

    public void modifyAutoLockTime(ExtendedBluetoothDevice device, int openId, String lockVersion, String adminPwd,
                                   String lockKey, int lockFlagPos, final int seconds, String aesKeyStr) {
        executor.execute(new Command(device, adminPwd) {
            @Override
            void answer(Error error) {
                if (lock != null) {
                    lock.autoLockTime = seconds;
                }
                callback.onModifyAutoLockTime(dev(), seconds, lock == null ? 0 : ++lock.operations, error);
            }
        });
    }

    public void setLockTime(ExtendedBluetoothDevice device, int openId, String lockVersion, String lockKey,
                            final long date, int lockFlagPos, String aesKeyStr, long timezoneRawOffset) {
        executor.execute(new Command(device) {
            @Override
            void answer(Error error) {
                if (lock != null) {
                    lock.clockOffset = date - System.currentTimeMillis();
                }
                callback.onSetLockTime(dev(), error);
            }
        });
    }

    /**
     * onGetLockTime gets the lock's clock in milliseconds.
     */
    public void getLockTime(ExtendedBluetoothDevice device, String lockVersion, String aesKeyStr,
                            long timezoneRawOffset) {
        executor.execute(new Command(device) {
            @Override
            void answer(Error error) {
                callback.onGetLockTime(dev(), lock == null ? 0 : lock.now(), error);
            }
        });
    }

    /**
     * onGetOperateLog gets the records added since the previous read as a JSON array of
     * {recordType, success, keyboardPwd, lockDate, serverDate, electricQuantity}; the lock then
     * forgets them.
     */
    public void getOperateLog(ExtendedBluetoothDevice device, String lockVersion, String aesKeyStr,
                              long timezoneRawOffset) {
        executor.execute(new Command(device) {
            @Override
            void answer(Error error) {
                String records = lock == null ? null : GSON.toJson(lock.records);
                if (lock != null) {
                    lock.records.clear();
                }
                callback.onGetOperateLog(dev(), records, error);
            }
        });
    }

    /**
     * The lock takes lockFlagPos as its new eKey flag, which voids older eKeys, and reports it.
     */
    public void resetEKey(ExtendedBluetoothDevice device, int openId, String lockVersion, String adminPwd,
                          final int lockFlagPos, String aesKeyStr) {
        executor.execute(new Command(device, adminPwd) {
            @Override
            void answer(Error error) {
                if (lock != null) {
                    lock.lockFlagPos = lockFlagPos;
                }
                callback.onResetEKey(dev(), lock == null ? 0 : lock.lockFlagPos, error);
            }
        });
    }

    /**
     * Returns the lock to its factory state: in setting mode, with nothing stored.
     */
    public void resetLock(ExtendedBluetoothDevice device, int openId, String lockVersion, String adminPwd,
                          String lockKey, int lockFlagPos, String aesKeyStr) {
        executor.execute(new Command(device, adminPwd) {
            @Override
            void answer(Error error) {
                if (lock != null) {
                    lock = new SimLock(lock.mac);
                    locks.put(lock.mac, lock);
                }
                callback.onResetLock(dev(), error);
            }
        });
    }

    public void readDeviceInfo(ExtendedBluetoothDevice device, String lockVersion, String aesKeyStr) {
        readDeviceInfo(device, lockVersion, aesKeyStr, 0);
    }

    /**
     * onReadDeviceInfo gets the simulated model's number and revisions.
     */
    public void readDeviceInfo(ExtendedBluetoothDevice device, String lockVersion, String aesKeyStr,
                               int specialValue) {
        executor.execute(new Command(device) {
            @Override
            void answer(Error error) {
                DeviceInfo info = lock == null ? null : new DeviceInfo(MODEL_NUM, HARDWARE_REVISION, FIRMWARE_REVISION);
                callback.onReadDeviceInfo(dev(), info, error);
            }
        });
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String random(String chars, int length) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) {
            s.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return s.toString();
    }

    /**
     * JSON array of {numberName, startDate, endDate} for stored cards or fingerprints.
     */
    private static String toJson(Map<Integer, long[]> items, String numberName) {
        List<Map<String, Long>> list = new ArrayList<>();
        for (Map.Entry<Integer, long[]> item : items.entrySet()) {
            Map<String, Long> entry = new LinkedHashMap<>();
            entry.put(numberName, (long) item.getKey());
            entry.put("startDate", item.getValue()[0]);
            entry.put("endDate", item.getValue()[1]);
            list.add(entry);
        }
        return GSON.toJson(list);
    }

    /**
     * A command run on the callback thread. Before answer, lock is the addressed lock, which has
     * dropped the link, or null (and the error LOCK_NOT_CONNECTED) when that device is not
     * connected. An admin command carries the admin's code: a lock that holds one (set when it
     * was initialised in this run) refuses any other code (WRONG_ADMIN_CODE, and lock null); a
     * lock that holds none, as after the app starts again, takes the command.
     */
    private abstract class Command implements Runnable {
        private final ExtendedBluetoothDevice device;
        private final String adminPwd;
        SimLock lock;

        Command(ExtendedBluetoothDevice device) {
            this(device, null);
        }

        Command(ExtendedBluetoothDevice device, String adminPwd) {
            this.device = device;
            this.adminPwd = adminPwd;
        }

        @Override
        public void run() {
            String address = device == null ? lastConnected : device.getAddress();
            if (address != null && connected.remove(address)) {
                lock = locks.get(address);
                callback.onDeviceDisconnected(lock.device(false));
            }
            if (lock != null && lock.adminPwd != null && adminPwd != null && !adminPwd.equals(lock.adminPwd)) {
                lock = null;
                answer(Error.WRONG_ADMIN_CODE);
            } else {
                answer(lock == null ? Error.LOCK_NOT_CONNECTED : Error.SUCCESS);
            }
        }

        /**
         * The device to report: the lock as it is now, or the caller's device on failure.
         */
        ExtendedBluetoothDevice dev() {
            return lock == null ? device : lock.device(false);
        }

        abstract void answer(Error error);
    }

    /**
     * State of one simulated lock.
     */
    private static class SimLock {
        final String mac;
        /** "ELNE-" and the last two bytes of the MAC, e.g. ELNE-0001. */
        final String name;
        boolean initialised;
        int battery = 80;
        /** The lock's clock minus this device's clock, in milliseconds. */
        long clockOffset;
        int autoLockTime;
        int lockFlagPos;
        /** The admin's code, which admin commands carry. */
        String adminPwd;
        /** The admin passcode typed on the keypad. */
        String noKeyPwd;
        String deletePwd;
        /** Counts the operations that report a unique id. */
        int operations;
        int nextCard = 1;
        int nextFingerprint = 1;
        final List<Map<String, Object>> records = new ArrayList<>();
        final Map<String, long[]> passcodes = new LinkedHashMap<>();
        final Map<Integer, long[]> cards = new LinkedHashMap<>();
        final Map<Integer, long[]> fingerprints = new LinkedHashMap<>();

        SimLock(String mac) {
            this.mac = mac;
            this.name = "ELNE-" + mac.substring(mac.length() - 5).replace(":", "");
        }

        long now() {
            return System.currentTimeMillis() + clockOffset;
        }

        boolean inPeriod(long startDate, long endDate) {
            return endDate == 0 || (now() >= startDate && now() <= endDate);
        }

        ExtendedBluetoothDevice device(boolean touch) {
            return new ExtendedBluetoothDevice(mac, name, !initialised, touch, (byte) battery);
        }
    }
}
