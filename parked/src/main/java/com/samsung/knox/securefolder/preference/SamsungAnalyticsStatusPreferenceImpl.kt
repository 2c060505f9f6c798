/*
 * Keeps the status of the analytics feature in a SharedPreferences store resolved from Koin's
 * "private" definition under its own name.
 */
package com.samsung.knox.securefolder.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Shared Preference for status of Samsung analytics feature
 */
class SamsungAnalyticsStatusPreferenceImpl : PreferenceBase(), KoinComponent {
    /**
     * Resolved lazily by Koin when first read, and the resolved instance is then reused on every
     * later call.
     */
    private val preference: SharedPreferences by inject(named("private")) { parametersOf("SamsungAnalyticsStatusIDRegistration") }
    override fun getSharedPreferences(): SharedPreferences = preference
}
