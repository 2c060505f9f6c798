/*
 * Stores the allow-background-activity-while-locked choice as the secure setting "enable_fbe_lock"
 * for the Secure Folder user. It reads and writes the setting through a wrapper obtained lazily
 * from the global Koin container.
 */
package com.samsung.knox.securefolder.common.helper

import com.samsung.knox.securefolder.common.reflection.knox.SettingsSecureWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class AllowBackgroundActivityWhileLockedHelperImpl : AllowBackgroundActivityWhileLockedHelper, KoinComponent {

    companion object {
        private const val SETTING_ENABLE_FBE_LOCK = "enable_fbe_lock"
    }

    private val settingsSecureWrapper: SettingsSecureWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SettingsSecureWrapper>()
    }

    /**
     * Resolved once on first use and then cached, with an empty callback passed.
     */
    private val secureFolderId: Int by lazy {
        getKoin().get<PersonaManagerUtil>().getSecureFolderId { }
    }

    /**
     * The mapping is inverted: enabled is stored as 0 and disabled as 1, so setValue(true) writes
     * 0.
     */
    private fun Boolean.convertToInt() = if (this) {
        0
    } else {
        1
    }

    override fun setValue(enabled: Boolean) {
        settingsSecureWrapper.putIntForUser(
            SETTING_ENABLE_FBE_LOCK,
            enabled.convertToInt(),
            secureFolderId
        )
    }

    /**
     * An absent setting reads as the default 1, so the feature counts as disabled until a 0 is
     * written.
     */
    override fun isEnabled(): Boolean =
        settingsSecureWrapper.getIntForUser(SETTING_ENABLE_FBE_LOCK, 1, secureFolderId) == 0

    override fun getKoin(): Koin = GlobalContext.get()
}
