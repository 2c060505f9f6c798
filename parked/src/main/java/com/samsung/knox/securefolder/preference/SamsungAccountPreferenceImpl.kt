/*
 * Backs account data with a SharedPreferences store from Koin's "private" definition, created with
 * its own name parameter.
 */
package com.samsung.knox.securefolder.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Shared Preference for storing Samsung account data
 */
class SamsungAccountPreferenceImpl : PreferenceBase(), KoinComponent {
    /**
     * Injected lazily, so the first getSharedPreferences call triggers the Koin lookup and later
     * calls reuse that instance.
     */
    private val preference: SharedPreferences by inject(named("private")) { parametersOf("samsungAccount") }
    override fun getSharedPreferences(): SharedPreferences = preference
}
