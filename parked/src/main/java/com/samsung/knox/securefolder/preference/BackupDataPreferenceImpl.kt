/*
 * Gives the inherited preference logic the Koin "private" SharedPreferences created with the
 * "secure.folder.backup.data" parameter.
 */
package com.samsung.knox.securefolder.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class BackupDataPreferenceImpl : PreferenceBase(), KoinComponent {
    /**
     * Lazy, so a missing matching Koin definition fails at first use rather than when the object
     * is built.
     */
    private val preference : SharedPreferences by inject(qualifier = named("private")) { parametersOf("secure.folder.backup.data") }
    override fun getSharedPreferences(): SharedPreferences {
        return preference
    }
}
