/*
 * Stores the update-available flag under SF_UPDATE_AVAILABLE in the Preference registered in Koin
 * as PREF_SECURE_FOLDER. Each call overwrites the previous value.
 */
package com.samsung.knox.settings.securefolder.util

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import com.samsung.knox.common.preference.Preference

class SettingsSharedPreferenceUtilImpl : SettingsSharedPreferenceUtil, KoinComponent {

    private val sharedPreferences: Preference by inject(named("PREF_SECURE_FOLDER"))

    override fun setUpdateAvailable(updateAvailable: Boolean) {
        sharedPreferences.setBoolean("SF_UPDATE_AVAILABLE", updateAvailable)
    }
}
