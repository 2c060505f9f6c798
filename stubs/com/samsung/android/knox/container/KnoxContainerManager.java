// Stand-in for the device vendor framework: the container (private profile) manager. Called members only.
package com.samsung.android.knox.container;

import com.samsung.android.knox.restriction.RestrictionPolicy;
import android.app.ActivityThread;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserManager;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.devicesecurity.PasswordPolicy;
import com.samsung.android.securefolder.fwwrapper.UserManagerWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One manager per container id, with its policies kept in memory. Creating a container records
 * the profile with SemPersonaManager; the provisioning state is one Bundle for the device.
 */
public class KnoxContainerManager {

    private static final Map<Integer, KnoxContainerManager> managers = new ConcurrentHashMap<>();
    private static Bundle provisioningState = new Bundle();

    private final ApplicationPolicy applicationPolicy = new ApplicationPolicy();
    private final ContainerConfigurationPolicy containerConfigurationPolicy = new ContainerConfigurationPolicy();
    private final PasswordPolicy passwordPolicy = new PasswordPolicy();
    private final RCPPolicy rcpPolicy = new RCPPolicy();

    /** The manager of one container; the stand-in makes it on first use. */
    public static KnoxContainerManager forContainer(int containerId) {
        return managers.computeIfAbsent(containerId, id -> new KnoxContainerManager());
    }

    /** 0 is success. */
    public static int createContainerInternal(ContainerCreationParams params) {
        SemPersonaManager.addSecureFolderId(params.getContainerId());
        forContainer(params.getContainerId());
        return 0;
    }

    /**
     * Creates a profile of the given configuration type for the calling user, its admin being the
     * named package. The request id is the new profile's id; -1 when none was made.
     */
    public static int createContainer(String type, String adminPackageName) {
        UserManager userManager = ActivityThread.currentApplication().getSystemService(UserManager.class);
        int containerId = UserManagerWrapper.createProfileForUser(userManager, type,
                android.os.Process.myUserHandle().getIdentifier(), null);
        if (containerId >= 0) {
            forContainer(containerId);
        }
        return containerId;
    }

    /** As above, the admin given as its package file. */
    public static int createContainer(String type, Uri adminApk) {
        return createContainer(type, adminApk.getLastPathSegment());
    }

    public static boolean cancelCreateContainer(ContainerCreationParams params) {
        if (params != null) {
            SemPersonaManager.removeSecureFolderId(params.getContainerId());
            managers.remove(params.getContainerId());
        }
        return true;
    }

    /** A container of the stand-in is complete once created: nothing is left to mark. */
    public static void createContainerMarkSuccess(ContainerCreationParams params) {
    }

    public static synchronized Bundle getProvisioningState() {
        return new Bundle(provisioningState);
    }

    public static synchronized boolean updateProvisioningState(Bundle state) {
        provisioningState = new Bundle(state);
        return true;
    }

    public ApplicationPolicy getApplicationPolicy() {
        return applicationPolicy;
    }

    public ContainerConfigurationPolicy getContainerConfigurationPolicy() {
        return containerConfigurationPolicy;
    }

    public PasswordPolicy getPasswordPolicy() {
        return passwordPolicy;
    }

    public RCPPolicy getRCPPolicy() {
        return rcpPolicy;
    }

    private final RestrictionPolicy restrictionPolicy = new RestrictionPolicy();

    public RestrictionPolicy getRestrictionPolicy() {
        return restrictionPolicy;
    }

}
