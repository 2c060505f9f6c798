package com.samsung.knox.securefolder.common.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SetupWizardPreferenceImpl : PreferenceBase(), KoinComponent {
    // Resolved from the DI container with the "private" qualifier and this preference file's name.
    private val preference: SharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SharedPreferences>(named("private")) { parametersOf("setupwizard_prefs") }
    }

    /**
     * Resolution waits until the first read or write, so creating this object performs no
     * container lookup.
     */
    override val sharedPreferences: SharedPreferences
        get() = preference
}
