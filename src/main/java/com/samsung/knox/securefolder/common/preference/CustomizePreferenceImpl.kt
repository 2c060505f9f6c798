/*
 * Backs PreferenceBase with SharedPreferences resolved from Koin's "private" definition, using
 * "customizePref" as the parameter.
 */
package com.samsung.knox.securefolder.common.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class CustomizePreferenceImpl : PreferenceBase(), KoinComponent {

    private val preference: SharedPreferences by inject(named("private")) { parametersOf("customizePref") }

    /**
     * The first read triggers the Koin lookup, and subsequent reads reuse that cached instance.
     */
    override val sharedPreferences: SharedPreferences
        get() = preference
}
