package com.samsung.knox.securefolder.common.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SamsungAnalyticsStatusPreferenceImpl : PreferenceBase(), KoinComponent {
    // Resolved from the DI container with the "private" qualifier and this preference file's name.
    private val preference: SharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SharedPreferences>(named("private")) { parametersOf("SamsungAnalyticsStatusIDRegistration") }
    }

    /**
     * Construction touches no storage; the synchronized lazy lookup runs once, on the first
     * inherited read or write.
     */
    override val sharedPreferences: SharedPreferences
        get() = preference
}
