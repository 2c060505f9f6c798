/*
 * Backs analytics data with a SharedPreferences store resolved from Koin's "private" definition
 * under a name of its own.
 */
package com.samsung.knox.securefolder.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Shared Preference for storing Samsung analytics data
 */
class SamsungAnalyticsDataPreferenceImpl : PreferenceBase(), KoinComponent {
    /**
     * The Koin lookup runs on first access, not on construction, so building this class needs no
     * running Koin.
     */
    private val preference: SharedPreferences by inject(named("private")) { parametersOf("SamsungAnalyticsPrefData") }
    override fun getSharedPreferences(): SharedPreferences = preference
}
