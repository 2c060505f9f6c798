// Stand-in for the device vendor framework: the enterprise device (admin) manager. Called members only.
package com.samsung.android.knox;

import android.content.ComponentName;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import android.content.Context;

import com.samsung.android.knox.application.ApplicationPolicy;

public class EnterpriseDeviceManager {

    private static final EnterpriseDeviceManager instance = new EnterpriseDeviceManager();

    private final ApplicationPolicy applicationPolicy = new ApplicationPolicy();

    private final Set<ComponentName> activeAdmins = ConcurrentHashMap.newKeySet();

    public static EnterpriseDeviceManager getInstance(Context context) {
        return instance;
    }

    /** No enterprise admin is active on the stand-in device. */
    public boolean packageHasActiveAdmins(String packageName) {
        return false;
    }

    public boolean isAdminActive(ComponentName admin) {
        return activeAdmins.contains(admin);
    }

    public void setActiveAdmin(ComponentName admin, boolean refreshing) {
        activeAdmins.add(admin);
    }

    /** No enterprise admin is active for any user on the stand-in device. */
    public boolean packageHasActiveAdminsAsUser(String packageName, int userId) {
        return false;
    }

    public ApplicationPolicy getApplicationPolicy() {
        return applicationPolicy;
    }

    private final com.samsung.android.knox.devicesecurity.PasswordPolicy passwordPolicy =
            new com.samsung.android.knox.devicesecurity.PasswordPolicy();

    public com.samsung.android.knox.devicesecurity.PasswordPolicy getPasswordPolicy() {
        return passwordPolicy;
    }
}
