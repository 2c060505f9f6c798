// Stand-in for the device vendor framework: the framework wrapper's user (profile) calls. Called members only.
package com.samsung.android.securefolder.fwwrapper;

import android.content.Context;
import android.content.pm.UserInfo;
import android.os.UserHandle;
import android.os.UserManager;

import com.samsung.android.knox.SemPersonaManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Arrays;

/**
 * Profiles are made through the public profile call of UserManager and recorded with the
 * stand-in SemPersonaManager.
 */
public class UserManagerWrapper {

    public static List<String> getExistContainerName(Context context) {
        List<String> names = new ArrayList<>();
        for (UserInfo userInfo : context.getSystemService(UserManager.class).getUsers()) {
            if (SemPersonaManager.isSecureFolderId(userInfo.id)) {
                names.add(userInfo.name);
            }
        }
        return names;
    }

    /** -1 when no initialized private profile exists. */
    public static int getInitializedSecureFolderId(Context context) {
        for (UserInfo userInfo : context.getSystemService(UserManager.class).getUsers()) {
            if (SemPersonaManager.isSecureFolderId(userInfo.id) && userInfo.isInitialized()) {
                return userInfo.id;
            }
        }
        return -1;
    }

    /** The new profile's user id, or -1 when none was made. */
    public static int createProfileForUser(UserManager userManager, String name, int parentUserId,
            String[] disallowedPackages) {
        try {
            UserHandle profile = userManager.createProfile(name, UserManager.USER_TYPE_PROFILE_MANAGED,
                    disallowedPackages == null ? new HashSet<>() : new HashSet<>(Arrays.asList(disallowedPackages)));
            if (profile == null) {
                return -1;
            }
            SemPersonaManager.addSecureFolderId(profile.getIdentifier());
            return profile.getIdentifier();
        } catch (UserManager.UserOperationException e) {
            return -1;
        }
    }

    public static void setUserEnabled(Context context, int userId) {
        context.getSystemService(UserManager.class).setUserEnabled(userId);
    }

    public static boolean isManagedProfile(UserManager userManager, int userId) {
        return userManager.isManagedProfile(userId);
    }

    /** The stand-in device never leaves a profile half made. */
    public static void removePartialUser(Context context) {
    }

    public static boolean removeUser(Context context, int userId) {
        SemPersonaManager.removeSecureFolderId(userId);
        return context.getSystemService(UserManager.class).removeUser(userId);
    }

}
