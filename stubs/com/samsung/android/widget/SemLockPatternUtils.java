// Stand-in for the device vendor framework: the lock pattern utilities. Called members only.
package com.samsung.android.widget;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import com.samsung.android.securefolder.fwwrapper.LockPatternUtilsWrapper;

/** Reads the lock credential the stand-in device keeps (LockPatternUtilsWrapper). */
public class SemLockPatternUtils {

    public SemLockPatternUtils(Context context) {
    }

    public int getKeyguardStoredPasswordQuality(int userId) {
        switch (LockPatternUtilsWrapper.getStoredCredentialType(userId)) {
            case 1:
                return DevicePolicyManager.PASSWORD_QUALITY_SOMETHING;
            case 3:
                return DevicePolicyManager.PASSWORD_QUALITY_NUMERIC;
            case 2:
            case 4:
                return DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC;
            default:
                return DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED;
        }
    }

    /** A user with no stored lock credential has no lock screen. */
    public boolean isLockScreenDisabled(int userId) {
        return LockPatternUtilsWrapper.getStoredCredentialType(userId) == -1;
    }
}
