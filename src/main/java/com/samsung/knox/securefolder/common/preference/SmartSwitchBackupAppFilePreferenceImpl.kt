package com.samsung.knox.securefolder.common.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SmartSwitchBackupAppFilePreferenceImpl : PreferenceBase(), KoinComponent {
    // Resolved from the DI container with the "private" qualifier and this preference file's name.
    private val preference: SharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SharedPreferences>(named("private")) { parametersOf("secure.folder.backup.apps") }
    }

    /**
     * Every inherited accessor reads this getter; the lock ensures a single lookup even when the
     * first accesses are concurrent.
     */
    override val sharedPreferences: SharedPreferences
        get() = preference
}
