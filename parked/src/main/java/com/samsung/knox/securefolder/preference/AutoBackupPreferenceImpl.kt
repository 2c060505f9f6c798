/*
 * Binds the inherited preference logic to a SharedPreferences that Koin builds from its "private"
 * definition and "AutoBackupSettings".
 */
package com.samsung.knox.securefolder.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class AutoBackupPreferenceImpl : PreferenceBase(), KoinComponent {
    private val preference : SharedPreferences by inject(qualifier = named("private")) { parametersOf("AutoBackupSettings") }
    /**
     * Every call returns the same instance the lazy delegate cached on first access.
     */
    override fun getSharedPreferences(): SharedPreferences {
        return preference
    }
}
