/*
 * Backs folder settings with a SharedPreferences store from Koin's "private" definition, created
 * with the name "PREF_SECURE_FOLDER".
 */
package com.samsung.knox.securefolder.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Shared Preference for storing Secure folder settings
 */
class SecureFolderSettingsPreferenceImpl : PreferenceBase(), KoinComponent {
    /**
     * Lazy injection defers the Koin lookup to the first getSharedPreferences call, after which
     * the same instance is returned.
     */
    private val preference: SharedPreferences by inject(named("private")) { parametersOf("PREF_SECURE_FOLDER") }
    override fun getSharedPreferences(): SharedPreferences = preference
}
