/*
 * Supplies PreferenceBase with SharedPreferences from Koin's "private" definition, parameterised
 * with "DebugScreenPreference".
 */
package com.samsung.knox.securefolder.common.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class DebugScreenPreferenceImpl : PreferenceBase(), KoinComponent {

    /**
     * The parametersOf block runs only when the delegate first resolves, which happens on the
     * first property access.
     */
    private val preference: SharedPreferences by inject(named("private")) { parametersOf("DebugScreenPreference") }

    override val sharedPreferences: SharedPreferences
        get() = preference
}
