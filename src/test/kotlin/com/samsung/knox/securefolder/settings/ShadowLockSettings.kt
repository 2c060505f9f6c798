package com.samsung.knox.securefolder.settings

import com.android.internal.widget.LockPatternUtils
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter

/**
 * The device's lock settings service (LockPatternUtils talks to it through the "lock_settings" binder, which the
 * host framework lacks): the per-user lock settings the settings screens read and write, kept here.
 */
@Implements(LockPatternUtils::class, isInAndroidSdk = false)
class ShadowLockSettings {

    @Implementation
    fun isVisiblePatternEnabled(userId: Int): Boolean = visiblePattern[userId] ?: true

    @Implementation
    fun setVisiblePatternEnabled(enabled: Boolean, userId: Int) {
        visiblePattern[userId] = enabled
    }

    @Implementation
    fun getKeyguardStoredPasswordQuality(userId: Int): Int = quality[userId] ?: 0

    @Implementation
    fun getCredentialTypeForUser(userId: Int): Int = credentialType[userId] ?: -1

    companion object {
        val visiblePattern = mutableMapOf<Int, Boolean>()
        val quality = mutableMapOf<Int, Int>()
        val credentialType = mutableMapOf<Int, Int>()

        @Resetter
        @JvmStatic
        fun reset() {
            visiblePattern.clear(); quality.clear(); credentialType.clear()
        }
    }
}
