// Stand-in for the lock SDK, which no registry serves: a simulated Bluetooth lock, written from
// the app's calls.
package com.ttlock.bl.sdk.scanner;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lock as seen over Bluetooth: what a scan or a connection reports about it. Two devices are
 * equal when their addresses are.
 */
public class ExtendedBluetoothDevice implements Parcelable {
    private final String address;
    private final String name;
    private boolean settingMode;
    private final boolean touch;
    private final byte batteryCapacity;

    public ExtendedBluetoothDevice(String address, String name, boolean settingMode, boolean touch, byte batteryCapacity) {
        this.address = address;
        this.name = name;
        this.settingMode = settingMode;
        this.touch = touch;
        this.batteryCapacity = batteryCapacity;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    /**
     * True while the lock has not been initialised, so it can be added.
     */
    public boolean isSettingMode() {
        return settingMode;
    }

    public void setSettingMode(boolean settingMode) {
        this.settingMode = settingMode;
    }

    /**
     * True when someone touches the lock.
     */
    public boolean isTouch() {
        return touch;
    }

    /**
     * Battery percentage as an unsigned byte.
     */
    public byte getBatteryCapacity() {
        return batteryCapacity;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExtendedBluetoothDevice && address.equals(((ExtendedBluetoothDevice) o).address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }

    @Override
    public String toString() {
        return name + " [" + address + "] settingMode=" + settingMode + " touch=" + touch
                + " battery=" + (batteryCapacity & 0xff);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(name);
        dest.writeByte((byte) (settingMode ? 1 : 0));
        dest.writeByte((byte) (touch ? 1 : 0));
        dest.writeByte(batteryCapacity);
    }

    public static final Creator<ExtendedBluetoothDevice> CREATOR = new Creator<ExtendedBluetoothDevice>() {
        @Override
        public ExtendedBluetoothDevice createFromParcel(Parcel in) {
            return new ExtendedBluetoothDevice(in.readString(), in.readString(), in.readByte() != 0,
                    in.readByte() != 0, in.readByte());
        }

        @Override
        public ExtendedBluetoothDevice[] newArray(int size) {
            return new ExtendedBluetoothDevice[size];
        }
    };
}
