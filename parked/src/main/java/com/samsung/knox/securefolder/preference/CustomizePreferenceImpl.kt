/*
 * Backs the inherited preference logic with a SharedPreferences that Koin resolves from its
 * "private" definition using "customizePref".
 */
package com.samsung.knox.securefolder.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class CustomizePreferenceImpl : PreferenceBase(), KoinComponent {
    /**
     * The parameter block runs only when the lazy delegate first resolves, once per instance of
     * this class.
     */
    private val preference: SharedPreferences by inject(qualifier = named("private")) {
        parametersOf(
            "customizePref"
        )
    }

    override fun getSharedPreferences(): SharedPreferences {
        return preference
    }

}
