/*
 * Caches the calling user's lock-screen settings for the keyguard: stored password quality, a
 * toggle flag, whether iris and fingerprint lock are enabled, and whether each can be used right
 * now. The setters that take no argument read the platform through lock-pattern utilities,
 * reflection and PersonaAdapter, then store the result. The getters return the stored values, and
 * every accessor is synchronized on the instance. setIsIrisLock must run before
 * setIsIrisLockscreenActivated, and setIsFingerprintLock before setIsFingerLockscreenActivated,
 * because each activated flag is derived from the stored lock flag.
 */
package com.samsung.knox.securefolder.keyguard;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.content.Context;
import android.os.UserHandle;

import com.android.internal.widget.reflection.LockPatternUtilsReflection;
import com.samsung.android.widget.SemLockPatternUtils;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;

class KnoxKeyguardAttribute {

    private int passwordQuality;
    private boolean isToggleButtonPushed;
    private boolean isIrisLock;
    private boolean isFingerprintLock;
    private boolean isIrisLockscreenActivated;
    private boolean isFingerLockscreenActivated;

    private Context mContext;
    /**
     * Held as Object because it is only used through LockPatternUtilsReflection.
     */
    protected Object mLockPatternUtils;
    SemLockPatternUtils mSemLockPatternUtils;
    private PersonaAdapter mPersonaAdapter;

    private static final String TAG = "KnoxKeyguardAttribute";

    /**
     * A reflection failure while getting the utilities propagates, and no instance is created.
     */
    KnoxKeyguardAttribute(Context context) throws Exception {
        mContext = context;
        mLockPatternUtils = LockPatternUtilsReflection.getInstance(mContext);
        mSemLockPatternUtils = new SemLockPatternUtils(mContext);
        mPersonaAdapter = PersonaAdapter.getInstance(mContext);

        resetKnoxKeyguardAttribute();
    }

    private synchronized void resetKnoxKeyguardAttribute() {
        Log.d(TAG, "Reset ALL VALUE");
        // Default quality, kept until setPasswordQuality reads the stored value.
        passwordQuality = 320 * 1024;
        isToggleButtonPushed = false;
        isIrisLock = false;
        isFingerprintLock = false;
        isIrisLockscreenActivated = false;
        isFingerLockscreenActivated = false;
    }

    /**
     * Reads the stored quality for the calling user's ID; if mSemLockPatternUtils is null, the
     * previous value stays.
     */
    synchronized void setPasswordQuality() {
        if (mSemLockPatternUtils != null) {
            passwordQuality = mSemLockPatternUtils.getKeyguardStoredPasswordQuality(UserHandleWrapper.semGetMyUserId());
            Log.d(TAG, "setPasswordQualityQuality in KnoxKeyguardAttribute. passwordQuality = " + passwordQuality);
        }
    }

    synchronized void setIsToggleButtonPushed(boolean isPushed) {
        isToggleButtonPushed = isPushed;
        Log.d(TAG, "setIsToggleButtonPushed in KnoxKeyguardAttribute. setIsToggleButtonPushed = " + isToggleButtonPushed);
    }

    synchronized void setIsIrisLock() throws Exception {
        // True when the iris lock-screen state for this user is anything other than the OFF state.
        // The type and state constants are read by name through reflection, and a failure throws
        // and leaves the old value.
        isIrisLock = (LockPatternUtilsReflection.getBiometricLockscreen(
                        mLockPatternUtils,
                        LockPatternUtilsReflection.getIntegerFieldValue(
                            "SEC_BIOMETRIC_TYPE_IRIS"
                        ),
                        UserHandleWrapper.semGetMyUserId()) !=
                LockPatternUtilsReflection.getIntegerFieldValue("SEC_BIOMETRIC_STATE_OFF"));
        Log.d(TAG, "setIsIrisLock in KnoxKeyguardAttribute. setIsIrisLock = " + isIrisLock);
    }

    synchronized void setIsFingerprintLock() throws Exception {
        isFingerprintLock = (LockPatternUtilsReflection.getBiometricLockscreen(
                        mLockPatternUtils,
                        LockPatternUtilsReflection.getIntegerFieldValue(
                            "SEC_BIOMETRIC_TYPE_FINGERPRINT"
                        ),
                        UserHandleWrapper.semGetMyUserId()) !=
                LockPatternUtilsReflection.getIntegerFieldValue("SEC_BIOMETRIC_STATE_OFF"));
        Log.d(TAG, "setIsFingerprintLock in KnoxKeyguardAttribute. isFingerprintLock = " + isFingerprintLock);
    }

    /**
     * Three cases: lock off gives false, no enrolled iris gives false, and otherwise the flag is
     * true unless strong authentication is required. Example: iris lock on, iris enrolled, and
     * isStrongAuthRequired(false) returns true, so the flag becomes false.
     */
    synchronized void setIsIrisLockscreenActivated() throws Exception {
        if (!isIrisLock) {
            isIrisLockscreenActivated = false;
        } else {
            if (!Utils.hasEnrolledIris(mContext)) {
                isIrisLockscreenActivated = false;
            } else {
                // The false argument is used for the iris case; the fingerprint setter passes
                // true.
                isIrisLockscreenActivated = !mPersonaAdapter.isStrongAuthRequired(false);
                Log.d(TAG, "setIsIrisLockscreenActivated in KnoxKeyguardAttribute. isIrisLockscreenActivated = "
                        + isIrisLockscreenActivated);
            }
        }
    }

    /**
     * Same three cases as the iris setter, using enrolled fingerprints and
     * isStrongAuthRequired(true).
     */
    synchronized void setIsFingerLockscreenActivated() throws Exception {
        if (!isFingerprintLock) {
            isFingerLockscreenActivated = false;
        } else {
            if (!Utils.hasEnrolledFinger(mContext)) {
                isFingerLockscreenActivated = false;
            } else {
                isFingerLockscreenActivated = !mPersonaAdapter.isStrongAuthRequired(true);
                Log.d(TAG, "setIsFingerLockscreenActivated in KnoxKeyguardAttribute. isFingerLockscreenActivated = "
                        + isFingerLockscreenActivated);
            }
        }
    }

    synchronized int getPasswordQuality() {
        return passwordQuality;
    }

    synchronized boolean getIsToggleButtonPushed() {
        return isToggleButtonPushed;
    }

    synchronized boolean getIsIrisLock() {
        return isIrisLock;
    }

    synchronized boolean getIsFingerprintLock() {
        return isFingerprintLock;
    }

    synchronized boolean getIsIrisLockscreenActivated() {
        return isIrisLockscreenActivated;
    }

    synchronized boolean getIsFingerLockscreenActivated() {
        return isFingerLockscreenActivated;
    }
}
