// Stand-in for the lock SDK, which no registry serves: a simulated Bluetooth lock, written from
// the app's calls.
package com.ttlock.bl.sdk.entity;

/**
 * Model and revisions a lock reports through onReadDeviceInfo.
 */
public class DeviceInfo {
    private final String modelNum;
    private final String hardwareRevision;
    private final String firmwareRevision;

    public DeviceInfo(String modelNum, String hardwareRevision, String firmwareRevision) {
        this.modelNum = modelNum;
        this.hardwareRevision = hardwareRevision;
        this.firmwareRevision = firmwareRevision;
    }

    public String getModelNum() {
        return modelNum;
    }

    public String getHardwareRevision() {
        return hardwareRevision;
    }

    public String getFirmwareRevision() {
        return firmwareRevision;
    }
}
