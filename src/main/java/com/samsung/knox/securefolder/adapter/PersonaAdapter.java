/*
 * Offers one shared entry point for secure-folder profile operations, which it delegates to
 * framework wrapper classes, the persona manager and reflection. Per-user flags are read and
 * written as settings in the "system" table for the given user id. Most setters and some getters
 * print and swallow their failures, and the getters fall back to fixed defaults. Calls that reach
 * persona-manager members by name throw the reflective exceptions to the caller.
 * PersonaInfoAdapter objects built here give per-profile status.
 */
package com.samsung.knox.securefolder.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.android.securefolder.fwwrapper.KeyguardManagerWrapper;
import com.samsung.android.securefolder.fwwrapper.LockPatternUtilsWrapper;
import com.samsung.android.securefolder.fwwrapper.PmWrapper;
import com.samsung.android.securefolder.fwwrapper.SemPersonaManagerWrapper;
import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.android.securefolder.fwwrapper.TrustManagerWrapper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class PersonaAdapter extends AdapterBase {
    public static final String RESET_WITH_SA = "sf_reset_with_samsung_account";
    private static final String SAMSUNG_ACCOUNT = "samsungaccount";
    private static final String TAG = PersonaAdapter.class.getSimpleName();
    private static PersonaAdapter _instance = null;

    /**
     * The first call creates the single instance from the application context, so no caller's
     * activity is retained. Later calls ignore the argument.
     */
    public static PersonaAdapter getInstance(Context context) {
        if (_instance == null) {
            _instance = new PersonaAdapter(context.getApplicationContext());
        }
        return _instance;
    }

    private PersonaAdapter(Context context) {
        super(context);
    }

    public int getSecureFolderId() throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException {
        return SemPersonaManagerWrapper.getSecureFolderId(this.mContext);
    }

    public Object getRCPInterface() throws NoSuchMethodException, IllegalAccessException {
        return SemPersonaManagerWrapper.getRCPInterface(this.mPersona);
    }

    public String getContainerName(int id) throws NoSuchMethodException, IllegalAccessException {
        return SemPersonaManagerWrapper.getContainerName(this.mPersona, id, this.mContext);
    }

    /**
     * Clears the trust manager's locked state for the user. lockPersona below sets it to true for
     * the same kind of id.
     */
    public void unlockContainer(int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, ClassNotFoundException, PersonaVersionException {
        TrustManagerWrapper.setDeviceLockedForUser(this.mContext, userId, false);
    }

    public void lockPersona(int containerId) throws NoSuchMethodException, IllegalAccessException, RemoteException {
        TrustManagerWrapper.setDeviceLockedForUser(this.mContext, containerId, true);
    }

    /**
     * Stored as 1 or 0 under ALERT_DO_NOT_SHOW_AGAIN. A failed write is printed and ignored.
     */
    public void setShowAlert(int userId, boolean doNotShowAgain) throws NoSuchMethodException, ClassNotFoundException, IllegalAccessException {
        try {
            int val = doNotShowAgain ? 1 : 0;
            SettingsWrapper.putIntForUser(this.mContext.getContentResolver(), "ALERT_DO_NOT_SHOW_AGAIN", val, userId, "system");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the stored value is exactly 1. Any failure gives false.
     */
    public boolean isShowAlert(int userId) throws NoSuchMethodException, ClassNotFoundException, IllegalAccessException {
        try {
            return SettingsWrapper.getIntForUser(this.mContext.getContentResolver(), "ALERT_DO_NOT_SHOW_AGAIN", userId, "system") == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public PersonaInfoAdapter getPersonaInfo(int knoxId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, PersonaVersionException, ClassNotFoundException {
        return new PersonaInfoAdapter(this.mContext, knoxId);
    }

    /**
     * A failed read returns -1, so callers cannot tell it apart from a stored -1.
     */
    public int getKnoxSecurityTimeout(int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException {
        try {
            return SettingsWrapper.getIntForUser(this.mContext.getContentResolver(), "knox_screen_off_timeout", -1, userId, "system");
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The user's lock timer is refreshed only after the new timeout has been stored. If the write
     * throws, the refresh is skipped.
     */
    public void setKnoxSecurityTimeout(int userId, int timeout) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException {
        try {
            SettingsWrapper.putIntForUser(this.mContext.getContentResolver(), "knox_screen_off_timeout", timeout, userId, "system");
            SemPersonaManagerWrapper.refreshLockTimer(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each package is tried on its own, and a failure is printed before the loop moves on. The
     * method always returns 0, whatever happened.
     */
    public int unInstallSystemApplications(int userId, List<String> appIdsToUnInstall) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException {
        for (String pkg : appIdsToUnInstall) {
            try {
                PmWrapper.deletePackageAsUser(this.mPackageManager, pkg, null, 4, userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public List<PersonaInfoAdapter> getPersonas() throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, ClassNotFoundException {
        return getPersonas(false);
    }

    /**
     * Returns null rather than an empty list when the manager gives no ids. For example, ids [150,
     * 151] give two adapters in that order.
     */
    public List<PersonaInfoAdapter> getPersonas(boolean includeHidden) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, ClassNotFoundException {
        List<PersonaInfoAdapter> listPersonas = null;
        List<Integer> knoxIds = this.mPersona.getKnoxIds(includeHidden);
        if (knoxIds != null && knoxIds.size() != 0) {
            listPersonas = new ArrayList<>(knoxIds.size());
            for (Integer knoxId : knoxIds) {
                PersonaInfoAdapter info = new PersonaInfoAdapter(this.mContext, knoxId.intValue());
                listPersonas.add(info);
            }
        }
        return listPersonas;
    }

    /**
     * Only a positive id counts, so 0 or a negative id means no secure folder.
     */
    public boolean isSecureFolderExist() throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException {
        return getSecureFolderId() > 0;
    }

    /**
     * Returns null when the read fails.
     */
    public String getSamsungAccount(int userId) {
        String savedSamsungAccount = null;
        try {
            String str = SAMSUNG_ACCOUNT;
            savedSamsungAccount = SettingsWrapper.getStringForUser(this.mContext.getContentResolver(), str, userId, "system");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return savedSamsungAccount;
    }

    public void setSamsungAccount(int userId, String account) {
        try {
            String str = SAMSUNG_ACCOUNT;
            String str2 = account;
            SettingsWrapper.putStringForUser(this.mContext.getContentResolver(), str, str2, userId, "system");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to 1 when the read fails.
     */
    public int getResetWithSamsungAccount(int userId) {
        int SA_reset = 1;
        try {
            SA_reset = SettingsWrapper.getIntForUser(this.mContext.getContentResolver(), RESET_WITH_SA, userId, "system");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SA_reset;
    }

    public void setResetWithSamsungAccount(int userId, int value) {
        try {
            SettingsWrapper.putIntForUser(this.mContext.getContentResolver(), RESET_WITH_SA, value, userId, "system");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores state 1 or 0 for biometric type 1. Unlike the other setters here, nothing is caught.
     */
    public void setIsFingerAsSupplement(int userId, boolean enrolled) throws SecurityException, IllegalArgumentException {
        if (enrolled) {
            LockPatternUtilsWrapper.setBiometricState(this.mContext, 1, 1, userId);
        } else {
            LockPatternUtilsWrapper.setBiometricState(this.mContext, 1, 0, userId);
        }
    }

    public boolean getIsFingerAsSupplement(int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, PersonaVersionException, ClassNotFoundException, NoSuchFieldException {
        // True only when the stored state for type 1 is exactly 1.
        return LockPatternUtilsWrapper.getBiometricState(this.mContext, 1, userId) == 1;
    }

    /**
     * Same as setIsFingerAsSupplement, but for biometric type 16.
     */
    public void setIsIrisAsSupplement(int userId, boolean enrolled) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, PersonaVersionException, ClassNotFoundException, NoSuchFieldException {
        if (enrolled) {
            LockPatternUtilsWrapper.setBiometricState(this.mContext, 16, 1, userId);
        } else {
            LockPatternUtilsWrapper.setBiometricState(this.mContext, 16, 0, userId);
        }
    }

    /**
     * The pattern's bytes are converted to a pattern credential of type 1. The existing credential
     * passed is type -1 with empty text, the same form saveLockPassword uses when no original PIN
     * is given.
     */
    public void saveLockPattern(String pattern, int userId) throws SecurityException, IllegalArgumentException {
        LockPatternUtilsWrapper.Credential patternCredential = new LockPatternUtilsWrapper.Credential(1, LockPatternUtilsWrapper.byteArrayToPattern(pattern.getBytes()));
        LockPatternUtilsWrapper.Credential savedCredential = new LockPatternUtilsWrapper.Credential(-1, "");
        LockPatternUtilsWrapper.setLockCredential(this.mContext, patternCredential, savedCredential, userId);
    }

    public void saveLockPassword(String password, String originalPin, int requestedQuality, int userId) throws SecurityException, IllegalArgumentException {
        LockPatternUtilsWrapper.Credential passwordCredential = new LockPatternUtilsWrapper.Credential(4, password);
        // A null or empty originalPin gives the type -1 empty credential; otherwise the old PIN
        // goes in as type 4. For example, "" gives -1 and "1234" gives type 4. requestedQuality is
        // not passed on.
        LockPatternUtilsWrapper.Credential savedCredential = (originalPin == null || originalPin.isEmpty())
                ? new LockPatternUtilsWrapper.Credential(-1, "")
                : new LockPatternUtilsWrapper.Credential(4, originalPin);
        LockPatternUtilsWrapper.setLockCredential(this.mContext, passwordCredential, savedCredential, userId);
    }

    /**
     * False when the keyguard service was not available at construction.
     */
    public boolean isDeviceSecure(int userId) {
        return this.mKeyguard != null && KeyguardManagerWrapper.isDeviceSecure(this.mKeyguard, userId);
    }

    public static class PersonaVersionException extends Exception {
        public PersonaVersionException(String exception) {
            super(exception);
        }
    }

    public static String getPERSONA_POLICY_SERVICE() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        return "persona_policy";
    }

    /** A persona manager constant (service names, intent actions), read by name. */
    public static String getStringFieldValue(String fieldName) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        // Reads a static field, hence the null receiver. A missing name throws
        // NoSuchFieldException, and a non-String value throws ClassCastException.
        return (String) SemPersonaManager.class.getField(fieldName).get(null);
    }

    /** The persona manager's service of that name; null where the device has none. */
    public Object getPersonaService(String serviceName) {
        return this.mContext.getSystemService(serviceName);
    }

    public static String[] getMdmPackages() {
        return SemPersonaManager.mdmPackages;
    }

    /**
     * Includes hidden ids, unlike getPersonas(), and keeps the manager's order.
     */
    public int[] getPersonaIds() throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        List<Integer> knoxIds = this.mPersona.getKnoxIds(true);
        int[] ids = new int[knoxIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = knoxIds.get(i);
        }
        return ids;
    }

    /** A profile without a lock credential must set one up first. */
    public boolean needSetupCredential(int userId) {
        return !isDeviceSecure(userId);
    }

    /** The intent carries its profile's id in "personaId"; the app's receivers take it there. */
    public void broadcastIntentThroughPersona(Intent intent) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        this.mContext.sendBroadcast(intent);
    }

    public List<String> getNonSecureAppList() {
        return this.mPersona.getNonSecureAppList();
    }

    public void clearNonSecureAppList() {
        this.mPersona.clearNonSecureAppList();
    }

    /** The persona manager's app type of that name (e.g. "IME"). */
    public static Object getAppType(String name) {
        // An unknown name throws IllegalArgumentException from valueOf.
        return SemPersonaManager.AppType.valueOf(name);
    }

    /**
     * The type must be a SemPersonaManager.AppType, such as one from getAppType; any other enum
     * fails the cast.
     */
    public void addAppForPersona(Enum type, String appId, int userId) {
        this.mPersona.addAppForPersona((SemPersonaManager.AppType) type, appId, userId);
    }

    public static String[] getChinaStorePackages() {
        return SemPersonaManager.chinaStorePackages;
    }

    /** Whether the device supports the named container version (e.g. "KNOX_CONTAINER_VERSION_2_0_0"); false where the lookup fails. */
    public static boolean isKnoxVersionSupported(String version) {
        try {
            return SemPersonaManagerReflection.isKnoxVersionSupported(version);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    /**
     * This and the next two calls go through invokePersona, so they throw NoSuchMethodException
     * where the manager lacks the member.
     */
    public void setupComplete(int userId) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        invokePersona("setupComplete", userId);
    }

    public void clearStrongAuth(int userId) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        invokePersona("clearStrongAuth", userId);
    }

    public void onKeyguardBackPressed(int userId) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        invokePersona("onKeyguardBackPressed", userId);
    }

    /**
     * Looked up directly because the parameter is a boolean rather than an int. The reflective
     * result is unboxed, so it must be a non-null Boolean.
     */
    public boolean isStrongAuthRequired(boolean includeBiometric) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return (boolean) this.mPersona.getClass().getMethod("isStrongAuthRequired", boolean.class).invoke(this.mPersona, includeBiometric);
    }

    /**
     * Installs the packages, already on the device, for the profile; a package that fails is logged
     * and skipped. The throws clause is the persona service's, which the callers handle.
     */
    public void installApplications(int userId, List<String> packages) throws NoSuchMethodException,
            IllegalAccessException, InvocationTargetException, ClassNotFoundException, NoSuchFieldException {
        for (String pkg : packages) {
            try {
                PmWrapper.installExistingPackageAsUser(this.mPackageManager, pkg, userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs a manager method with exactly (int, boolean) parameters.
     */
    public void notifyKeyguardShow(int userId, boolean show) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        this.mPersona.getClass().getMethod("notifyKeyguardShow", int.class, boolean.class).invoke(this.mPersona, userId, show);
    }
}
