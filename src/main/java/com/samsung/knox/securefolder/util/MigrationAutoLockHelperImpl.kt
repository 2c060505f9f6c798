/*
 * Migrates the auto-lock timeout kept in the system setting knox_screen_off_timeout. migration
 * reads the value for the user id from PersonaManagerUtil.getSecureFolderId, and only when it
 * equals -2 writes 0 in its place. Other values are left unchanged.
 */
package com.samsung.knox.securefolder.util

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class MigrationAutoLockHelperImpl : KoinComponent, MigrationAutoLockHelper {
    private val tag = "MigrationAutoLockHelperImpl"
    private val history by inject<History>(named("provisioningHistory"))
    private val settingsWrapper by inject<SettingsWrapper>()
    /**
     * Resolved once on first use, with an empty callback, and reused for every read and write.
     */
    private val secureFolderId by lazy { get<PersonaManagerUtil>().getSecureFolderId { } }

    override fun migration() {
        history.d(tag, "migration()")
        // Any value other than -2 returns early, so after one run has written 0, a second run
        // changes nothing.
        if (!isImmediatelyAutoLock()) {
            return
        }
        migrationToDefaultTimeout()
    }

    private val autoLockTime: Int
        get() {
            val value = settingsWrapper.getIntForUser("knox_screen_off_timeout", secureFolderId, "system")
            history.d(tag, "getAutoLockTime() - return [$value]")
            return value
        }

    private fun isImmediatelyAutoLock(): Boolean {
        return autoLockTime == -2
    }

    private fun migrationToDefaultTimeout() {
        settingsWrapper.putIntForUser("knox_screen_off_timeout", 0, secureFolderId, "system")
        history.i(tag, "assignToDefaultTimeout()")
    }
}
