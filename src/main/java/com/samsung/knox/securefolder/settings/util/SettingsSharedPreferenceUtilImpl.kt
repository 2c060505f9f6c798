/*
 * Writes and reads the update-available flag and reads the saved Secure Folder version, all in the
 * preference store injected under "PREF_SECURE_FOLDER".
 */
package com.samsung.knox.securefolder.settings.util

import com.samsung.knox.securefolder.common.preference.Preference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SettingsSharedPreferenceUtilImpl : SettingsSharedPreferenceUtil, KoinComponent {
    private val sharedPreferences: Preference by inject(named("PREF_SECURE_FOLDER"))

    override fun setUpdateAvailable(updateAvailable: Boolean) {
        sharedPreferences.setBoolean("SF_UPDATE_AVAILABLE", updateAvailable)
    }

    /**
     * Returns false when the flag was never written.
     */
    override fun isUpdateAvailable(): Boolean = sharedPreferences.getBoolean("SF_UPDATE_AVAILABLE", false)

    override fun getSecureFolderVersion(): String = sharedPreferences.getString("SECURE_FOLDER_VERSION", "")
}
