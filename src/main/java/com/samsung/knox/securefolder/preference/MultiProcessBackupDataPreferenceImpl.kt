package com.samsung.knox.securefolder.preference

import com.samsung.knox.securefolder.common.preference.PreferenceBase
import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Shared Preference for storing data between multiple processes for backup
 */
class MultiProcessBackupDataPreferenceImpl : PreferenceBase(), KoinComponent {
    /**
     * This uses the "multiProcess" definition rather than "private" like the other preferences. It
     * is resolved lazily on first access.
     */
    private val preference: SharedPreferences by inject(named("multiProcess")) { parametersOf("secure.folder.backup.data") }
    override val sharedPreferences: SharedPreferences get() = preference
}
