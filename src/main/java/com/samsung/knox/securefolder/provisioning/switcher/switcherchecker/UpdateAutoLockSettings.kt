/*
 * Runs as a switcher task. On versions where isOverBOS holds, it replaces an immediate auto lock
 * timeout stored for the given Secure Folder user with 0. The check and the write use the same
 * system setting through the settings wrapper. The task reports success whether or not it changed
 * anything.
 */
package com.samsung.knox.securefolder.provisioning.switcher.switcherchecker

import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.android.VersionUtil
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupInitiator
import org.koin.core.component.KoinComponent

/**
 * Resets the Secure Folder auto lock timeout to its default value
 * when it is set to lock immediately.
 */
class UpdateAutoLockSettings : SwitcherTask,
    KoinComponent
{
    companion object
    {
        const val KNOX_SETTINGS_NAME = "knox_screen_off_timeout"

    }

    private val versionUtil by lazy { getKoin().get<VersionUtil>() }
    private val settingsWrapper by lazy { getKoin().get<SettingsWrapper>() }

    private fun assignToDefaultTimeout(secureFolderId: Int) {
        // Writes 0 as the default. For example, a stored -2 becomes 0, while a stored value such
        // as 30000 is never rewritten, because run only calls this after the -2 check.
        settingsWrapper.putIntForUser(KNOX_SETTINGS_NAME, 0, secureFolderId, "system")
    }

    // -2 is the timeout value for locking immediately
    private fun isImmediatelyAutoLock(secureFolderId: Int): Boolean {
        return settingsWrapper.getIntForUser(KNOX_SETTINGS_NAME, secureFolderId, "system") == -2
    }

    private fun isOverBos(): Boolean {
        return versionUtil.isOverBOS()
    }

    override fun run(secureFolderId: Int, initiator: SetupInitiator, switcherAction: SwitcherAction): Boolean {
        if (isOverBos() && isImmediatelyAutoLock(secureFolderId)) {
            assignToDefaultTimeout(secureFolderId)
        }
        return true
    }
}
