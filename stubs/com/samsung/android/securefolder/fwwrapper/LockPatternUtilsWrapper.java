// Stand-in for the device vendor framework: the framework wrapper's lock screen calls. Called members only.
package com.samsung.android.securefolder.fwwrapper;

import android.content.Context;
import android.provider.Settings;

import com.android.internal.widget.LockPatternChecker;
import com.android.internal.widget.LockPatternUtils;
import com.android.internal.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in device keeps each user's lock credential, visible-pattern choice and biometric
 * states in memory. Credential types: -1 none, 1 pattern, 2 password or PIN, 3 PIN, 4 password.
 */
public class LockPatternUtilsWrapper {

    private static final Map<Integer, Credential> credentials = new ConcurrentHashMap<>();
    private static final Map<Integer, Boolean> visiblePatterns = new ConcurrentHashMap<>();
    private static final Map<String, Integer> biometricStates = new ConcurrentHashMap<>();

    public static class Credential {

        private final int type;
        private final String secret;

        public Credential(int type, String passwordOrPin) {
            this.type = type;
            this.secret = passwordOrPin == null ? "" : passwordOrPin;
        }

        @SuppressWarnings("unchecked")
        public Credential(int type, List<?> pattern) {
            this.type = type;
            this.secret = pattern == null ? "" : new String(patternToByteArray(pattern));
        }

        boolean isNone() {
            return type == -1 || secret.isEmpty();
        }

        boolean matches(Credential other) {
            return other != null && type == other.type && secret.equals(other.secret);
        }
    }

    /** The type of the credential stored for a user, -1 when there is none. */
    public static int getStoredCredentialType(int userId) {
        Credential credential = credentials.get(userId);
        return credential == null ? -1 : credential.type;
    }

    public static boolean isTactileFeedbackEnabled(Context context) {
        return Settings.System.getIntForUser(context.getContentResolver(),
                Settings.System.HAPTIC_FEEDBACK_ENABLED, 1, context.getUserId()) != 0;
    }

    @SuppressWarnings("unchecked")
    public static byte[] patternToByteArray(List<?> pattern) {
        return LockPatternUtils.patternToByteArray((List<LockPatternView.Cell>) pattern);
    }

    public static List<Object> byteArrayToPattern(byte[] bytes) {
        return new ArrayList<>(LockPatternUtils.byteArrayToPattern(bytes));
    }

    /** The saved credential must match the stored one (or both be none) for the change to take. */
    public static boolean setLockCredential(Context context, Credential newCredential, Credential savedCredential,
            int userId) {
        Credential stored = credentials.get(userId);
        boolean savedMatches = stored == null || stored.isNone()
                ? savedCredential == null || savedCredential.isNone()
                : stored.matches(savedCredential);
        if (!savedMatches) {
            return false;
        }
        if (newCredential == null || newCredential.isNone()) {
            credentials.remove(userId);
        } else {
            credentials.put(userId, newCredential);
        }
        return true;
    }

    /**
     * AOSP's LockPatternChecker checks on a background task and calls back later. This stub
     * answers at once on the calling thread with a timeout of 0, and it reports a mismatch
     * whenever no credential is stored for the user.
     */
    public static void checkCredential(Context context, Credential credential, int userId,
            LockPatternChecker.OnCheckCallback callback) {
        Credential stored = credentials.get(userId);
        boolean matched = stored != null && stored.matches(credential);
        if (callback != null) {
            callback.onChecked(matched, 0);
        }
    }

    public static boolean isVisiblePatternEnabled(Context context, int userId) {
        return visiblePatterns.getOrDefault(userId, true);
    }

    public static void setVisiblePatternEnabled(Context context, boolean enabled, int userId) {
        visiblePatterns.put(userId, enabled);
    }

    /** No device management on the stand-in device hides the pattern. */
    public static boolean isVisiblePatternDisabledByMDM(Context context) {
        return false;
    }

    /** 0 (off) until set. */
    public static int getBiometricState(Context context, int biometricType, int userId) {
        return biometricStates.getOrDefault(biometricType + "/" + userId, 0);
    }

    public static void setBiometricState(Context context, int biometricType, int state, int userId) {
        biometricStates.put(biometricType + "/" + userId, state);
    }
}
