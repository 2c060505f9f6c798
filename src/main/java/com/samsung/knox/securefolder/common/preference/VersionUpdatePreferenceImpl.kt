package com.samsung.knox.securefolder.common.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class VersionUpdatePreferenceImpl : PreferenceBase(), KoinComponent {
    // Resolved from the DI container with the "private" qualifier and this preference file's name.
    private val preference: SharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SharedPreferences>(named("private")) { parametersOf("preference_version_update") }
    }

    /**
     * Nothing is fetched at construction; the first inherited read or write performs the single
     * synchronized lookup.
     */
    override val sharedPreferences: SharedPreferences
        get() = preference
}
