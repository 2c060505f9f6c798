// Stand-in for the device vendor framework: a container's configuration policy. Called members only.
package com.samsung.android.knox.container;

import android.os.Bundle;

/** Keeps what was set in memory; every change succeeds. */
public class ContainerConfigurationPolicy {

    private boolean remoteControlAllowed;
    private boolean nfcEnabled;
    private boolean externalStorageEnabled;
    private boolean contactsSharingEnabled;
    private boolean bluetoothEnabled;
    /** A private profile keeps its own lock, so the device enforces the container's own authentication. */
    private boolean enforceAuthForContainer = true;

    public boolean allowRemoteControl(boolean state) {
        remoteControlAllowed = state;
        return true;
    }

    public boolean enableNFC(boolean value, Bundle bundle) {
        nfcEnabled = value;
        return true;
    }

    public boolean enableExternalStorage(boolean value) {
        externalStorageEnabled = value;
        return true;
    }

    public boolean getEnforceAuthForContainer() {
        return enforceAuthForContainer;
    }

    public boolean setContactsSharingEnabled(boolean enable) {
        contactsSharingEnabled = enable;
        return true;
    }

    /** The stand-in device's home screen holds no shortcuts of the container. */
    public boolean deleteHomeShortcutFromPersonal(String packageName, String className) {
        return true;
    }

    public boolean isBluetoothEnabled() {
        return bluetoothEnabled;
    }

    public boolean enableBluetooth(boolean value, Bundle bundle) {
        bluetoothEnabled = value;
        return true;
    }
}
