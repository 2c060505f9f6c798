package com.samsung.knox.securefolder.provisioning;

import com.android.internal.widget.LockPatternUtils;
import com.android.internal.widget.LockscreenCredential;
import com.samsung.android.securefolder.fwwrapper.LockPatternUtilsWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's lock settings service for the provisioning tests: Robolectric has no lock settings
 * service behind LockPatternUtils, so a credential set for a user is kept by the stand-in device
 * (stubs' LockPatternUtilsWrapper), where the app's later checks read it.
 */
@Implements(LockPatternUtils.class)
public class CredentialKeepingLockPatternUtils {

    private static LockPatternUtilsWrapper.Credential toStandIn(LockscreenCredential credential) {
        if (credential == null || credential.isNone()) {
            return new LockPatternUtilsWrapper.Credential(-1, "");
        }
        return new LockPatternUtilsWrapper.Credential(credential.getType(), new String(credential.getCredential()));
    }

    @Implementation
    protected boolean setLockCredential(LockscreenCredential newCredential, LockscreenCredential savedCredential,
            int userId) {
        return LockPatternUtilsWrapper.setLockCredential(null, toStandIn(newCredential), toStandIn(savedCredential),
                userId);
    }

    /** Lock settings nobody set read as their default. */
    @Implementation
    protected boolean getBoolean(String key, boolean defaultValue, int userId) {
        return defaultValue;
    }

    @Implementation
    protected void setVisiblePatternEnabled(boolean enabled, int userId) {
    }

    @Implementation
    protected void setAutoPinConfirm(boolean enabled, int userId) {
    }
}
