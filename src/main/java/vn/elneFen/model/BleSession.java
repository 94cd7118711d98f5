package vn.elneFen.model;

import vn.elneFen.enumtype.Operation;

/**
 * The pending Bluetooth operation: what to do once the lock with lockmac connects, and the
 * passcode it needs, if any.
 */
public class BleSession {

    private static final BleSession instance = new BleSession();

    private Operation operation;
    private String lockmac;
    private String password;

    /**
     * Returns the one session of the app (MyApplication.bleSession), set to the given operation
     * and lock.
     */
    public static BleSession getInstance(Operation operation, String lockmac) {
        instance.operation = operation;
        instance.lockmac = lockmac;
        return instance;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public String getLockmac() {
        return lockmac;
    }

    public void setLockmac(String lockmac) {
        this.lockmac = lockmac;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
