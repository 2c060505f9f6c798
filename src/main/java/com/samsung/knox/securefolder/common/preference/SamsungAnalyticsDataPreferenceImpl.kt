package com.samsung.knox.securefolder.common.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SamsungAnalyticsDataPreferenceImpl : PreferenceBase(), KoinComponent {
    // Resolved from the DI container with the "private" qualifier and this preference file's name.
    private val preference: SharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SharedPreferences>(named("private")) { parametersOf("SamsungAnalyticsPrefData") }
    }

    /**
     * Inherited accessors all go through this getter, so the container lookup happens on first
     * use, not at construction.
     */
    override val sharedPreferences: SharedPreferences
        get() = preference
}
