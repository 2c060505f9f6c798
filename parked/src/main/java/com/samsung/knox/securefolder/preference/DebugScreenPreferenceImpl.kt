/*
 * Points the inherited preference logic at the Koin-provided "private" SharedPreferences built
 * with the "DebugScreenPreference" parameter.
 */
package com.samsung.knox.securefolder.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class DebugScreenPreferenceImpl : PreferenceBase(), KoinComponent {

    private val preference : SharedPreferences by inject(qualifier = named("private")) { parametersOf("DebugScreenPreference")}

    /**
     * Each call yields the instance cached by the delegate, so all reads and writes here share one
     * object.
     */
    override fun getSharedPreferences(): SharedPreferences {
        return preference
    }
}
