/*
 * Gives PreferenceBase a SharedPreferences store named "secure.folder.backup.apps", obtained from
 * Koin under the "private" qualifier.
 */
package com.samsung.knox.securefolder.preference

import com.samsung.knox.securefolder.common.preference.PreferenceBase
import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SmartSwitchBackupAppFilePreferenceImpl : PreferenceBase(), KoinComponent {

    /**
     * The restore class passes this same name but asks for the "multiProcess" qualifier, so the
     * two classes request one store name through different bindings.
     */
    private val preference: SharedPreferences by inject(named("private")) { parametersOf("secure.folder.backup.apps") }

    override val sharedPreferences: SharedPreferences
        get() = preference
}
