// Stand-in for the device vendor framework: the enterprise application policy. Called members only.
package com.samsung.android.knox.application;

import java.util.Set;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the names and icons set for packages in memory and shows them on the package's launcher entry. */
public class ApplicationPolicy {

    /** The device's launcher entries, which the device the stand-ins run on (DeviceStandIns in src/test) sets. */
    public static Launcher launcher = (packageName, name, icon) -> { };

    public interface Launcher {
        /** Shows the package's entry with the name and icon given; null: the package's own. */
        void show(String packageName, String name, byte[] icon);
    }

    private final Map<String, String> applicationNames = new ConcurrentHashMap<>();
    private final Map<String, byte[]> applicationIcons = new ConcurrentHashMap<>();
    private final Set<String> uninstallationEnabled = ConcurrentHashMap.newKeySet();
    private final Set<String> uninstalled = ConcurrentHashMap.newKeySet();

    public boolean changeApplicationName(String packageName, String name) {
        if (packageName == null) {
            return false;
        }
        if (name == null) {
            applicationNames.remove(packageName);
        } else {
            applicationNames.put(packageName, name);
        }
        launcher.show(packageName, applicationNames.get(packageName), applicationIcons.get(packageName));
        return true;
    }

    public boolean changeApplicationIcon(String packageName, byte[] icon) {
        if (packageName == null) {
            return false;
        }
        if (icon == null) {
            applicationIcons.remove(packageName);
        } else {
            applicationIcons.put(packageName, icon);
        }
        launcher.show(packageName, applicationNames.get(packageName), applicationIcons.get(packageName));
        return true;
    }

    /** The stand-in device keeps no per-package data. */
    public long getApplicationDataSize(String packageName) {
        return 0L;
    }

    public void setApplicationUninstallationEnabled(String packageName) {
        uninstallationEnabled.add(packageName);
    }

    /** Removes the package, if its uninstallation is enabled; true when it was removed. */
    public boolean uninstallApplication(String packageName, boolean keepData) {
        return uninstallationEnabled.contains(packageName) && uninstalled.add(packageName);
    }

    /** Records that the package may not be uninstalled. */
    public boolean setApplicationUninstallationDisabled(String packageName) {
        if (packageName == null) {
            return false;
        }
        uninstallationEnabled.remove(packageName);
        return true;
    }
}
