/*
 * Reports whether the Secure Folder is hidden by reading hide_secure_folder_flag from the secure
 * settings namespace through SettingsWrapper and logging each value it reads.
 */
package com.samsung.knox.settings.securefolder.helper

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AddSecureFolderSettingsHelperImpl : AddSecureFolderSettingsHelper, KoinComponent {
    private val tag = "AddSecureFolderSettingsHelperImpl"

    private val settingsWrapper: SettingsWrapper by inject()
    private val history: History by inject(named("applicationHistory"))

    /**
     * Backed by a getter, so the setting is read again on every access and never cached.
     */
    private val hideSecureFolderFlag: Int
        get() = settingsWrapper.getIntForUser(
            "hide_secure_folder_flag",
            0, 0, "secure"
        ).also {
            history.d(tag, "getHideSecureFolderFlag - value of HIDE_SECURE_FOLDER_FLAG : $it")
        }

    /**
     * Reports hidden only when the flag reads exactly 0; any other value gives false.
     */
    override fun isSecureFolderHidden(): Boolean = hideSecureFolderFlag == 0

    companion object
}
