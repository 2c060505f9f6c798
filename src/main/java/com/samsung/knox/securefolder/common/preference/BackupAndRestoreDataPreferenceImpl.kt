/*
 * Gives PreferenceBase the SharedPreferences that Koin's "private" definition returns for the
 * parameter "backup_and_restore_data".
 */
package com.samsung.knox.securefolder.common.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class BackupAndRestoreDataPreferenceImpl : PreferenceBase(), KoinComponent {

    /**
     * The parameter is passed only once, when the lazy delegate first resolves on first access.
     */
    private val preference: SharedPreferences by inject(named("private")) { parametersOf("backup_and_restore_data") }

    override val sharedPreferences: SharedPreferences
        get() = preference
}
