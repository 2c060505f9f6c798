// Stand-in for the device vendor framework: the persona (private profile) manager. Called members only.
package com.samsung.android.knox;

import java.util.concurrent.CopyOnWriteArrayList;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.IRCPInterface;
import android.content.Intent;
import android.content.pm.UserInfo;
import android.os.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in device keeps its profiles and policies in memory. A profile counts as the private
 * profile when a stand-in created it (addSecureFolderId) or when the device's user carries the
 * private profile flag 0x20000.
 */
public class SemPersonaManager {

    private static final int FLAG_SECURE_FOLDER = 0x20000;

    /** Device management agent packages; the stand-in device has none. */
    public static final String[] mdmPackages = new String[0];

    /** The persona policy service's name. */
    public static final String PERSONA_POLICY_SERVICE = "persona_policy";
    /** Broadcast when a private profile's removal starts. */
    public static final String INTENT_ACTION_CONTAINER_REMOVAL_STARTED = "com.samsung.android.knox.intent.action.CONTAINER_REMOVAL_STARTED";

    /** The China app store packages; the stand-in device has none. */
    public static final String[] chinaStorePackages = new String[0];

    /** Packages that may not be added to a private profile; the stand-in device lists none. */
    public static final String[] excludedPackages = new String[0];

    private static final Set<Integer> secureFolderIds = ConcurrentHashMap.newKeySet();
    private static final Map<Integer, Integer> attributes = new ConcurrentHashMap<>();
    private static final Map<String, String> rcpDataPolicies = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> secureFolderPolicies = new ConcurrentHashMap<>();

    /** Records a profile created on the stand-in device. */
    public static void addSecureFolderId(int userId) {
        secureFolderIds.add(userId);
    }

    /** Forgets a removed profile. */
    public static void removeSecureFolderId(int userId) {
        secureFolderIds.remove(userId);
        attributes.remove(userId);
    }

    public static boolean isSecureFolderId(int userId) {
        if (secureFolderIds.contains(userId)) {
            return true;
        }
        UserInfo userInfo = getUserInfo(userId);
        return userInfo != null && (userInfo.flags & FLAG_SECURE_FOLDER) != 0;
    }

    public static int getSecureFolderId(Context context) {
        for (int userId : secureFolderIds) {
            return userId;
        }
        UserManager userManager = context.getSystemService(UserManager.class);
        if (userManager != null) {
            for (UserInfo userInfo : userManager.getUsers()) {
                if ((userInfo.flags & FLAG_SECURE_FOLDER) != 0) {
                    return userInfo.id;
                }
            }
        }
        return -1;
    }

    /** The stand-in device's only containers are the private profiles. */
    public static boolean isKnoxId(int userId) {
        return isSecureFolderId(userId);
    }

    /** No device owner runs on the stand-in device. */
    public static boolean isDoEnabled(int userId) {
        return false;
    }

    public static void refreshLockTimer(int userId) {
    }

    /** The device admin that the profiles are created with: the app's own admin receiver. */
    public static android.content.ComponentName getKnoxAdminReceiver() {
        return new android.content.ComponentName("com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.containeragent.detector.KnoxDeviceAdminReceiver");
    }

    public static boolean setAttributes(int userId, int attributes) {
        SemPersonaManager.attributes.merge(userId, attributes, (old, added) -> old | added);
        return true;
    }

    public Intent createConfirmProfileCredentialIntent(CharSequence title, CharSequence description, int userId) {
        Intent intent = new Intent("android.app.action.CONFIRM_DEVICE_CREDENTIAL_WITH_USER");
        intent.putExtra("android.app.extra.TITLE", title);
        intent.putExtra("android.app.extra.DESCRIPTION", description);
        intent.putExtra(Intent.EXTRA_USER_ID, userId);
        return intent;
    }

    /** Null when the policy was never set. */
    public String getRCPDataPolicy(String appName, String policyProperty) {
        return rcpDataPolicies.get(appName + "/" + policyProperty);
    }

    public void setRCPDataPolicy(String appName, String policyProperty, String value) {
        rcpDataPolicies.put(appName + "/" + policyProperty, value);
    }

    public List<String> getSecureFolderPolicy(String key, int userId) {
        List<String> packages = secureFolderPolicies.get(key + "/" + userId);
        return packages == null ? new ArrayList<>() : new ArrayList<>(packages);
    }

    public void setSecureFolderPolicy(String key, List<String> packageList, int userId) {
        secureFolderPolicies.put(key + "/" + userId, new ArrayList<>(packageList));
    }

    /** Nothing on the stand-in device allows clipboard sharing to the owner. */
    public boolean isShareClipboardDataToOwnerAllowed(int userId) {
        return false;
    }

    public IRCPInterface getRCPInterface() {
        return (filePath, containerId) -> SemRemoteContentManager.hostFile(filePath).exists();
    }

    /** The attribute bits recorded for a profile (setAttributes); 0 when none. */
    public static int getAttributes(int userId) {
        return attributes.getOrDefault(userId, 0);
    }

    /** The ids of the private profiles the stand-in device keeps. */
    public List<Integer> getKnoxIds(boolean includeHidden) {
        return new ArrayList<>(secureFolderIds);
    }

    /** The stand-in device runs no kiosk. */
    public static boolean isKioskModeEnabled(Context context) {
        return false;
    }

    /** The profile's name as the device's users list gives it; null for an unknown user. */
    public static String getPersonaName(Context context, int userId) {
        UserInfo userInfo = getUserInfo(userId);
        return userInfo == null ? null : userInfo.name;
    }

    /** True while the device's users list holds the profile. */
    public boolean exists(int userId) {
        return getUserInfo(userId) != null;
    }

    private static UserInfo getUserInfo(int userId) {
        try {
            Application application = ActivityThread.currentApplication();
            if (application == null) {
                return null;
            }
            UserManager userManager = application.getSystemService(UserManager.class);
            return userManager == null ? null : userManager.getUserInfo(userId);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The profile's current name, as the device's users list gives it; null for an unknown user. */
    public String getKnoxNameChangedAsUser(int userId) {
        UserInfo userInfo = getUserInfo(userId);
        return userInfo == null ? null : userInfo.name;
    }

    /** The kinds of app a profile keeps lists of. */
    public enum AppType { IME }

    private static final Map<String, Set<String>> appsForPersona = new ConcurrentHashMap<>();
    private static final List<String> nonSecureApps = new CopyOnWriteArrayList<>();

    public boolean addAppForPersona(AppType type, String appId, int userId) {
        return appsForPersona.computeIfAbsent(type + "/" + userId, key -> ConcurrentHashMap.newKeySet()).add(appId);
    }

    /** The apps the user let in although they are not secure; the stand-in device starts with none. */
    public List<String> getNonSecureAppList() {
        return new ArrayList<>(nonSecureApps);
    }

    public void clearNonSecureAppList() {
        nonSecureApps.clear();
    }

    /** The stand-in framework is at container version 300 (3.0.0) and supports every version up to it. */
    public static boolean isKnoxVersionSupported(int version) {
        return version <= 300;
    }

    /** The profiles created on the stand-in device, by id and name, under "KnoxIdNamePair". */
    public static android.os.Bundle getKnoxInfoForApp(Context context) {
        java.util.HashMap<Integer, String> idNamePair = new java.util.HashMap<>();
        for (int userId : secureFolderIds) {
            idNamePair.put(userId, getPersonaName(context, userId));
        }
        android.os.Bundle info = new android.os.Bundle();
        info.putSerializable("KnoxIdNamePair", idNamePair);
        return info;
    }
}
