/*
 * Stores the allow-while-locked choice as the integer setting "enable_fbe_lock", keyed to the user
 * id returned by getSecureFolderId, which is looked up again on every call. A read with no stored
 * value gets the default 1, so the feature reports disabled until a 0 is written. Writing also
 * passes the same boolean to AutomaticDataDecryptionHelper, so the two settings change together
 * only when they are changed through setValue.
 */
package com.samsung.knox.common.helper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.samsung.knox.common.reflection.knox.SettingsSecureWrapper
import com.samsung.knox.common.util.device.PersonaManagerUtil

class AllowBackgroundActivityWhileLockedHelperImpl : AllowBackgroundActivityWhileLockedHelper, KoinComponent {

    private val settingsSecureWrapper: SettingsSecureWrapper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val automaticDataDecryptionHelper: AutomaticDataDecryptionHelper by inject()
    
    // "enable_fbe_lock" holds 0 when background activity while locked is allowed
    private fun convertToInt(enabled: Boolean): Int {
        return if (enabled) 0 else 1
    }
    
    override fun isEnabled(): Boolean {
        return settingsSecureWrapper.getIntForUser(
            "enable_fbe_lock",
            1,
            personaManagerUtil.getSecureFolderId { }) == 0
    }

    override fun setValue(enabled: Boolean) {
        settingsSecureWrapper.putIntForUser(
            "enable_fbe_lock",
            convertToInt(enabled),
            personaManagerUtil.getSecureFolderId { }
        )
        // This runs only after the lock value has been written, so if putIntForUser throws, the
        // decryption flag is left as it was.
        automaticDataDecryptionHelper.setAutomaticDataDecryption(enabled)
    }
}
