package com.samsung.knox.securefolder.preference

import com.samsung.knox.securefolder.common.preference.PreferenceBase
import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SmartSwitchBackupAppFileRestorePreferenceImpl : PreferenceBase(), KoinComponent {

    /**
     * Shares its file name with SmartSwitchBackupAppFilePreferenceImpl but is resolved through the
     * "multiProcess" qualifier instead of "private".
     */
    private val preference: SharedPreferences by inject(named("multiProcess")) { parametersOf("secure.folder.backup.apps") }

    override val sharedPreferences: SharedPreferences
        get() = preference
}
