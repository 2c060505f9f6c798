/*
 * Supplies PreferenceBase with SharedPreferences obtained from Koin's "private" definition using
 * the parameter "secure.folder.backup.data".
 */
package com.samsung.knox.securefolder.common.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class BackupDataPreferenceImpl : PreferenceBase(), KoinComponent {

    private val preference: SharedPreferences by inject(named("private")) { parametersOf("secure.folder.backup.data") }


    /**
     * Every read of this getter returns the one instance that the inject delegate resolved on
     * first use.
     */
    override val sharedPreferences: SharedPreferences
        get() = preference
}
